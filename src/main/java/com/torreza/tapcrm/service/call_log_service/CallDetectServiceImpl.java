/*
 * Presenter behind the call overlay: it searches the CRM for records matching a phone number and
 * turns a chosen record into a new call entry. The constructor fixes the searchable modules and
 * keeps only those the user may list. fetchSearchRecords sends that set with the query to the API
 * parser and groups the reply per module before handing it to the view. logCall builds a Calls
 * field map linked to the chosen record and, through createRecordAndRelation, hands an edit-screen
 * intent back to the view. Every result reaches the caller through getView(), so a view must be
 * set first.
 */
package com.torreza.tapcrm.service.call_log_service;

import android.content.Context;
import android.content.Intent;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Module;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;

public class CallDetectServiceImpl implements CallDetectServicePresenter {
    private CallDetectServiceView view;
    private Context mContext;
    private MainSource mainSource;
    private ApiParser apiParser;
    /**
     * Module names sent with every search; filled only by setSelectedModules during construction
     * and not changed afterward.
     */
    private JSONArray selectedModules;
    private PermissionManager permissionManager;
    /**
     * Candidate modules before the permission filter, in a fixed order.
     */
    private ArrayList<String> mSearchModuleList;
    /**
     * Result groups from the latest search, one RecentRecordData per module that returned at least
     * one entry; this same list object is passed to the view on each load.
     */
    private ArrayList<RecentRecordData> allRecordsAl;

    /**
     * Instantiates a new call detect presenter bound to the given view.
     *
     * @param view     the call detect service view
     * @param mContext the context
     */
    public CallDetectServiceImpl(CallDetectServiceView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
        mainSource = AppController.mainSource;
        apiParser = ApiParser.getInstance(mContext);
        selectedModules = new JSONArray();
        mSearchModuleList = new ArrayList<>();
        permissionManager = PermissionManager.getInstance(mContext);
        allRecordsAl = new ArrayList<>();
        // Order matters: setSelectedModules filters mSearchModuleList, so the candidates must be
        // added first or selectedModules stays empty.
        setModuleList();
        setSelectedModules();
    }

    /**
     * Replaces the view that receives callbacks; a search already in flight reports to the new
     * view, since its callbacks read the view through getView().
     */
    @Override
    public void setView(CallDetectServiceView view) {
        this.view = view;
    }

    public CallDetectServiceView getView() {
        return view;
    }

    /**
     * Only starts an asynchronous search; results arrive later through the view's onRecordsLoaded,
     * not as a return value.
     */
    @Override
    public void getCallLogData(String contactName) {
        fetchSearchRecords(contactName);
    }

    @Override
    public void logCall(ModuleData moduleData, Date startDate,
                        Date endDate, boolean isIncoming) {
        // Starts from the map getMap returns for Calls and overwrites the call fields below; any
        // key not set here keeps the value getMap supplied.
        HashMap<String, String> map = mainSource.getDbAdapter().getMap("Calls", mainSource.getDbHandler());
        // Both dates are turned into server-format strings first because the duration helper works
        // on these strings, not on Date values.
        String mStartDate = DateTimeUtils.toFullServerDate(startDate);
        String mEndDate = DateTimeUtils.toFullServerDate(endDate);
        map.put("name", moduleData.map.get("name"));
        // Every call logged here gets status Held, whatever its direction.
        map.put("status", "Held");
        map.put("date_start", mStartDate);
        map.put("date_end", mEndDate);
        map.put("assigned_user_name", mainSource.getUserPreferences().getLastName());
        map.put("assigned_user_id", mainSource.getUserPreferences().getUserId());
        // set duration here as minutes and hours
        String[] diffHourMin = DbAdapter.getDurationHourMin(mStartDate, mEndDate);
        // Index 0 of the helper's result is the hour part and index 1 the minute part.
        map.put("duration_hours", diffHourMin[0]);
        map.put("duration_minutes", diffHourMin[1]);
        map.put("direction", isIncoming ? "Inbound" : "Outbound");
        // The chosen record is written twice: link_field and related_id drive the relationship
        // extras in createRecordAndRelation, while parent_type, parent_name and parent_id fill the
        // call's own parent fields.
        map.put("link_field", moduleData.module);
        map.put("related_id", moduleData.map.get("id"));
        map.put("parent_type", moduleData.module);
        map.put("parent_name", moduleData.map.get("name"));
        map.put("parent_id", moduleData.map.get("id"));
        // Wrapped as a Calls record, so createRecordAndRelation sends module_name Calls and
        // link_field calls.
        ModuleData moduleData1 = new ModuleData(map, "Calls");
        createRecordAndRelation(moduleData1);
    }

    /**
     * Returns a fresh list in the order Accounts, Contacts, Prospects, Leads, each labelled from
     * the database. The service's popup uses each position as a menu id and maps ids 0 to 3 back
     * to these names, so this order must stay in step with that switch.
     */
    @Override
    public ArrayList<Module> getCallLogModules() {
        ArrayList<Module> modules = new ArrayList<>();
        modules.add(new Module("Accounts", mainSource.getDbHandler().getModuleLabel("Accounts")));
        modules.add(new Module("Contacts", mainSource.getDbHandler().getModuleLabel("Contacts")));
        modules.add(new Module("Prospects", mainSource.getDbHandler().getModuleLabel("Prospects")));
        modules.add(new Module("Leads", mainSource.getDbHandler().getModuleLabel("Leads")));
        return modules;
    }

