package com.torreza.tapcrm.ui.survey.reports;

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
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Fetches the three kinds of survey report and deletes single submissions; each request shows the
 * loading dialog and every callback path hides it again.
 */
public class ReportPresenter extends BasePresenter<ReportContract.ReportView> implements ReportContract.ReportPresenter {

    private JSONObject getParams(String surveyId, String type) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("session", getPreferences().getSession());
            jsonParams.put("survey_id", surveyId);
            jsonParams.put("user_id", getPreferences().getUserId());
            jsonParams.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    private RetrofitClientService getClient() {
        return RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
    }

    private void onRequestFailure(ModelError error) {
        getView().hideLoadingDialog();
        Constants.handleFailure(error, (Activity) getContext());
    }

    @Override
    public void getSurveyReportResponse(String surveyId, String type) {
        getView().showLoadingDialog(getString("msg_loading"));
        getClient().fetchSurveyReport(UserPreferences.getInstance().getEndPointURL(), "mob_getSurveyReport", "JSON", "JSON", getParams(surveyId, type).toString())
                .enqueue(getContext(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoadingDialog();
                if (response.body() != null)
                    getView().onSurveyReportSuccess(AppController.mainSource.getVolleyParser().parseSurveyReportsResponse(response.body().toString()));
            }

            @Override
            public void onFailure(ModelError error) {
                onRequestFailure(error);
            }

            @Override
            public void onSessionRegenerated() {
                getSurveyReportResponse(surveyId, type);
            }
        });
    }

    @Override
    public void getQuestionWiseReport(String surveyId, String type) {
        getView().showLoadingDialog(getString("msg_loading"));
        getClient().fetchQuestionWiseReport(UserPreferences.getInstance().getEndPointURL(), "mob_getQuestionWiseReport", "JSON", "JSON", getParams(surveyId, type).toString())
                .enqueue(getContext(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoadingDialog();
                if (response.body() != null)
                    getView().onQuestionWiseReport(AppController.mainSource.getVolleyParser().parseQuestionWiseReportResponse(response.body().toString()));
            }

            @Override
            public void onFailure(ModelError error) {
                onRequestFailure(error);
            }

            @Override
            public void onSessionRegenerated() {
                getQuestionWiseReport(surveyId, type);
            }
        });
    }

    @Override
    public void getIndividualReportResponse(String surveyId, String type, String moduleName) {
        getView().showLoadingDialog(getString("msg_loading"));
        JSONObject jsonParams = getParams(surveyId, type);
        try {
            jsonParams.put("module_name", moduleName);
            // The filter chosen on the filter screen; without one the key is sent empty.
            String savedFilter = UserPreferences.getInstance().getSaveReportFilter();
            jsonParams.put("applyFilter", savedFilter.isEmpty() ? "" : new JSONObject(savedFilter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getClient().fetchIndividualReport(UserPreferences.getInstance().getEndPointURL(), "mob_getIndividualReport", "JSON", "JSON", jsonParams.toString())
                .enqueue(getContext(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoadingDialog();
                if (response.body() != null)
                    getView().onIndividualReportSuccess(AppController.mainSource.getVolleyParser().parseIndividualReportResponse(response.body().toString()));
            }

            @Override
            public void onFailure(ModelError error) {
                onRequestFailure(error);
            }

            @Override
            public void onSessionRegenerated() {
                getIndividualReportResponse(surveyId, type, moduleName);
            }
        });
    }

    @Override
    public void deleteIndividualReportItem(IndividualReportData data) {
        getView().showLoadingDialog(getString("msg_loading"));
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("session", getPreferences().getSession());
            jsonParams.put("submission_id", data.getSubmissionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getClient().deleteSurveySubmission(UserPreferences.getInstance().getEndPointURL(), "mob_deleteSurveySubmission", "JSON", "JSON", jsonParams.toString())
                .enqueue(getContext(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoadingDialog();
                JsonObject body = response.body();
                if (body == null) return;
                if (body.has("msg")) getView().showToastMsg(body.get("msg").getAsString());
                if (body.has("success") && body.get("success").getAsBoolean())
                    getView().onDeleteIndividualReportItem(data);
            }

            @Override
            public void onFailure(ModelError error) {
                onRequestFailure(error);
            }

            @Override
            public void onSessionRegenerated() {
                deleteIndividualReportItem(data);
            }
        });
    }
}
