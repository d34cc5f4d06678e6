package com.torreza.tapcrm.ui.survey.survey_details;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.survey.survey_form.SurveyFormActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Presenter of the survey details screen; accountsAl is the one list the adapter shows, so every
 * fetch changes it in place.
 */
public class SurveyDetailsPresenterImpl<V extends SurveyDetailsView> extends BasePresenterImpl<V>
        implements SurveyDetailsPresenter<V> {

    private ArrayList<ModuleData> accountsAl = new ArrayList<>();
    private int offset;
    private boolean hasMoreData;

    public SurveyDetailsPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void fetchSurveyDetails(String surveyId, boolean showLoading, ModuleData account, boolean isForTakeSurvey) {
        if (showLoading) getView().showLoading();
        String accountId = account != null ? account.getMap().get("id") : "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", getPreferences().getSession());
            jsonObject.put("survey_id", surveyId);
            jsonObject.put("user_id", getPreferences().getUserId());
            jsonObject.put("account_id", accountId);
            jsonObject.put("takesurvey", String.valueOf(isForTakeSurvey));
            jsonObject.put("submission_status", "Pending");
            // Taking the survey enrols the chosen account under the Accounts module.
            jsonObject.put("enrollRecords", isForTakeSurvey ? "true" : "");
            jsonObject.put("module_name", isForTakeSurvey ? "Accounts" : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getService().fetchSurveyDetails(getPreferences().getEndPointURL(), "mob_getsurvey_details", "JSON", "JSON", jsonObject.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        SurveyFormModel model = response.body() != null ? VolleyParser.parseSurveyFormResponse(response.body().toString()) : null;
                        if (isForTakeSurvey && model != null) {
                            // The loader stays on until the user comes back from the form.
                            Intent intent = new Intent(getActivity(), SurveyFormActivity.class);
                            intent.putExtra("surveyObject", model);
                            intent.putExtra("account_id", accountId);
                            getView().startSurveyFormActivity(intent);
                            return;
                        }
                        getView().hideLoading();
                        if (!isForTakeSurvey) {
                            getView().surveyDetailFetched(model);
                            if (model != null) fetchAccountRecords(false, surveyId);
                        }
                    }

                    @Override
                    public void onFailure(ModelError modelError) {
                        getView().hideLoading();
                        if (!isForTakeSurvey) getView().surveyDetailFetched(null);
                        Constants.handleFailure(modelError, getActivity());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        fetchSurveyDetails(surveyId, showLoading, account, isForTakeSurvey);
                    }
                });
    }

    @Override
    public void fetchAccountRecords(boolean showLoading, String surveyId) {
        // A null entry marks a pending page load, so only then the offset is kept.
        offset = accountsAl.contains(null) ? offset : 0;
        if (showLoading && !accountsAl.contains(null))
            getView().showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("session", getPreferences().getSession());
            params.put("selected_user_id", new JSONArray());
            params.put("status", new JSONArray());
            params.put("account_type", new JSONArray());
            params.put("offset", offset);
            params.put("max_result", getPreferences().getPaginationLimit());
            params.put("logged_in_user", getPreferences().getUserId());
            params.put("surveyId", surveyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getService().fetchUserAccountSubmissionData(getPreferences().getEndPointURL(), "mob_user_account_submission_details", "JSON", "JSON", params.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        getView().hideLoading();
                        if (offset == 0) accountsAl.clear();
                        try {
                            JSONObject jsonResponse = new JSONObject(String.valueOf(response.body()));
                            int nextOffset = jsonResponse.has("next_offset") ? jsonResponse.getInt("next_offset") : -1;
                            if (nextOffset != -1) offset = nextOffset;
                            if (!jsonResponse.isNull("total"))
                                hasMoreData = nextOffset > 0 && nextOffset < jsonResponse.getInt("total");
                            JSONObject accountDetails = jsonResponse.getJSONObject("account_details");
                            if (accountDetails.has("entry_list")) {
                                JSONArray entryList = accountDetails.getJSONArray("entry_list");
                                for (int i = 0; i < entryList.length(); i++) {
                                    HashMap<String, String> map = Utils.parseListData(entryList.getJSONObject(i));
                                    map.put("survey_id", surveyId);
                                    map.put("is_offline_record", "0");
                                    map.put("is_relate_field", "0");
                                    accountsAl.add(new ModuleData(map));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        accountsAl.remove(null);
                        getView().onChangeAccountRecords(accountsAl, false);
                    }

                    @Override
                    public void onFailure(ModelError modelError) {
                        getView().hideLoading();
                        accountsAl.remove(null);
                        getView().onChangeAccountRecords(accountsAl, false);
                        Constants.handleFailure(modelError, getActivity());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        fetchAccountRecords(showLoading, surveyId);
                    }
                });
    }

    @Override
    public ArrayList<ModuleData> getAccountsAl() {
        return accountsAl;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }
}
