/*
 * Loads survey submission records for accounts one page at a time and opens the survey form for a
 * chosen record. fetchAccountSubmissionData sends the filters and the current offset. On reply it
 * turns each entry into a ModuleData, appends it to accountAl, and updates offset and hasMoreData
 * from the server's next_offset and total. The view shares the same list through getAccountAl and
 * accountDetailsFetched, and a null element placed in it marks a request for the next page.
 * fetchSurveyDetails works on its own: it fetches one survey definition and opens
 * SurveyFormActivity only when that survey is active and within its dates.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.account_list;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.survey.survey_form.SurveyFormActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SurveySummaryAccountListPresenterImpl<V extends SurveySummaryAccountListView> extends BasePresenterImpl<V> implements SurveySummaryAccountListPresenter<V> {

    /**
     * The one list handed to the view on every fetch; it is cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<ModuleData> accountAl = new ArrayList<>();

    /**
     * offset is the start index sent with the next request and is moved forward from each reply's
     * next_offset.
     */
    private int offset = 0, searchOffset = 0;
    /**
     * Stays false until a reply carries a non-null total.
     */
    private boolean hasMoreData;

    public SurveySummaryAccountListPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public ArrayList<ModuleData> getAccountAl() {
        return accountAl;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public void fetchAccountSubmissionData(boolean isFirstTime, String selectedUserId, ArrayList<String> selectedStatus, String selectedAccountType, String surveyId) {
        // A null element in accountAl means the view wants the next page, so offset is kept;
        // otherwise fetching restarts at 0, as for a refresh or a filter change.
        offset = accountAl.contains(null) ? offset : 0;
        // The loader appears only on a first load that is not a paging request.
        if (isFirstTime && !accountAl.contains(null))
            getView().showLoading();

        JSONObject params = new JSONObject();

        try {
            params.put("session", getPreferences().getSession());
            // Empty filter strings become empty arrays. A non-empty selectedUserId or
            // selectedAccountType must already be JSON array text; otherwise JSONArray throws and
            // the keys after it are left out of the request.
            params.put("selected_user_id", selectedUserId.isEmpty() ? new JSONArray() : new JSONArray(selectedUserId));
            params.put("status", selectedStatus.isEmpty() ? new JSONArray() : new JSONArray(selectedStatus));
            params.put("account_type", selectedAccountType.isEmpty() ? new JSONArray() : new JSONArray(selectedAccountType));
            params.put("offset", offset);
            params.put("max_result", UserPreferences.getInstance().getPaginationLimit());
            params.put("logged_in_user", UserPreferences.getInstance().getUserId());
            params.put("surveyId", surveyId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitClientService service = getService();

        service.fetchUserAccountSubmissionData(getPreferences().getEndPointURL(), "mob_user_account_submission_details", "JSON", "JSON", params.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {

            @Override
            public void onResponse(Response<JsonObject> response) {

                // Offset 0 means this reply is the first page, so old rows are dropped first;
                // replies to paging requests append to the rows already listed.
                if (offset == 0) {
                    accountAl.clear();
                }

                try {
                    JSONObject jsonResponse = new JSONObject(response.body().toString());

                    JSONObject accountDetailsObj = new JSONObject(response.body().toString()).getJSONObject("account_details");

                    String surveyId = "";
                    if (jsonResponse.has("survey_id"))
                        surveyId = jsonResponse.getString("survey_id");

                    // For example, next_offset 20 with total 45 sets offset to 20 and hasMoreData
                    // to true. next_offset 60 with total 45, or a missing next_offset (-1) while
                    // total is present, gives false. A null total leaves hasMoreData unchanged.
                    int nextOffset = jsonResponse.has("next_offset") ? jsonResponse.getInt("next_offset") : -1;

                    if (nextOffset != -1)
                        offset = nextOffset;

                    if (!jsonResponse.isNull("total"))
                        hasMoreData = nextOffset > 0 && nextOffset < jsonResponse.getInt("total");

                    if (accountDetailsObj.has("entry_list") && accountDetailsObj.get("entry_list") != null && accountDetailsObj.get("entry_list") != null) {
                        JSONArray entryListArray = accountDetailsObj.getJSONArray("entry_list");
                        for (int i = 0; i < entryListArray.length(); i++) {
                            HashMap<String, String> hashMap = Utils.parseListData(entryListArray.getJSONObject(i));
                            // Each entry must carry status and transaction_id; a missing key
                            // throws and the rest of the page is dropped.
                            hashMap.put("survey_status", entryListArray.getJSONObject(i).getString("status"));
                            hashMap.put("transaction_id", entryListArray.getJSONObject(i).getString("transaction_id"));
                            // Each row is tagged with the survey id from the reply (empty if
                            // absent), with is_offline_record and is_relate_field set to 0.
                            hashMap.put("survey_id", surveyId);
                            hashMap.put("is_offline_record", "0");
                            hashMap.put("is_relate_field", "0");
                            insertRecordInDatabase(hashMap, accountAl);
                        }
                    }

                    // remove(Object) drops only the first null, the paging marker, before the list
                    // goes to the view; after a parse error the rows appended so far are still
                    // shown.
                    accountAl.remove(null);
                    getView().accountDetailsFetched(accountAl);
                    getView().hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    accountAl.remove(null);
                    getView().hideLoading();
                    getView().accountDetailsFetched(accountAl);
                }
            }

            @Override
            public void onFailure(ModelError errorModel) {
                getView().hideLoading();
                // Hands back the current list on failure, without the null marker, so the view can
                // end its refresh state and a later refresh starts again from offset 0.
                accountAl.remove(null);
                getView().accountDetailsFetched(accountAl);
                Constants.handleFailure(errorModel, getActivity());
            }

            @Override
            public void onSessionRegenerated() {
                // After the session is renewed, the same request is sent again with the original
                // arguments; the marker and offset are untouched, so the same page is requested.
                fetchAccountSubmissionData(isFirstTime, selectedUserId, selectedStatus, selectedAccountType, surveyId);
            }
        });
    }

    /**
     * Requests the survey linked to the chosen row, using its survey_id, id and survey_status map
     * values; the row's id is sent as account_id.
     */
    @Override
    public void fetchSurveyDetails(ModuleData dashletObject) {
        getView().showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", UserPreferences.getInstance().getSession());
            jsonObject.put("survey_id", dashletObject.getMap().get("survey_id"));
            jsonObject.put("user_id", UserPreferences.getInstance().getUserId());
            jsonObject.put("account_id", dashletObject.getMap().get("id"));
            jsonObject.put("takesurvey", "true");
            jsonObject.put("submission_status", dashletObject.getMap().get("survey_status"));
            jsonObject.put("enrollRecords", "");
            jsonObject.put("module_name", "");

            RetrofitClientService service = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
            service.fetchSurveyDetails(UserPreferences.getInstance().getEndPointURL(), "mob_getsurvey_details", "JSON", "JSON", jsonObject.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                @Override
                public void onResponse(Response<JsonObject> response) {
                    SurveyFormModel surveyFormModel = VolleyParser.parseSurveyFormResponse(response.body().toString());
                    getView().hideLoading();
                    // The form opens only when the status equals Active, ignoring case, and
                    // Utils.isValidSurvey accepts the start and end dates; otherwise a toast or an
                    // alert is shown instead.
                    if (surveyFormModel.getSurveyStatus().equalsIgnoreCase("Active")) {
                        if (Utils.isValidSurvey(getActivity(), surveyFormModel.getSurveyStartDate(), surveyFormModel.getSurveyEndDate())) {
                            Intent intent = new Intent(getActivity(), SurveyFormActivity.class);
                            intent.putExtra("surveyObject", surveyFormModel);
                            intent.putExtra("account_id", dashletObject.getMap().get("id"));
                            getView().startFormActivity(intent);
                        } else {
                            Utils.showToast(getActivity(), getLocalizer().getString("msg_survey_expired"));
                        }
                    } else {
                        CustomAlertDialog.showAlertDialog(getActivity(), getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_survey_is_no_active"));
                    }

                }

                @Override
                public void onFailure(ModelError errorModel) {
                    getView().hideLoading();
                    Constants.handleFailure(errorModel, getActivity());
                }

                @Override
                public void onSessionRegenerated() {
                    // Repeats the request for the same row once the session is renewed.
                    fetchSurveyDetails(dashletObject);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends one record built from the map to the given list. A null map is ignored, and an
     * exception from the constructor is printed and skipped, so one bad entry does not stop the
     * loop.
     */
    private void insertRecordInDatabase(HashMap<String, String> keyValuePair, ArrayList<ModuleData> list) {
        if (keyValuePair == null)
            return;

        try {
            list.add(new ModuleData(keyValuePair));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
