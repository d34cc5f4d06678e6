/*
 * Fetches a module's record history for a span of past days, merges it into one in-memory list and
 * the local database, and deletes single records. loadHistory picks a request offset and calls the
 * server. Its callback parses one of two response shapes, chosen by the stored CRM version,
 * updates offset and hasMoreData, and hands the list to the view. insertRecordInDatabase decides,
 * record by record, what is shown and stored. Deletion needs a connection; once the server
 * responds it removes the record locally and moves offset back by one.
 */
package com.torreza.tapcrm.ui.history;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryPresenterImpl<V extends HistoryView> extends BasePresenterImpl<V> implements HistoryPresenter<V> {
    private String moduleName;
    /**
     * The one list this presenter keeps; getRecordList and onHistoryLoaded hand out this same
     * instance, and each load clears it or appends to it.
     */
    private ArrayList<ModuleData> moduleRecordList;
    /**
     * Offset for the next request; each successful response sets it from next_offset, or to -1
     * when that is missing, and each delete lowers it by one.
     */
    private int offset;
    /**
     * Only a successful response changes this; a version-4 response without total_count leaves the
     * previous value.
     */
    private boolean hasMoreData;
    private Bundle args;

    /**
     * The list starts empty, so the first load finds no null entry and asks for offset 0.
     */
    HistoryPresenterImpl(Activity activity, Bundle args) {
        super(activity);
        this.args = args;
        moduleName = args.getString("module_name");
        moduleRecordList = new ArrayList<>();
    }

    @Override
    public void loadHistory(int days,boolean showloading) {

        // No request is made without a connection; the current list, minus its first null entry,
        // is delivered again so the view can leave its loading state.
        if (!Utils.isInternetAvailable(getActivity())) {
            getView().hideLoading();
            moduleRecordList.remove(null);
            getView().onHistoryLoaded(moduleRecordList);
            return;
        }

        Calendar cal = Calendar.getInstance();
        // With days = 30, the range runs from 30 calendar days before today up to today.
        cal.add(Calendar.DATE, -days);

        Params params = new Params();
        // If the last response gave next_offset 20 and the list holds a null entry, this request
        // asks for offset 20; otherwise it asks for 0.
        offset = moduleRecordList.contains(null) ? offset : 0;
        params.setModuleName(moduleName);
        params.setEndDate(DateTimeUtils.getCurrentDate("yyyy-MM-dd"));
        params.setStartDate(DateTimeUtils.dateToString(cal.getTime(), "yyyy-MM-dd"));
        params.setOffset(offset);
        if(showloading){
            getView().showLoading();
        }

        getDataHelper().getVolleyRestCall().doGetHistoryData(params, new VolleyCallback() {

            @Override
            public void onSuccess(Object response) {

                // Offset 0 means a first page, so records from earlier loads are dropped before
                // new ones are added.
                if(offset == 0) {
                    moduleRecordList.clear();
                }

                String jsonString = response.toString();
                // Starts empty, so if the body is not valid JSON the checks below find no keys and
                // add nothing.
                JSONObject jsonObject = new JSONObject();
                // -1 means there is no next page; it stays -1 when parsing fails or next_offset is
                // absent.
                int nextOffset = -1;

                try {
                    jsonObject = new JSONObject(jsonString);

                    if(jsonObject.has("next_offset")) {
                        nextOffset = jsonObject.getInt("next_offset");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This always runs, so a response without next_offset leaves offset at -1 until a
                // load starts again from 0.
                offset = nextOffset;

                // Version-4 responses carry entry_list and total_count; other versions carry
                // records, which are parsed against the module's local field names.
                if(getDataHelper().getUserPreferences().getCrmVersion() == 4) {
                    try {

                        if (nextOffset != -1) {
                            offset = nextOffset;
                        }

                        if(!jsonObject.isNull("total_count")) {
                            // There is more data only when next_offset falls inside the total: 20
                            // with total_count 45 gives true, 45 with 45 gives false, and -1 gives
                            // false.
                            hasMoreData = nextOffset > 0 && nextOffset < jsonObject.getInt("total_count");
                        }

                        if (jsonObject.has("entry_list") && jsonObject.get("entry_list") != null && jsonObject.get("entry_list") != null) {
                            JSONArray jsonEntryArray = jsonObject.getJSONArray("entry_list");

                            for (int index = 0; index < jsonEntryArray.length(); index++) {
                                HashMap<String, String> entryMap = Utils.parseListData(jsonEntryArray.getJSONObject(index));
                                // Each server record is marked as neither offline nor a relate
                                // field before it is stored or shown.
                                entryMap.put("is_offline_record","0");
                                entryMap.put("is_relate_field","0");
                                insertRecordInDatabase(entryMap, moduleRecordList);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        ArrayList<String> fieldNames = getDataHelper().getDbHandler().getFields(moduleName);

                        // In this branch any next_offset at all means more data, with no total to
                        // compare it to.
                        if (nextOffset != -1) {
                            offset = nextOffset;
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }

                        if (jsonObject.has("records") && jsonObject.getJSONArray("records").length() > 0) {
                            JSONArray jsonEntryArray = jsonObject.getJSONArray("records");
                            for (int index = 0; index < jsonEntryArray.length(); index++) {
                                HashMap<String, String> entryMap = Utils.parseListDataV7(jsonEntryArray.getJSONObject(index), fieldNames);

                                entryMap.put("is_offline_record","0");
                                entryMap.put("is_relate_field","0");

                                // A Reports record is kept only if the permission manager accepts
                                // it.
                                if (moduleName.equals("Reports")) {
                                    if(getPermissionManager().checkReportPermission(entryMap)) {
                                        insertRecordInDatabase(entryMap, moduleRecordList);
                                    }
                                } else  {
                                    insertRecordInDatabase(entryMap, moduleRecordList);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs after either branch, even if parsing failed, so the view always leaves its
                // loading state and gets the list without its first null entry.
                getView().hideLoading();
                moduleRecordList.remove(null);
                getView().onHistoryLoaded(moduleRecordList);
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                moduleRecordList.remove(null);
                getView().onHistoryLoaded(moduleRecordList);
                VolleyErrorHelper.getMessage(getActivity(), response);
            }

            @Override
            public void onNetworkFailure(String errorMessage) {
                getView().hideLoading();
                moduleRecordList.remove(null);
                getView().onHistoryLoaded(moduleRecordList);
                // A network failure also shows its message to the user in an alert.
                getView().onAlert(null, errorMessage, true);
            }
        });
    }

    /**
     * Adds one server record to the list unless the local database already holds that id flagged
     * as an offline record; then the local copy wins, and the server copy is neither stored nor
     * shown.
     */
    private void insertRecordInDatabase(HashMap<String, String> entryMap, ArrayList<ModuleData> moduleRecordList) {

        if (entryMap == null) return;

        try {

            if (getDbAdapter().contain(moduleName, entryMap.get("id"))) {
                ModuleData offlineData = getDbAdapter().getRecord(moduleName, entryMap.get("id"), AppController.mainSource.getDbHandler());
                if (offlineData != null && offlineData.map.get("is_offline_record") != null && offlineData.map.get("is_offline_record").equals("1")) {
                    return;
                }
            }

            // The database is written only in offline mode, with an update if the id exists and an
            // insert if not; the record is added to the list either way.
            if(getPreferences().isOfflineModeEnabled()){
                if (getDbAdapter().contain(moduleName, entryMap.get("id"))) {
                    getDbAdapter().update(moduleName, entryMap, AppController.mainSource.getDbHandler());
                } else {
                    getDbAdapter().insert(entryMap, moduleName);
                }
            }

            moduleRecordList.add(new ModuleData(entryMap));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public ArrayList<ModuleData> getRecordList() {
        // Returns the presenter's own list, so the view sees later loads and deletes.
        return moduleRecordList;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public boolean checkPermission(String permission, HashMap<String, String> map) {
        // The permission is checked against this presenter's module name.
        return getPermissionManager().hasPermission(moduleName,permission,map);
    }

    @Override
    public void deleteRecord(ModuleData data) {
        deleteRecordCall(data);
    }

    private void deleteRecordCall(final ModuleData selectedRecord) {

        // Deleting needs a connection; without one the user gets a toast and nothing is changed.
        if(!Utils.isInternetAvailable(getActivity())){
            getView().toast(getLocalizer().getString("msg_cant_delete_record_without_internet"));
            return;
        }
        getView().showLoading(getLocalizer().getString("msg_loading"));
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setModuleData(selectedRecord);

        getApiParser().onPerformApiCall("For delete record", "DELETE", 17, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                String jsonString = response.toString();

                try {

                    // Version 4 confirms deletion with a success flag; other versions return the
                    // deleted id, which must match the selected record.
                    if(getPreferences().getCrmVersion() == 4) {
                        if (jsonString != null) {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if(!jsonObject.isNull("success")) {
                                if(jsonObject.getBoolean("success")) {
                                    // The local row and the list entry are removed only after the
                                    // server reports success.
                                    getDbAdapter().delete(moduleName, selectedRecord.map.get("id"));
                                    moduleRecordList.remove(selectedRecord);
                                    getView().toast(getLocalizer().getString("msg_record_deleted"));
                                } else {
                                    getView().toast(getLocalizer().getString("msg_delete_failed"));
                                }
                            } else {
                                // Shown when the response parses without a success flag.
                                getView().toast(getLocalizer().getString("msg_record_deleted"));
                            }
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.has("id")) {
                                if (jsonObject.getString("id").equals(selectedRecord.map.get("id"))) {
                                    getDbAdapter().delete(moduleName, selectedRecord.map.get("id"));

                                    // Deleting a quote also removes its bundles and each bundle's
                                    // products from the local database; the bundle rows are read
                                    // before they are deleted because the loop needs their ids.
                                    if(moduleName.equals("Quotes")) {
                                        ArrayList<ModuleData> quotesBundlesList = new ArrayList<>();
                                        final String quoteId = selectedRecord.map.get("id");
                                        // sqlEscapeString quotes the id so it can be placed in the
                                        // where clause as a string literal.
                                        getDbAdapter().getData(quotesBundlesList, "ProductBundles", "parent_id=" + DatabaseUtils.sqlEscapeString(quoteId), AppController.mainSource.getDbHandler());
                                        getDbAdapter().deleteLineItems("ProductBundles", quoteId);

                                        for (int index = 0; index < quotesBundlesList.size(); index++) {
                                            final String bundleId = quotesBundlesList.get(index).map.get("id");
                                            getDbAdapter().deleteLineItems("Products", bundleId);
                                        }
                                    }

                                    moduleRecordList.remove(selectedRecord);
                                    getView().toast(getLocalizer().getString("msg_record_deleted"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached unless a version-4 body fails to parse, so it also runs when the
                    // server refuses or the id does not match.
                    getView().hideLoading();
                    // One record fewer on the server moves later pages back by one, so a
                    // next_offset of 20 becomes 19.
                    offset--;
                    getView().onSuccessfulDelete();
                }
                catch (JSONException e) {
                    getView().hideLoading();
                    getView().toast(getLocalizer().getString("msg_delete_failed"));
                }
            }

            @Override
            public void onFailure(Object volleyError) {
                getView().hideLoading();
                // not_found means the server no longer has the record, so only the local row is
                // removed and the view is told the delete succeeded; the in-memory list keeps the
                // entry.
                if(volleyError.toString().equals("not_found")) {
                    getDbAdapter().delete(moduleName, selectedRecord.map.get("id"));
                    getView().onSuccessfulDelete();
                } else {
                    Constants.handleFailure("delete_error", getActivity());
                }
            }
        });
    }

}
