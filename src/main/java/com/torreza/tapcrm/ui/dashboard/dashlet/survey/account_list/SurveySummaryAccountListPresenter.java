/*
 * Declares what the survey account list screen needs from its presenter: paged, filtered fetching
 * of account submissions, the loaded list, and opening a chosen record's survey.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.account_list;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface SurveySummaryAccountListPresenter<V extends SurveySummaryAccountListView> extends BasePresenter<V> {

    ArrayList<ModuleData> getAccountAl();

    boolean hasMoreData();

    void fetchAccountSubmissionData(boolean isFirstTime, String selectedUserId, ArrayList<String> selectedStatus, String selectedAccountType, String surveyId);

    void fetchSurveyDetails(ModuleData dashletObject);
}
