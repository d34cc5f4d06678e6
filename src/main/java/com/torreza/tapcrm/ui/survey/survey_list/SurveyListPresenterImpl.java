/*
 * Loads surveys for a list screen and opens a survey form from it. fetchSurveyList has two modes
 * that share one list: with isForQuestion it replaces the list with the questions of one survey;
 * otherwise it pages through the survey list, appending each page and tracking the next offset and
 * whether more pages exist. fetchSurveyDetails fetches one survey and, if it is active and within
 * its dates, hands a form intent to the view. Each request is enqueued asynchronously. The
 * callbacks change the list and then call surveyListUpdated so the view redraws from getSurveyAl,
 * and a regenerated session sends the request again.
 */
package com.torreza.tapcrm.ui.survey.survey_list;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.model.SurveyModel;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.survey.survey_form.SurveyFormActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SurveyListPresenterImpl<V extends SurveyListView> extends BasePresenterImpl<V>
        implements SurveyListPresenter<V> {

    /**
     * Rows shown by the view. They are survey rows or question rows, depending on the mode of the
     * last fetch. A null entry in this list is read as a pending-page placeholder by the list
     * branch.
     */
    private ArrayList<SurveyModel> surveyAl = new ArrayList<>();
    /**
     * Offset sent with the next list request. It is reset to 0 for a fresh load; otherwise it
     * holds the next_offset of the last response, or -1 when that response had no next_offset.
     */
    private int offset;
    /**
     * True while the last response that carried a total reported a next_offset strictly between 0
     * and that total. A response without total leaves it unchanged.
     */
    private boolean hasMoreData;
    public SurveyListPresenterImpl(Activity activity) {
        super(activity);
    }

    /**
     * Both branches report back to the view asynchronously. showLoading, fromAccountFragment,
     * accountId and isForSurvey only matter to the list branch, and survey_id only to the question
     * branch.
     */
    @Override
    public void fetchSurveyList(boolean showLoading, boolean fromAccountFragment, String accountId,
                                boolean isForSurvey, boolean isForQuestion, String survey_id) {
        // In question mode the list is cleared up front and the spinner is shown whatever
        // showLoading says.
        if (isForQuestion) {
            surveyAl.clear();
            getView().showLoading();
            // The details request asks for the survey without taking it: takesurvey is "false",
            // and account, enrollment and module are sent empty.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("session", getPreferences().getSession());
                jsonObject.put("survey_id", survey_id);
                jsonObject.put("user_id", getPreferences().getUserId());
                jsonObject.put("account_id", "");
                jsonObject.put("takesurvey", "false");
                jsonObject.put("submission_status", "Pending");
                jsonObject.put("enrollRecords", "");
                jsonObject.put("module_name", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getService().fetchSurveyDetails(UserPreferences.getInstance().getEndPointURL(), "mob_getsurvey_details", "JSON", "JSON", jsonObject.toString())
                    .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                        @Override
                        public void onResponse(Response<JsonObject> response) {
                            if (response.body() != null) {
                                SurveyFormModel model = VolleyParser.parseSurveyFormResponse(response.body().toString());
                                ArrayList<Pages> pagesArrayList = model.getPagesAl();
                                // Pages are walked in order, and each page's questions in order,
                                // so the rows keep the survey's question order across pages.
                                for (int index = 0; index < pagesArrayList.size(); index++) {
                                    Pages page = pagesArrayList.get(index);
                                    for (int index2 = 0; index2 < page.getPageQuestionsAl().size(); index2++) {
                                        PageQuestions object = page.getPageQuestionsAl().get(index2);
                                        // media and rich-text questions are left out of the list
                                        if (!object.getQuestionType().equalsIgnoreCase("Image") && !object.getQuestionType().equalsIgnoreCase("Video") &&
                                                !object.getQuestionType().equalsIgnoreCase("Attachment") && !object.getQuestionType().equalsIgnoreCase("RichTextEditor")) {
                                            // Each kept question becomes one row, with its title
                                            // used as both name and question text and the whole
                                            // PageQuestions object attached.
                                            SurveyModel surveyModel = new SurveyModel();
                                            surveyModel.setName(object.getQuestionTitle());
                                            surveyModel.setQuestionId(object.getQuestionId());
                                            surveyModel.setQuestion(object.getQuestionTitle());
                                            surveyModel.setQuestionType(object.getQuestionType());
                                            surveyModel.setOptionsList(object.getOptionsAl());
                                            surveyModel.setPageQuestion(object);

                                            surveyAl.add(surveyModel);
                                        }
                                    }
                                }
                                getView().surveyListUpdated();
                                getView().hideLoading();
                            }
                        }

                        @Override
                        public void onFailure(ModelError modelError) {
                            // On failure the view is still told to redraw, so it shows the list as
                            // it was cleared at the start of this call.
                            getView().hideLoading();
                            getView().surveyListUpdated();
                            Constants.handleFailure(modelError, getActivity());
                        }

                        @Override
                        public void onSessionRegenerated() {
                            // After a new session the whole call repeats with the same arguments,
                            // which clears the list again.
                            fetchSurveyList(showLoading, fromAccountFragment, accountId, isForSurvey, isForQuestion, survey_id);
                        }
                    });
        } else {
            // a null entry marks a pending page load, so the offset is kept
            offset = (surveyAl.contains(null)) ? offset : 0;
            // The spinner appears only on a fresh load (no placeholder present) and only if the
            // caller asked for it; page loads show no spinner here.
            if (showLoading && !surveyAl.contains(null))
                getView().showLoading();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("session", getPreferences().getSession());
                jsonObject.put("offset", offset);
                jsonObject.put("max_result", getPreferences().getPaginationLimit());
                // account_id carries accountId only when fromAccountFragment is set; otherwise it
                // is sent empty.
                if (fromAccountFragment)
                    jsonObject.put("account_id", accountId);
                else
                    jsonObject.put("account_id", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getService().fetchSurveyList(UserPreferences.getInstance().getEndPointURL(), "mob_get_Survey_Lists", "JSON", "JSON", jsonObject.toString())
                    .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                        @Override
                        public void onResponse(Response<JsonObject> response) {
                            // The spinner is hidden as soon as any response arrives, before the
                            // body is checked.
                            getView().hideLoading();
                            if (response.body() != null) {
                                // A fresh load drops the previous rows here rather than before the
                                // request, so the old list stays visible until the reply arrives.
                                if (offset == 0) surveyAl.clear();
                                // A missing next_offset yields -1, and that is stored as the
                                // offset.
                                int nextOffset = response.body().has("next_offset") ? response.body().get("next_offset").getAsInt() : -1;
                                offset = nextOffset;
                                if (response.body().has("survey_lists")) {
                                    if (response.body().get("survey_lists") != null) {
                                        if (nextOffset != -1) offset = nextOffset;
                                        if (response.body().has("total")) {
                                            if (response.body().get("total") != null) {
                                                int total = response.body().get("total").getAsInt();
                                                // Example: a first page with next_offset 20 and
                                                // total 45 gives offset 20 and hasMoreData true. A
                                                // later reply with next_offset 45 and total 45 gives
                                                // false, because 45 is not below 45.
                                                hasMoreData = nextOffset > 0 && nextOffset < total;
                                            }
                                        }
                                        JsonArray surveyArray = response.body().get("survey_lists").getAsJsonArray();
                                        for (int i = 0; i < surveyArray.size(); i++) {
                                            JsonElement jsonArray = surveyArray.get(i);
                                            // With isForSurvey, entries whose enrolled_data is
                                            // exactly "0/0" (ignoring case) are skipped. Every
                                            // other entry is deserialized by Gson straight into a
                                            // SurveyModel.
                                            if (isForSurvey) {
                                                if (!((JsonObject) jsonArray).get("enrolled_data").getAsString().equalsIgnoreCase("0/0")) {
                                                    surveyAl.add(new Gson().fromJson(jsonArray, SurveyModel.class));
                                                }
                                            } else
                                                surveyAl.add(new Gson().fromJson(jsonArray, SurveyModel.class));
                                        }
                                        // ArrayList.remove(Object) drops only the first null, so
                                        // one placeholder goes per reply. Every path with a
                                        // non-null body does this and then redraws.
                                        surveyAl.remove(null);
                                        getView().surveyListUpdated();
                                    } else {
                                        surveyAl.remove(null);
                                        getView().surveyListUpdated();
                                    }
                                } else {
                                    surveyAl.remove(null);
                                    getView().surveyListUpdated();
                                }
                            }
                        }

                        @Override
                        public void onFailure(ModelError modelError) {
                            getView().hideLoading();
                            // The placeholder goes too, so a later refresh starts again from
                            // offset 0.
                            surveyAl.remove(null);
                            getView().surveyListUpdated();
                            Constants.handleFailure(modelError, getActivity());
                        }

                        @Override
                        public void onSessionRegenerated() {
                            // The retry after a new session forces showLoading to true, but the
                            // spinner still appears only if no placeholder row is present.
                            getView().hideLoading();
                            fetchSurveyList(true, fromAccountFragment, accountId, isForSurvey, isForQuestion, survey_id);
                        }
                    });
        }
    }

    /**
     * Returns the live list, not a copy, so callers see every later change the callbacks make.
     */
    @Override
    public ArrayList<SurveyModel> getSurveyAl() {
        return surveyAl;
    }

    /**
     * Reflects only the most recent list response that carried a total.
     */
    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * Fetches one survey to take against an account: takesurvey and enrollRecords are "true" and
     * module_name is "Accounts". It succeeds only when the parsed model is non-null, its status
     * equals "Active" ignoring case, and Utils.isValidSurvey accepts its start and end dates. The
     * model and account id then go to SurveyFormActivity through the view. Otherwise the spinner
     * is hidden and either a toast (dates rejected) or an alert (inactive or unparsed) is shown.
     */
    @Override
    public void fetchSurveyDetails(final String item_id, String account_id) {
        getView().showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", UserPreferences.getInstance().getSession());
            jsonObject.put("survey_id", item_id);
            jsonObject.put("user_id", UserPreferences.getInstance().getUserId());
            jsonObject.put("account_id", account_id);
            jsonObject.put("takesurvey", "true");
            jsonObject.put("submission_status", "Pending");
            jsonObject.put("enrollRecords", "true");
            jsonObject.put("module_name", "Accounts");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request builds its service through RetrofitClientInstance directly instead of
        // getService(). It uses the same endpoint and action name as question mode.
        RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class).fetchSurveyDetails(UserPreferences.getInstance().getEndPointURL(),
                "mob_getsurvey_details", "JSON", "JSON", jsonObject.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        if (response.body() != null) {
                            SurveyFormModel model = VolleyParser.parseSurveyFormResponse(response.body().toString());
                            if (model != null && model.getSurveyStatus().equalsIgnoreCase("Active")) {
                                if (Utils.isValidSurvey(getActivity(), model.getSurveyStartDate(),
                                        model.getSurveyEndDate())) {
                                    // The spinner is shown again, not hidden, while the form
                                    // activity is started.
                                    getView().showLoading();
                                    Intent intent = new Intent(getActivity(), SurveyFormActivity.class);
                                    intent.putExtra("surveyObject", model);
                                    intent.putExtra("account_id", account_id);
                                    getView().startFormActivity(intent);
                                } else {
                                    getView().hideLoading();
                                    Utils.showToast(getActivity(), getLocalizer().getString("msg_survey_expired"));
                                }
                            } else {
                                getView().hideLoading();
                                CustomAlertDialog.showAlertDialog(getActivity(), getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_survey_is_no_active"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(ModelError modelError) {
                        getView().hideLoading();
                        Constants.handleFailure(modelError, getActivity());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        // After a new session the same details request is sent again.
                        fetchSurveyDetails(item_id, account_id);
                    }
                });

    }
}
