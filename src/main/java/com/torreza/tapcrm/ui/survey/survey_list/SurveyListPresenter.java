/*
 * Presenter contract for the survey list: fetch a first page, a refresh or a next page with the
 * mode flags, expose the survey list, report whether more pages exist, and load one survey's
 * details.
 */
package com.torreza.tapcrm.ui.survey.survey_list;

import com.torreza.tapcrm.model.SurveyModel;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface SurveyListPresenter <V extends SurveyListView> extends BasePresenter<V>{

    void fetchSurveyList(boolean refresh, boolean isForTakeSurvey, String accountId, boolean isForSurvey, boolean isForQuestion, String surveyId);

    ArrayList<SurveyModel> getSurveyAl();

    boolean hasMoreData();

    void fetchSurveyDetails(String id, String accountId);


}
