/*
 * Callbacks the survey list presenter uses to redraw the list and open the form.
 */
package com.torreza.tapcrm.ui.survey.survey_list;

import android.content.Intent;

import com.torreza.tapcrm.ui.base.BaseView;

public interface SurveyListView extends BaseView {
    void surveyListUpdated();
    void startFormActivity(Intent intent);
}
