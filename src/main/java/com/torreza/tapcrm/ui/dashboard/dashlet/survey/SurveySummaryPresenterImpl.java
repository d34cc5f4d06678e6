/*
 * Builds a request from stored preferences and the selected users, sends it through the Retrofit
 * service, and turns the JSON reply into a SurveySummaryModel for the view. The view receives null
 * when the body is empty or the call fails. If the session is regenerated, the same request is
 * sent again. parseJson reads the top-level counts first, then the accountTypeCount array, then
 * user_details.entry_list; each of the last two is guarded by its own try block.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import android.app.Activity;
import android.util.Log;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Reused by every parse and cleared at the start of each one before it is refilled with user
 * records.
 */
public class SurveySummaryPresenterImpl<V extends SurveySummaryView> extends BasePresenterImpl<V> implements SurveySummaryPresenter<V> {
    private ArrayList<ModuleData> moduleRecordList = new ArrayList<>();

    public SurveySummaryPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void fetchSurveySummaryData(final boolean isLoading, final String id, final boolean isSimple) {
        if (isLoading)
            getView().showLoading();

        JSONObject object = new JSONObject();

        try {
            object.put("session", getPreferences().getSession());
            object.put("user_id", getPreferences().getUserId());
            object.put("selected_user", getSelectedUsersId(isSimple));
            // offset and max_result are fixed values sent on every call; neither comes from the
            // caller.
            object.put("offset", 0);
            object.put("max_result", 5);
            object.put("survey_id", id);

            // The body is sent as the string form of object. The response, failure and session
            // callbacks each lead to exactly one path back to the view, or to a fresh request.
            getService().fetchSurveySummaryReport(getPreferences().getEndPointURL(), "mob_get_survey_dashboard_data", "JSON", "JSON", object.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                @Override
                public void onResponse(Response<JsonObject> jsonObjectResponse) {
                    Log.d("TAG", "onResponse: ");
                    getView().hideLoading();
                    // An empty body is reported to the view as null, the same as a failure, so the
                    // view must accept a null model.
                    if (jsonObjectResponse.body() != null) {
                        getView().surveySummaryDataFetched(parseJson(jsonObjectResponse.body()));
                    } else {
                        getView().surveySummaryDataFetched(null);
                    }
                }

                @Override
                public void onFailure(ModelError error) {
                    getView().hideLoading();
                    getView().surveySummaryDataFetched(null);
                    Constants.handleFailure(error, getActivity());
                }

                // Re-runs the whole call with the same arguments. The body is rebuilt, so it picks
                // up the refreshed session from preferences.
                @Override
                public void onSessionRegenerated() {
                    fetchSurveySummaryData(isLoading, id, isSimple);

                }
            });
        } catch (JSONException e) {
            // If building the body fails, no request is sent and no view callback follows.
            e.printStackTrace();
        }

    }

    /**
     * When isSimple is true, the report selection is used, otherwise the survey selection. The
     * result keeps the list order; for example, invitees with ids a and b give ["a","b"], and an
     * empty selection gives [].
     */
    private JSONArray getSelectedUsersId(boolean isSimple) {
        ArrayList<Invitee> selectedUser = new ArrayList<>();
        if (isSimple) {
            selectedUser = getPreferences().getSurveyReportSelectedUserId();
        } else {
            selectedUser = getPreferences().getSurveySelectedUserId();
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < selectedUser.size(); i++) {
            array.put(selectedUser.get(i).getId());
        }
        return array;
    }

    /**
     * The top-level keys are read outside any try block, so each must be present: Gson's get
     * returns null for an absent key. The accountTypeCount and user_details sections can fail on
     * their own and still yield a model.
     */
    private SurveySummaryModel parseJson(JsonObject jsonElements) {
        ArrayList<SurveySummaryStatusModel> listOfStatusModel = new ArrayList<>();
        SurveySummaryModel model = new SurveySummaryModel();
        model.setCompleted(jsonElements.get("Submitted").getAsString());
        model.setPending(jsonElements.get("Pending").getAsString());
        model.setInProgress(jsonElements.get("In_progress").getAsString());
        model.setReviewToRM(jsonElements.get("Review_to_RM").getAsString());
        model.setReviewToBM(jsonElements.get("Review_to_BM").getAsString());
        model.setTotal(jsonElements.get("total_enrolled").getAsString());
        model.setPartiallySubmitted(jsonElements.get("Partially_Submitted").getAsString());
        model.setSurveyId(jsonElements.get("survey_id").getAsString());
        // Cleared here so the records from a previous response do not remain in the list.
        moduleRecordList.clear();

        try {
            JsonArray countArray = jsonElements.getAsJsonArray("accountTypeCount");
            for (int i = 0; i < countArray.size(); i++) {
                // Each Gson element is re-parsed as an org.json object so getString can be used.
                // Per-type totals come from the "total" key, and every row starts unchecked.
                JSONObject object = new JSONObject(countArray.get(i).toString());

                listOfStatusModel.add(new SurveySummaryStatusModel(object.getString("type"),
                        object.getString("Submitted"),
                        object.getString("Pending"),
                        object.getString("In_progress"),
                        object.getString("Review_to_RM"),
                        object.getString("Review_to_BM"),
                        object.getString("total"),
                        object.getString("Partially_Submitted"),false));
            }
        } catch (Exception e) {
            // A failure ends the loop, but rows added before it are kept.
            e.printStackTrace();
        }
        model.setListOfStatus(listOfStatusModel);

        try {
            // The whole response is re-parsed as org.json. A missing user_details object throws
            // here, is caught below, and leaves the user list empty.
            JSONObject object = new JSONObject(jsonElements.toString());
            if (object.getJSONObject("user_details").has("entry_list") && object.getJSONObject("user_details").getJSONArray("entry_list") != null) {
                JSONArray recordArray = object.getJSONObject("user_details").getJSONArray("entry_list");

                for (int i = 0; i < recordArray.length(); i++) {
                    HashMap<String, String> responseMap = Utils.parseListData(recordArray.getJSONObject(i));
                    // The entry's Pending and Completed values are stored under new keys added
                    // after the generic map is parsed, overwriting any keys of the same name.
                    responseMap.put("pending_count", recordArray.getJSONObject(i).getString("Pending"));
                    responseMap.put("completed_count", recordArray.getJSONObject(i).getString("Completed"));
                    insertRecordInDatabase(responseMap, moduleRecordList);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.setListOfUsers(moduleRecordList);
        return model;
    }

    /**
     * Appends a ModuleData built from the map to recordList. A null map is skipped, and an
     * exception during construction drops only that entry.
     */
    private void insertRecordInDatabase(HashMap<String, String> responseMap, ArrayList<ModuleData> recordList) {
        if (responseMap == null)
            return;

        try {

            recordList.add(new ModuleData(responseMap));


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
