/*
 * Loads reschedule history rows for one call into a single list that the fragment's adapter
 * shares. Online it fetches a page at a time, and offline it reads every matching row from the
 * local database. The offset, hasMoreData and id fields carry state between calls, and the
 * fragment sets id before the first getCallRescheduleHistory. Server responses are parsed in one
 * of two formats, chosen by the CRM version preference, with each row wrapped as a ModuleData and
 * appended. The loading footer null is then removed and the view is notified. Only a request made
 * at offset 0 clears the list, so a caller resets the offset to start over.
 */
package com.torreza.tapcrm.ui.reschedule_history;

import android.app.Activity;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RescheduleHistoryPresenterImpl<V extends RescheduleHistoryView> extends BasePresenterImpl<V> implements RescheduleHistoryPresenter {

    private ArrayList<ModuleData> moduleRecordList;
    private int offset;
    private boolean hasMoreData;
    private String moduleName;
    /**
     * Single quotes in it are doubled before it is placed in either query.
     */
    public String id;
    public RescheduleHistoryPresenterImpl(Activity activity) {
        super(activity);
        initializations();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * hasMoreData is left false by default until the first server response sets it.
     */
    private void initializations() {
        offset = 0;
        moduleRecordList = new ArrayList<>();
        moduleName = "Calls_Reschedule";
    }

    @Override
    public void getCallRescheduleHistory(boolean showLoading) {
        if (showLoading) {
            getView().showLoading();
        }
        // Offline, the list is replaced by the database rows, and offset and hasMoreData are left
        // unchanged.
        if (!Utils.isInternetAvailable(getActivity())) {
            getView().hideLoading();
            getOfflineRecords();
            return;
        }
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setOffset(offset);
        // Page size comes from the user's preferences, not from this class.
        params.setPageLimit(getDataHelper().getUserPreferences().getPaginationLimit());
        params.setShowAll(true);
        params.setShowFavorites(false);
        // Doubling quotes keeps the id inside the SQL literal: "a'b" gives call_id ='a''b'. A null
        // id produces the text 'null' in the query.
        String callId = id != null ? id.replace("'", "''") : null;
        params.setQuery("call_id ='" + callId+"'");
        getApiParser().onPerformApiCall("For fetching call reschedule history records ", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                // Still reads the offset this request was sent with, since it is overwritten only
                // below. So only the first load or a refresh clears the list, and later pages
                // append.
                if (RescheduleHistoryPresenterImpl.this.offset == 0)
                    moduleRecordList.clear();
                String strResponse = response.toString();
                JSONObject jResponse = new JSONObject(strResponse);
                // A missing next_offset becomes -1. The offset is set before the version branch,
                // so -1 is stored when the server gives none.
                int nextOffset = jResponse.has("next_offset") ? jResponse.getInt("next_offset") : -1;
                offset = nextOffset;
                // Version 4 responses carry entry_list and total_count, and other versions carry
                // records parsed against the module's field list.
                if (getDataHelper().getUserPreferences().getCrmVersion() == 4) {
                    try {
                        if (nextOffset != -1) {
                            offset = nextOffset;
                        }
                        if (!jResponse.isNull("total_count")) {
                            // Example: next_offset 20 with total_count 45 gives true, and
                            // next_offset 40 with total_count 40 gives false. If total_count is
                            // null, the previous value is kept.
                            hasMoreData = (nextOffset > 0 && (nextOffset < jResponse.getInt("total_count")));
                        }

                        if (jResponse.has("entry_list") && jResponse.get("entry_list") != null) {
                            if (jResponse.get("entry_list") != null) {
                                JSONArray moduleRecordArray = jResponse.getJSONArray("entry_list");
                                for (int i = 0; i < moduleRecordArray.length(); i++) {
                                    HashMap<String, String> map = Utils.parseListData(moduleRecordArray.getJSONObject(i));
                                    // Server rows get "0" for both flags, matching the
                                    // is_offline_record='0' filter used by the offline query.
                                    map.put("is_offline_record", "0");
                                    map.put("is_relate_field", "0");
                                    ModuleData mData = new ModuleData();
                                    mData.map = map;
                                    mData.module = moduleName;
                                    moduleRecordList.add(mData);

                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error keeps the rows already added, and the view is still
                        // notified below.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The locally stored field names tell parseListDataV7 which columns to
                        // read from each record.
                        ArrayList<String> fieldsList = getDataHelper().getDbHandler().getFields(moduleName);
                        // In this format, only the presence of next_offset decides whether more
                        // pages exist.
                        if (nextOffset != -1) {
                            offset = nextOffset;
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        if (jResponse.has("records") && (jResponse.getJSONArray("records").length() > 0)) {
                            JSONArray moduleRecordArray = jResponse.getJSONArray("records");
                            for (int i = 0; i < moduleRecordArray.length(); i++) {
                                HashMap<String, String> map = Utils.parseListDataV7(moduleRecordArray.getJSONObject(i), fieldsList);
                                map.put("is_offline_record", "0");
                                map.put("is_relate_field", "0");
                                ModuleData mData = new ModuleData();
                                mData.map = map;
                                mData.module = moduleName;
                                moduleRecordList.add(mData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getView().hideLoading();
                // Drop the loading footer placeholder
                moduleRecordList.remove(null);

                // false tells the view that the fetch succeeded.
                getView().onChangeModuleRecords(moduleRecordList, false);

            }

            @Override
            public void onFailure(Object response) {
                // The footer null is dropped so that scrolling can request the page again.
                moduleRecordList.remove(null);
                // The offset is not advanced on failure, so the next scroll-triggered request asks
                // for the same page.
                getView().onChangeModuleRecords(moduleRecordList, true);
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Replaces the list with all stored rows for this call, without paging. Rows marked deleted
     * ('0', 'false' or NULL count as kept) and locally created rows are left out.
     */
    private void getOfflineRecords() {

        moduleRecordList.clear();
        String safeId = id != null ? id.replace("'", "''") : null;
        String query = "(deleted IN ('0','false') OR deleted IS NULL) and is_offline_record='0'and call_id ='"+safeId+"'";
        getDbAdapter().getData(moduleRecordList, moduleName, query, AppController.mainSource.getDbHandler());
        getView().onChangeModuleRecords(moduleRecordList, false);
    }

    private void insertRecordInDatabase(HashMap<String, String> recordData, ArrayList<ModuleData> moduleRecords) {
        if (recordData == null) {
            return;
        }
        try {
            if (getDbAdapter().contain(moduleName, recordData.get("id"))) {
                ModuleData parentRecord = getDbAdapter().getRecord(moduleName, recordData.get("id"), AppController.mainSource.getDbHandler());
                if (parentRecord != null && parentRecord.map.get("is_offline_record") != null && parentRecord.map.get("is_offline_record").equals("1")) {
                    return;
                }
            }
            if (getPreferences().isOfflineModeEnabled()) {
                if (getDbAdapter().contain(moduleName, recordData.get("id"))) {
                    getDbAdapter().update(moduleName, recordData, AppController.mainSource.getDbHandler());
                } else {
                    getDbAdapter().insert(recordData, moduleName);
                }
            }
            moduleRecords.add(new ModuleData(recordData));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public ArrayList<ModuleData> getModuleList() {
        return moduleRecordList;
    }

    /**
     * Returns the same field as isHasMoreData; the fragment's scroll listener uses this one.
     */
    public boolean hasMoreData() {
        return hasMoreData;
    }
}
