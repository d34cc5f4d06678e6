/*
 * Defines the two sides of this report screen's model-view-presenter pair: the presenter takes
 * requests to load the report, fetch an attachment and change status, and the view receives
 * results through its callbacks.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.FileModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualPageModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualReportModel;

import java.util.ArrayList;

public interface IndividualReportContract {

    interface IndividualReportView extends BaseView {
        void onFetchReportData(ArrayList<IndividualPageModel> pagesList);
        void onSuccessIndividualEvaluationReportResponse(IndividualReportModel individualReportModel);
        void onError(String error);
        void getIntentData();
        void onSuccessDocumentRevision(FileModel file);

        /**
         * The activity shows this message and closes the screen.
         */
        void onStatusUpdated(String s);

        void setReportView();
    }


    interface IndividualReportPresenter extends BaseContract<IndividualReportView> {

        /**
         * The view-side counterparts for report data are onFetchReportData and
         * onSuccessIndividualEvaluationReportResponse.
         */
        void getIndividualEvaluationReportData(String surveyId, IndividualReportData individualReportData);
        /**
         * Takes the file id from an attachment answer; the view's onSuccessDocumentRevision
         * accepts a FileModel with base64 content and a file name.
         */
        void getDocumentRevision(String fileId);
        /**
         * status is the target state, and prevStatus is the submission's current state at the time
         * of the request.
         */
        void updateSurveyStatus(IndividualReportData individualReportData, String status, String commentText, String prevStatus);

    }
}