    /**
     * Only builds the edit-screen intent for a new record plus its relation to the parent; nothing
     * is saved here, and the view decides what to do with the intent.
     */
    private void createRecordAndRelation(ModuleData item) {
        Intent intent = new Intent(mContext, EditActivity.class);
        intent.putExtra("is_create_relationship", true);
        // Parent module and id are read back from the link_field and related_id entries logCall
        // put into the map; a Contacts record with id abc gives parent_module_name Contacts and
        // parent_id abc.
        intent.putExtra("parent_module_name", item.map.get("link_field"));
        intent.putExtra("parent_id", item.map.get("related_id"));
        intent.putExtra("link_field", item.module.toLowerCase());
        intent.putExtra("is_from_import_contact", true);
        intent.putExtra("module_name", item.module);
        intent.putExtra("is_add_new", true);
        // NEW_TASK is needed because the intent is built with a service context, which has no
        // activity task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("map", item.map);
        getView().onCallLog(intent);
    }


    /**
     * Fetch search records parsed here
     *
     * @param query the query
     */
    public void fetchSearchRecords(String query) {
        // The matching hideLoading calls sit in the response callbacks below.
        getView().showLoading();
        Params params = new Params();
        params.setQuery(query);
        params.setSelectedModules(selectedModules);
        // The label, the HTTP method and the value 31 go to onPerformApiCall together with the
        // query and the permitted modules; the outcome arrives asynchronously through this
        // callback.
        apiParser.onPerformApiCall("For Call Log records", "GET", 31, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) {
                // Cleared on each success so groups from an earlier search do not carry over into
                // this one.
                allRecordsAl.clear();
                String response = result.toString();
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // A reply with a non-null msg field is not parsed; the cleared, empty list
                        // is still delivered to the view below.
                        if (object.isNull("msg")) {
                            // Each top-level key is read as a module name whose value may hold an
                            // entry_list of records.
                            org.json.JSONArray nameArray = object.names();
                            for (int i = 0; i < nameArray.length(); i++) {
                                org.json.JSONArray entryList;
                                RecentRecordData recentRecordData = new RecentRecordData();
                                ArrayList<ModuleData> recentRecordAl = new ArrayList<>();

                                // The module's field list is read for every module, but only the
                                // version 7 parser uses it.
                                ArrayList<String> fieldsArray = mainSource.getDbHandler().getFields(nameArray.getString(i));

                                // The CRM version stored in user preferences picks the parser:
                                // version 7 parses each entry against the field list, any other
                                // version uses the generic parser.
                                if (mainSource.getUserPreferences().getCrmVersion() == 7) {
                                    JSONObject jsonObject = object.getJSONObject(nameArray.getString(i));
                                    if (!jsonObject.isNull("entry_list")) {
                                        entryList = jsonObject.getJSONArray("entry_list");
                                        for (int e = 0; e < entryList.length(); e++) {
                                            final HashMap<String, String> aMap = Utils.parseListDataV7(entryList.getJSONObject(e), fieldsArray);
                                            // Both branches mark each record from the server with
                                            // is_offline_record 0 and is_relate_field 0.
                                            aMap.put("is_offline_record", "0");//v7
                                            aMap.put("is_relate_field", "0");
                                            ModuleData offlineListData = new ModuleData();
                                            offlineListData.map = aMap;
                                            offlineListData.module = nameArray.getString(i);
                                            recentRecordAl.add(offlineListData);

                                        }
                                    }
                                } else {
                                    JSONObject jsonObject = object.getJSONObject(nameArray.getString(i));
                                    if (!jsonObject.isNull("entry_list")) {
                                        entryList = jsonObject.getJSONArray("entry_list");
                                        for (int e = 0; e < entryList.length(); e++) {
                                            final HashMap<String, String> aMap = Utils.parseListData(entryList.getJSONObject(e));
                                            aMap.put("is_offline_record", "0");
                                            aMap.put("is_relate_field", "0");
                                            ModuleData offlineListData = new ModuleData();
                                            offlineListData.map = aMap;
                                            offlineListData.module = nameArray.getString(i);
                                            recentRecordAl.add(offlineListData);
                                        }
                                    }
                                }
                                recentRecordData.setModuleName(nameArray.getString(i));
                                recentRecordData.setRecentRecordAl(recentRecordAl);
                                // Modules with no entries are dropped; a reply with two modules,
                                // one having an empty entry_list, yields one group.
                                if (!recentRecordAl.isEmpty()) {
                                    allRecordsAl.add(recentRecordData);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getView().hideLoading();
                    getView().onRecordsLoaded(allRecordsAl);
                }
            }

            @Override
            public void onFailure(Object result) {
                // On failure the spinner is hidden but onRecordsLoaded is not called, so the view
                // keeps the list it already shows.
                getView().hideLoading();
            }
        });
    }

    /**
     * set the selected modules
     * for which the user has list permission
     */
    private void setSelectedModules() {
        for (int i = 0; i < mSearchModuleList.size(); i++) {
            // Modules without list permission are left out of every search made by this presenter.
            if (permissionManager.hasPermission(mSearchModuleList.get(i), "list", null)) {
                selectedModules.add(mSearchModuleList.get(i));
            }
        }
    }

    /**
     * Fills the candidates as Accounts, Prospects, Leads, Contacts; after filtering, this is the
     * order sent with the search.
     */
    private void setModuleList() {
        mSearchModuleList.add("Accounts");
        mSearchModuleList.add("Prospects");
        mSearchModuleList.add("Leads");
        mSearchModuleList.add("Contacts");
    }
}
