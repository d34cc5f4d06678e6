package com.torreza.tapcrm.ui.survey.survey_details;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

/**
 * Loads one survey and the paged accounts it can be taken for, and opens the form for an account.
 */
public interface SurveyDetailsPresenter<V extends SurveyDetailsView> extends BasePresenter<V> {

    /**
     * account is the record the survey is taken for (null for none); with isForTakeSurvey the
     * survey is enrolled for it and the form is opened instead of the details being shown.
     */
    void fetchSurveyDetails(String surveyId, boolean showLoading, ModuleData account, boolean isForTakeSurvey);

    /**
     * The activity adds a null loading entry to this list while a page is fetched.
     */
    ArrayList<ModuleData> getAccountsAl();

    boolean hasMoreData();

    void fetchAccountRecords(boolean showLoading, String surveyId);
}
