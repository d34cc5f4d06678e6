/*
 * Sends three survey-report requests to the server and routes each reply to the attached view.
 * Each method shows a loading dialog, builds a JSON parameter object that starts with the stored
 * session, and posts it as a string to the endpoint URL from user preferences under a fixed method
 * name. The callback hides the dialog and passes the parsed data to the view, or hands failures to
 * a shared handler. When the callback reports that the session was regenerated, it calls the same
 * method again with the same arguments, so the request is rebuilt with the new session.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.app.Activity;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base_contract.BasePresenter;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualReportModel;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class IndividualReportPresenter extends BasePresenter<IndividualReportContract.IndividualReportView> implements IndividualReportContract.IndividualReportPresenter {

    /**
     * Loads one submission's evaluation report. The view gets the page list first and then the
     * whole parsed model, and the dialog is hidden only after both calls return.
     */
    @Override
    public void getIndividualEvaluationReportData(final String surveyId, final IndividualReportData data) {
        getView().showLoadingDialog(getString("msg_loading"));
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("session", UserPreferences.getInstance().getSession());
            jsonParams.put("survey_id", surveyId);
            // A null module name is sent as an empty string. The other values are put as returned,
            // and org.json drops a key whose value is null rather than failing.
            jsonParams.put("module_name", (data.getModuleName() != null) ? data.getModuleName() : "");
            jsonParams.put("module_id", data.getModuleId());
            jsonParams.put("customer_name", data.getName());
            jsonParams.put("submission_id", data.getSubmissionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new service proxy is created from the shared Retrofit instance on every call.
        RetrofitClientService client = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
        client.fetchIndividualEvaluationReportData(UserPreferences.getInstance().getEndPointURL(), "mob_getIndividualEvaluation", "JSON", "JSON", jsonParams.toString())
                .enqueue(getContext(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                // The body is turned back into text so that the shared parser can build the report
                // model from it.
                IndividualReportModel individualReportModel = AppController.mainSource.getVolleyParser().parseIndividualEvaluationReportResponse(response.body().toString());
                getView().onFetchReportData(individualReportModel.getPageList());
                getView().onSuccessIndividualEvaluationReportResponse(individualReportModel);
                getView().hideLoadingDialog();
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoadingDialog();
                Constants.handleFailure(error, (Activity) getContext());
            }

            @Override
            public void onSessionRegenerated() {
                // Reruns the whole method, so the parameters are rebuilt with the refreshed
                // session and the loading dialog is shown again.
                getIndividualEvaluationReportData(surveyId, data);
            }
        });
    }

    /**
     * Asks for the revision data of one attached document. Unlike the report request, the dialog
     * is hidden before the view receives the parsed result.
     */
    @Override
    public void getDocumentRevision(String attachmentId) {
        getView().showLoadingDialog(getString("msg_loading"));
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("session", getPreferences().getSession());
            jsonParams.put("document_id", attachmentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClientService client = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
        client.getDocumentRevision(UserPreferences.getInstance().getEndPointURL(), "mob_survey_attached_docment", "JSON", "JSON", jsonParams.toString())
                .enqueue(getContext(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoadingDialog();
                getView().onSuccessDocumentRevision(AppController.mainSource.getVolleyParser().parseGetDocumentRevisionIndividualReportResponse(response.body().toString()));
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoadingDialog();
                Constants.handleFailure(error, (Activity) getContext());
            }

            @Override
            public void onSessionRegenerated() {
                getDocumentRevision(attachmentId);
            }
        });

    }

    /**
     * Changes a submission's status. The previous status and the dialog comment go along with the
     * new status, and the user id is read from preferences.
     */
    @Override
    public void updateSurveyStatus(final IndividualReportData data, final String status, final String commentText, final String prevStatus) {
        getView().showLoadingDialog(getString("msg_loading"));
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("session", getPreferences().getSession());
            jsonParams.put("sub_id", data.getSubmissionId());
            jsonParams.put("status", status);
            jsonParams.put("user_id", getPreferences().getUserId());
            jsonParams.put("accountName", data.getName());
            // The report's module id is sent as the account id and its name as the account name.
            jsonParams.put("accountId", data.getModuleId());
            jsonParams.put("prevStatus", prevStatus);
            jsonParams.put("dailogComment", commentText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClientService client = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
        client.updateSurveyStatus(UserPreferences.getInstance().getEndPointURL(), "mob_update_survey_survey", "JSON", "JSON", jsonParams.toString())
                .enqueue(getContext(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoadingDialog();
                // The view is told only when the body holds a msg field, and it receives that
                // field's text. Any other reply just closes the dialog.
                if (response.body() != null && response.body().get("msg") != null)
                    getView().onStatusUpdated(response.body().get("msg").getAsString());
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoadingDialog();
                Constants.handleFailure(error, (Activity) getContext());
            }

            @Override
            public void onSessionRegenerated() {
                updateSurveyStatus(data, status, commentText, prevStatus);
            }
        });
    }
}
