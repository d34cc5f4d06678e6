/*
 * Turns the filter groups built on the screen into a nested JSON document. It then either stores
 * that document in user preferences for immediate use or sends it to the server to be saved.
 * getStringAsPerData walks each group and each filter in it, writing survey filters and module
 * filters under different keys. saveOrUpdateFilter calls it and, after a successful save, stores
 * the inner filter object as the temporary report filter and tells the view to apply it. A
 * regenerated session repeats the whole save with the same arguments.
 */
package com.torreza.tapcrm.ui.survey.reports.filters;

import android.app.Activity;
import android.util.Log;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.FilterGroupModel;
import com.torreza.tapcrm.model.FilterModuleModel;
import com.torreza.tapcrm.model.FilterSurveyModel;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SurveyReportFilterPresenterImpl<V extends SurveyReportFilterView> extends BasePresenterImpl<V> implements SurveyReportFilterPresenter<V> {

    public SurveyReportFilterPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public JSONObject getStringAsPerData(ArrayList<FilterGroupModel> filterGroups, String filterName, String filterOp) {
        // Result shape: { filterName: { filter_name, main_operator, details: [ { group_operator, logic: [ ... ] } ] } }
        JSONObject mainJsonObject = new JSONObject();
        // The inner object holds the filter itself; mainJsonObject wraps it under the filterName
        // key, and callers unwrap it with names().getString(0).
        JSONObject moduleJSonObject = new JSONObject();
        try {
            moduleJSonObject.put("filter_name", filterName);
            moduleJSonObject.put("main_operator", filterOp);
            JSONArray groups = new JSONArray();
            // Groups are written in list order; an empty list gives an empty details array.
            for (int i = 0; i < filterGroups.size(); i++) {
                JSONObject objects = new JSONObject();
                FilterGroupModel filterGroupModel1 = filterGroups.get(i);
                // A JSON error here skips only this group; the other groups are still written.
                try {
                    objects.put("group_operator", filterGroupModel1.getAndOr());
                    JSONArray details = new JSONArray();
                    for (int j = 0; j < filterGroupModel1.getFilters().size(); j++) {
                        JSONObject detail = new JSONObject();
                        Object model = filterGroupModel1.getFilters().get(j);
                        // detail is appended after this try, so a filter that fails partway is
                        // still added with the keys put so far.
                        try {
                            // A filter that is neither a survey nor a module model is written as
                            // an empty object.
                            if (model instanceof FilterSurveyModel) {
                                FilterSurveyModel surveyFilter = (FilterSurveyModel) model;
                                detail.put("filter", "survey");
                                detail.put("survey_id", surveyFilter.getSurvey().getKey());
                                detail.put("survey_name", surveyFilter.getSurvey().getValue());
                                detail.put("question_id", surveyFilter.getQuestion().getKey());
                                detail.put("question_name", surveyFilter.getQuestion().getValue());
                                detail.put("operator", surveyFilter.getOperation().getKey());
                                detail.put("operator_name", surveyFilter.getOperation().getValue());
                                // value_one starts as the raw logic value and is replaced for
                                // option-type questions (the first option's key; an option key 3
                                // is sent as value_one 3) and for Date questions.
                                detail.put("value_one", surveyFilter.getQuestionDetails().getLogicValue());
                                detail.put("value_one_name", "");
                                if (isSpinner(surveyFilter.getQuestionDetails().getQuestionType())) {
                                    detail.put("value_one", surveyFilter.getQuestionDetails().getOptions().get(0).getKey());
                                } else {
                                    // Date questions send both dates in server format, but the end
                                    // date only when it is non-null and non-empty.
                                    if (surveyFilter.getQuestionDetails().getQuestionType().equals("Date")) {
                                        detail.put("value_one", DateTimeUtils.toOnlyServerDate(surveyFilter.getQuestionDetails().getStartDate()));
                                        if (surveyFilter.getQuestionDetails().getEndDate() != null && !surveyFilter.getQuestionDetails().getEndDate().equals("")) {
                                            detail.put("value_two", DateTimeUtils.toOnlyServerDate(surveyFilter.getQuestionDetails().getEndDate()));
                                        }
                                    }
                                }
                                // The raw end date is used only when no formatted end date was
                                // put above.
                                if (!detail.has("value_two")) {
                                    detail.put("value_two", surveyFilter.getQuestionDetails().getEndDate());
                                }
                                detail.put("value_two_name", "");
                                // questiontype is sent with every survey filter next to the values
                                // it describes.
                                detail.put("questiontype", surveyFilter.getQuestionDetails().getQuestionType());
                            } else if (model instanceof FilterModuleModel) {
                                FilterModuleModel moduleFilter = (FilterModuleModel) model;
                                detail.put("filter", "module");
                                // Unlike survey filters, which send empty names, module filters
                                // repeat the raw values in the _name fields.
                                detail.put("module_field", moduleFilter.getFieldNme().getKey());
                                detail.put("module_field_title", moduleFilter.getFieldNme().getValue());
                                detail.put("operator", moduleFilter.getOperation().getKey());
                                detail.put("operator_name", moduleFilter.getOperation().getValue());
                                detail.put("value_one", moduleFilter.getLogicValue());
                                detail.put("value_one_name", moduleFilter.getLogicValue());
                                detail.put("value_two", moduleFilter.getEndDate());
                                detail.put("value_two_name", moduleFilter.getEndDate());
                                detail.put("questiontype", moduleFilter.getType());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details.put(detail);
                    }
                    objects.put("logic", details);
                    groups.put(objects);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            moduleJSonObject.put("details", groups);
            mainJsonObject.put(filterName, moduleJSonObject);
            return mainJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            // An outer JSON failure returns an empty object rather than throwing.
            return new JSONObject();
        }
    }

    @Override
    public void saveOrUpdateFilter(String surveyid, String filterName, boolean isForUpdate, ArrayList<FilterGroupModel> filterGroups, String filterOP, boolean isForApplyOnly) {
        getView().showLoading();
        // The apply-only path makes no network call; both stores happen locally and the view is
        // told to apply at once.
        if (isForApplyOnly) {
            try {
                JSONObject jsonObject = getStringAsPerData(filterGroups, filterName, filterOP);
                // names().getString(0) takes the single key, the filter name, so for filterName F
                // the wrapper {F: {...}} yields the inner {...} as the temporary filter.
                UserPreferences.getInstance().setTempReportFilter(jsonObject.getJSONObject(jsonObject.names().getString(0)).toString());
                // The saved filter keeps the full wrapper, including the name key.
                UserPreferences.getInstance().setSaveReportFilter(jsonObject.toString());
                getView().setApplyFilter();
                getView().hideLoading();
            } catch (JSONException e) {
                e.printStackTrace();
                getView().hideLoading();
            }
            getView().hideLoading();
            // Returning here keeps the apply-only path from also sending the save request.
            return;
        }
        // Errors while building the parameters are only logged; the request is still sent with the
        // keys put so far.
        JSONObject param = new JSONObject();
        try {
            param.put("session", UserPreferences.getInstance().getSession());
            param.put("surveyId", surveyid);
            param.put("user_id", UserPreferences.getInstance().getUserId());
            // content is nested as a JSON object and serialized with the rest of param by
            // toString.
            param.put("content", getStringAsPerData(filterGroups, filterName, filterOP));
            param.put("filterName", filterName);
            // The server receives "update" when an existing filter is updated and an empty string
            // otherwise.
            if (isForUpdate) {
                param.put("updateParam", "update");
            } else {
                param.put("updateParam", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClientService retrofitClientService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);
        // The endpoint URL comes from the stored preferences; the action name and serialized
        // parameters are passed to the service method.
        retrofitClientService.saveOrUpdateSurveyFilter(UserPreferences.getInstance().getEndPointURL(),
                "mob_moduleFilterSave", "JSON", "JSON", param.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
        @Override
        public void onResponse(Response<JsonObject> response) {
            // Loading is hidden first, so it ends even when the body is null or parsing fails.
            getView().hideLoading();
            if (response.body() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // The temporary filter is stored only when success is present and true. The
                    // msg toast shows either way, but a missing msg throws and is logged with no
                    // toast.
                    if (jsonObject.has("success")) {
                        if (jsonObject.getBoolean("success")) {
                            // The filter JSON is rebuilt from the captured arguments and unwrapped
                            // by its name key, as in the apply-only path.
                            UserPreferences.getInstance().setTempReportFilter(getStringAsPerData(filterGroups, filterName, filterOP).
                                    getJSONObject(getStringAsPerData(filterGroups, filterName, filterOP).names().getString(0)).toString());
                            getView().setApplyFilter();
                        }
                    }
                    getView().toast(jsonObject.getString("msg"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("TAG", "onResponse: ");
        }

        @Override
        public void onFailure(ModelError modelError) {
            // Failure handling is passed to the shared handler before loading is hidden.
            Constants.handleFailure(modelError, getActivity());
            getView().hideLoading();

        }

        @Override
        public void onSessionRegenerated() {
            // Repeats the entire request, including showLoading, with the same arguments after the
            // session is renewed.
            saveOrUpdateFilter(surveyid, filterName, isForUpdate, filterGroups, filterOP, isForApplyOnly);
        }
    });
    }

    /**
     * Returns true for question types answered by choosing options; getStringAsPerData then sends
     * the first option's key. The match is exact and case-sensitive.
     */
    private boolean isSpinner(String questionType) {
        switch (questionType) {
            case "Checkbox":
            case "Boolean":
            case "RadioButton":
            case "DrodownList":
            case "MultiSelectList":
            case "Emojis":
            case "NetPromoterScore":
                return true;
            default:
                return false;
        }
    }
}
