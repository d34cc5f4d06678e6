/*
 * Runs lead conversion. It loads the convertible modules into the view, then on save builds a
 * request from the modules as the user edited them and sends it through the Volley REST helper.
 * The lead's field map comes from the launching intent's "map" extra and is marked Converted after
 * a successful save. Both network paths show loading before the call, and outcomes reach the view
 * as success, duplicate, error or validation messages.
 */
package com.torreza.tapcrm.ui.convert_lead;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.model.ConvertModule;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConvertPresenterImpl<V extends ConvertView> extends BasePresenterImpl<V> implements ConvertPresenter<V> {

    private HashMap<String, String> parentMap;

    @Override
    public void setView(@NonNull V view) {
        super.setView(view);
    }

    ConvertPresenterImpl(Activity context) {
        super(context);
        // This is an unchecked cast of the serialized extra. parentMap is null if the intent has
        // no "map" extra, and getParamBody reads its "id" key.
        parentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
    }

    @Override
    public void doSave() {
        final JSONObject paramBody = getParamBody();
        // A null body means validation failed and the view has already been told, so no request is
        // sent.
        if (paramBody != null) {
            getView().showLoading();
            Params params = new Params();
            params.setQuery(paramBody.toString());
            getDataHelper().getVolleyRestCall().doConvertLead(params, new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject responseJSON;
                    try {
                        responseJSON = new JSONObject(response.toString());
                        // If the success key is missing or null, nothing changes on screen except
                        // that the loading state is hidden.
                        if (!responseJSON.isNull("success")) {
                            boolean isSuccess = responseJSON.getBoolean("success");
                            Bundle bundle = new Bundle();
                            bundle.putString("url", getDataHelper().getUserPreferences().getEndPointURL());
                            bundle.putString("username", getDataHelper().getUserPreferences().getUserName());
                            // JSONObject.names() returns null for an empty object, so a save with
                            // no selected modules is reported as "[]".
                            JSONArray moduleNames = paramBody.getJSONObject("convert_modules").names();
                            bundle.putString("convert_to_modules", moduleNames != null ? moduleNames.toString() : "[]");
                            bundle.putBoolean("conversion_status", isSuccess);
                            // The analytics event is sent for both outcomes, and conversion_status
                            // tells them apart.
                            AppController.getInstance().trackEvent("lead_conversion", bundle);

                            if (isSuccess) {
                                // This writes into the shared map returned by getParentMap, so any
                                // holder of that map sees the lead as Converted.
                                getParentMap().put("status", "Converted");
                                Function.is_record_edit = true;
                                getView().onSuccess(getLocalizer().getString("msg_lead_converted"));
                            } else {
                                // A failed conversion with a non-null duplicate key goes to
                                // onDuplicateFound. Both branches show the server's message.
                                if (!responseJSON.isNull("duplicate")) {
                                    getView().onDuplicateFound(responseJSON.getString("message"));
                                } else {
                                    getView().onError(responseJSON.getString("message"));
                                }
                            }
                        }
                        // If JSON parsing throws, this is skipped and the catch hides loading.
                        getView().hideLoading();
                    } catch (JSONException e) {
                        // Reached when the response text is not a JSON object, success is not a
                        // boolean, message is absent, or convert_modules is missing from the body.
                        // The raw response is handed to VolleyErrorHelper.getMessage.
                        e.printStackTrace();
                        getView().hideLoading();
                        VolleyErrorHelper.getMessage(getActivity(), response);
                    }
                }

                @Override
                public void onFailure(Object response) {
                    getView().hideLoading();
                    VolleyErrorHelper.getMessage(getActivity(), response);
                }

                @Override
                public void onNetworkFailure(String message) {
                    getView().hideLoading();
                    VolleyErrorHelper.getMessage(getActivity(), message);
                }
            });
        }
    }

    @Override
    public HashMap<String, String> getParentMap() {
        return parentMap;
    }

    @Override
    public void getConvertLeadModules() {
        getView().showLoading();
        getDataHelper().getVolleyRestCall().doGetConvertLeadModules(new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                getView().hideLoading();
                // This unchecked cast relies on doGetConvertLeadModules delivering an ArrayList of
                // ConvertModule.
                getView().setupConvertLayout((ArrayList<ConvertModule>) response);
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);

            }

            @Override
            public void onNetworkFailure(String message) {
                // Unlike doSave, a network failure here is shown through the view's onError.
                getView().hideLoading();
                getView().onError(message);
            }
        });
    }

    /**
     * Builds module Leads, record, user_id, convert_modules and fileContent from the view's
     * current module list; convert_modules maps each selected module's name to its payload.
     * Returns null after reporting the first required module that has neither a chosen record nor
     * filled data.
     */
    private JSONObject getParamBody() {
        ArrayList<ConvertModule> convertModules = getView().getUpdatedConvertModules();
        JSONObject moduleJSON;
        try {
            JSONObject params = new JSONObject();
            params.put("module", "Leads");
            params.put("record", getParentMap().get("id"));
            params.put("user_id", getDataHelper().getUserPreferences().getUserId());
            JSONObject convertModulesJSON = new JSONObject();

            // These are shared across the loop. If several selected new records carry a file_path,
            // the last one read supplies fileContent, and it stays empty when none does.
            String filePath = "";
            String file_data = "";
            for (int i = 0; i < convertModules.size(); i++) {
                ConvertModule convertModule = convertModules.get(i);
                // This check comes before isSelected, so a required module blocks the save even
                // when unchecked. Modules are checked in list order, and only the first failure is
                // reported.
                if (convertModule.isRequired()) {
                    boolean appendMessage = convertModule.getSelectedId() == null && (convertModule.getModuleData().map == null || convertModule.getModuleData().map.isEmpty());
                    if (appendMessage) {
                        getView().onValidationError(getDataHelper().getDbHandler().getModuleSingularLabel(convertModule.getModuleName()) + " " + getLocalizer().getString("msg_convert_lead_validation"));
                        return null;
                    }
                }
                if (convertModule.isSelected()) {
                    boolean isSelectRecord = convertModule.getSelectedId() != null;
                    // An existing record sends only its id: a selected Accounts module with id 42
                    // becomes selected_id 42 with convert_create_Accounts false.
                    if (isSelectRecord) {
                        moduleJSON = new JSONObject();
                        moduleJSON.put("selected_id", convertModule.getSelectedId());
                    } else {
                        // The data map is used here without a null check, so a selected module
                        // with no chosen id must have a map.
                        if (convertModule.getModuleData().map.containsKey("file_path")) {
                            filePath = convertModule.getModuleData().map.get("file_path");
                            if (filePath != null && !filePath.isEmpty()) {
                                file_data = LocalFileUtils.getBytesFromFile(filePath);
                            }
                        }
                        // The copy carries every field of the data map. It is flagged is_duplicate
                        // only when the module allows record selection, and its convert_create_
                        // key is set to true.
                        moduleJSON = new JSONObject(convertModule.getModuleData().map);
                        if (convertModule.isRecordSelectionAllowed()) {
                            moduleJSON.put("is_duplicate", true);
                        }
                    }
                    moduleJSON.put("convert_create_" + convertModule.getModuleName(), !isSelectRecord);
                    // new JSONObject(map) copies the entries, so removing id here leaves the
                    // module's own map intact.
                    moduleJSON.remove("id");
                    convertModulesJSON.put(convertModule.getModuleName(), moduleJSON);
                }
            }
            params.put("convert_modules", convertModulesJSON);
            params.put("fileContent", file_data);
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException. doSave still sends this empty object because it is
        // not null.
        return new JSONObject();
    }
}
