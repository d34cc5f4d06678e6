package com.torreza.tapcrm.ui.survey.survey_details;

import android.content.Intent;

import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Callbacks of the survey details presenter.
 */
public interface SurveyDetailsView extends BaseView {
    /**
     * Receives the presenter's own account list, on success and on failure.
     */
    void onChangeAccountRecords(ArrayList<ModuleData> mData, boolean isAlreadyExists);

    /**
     * formModel is null when the response could not be parsed.
     */
    void surveyDetailFetched(SurveyFormModel formModel);

    void startSurveyFormActivity(Intent intent);
}
