/*
 * Presenter that loads a survey's saved report filters from the server, builds the intent to edit
 * one, and deletes one by name. Both network calls post a JSON body built from the stored session
 * and user id. When the session is regenerated, each call reruns itself with the same arguments.
 * Fetched filters fill two parallel lists, one of objects and one of names, which are cleared at
 * the start of every fetch and passed to the view together. The active filter name is kept in
 * UserPreferences: saveFilter writes it, and deleting that filter clears it.
 */
package com.torreza.tapcrm.ui.survey.reports.filter_selection;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.survey.reports.filters.SurveyReportFilterActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SurveyReportFilterSelectionPresenterImpl<V extends SurveyReportFilterSelectionView> extends BasePresenterImpl<V> implements SurveyReportFilterSelectionPresenter<V> {

    /**
     * Entry i here and entry i in mFilterNameList describe the same filter, because both lists are
     * filled in the same loop.
     */
    ArrayList<SearchFilter> mFilterList = new ArrayList<>();
    ArrayList<String> mFilterNameList = new ArrayList<>();
    private boolean hasMoreData;
    private int offset;

    public SurveyReportFilterSelectionPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void fetchFilter(boolean showLoading, String surveyId) {
        mFilterList.clear();
        mFilterNameList.clear();
        // Both lists were just cleared, so neither holds a null and the offset is reset to 0.
        offset = !mFilterList.contains(null) ? 0 : offset;
        if (showLoading && !mFilterList.contains(null)) {
            getView().showLoading();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("session", UserPreferences.getInstance().getSession());
            json.put("surveyId", surveyId);
            json.put("user_id", UserPreferences.getInstance().getUserId());
            // The saved report filter string is sent parsed as a JSON object, or as an empty
            // string when nothing is saved; text that is not valid JSON throws here and the key is
            // left out.
            json.put("applyFilter", !UserPreferences.getInstance().getSaveReportFilter().isEmpty() ? new JSONObject(UserPreferences.getInstance().getSaveReportFilter()) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitClientService retrofitClientService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
        retrofitClientService.fetchReportFilterList(UserPreferences.getInstance().getEndPointURL(), "mob_modulefilterListing", "JSON", "JSON", json.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoading();
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // If the response has no filter_content key, the view still receives the
                        // two emptied lists.
                        if (jsonObject.has("filter_content")) {
                            JSONArray filterContent = jsonObject.getJSONArray("filter_content");
                            for (int i = 0; i < filterContent.length(); i++) {
                                SearchFilter option = new SearchFilter();
                                JSONObject obj = filterContent.getJSONObject(i);
                                // Id and name both take filter_name, so deleteFilter's id
                                // comparison is really a match by name.
                                option.setId(obj.getString("filter_name"));
                                option.setName(obj.getString("filter_name"));
                                option.setFilterType(obj.getString("main_operator"));
                                // The whole raw filter object is kept as text, so the edit screen
                                // can read fields that are not parsed here.
                                option.setContent(obj.toString());
                                mFilterList.add(option);
                                mFilterNameList.add(obj.getString("filter_name"));
                            }
                        }


                    } catch (JSONException e) {
                        // A parse error part way through the array leaves the entries before it in
                        // place, so the view gets a partial list.
                        e.printStackTrace();
                    }

                }
                getView().hideLoading();
                // These are the presenter's own list instances, so a later fetch clears what the
                // view was given.
                getView().filterFetched(mFilterList, mFilterNameList);
            }

            @Override
            public void onFailure(ModelError modelError) {
                Constants.handleFailure(modelError, getActivity());
                getView().hideLoading();
            }

            @Override
            public void onSessionRegenerated() {
                // This reruns the whole fetch, so the lists are cleared again before any new
                // results arrive.
                fetchFilter(showLoading, surveyId);
            }
        });

    }

    @Override
    public void editFilter(SearchFilter searchFilter, String surveyId) {
        // The intent is only built here and passed to the view to launch; the edit screen reuses
        // SurveyReportFilterActivity with is_for_edit set.
        Intent intent = new Intent(getActivity(), SurveyReportFilterActivity.class);
        intent.putExtra("is_for_edit", true);
        intent.putExtra("filterName", searchFilter.getName());
        intent.putExtra("mainOperation", searchFilter.getFilterType());
        intent.putExtra("surveyId", surveyId);
        // Passing the whole SearchFilter as an extra needs it to be Parcelable or Serializable.
        intent.putExtra("filter", searchFilter);
        getView().filterEditOrDeleteIntent(intent);
    }

    @Override
    public void deleteFilter(SearchFilter searchFilter, String surveyId, String currentFilterName) {
        getView().showLoading();

        JSONObject json = new JSONObject();
        try {
            json.put("session", UserPreferences.getInstance().getSession());
            json.put("surveyId", surveyId);
            json.put("user_id", UserPreferences.getInstance().getUserId());
            json.put("filterName", searchFilter.getName());
            // The delete goes to its own action name and also carries a deleted flag of "1".
            json.put("deleted", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitClientService retrofitClientService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
        retrofitClientService.deleteSurveyFilter(UserPreferences.getInstance().getEndPointURL(), "mob_moduleFilterDelete", "JSON", "JSON", json.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoading();
                // With no body, loading is already hidden and the view gets neither a toast nor a
                // deleted callback.
                if (response.body() == null) {
                    return;
                }
                try {
                    // A null body has already returned above, so the body is present here.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        getView().toast(jsonObject.getString("msg"));

                        // The deleted filter was the active one, so drop it
                        if (searchFilter.getId().equals(currentFilterName)) {
                            UserPreferences.getInstance().setTempReportFilter("");
                        }

                        // The view is told about the deletion only on success; a failure reply
                        // only shows the server's msg.
                        getView().filterDeletedSuccessFully();
                    } else {
                        // If msg is missing, getString throws and the exception is caught below,
                        // so no toast is shown.
                        getView().toast(jsonObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ModelError modelError) {
                Constants.handleFailure(modelError, getActivity());
                getView().hideLoading();
            }

            @Override
            public void onSessionRegenerated() {
                deleteFilter(searchFilter, surveyId, currentFilterName);
            }
        });
    }


    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public ArrayList<SearchFilter> getFilterList() {
        // This returns the live list that fetchFilter fills, not a copy.
        return mFilterList;
    }

    @Override
    public void saveFilter(String filterName) {
        // This stores the chosen filter name; deleteFilter compares against this value and resets
        // it to empty when that filter is removed.
        UserPreferences.getInstance().setTempReportFilter(filterName);
    }
}
