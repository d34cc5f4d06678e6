/*
 * Contract for loading a survey's users page by page, exposing the shared list and whether more
 * pages remain.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.user_list;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface SurveySummaryUserListPresenter<V extends SurveySummaryUserListView> extends BasePresenter<V> {

    void fetchSurveyUserListing(boolean showLoader, String surveyId, boolean isSurveyReport);

    ArrayList<ModuleData> getSurveyAl();

    boolean hasMoreData();
}
