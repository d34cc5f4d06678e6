/*
 * Loads a survey's users from the server, page by page, into one list that the view's adapter also
 * reads. fetchSurveyUserListing builds a JSON request with session, selected users, offset and
 * page size. Its callback parses the reply into ModuleData items, moves the offset forward and
 * sets hasMoreData. A null item keeps the offset from being reset, and each callback removes it
 * before handing the list to the view. After a session renewal the request is sent again with the
 * loader.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.user_list;

import android.app.Activity;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SurveySummaryUserListPresenterImpl<V extends SurveySummaryUserListView>
        extends BasePresenterImpl<V> implements SurveySummaryUserListPresenter<V> {

    /**
     * Returned by getSurveyAl and shared with the view; cleared only when a first-page reply
     * arrives.
     */
    private ArrayList<ModuleData> usersAl = new ArrayList<>();
    /**
     * Next offset to request; 0 means the first page.
     */
    private int offset;
    private int searchOffset;

    /**
     * Changed only when a reply has a non-null "total".
     */
    private boolean hasMoreData;

    public SurveySummaryUserListPresenterImpl(Activity view) {
        super(view);
    }


    @Override
    public void fetchSurveyUserListing(boolean showLoader, String surveyId, boolean isSurveyReport) {
        // A null item in the list means a next page is being loaded
        if (!usersAl.contains(null)) offset = 0;
        // A page load, marked by a null in the list, never shows the full-screen loader.
        if (showLoader) {
            if (!usersAl.contains(null))
                getView().showLoading();
        }
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("session", getPreferences().getSession());
            requestData.put("user_id", getPreferences().getUserId());
            // Ids come from stored preferences, chosen by isSurveyReport.
            requestData.put("selected_user", getSelectedUsersId(isSurveyReport));
            requestData.put("offset", offset);
            requestData.put("max_result", UserPreferences.getInstance().getPaginationLimit());
            requestData.put("survey_id", surveyId);
            getService().fetchSurveySummaryReport(getPreferences().getEndPointURL(), "mob_get_survey_dashboard_data", "JSON", "JSON", requestData.toString())
                    .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                        @Override
                        public void onResponse(Response<JsonObject> response) {
                            // offset is read when the reply arrives, so only a reply to a
                            // first-page request replaces the old items.
                            if (offset == 0)
                                usersAl.clear();
                            try {
                                JSONObject data = new JSONObject(response.body().toString());
                                JSONObject userDetailsObj = data.getJSONObject("user_details");
                                int nxtOffset;
                                try {
                                    // A missing "next_offset" leaves offset unchanged.
                                    nxtOffset = -1;
                                    if (data.has("next_offset")) {
                                        nxtOffset = data.getInt("next_offset");
                                    }
                                    if (nxtOffset != -1)
                                        offset = nxtOffset;
                                    if (!data.isNull("total"))
                                        hasMoreData = (nxtOffset > 0 && nxtOffset < data.getInt("total"));
                                    if (userDetailsObj.has("entry_list") && userDetailsObj.get("entry_list") != null) {

                                        JSONArray entryListJSONArray = userDetailsObj.getJSONArray("entry_list");
                                        HashMap<String, String> patientRecord;
                                        for (int i = 0; i < entryListJSONArray.length(); i++) {
                                            patientRecord = Utils.parseListData(entryListJSONArray.getJSONObject(i));
                                            // A missing "Pending" or "Completed" throws and ends
                                            // the loop, but items added before it stay in the
                                            // list.
                                            patientRecord.put("pending_count", entryListJSONArray.getJSONObject(i).getString("Pending"));
                                            patientRecord.put("completed_count", entryListJSONArray.getJSONObject(i).getString("Completed"));
                                            insertRecordInDatabase(patientRecord, usersAl);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // Reached even after a parse error, so the loader always stops and the
                            // view is told.
                            getView().hideLoading();
                            usersAl.remove(null);
                            getView().userDetailsFetched(usersAl);
                        }

                        @Override
                        public void onFailure(ModelError error) {
                            getView().hideLoading();
                            // On failure the loading row is removed and the list is sent so the
                            // view still stops its spinner.
                            usersAl.remove(null);
                            getView().userDetailsFetched(usersAl);
                            Constants.handleFailure(error, getActivity());
                        }

                        @Override
                        public void onSessionRegenerated() {
                            // Repeats the same request with the loader after a new session.
                            fetchSurveyUserListing(true, surveyId, isSurveyReport);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the record to the given list as ModuleData; null records are skipped and a failed
     * conversion is only logged.
     */
    private void insertRecordInDatabase(HashMap<String, String> record, ArrayList<ModuleData> usersAl) {
        if (record == null)
            return;

        try {
            usersAl.add(new ModuleData(record));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ModuleData> getSurveyAl() {
        return usersAl;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * Collects ids from the stored selection, leaving out any entry whose id is "1".
     */
    private JSONArray getSelectedUsersId(boolean isSurveyReport) {
        ArrayList<Invitee> surveySelectedUserId = new ArrayList<>();
        if (isSurveyReport)
            surveySelectedUserId = getPreferences().getSurveyReportSelectedUserId();
        else
            surveySelectedUserId = getPreferences().getSurveySelectedUserId();
        JSONArray finalSelectedId = new JSONArray();
        for (int i = 0; i < surveySelectedUserId.size(); i++) {
            if (!surveySelectedUserId.get(i).getId().equals("1"))
                finalSelectedId.put(surveySelectedUserId.get(i).getId());
        }
        return finalSelectedId;
    }

}
