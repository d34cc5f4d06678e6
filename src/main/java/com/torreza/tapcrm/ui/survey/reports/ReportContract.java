package com.torreza.tapcrm.ui.survey.reports;

import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.model.ChartModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MVP contract of the survey report screen: status charts, question-wise report and the list of
 * individual submissions.
 */
public interface ReportContract {

    interface ReportView extends BaseView {
        /**
         * Charts keyed by submission type ("Combined", "Open Ended", "Email", "Mobile Submit").
         */
        void onSurveyReportSuccess(HashMap<String, ArrayList<ChartModel>> modelHashMap);

        void onIndividualReportSuccess(ArrayList<IndividualReportData> usersList);

        void onDeleteIndividualReportItem(IndividualReportData data);

        void onQuestionWiseReport(ArrayList<Pages> list);
    }

    interface ReportPresenter extends BaseContract<ReportView> {

        void getSurveyReportResponse(String surveyId, String type);

        void getQuestionWiseReport(String surveyId, String type);

        /**
         * An empty moduleName lists the submissions of every module.
         */
        void getIndividualReportResponse(String surveyId, String type, String moduleName);

        void deleteIndividualReportItem(IndividualReportData data);
    }
}
