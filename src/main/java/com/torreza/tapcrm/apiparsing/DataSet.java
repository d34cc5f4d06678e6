/*
 * Builds the request parameters, endpoint URL and HTTP headers for each numbered CRM API call,
 * switching on an integer request code and on the server's CRM version read from UserPreferences.
 * For version 7 the parameters are form fields or one JSON "params" string sent to a REST path
 * from getApiCallUrl; for other versions they are wrapped as method, input_type, response_type and
 * a rest_data JSON string, and version 4 posts every call to one URL. getInstance must run before
 * the static builders, because it fills the shared preferences and dbAdapter fields they read.
 * getDataSet, getApiCallUrl and getHeaderDataSet take the same code and Params, and for code 20
 * getDataSet writes the record id back into Params before getApiCallUrl builds the update path
 * from it, so getDataSet should run first.
 */
package com.torreza.tapcrm.apiparsing;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.utility.JSONParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * DataSet preparation stage
 */
public class DataSet {
    private static Context context;
    /**
     * Lazily created single instance returned by getInstance; every builder is static, so the
     * instance itself carries no request state.
     */
    private static DataSet constants;
    /**
     * Shared by every static builder below and reassigned on each getInstance call; a builder that
     * runs before it has been assigned fails on its first preferences call.
     */
    static UserPreferences preferences;
    /**
     * Local database adapter taken from AppController.mainSource on every getInstance call; code
     * 29 reads it to find the start date of the deleted-records window.
     */
    static DbAdapter dbAdapter;

    /**
     * Creates the instance only once, but refreshes context, preferences and dbAdapter on every
     * call, so a later call picks up the current UserPreferences instance and the current database
     * adapter of AppController.
     */
    public static DataSet getInstance(Context con) {
        context = con;
        if (constants == null) {
            constants = new DataSet();
        }
        preferences = UserPreferences.getInstance();
        dbAdapter = AppController.mainSource.getDbAdapter();
        return constants;
    }


    /**
     * Returns the request parameters for one API call code, and an empty map for an unknown code.
     * Cases choose their format from preferences.getCrmVersion(): some test != 7 and some test ==
     * 4, so a version that is neither 4 nor 7 gets the legacy body in the first kind and the
     * version-7 form keys in the second.
     */
    public static Map<String, String> getDataSet(int requestCode, Params params) {

        switch (requestCode) {
            case 3: {
                Map<String, String> map = new HashMap<>();
                // Profile fields to save; turning the map into a JSON object makes each key a
                // field name inside name_value_list.
                HashMap<String, String> params2 = params.getSelectedRecordMap();
                // Any version other than 7 counts as legacy here, so version 4 and any other value
                // take the session-bearing rest_data form.
                boolean isLegacyCrm = preferences.getCrmVersion() != 7;

                // One JSON body serves both versions; only the session key and the outer wrapping
                // differ.
                JSONParams set_user_jsonObj = new JSONParams();
                if (isLegacyCrm) {
                    // Version 7 carries the session in the oauth-token header from
                    // getHeaderDataSet instead, so its body leaves it out.
                    set_user_jsonObj.put("session", preferences.getSession());
                }
                set_user_jsonObj.put("user_id", preferences.getUserId());
                set_user_jsonObj.put("name_value_list", new JSONObject(params2));
                set_user_jsonObj.put("filename", params.getFileName());
                // File name and content travel in the same body, so an attached file is saved
                // together with the profile in a single request.
                set_user_jsonObj.put("fileContent", params.getFileConent());

                if (isLegacyCrm) {
                    // Legacy calls name the server method inside the body and post to the one URL;
                    // version 7 posts to /mob_setUserProfile from getApiCallUrl with the JSON in a
                    // single params field.
                    map.put("method", "mob_setUserProfile");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", set_user_jsonObj.toJsonString());
                } else {
                    map.put("params", set_user_jsonObj.toJsonString());
                }

                return map;
            }

            case 10: {
                Map<String, String> map = new HashMap<>();
                // Only the user id is needed; on version 7 it goes as a plain form field while the
                // session travels in the oauth-token header added by the default branch of
                // getHeaderDataSet.
                if (preferences.getCrmVersion() != 7) {
                    try {
                        JSONParams for_user_jsonObj = new JSONParams();
                        for_user_jsonObj.put("session", preferences.getSession());
                        for_user_jsonObj.put("user_id", preferences.getUserId());

                        map.put("method", "mob_getUserProfile");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", for_user_jsonObj.toJsonString());
                    } catch (Exception e) {
                    }
                } else {
                    map.put("user_id", preferences.getUserId());
                }

                return map;
            }

            case 12:
                try {
                    Map<String, String> map = new HashMap<>();
                    if (preferences.getCrmVersion() != 7) {
                        // Module names the user may see recent records for, read from the local
                        // database; each becomes one entry of the modules array, in list order.
                        ArrayList<String> modules_list = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_recent_record");

                        JSONObject jsonObj_module = new JSONObject();
                        JSONArray module_array = new JSONArray();
                        for (int z = 0; z < modules_list.size(); z++) {
                            module_array.put(modules_list.get(z));
                        }

                        jsonObj_module.put("max_records", "6");
                        jsonObj_module.put("modules", module_array);

                        String parm = "{\"session\":\"" + preferences.getSession() + "\","
                                + "\"user_id\":\"" + preferences.getUserId() + "\",\"modules\":" + module_array + "}";

                        JSONParams params1 = new JSONParams();

                        // Legacy servers are asked for six records per call, while the version-7
                        // branch below asks for five.
                        params1.put("session", preferences.getSession());
                        params1.put("user_id", preferences.getUserId());
                        params1.put("modules", module_array);
                        params1.put("max_records", "6");

                        map.put("method", "mob_getDashBoardRecords");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", params1.toJsonString());
                    } else {

                        // Version 7 sends the modules as indexed form keys instead of an array: a
                        // list [Accounts, Contacts] becomes modules[0]=Accounts and
                        // modules[1]=Contacts.
                        ArrayList<String> modules_list = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_recent_record");
                        for (int z = 0; z < modules_list.size(); z++) {
                            String key = "modules[" + z + "]";
                            String val = modules_list.get(z);
                            map.put(key, val);
                        }
                        map.put("max_records", "5");
                        map.put("user_id", preferences.getUserId());

                    }
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // on failure the today activities request is built instead

            case 13: {
                Map<String, String> map = new HashMap<>();
                // Takes nothing from params: the session and user id in preferences alone identify
                // whose activities for today are fetched.
                if (preferences.getCrmVersion() != 7) {
                    map.put("method", "mob_getTodayActivities");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    // Built by string concatenation, so the session and user id are inserted
                    // verbatim between the quotes.
                    map.put("rest_data", "{\"session\":\"" + preferences.getSession() + "\" , \"user_id\":\"" + preferences.getUserId() + "\"}");
                } else {
                    map.put("user_id", preferences.getUserId());
                }

                return map;
            }

            case 14: {
                Map map = new HashMap<>();
                // Record list request. Legacy servers get a SQL where-clause in the query field;
                // version 7 expresses the same owner restriction as a filter form key.
                if (preferences.getCrmVersion() != 7) {
                    try {
                        AppController.mainSource.getDbHandler().getFields(params.getModuleName());
                        // Link field names of the module; passing them through a HashSet removes
                        // duplicates, and their original order is lost.
                        ArrayList<String> linkfields = AppController.mainSource.getDbHandler().getLinkFields(params.getModuleName());
                        HashSet<String> tempArrayList = new HashSet<>(linkfields);
                        linkfields.clear();
                        linkfields.addAll(tempArrayList);

                        String query = "";
                        Log.d("GetRecordList_query", "");
                        String offset = String.valueOf(params.getOffset());

                        // The three user link fields are taken out of the list.
                        linkfields.remove("assigned_user_link");
                        linkfields.remove("created_by_link");
                        linkfields.remove("modified_user_link");

                        JSONArray link_name_to_fields_array_new = new JSONArray();
                        for (int z = 0; z < linkfields.size(); z++) {
                            JSONObject jsonObj_list2 = new JSONObject();

                            jsonObj_list2.put("name", linkfields.get(z));
                            JSONArray relatedfields = new JSONArray();
                            relatedfields.put("id");
                            relatedfields.put("name");
                            jsonObj_list2.put("value", relatedfields);

                            link_name_to_fields_array_new.put(jsonObj_list2);
                        }

                        String limit = params.getPageLimit();
                        Log.d("Offset", offset + " ,limit:" + limit);
                        String method = "mob_getEntryList";
                        String tableName;
                        // ProjectTask records sit in the table project_task, so that name is used
                        // for the where-clause prefix and for the sort-criteria lookup; every
                        // other module uses its module name, lowercased only inside the clause.
                        if (params.getModuleName().equals("ProjectTask")) {
                            tableName = "project_task";
                        } else {
                            tableName = params.getModuleName();
                        }
                        // Unless all records or favorites are shown, the list is limited to the
                        // user's own undeleted records. Example: module Leads, user id U and extra
                        // query q give leads.assigned_user_id='U' and leads.deleted=0 and q. With
                        // show-all or favorites only the extra query remains, and with no extra
                        // query it stays empty.
                        if (!params.isShowAll() && !params.isShowFavorites()) {
                            query = tableName.toLowerCase() + ".assigned_user_id='" + preferences.getUserId()
                                    + "' and " + tableName.toLowerCase() + ".deleted=0";
                            if (params.getQuery() != null && !params.getQuery().isEmpty()) {
                                query = query + " and " + params.getQuery();
                            }
                        } else if (params.getQuery() != null && !params.getQuery().isEmpty()) {
                            query = "" + params.getQuery();
                        }

                        // The body is assembled as text, so query, sort order and ids are inserted
                        // between quotes as they are; select_fields and link_name_to_fields_array
                        // are sent as empty arrays.
                        String parms = "{\"session\":\"" + preferences.getSession() + "\","
                                + "\"module_name\":\"" + params.getModuleName() + "\","
                                + "\"query\":\"" + query + "\","
                                + "\"order_by\":\"" + preferences.getSortCriteria(tableName).getFullOrderByString() + "\","
                                + "\"offset\":\"" + offset + "\","
                                + "\"select_fields\":[],\"link_name_to_fields_array\": [] ,"
                                + "\"max_results\":\"" + limit + "\","
                                + "\"deleted\":\"0\",\"favorites\":\"false\","
                                + "\"user_id\":\"" + preferences.getUserId() + "\"}";
                        // The method is chosen in order: mob_getEntryList, replaced by
                        // mob_getEntryListGroup when isSugarV6() is false, and both are replaced
                        // by mob_getFavRecords when favorites are shown, so favorites always win.
                        if (!preferences.isSugarV6()) {
                            method = "mob_getEntryListGroup";
                        }
                        if (params.isShowFavorites()) {
                            method = "mob_getFavRecords";
                            // The favorites body repeats the list keys but leaves out
                            // link_name_to_fields_array, deleted and favorites.
                            parms = "{\"session\":\"" + preferences.getSession() + "\","
                                    + "\"module_name\":\"" + params.getModuleName() + "\","
                                    + "\"query\":\"" + query + "\","
                                    + "\"order_by\":\"" + preferences.getSortCriteria(tableName).getFullOrderByString() + "\","
                                    + "\"offset\":\"" + offset + "\","
                                    + "\"select_fields\":[],"
                                    + "\"max_results\":\"" + limit + "\","
                                    + "\"user_id\":\"" + preferences.getUserId() + "\"}";
                        }

                        map.put("method", method);
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", parms);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ArrayList<String> fields = AppController.mainSource.getDbHandler().getFields(params.getModuleName());
                    // A refresh always restarts from offset 0; every other request type continues
                    // from params.getOffset().
                    String offset = params.getType() == Function.TYPE_REFRESH ? "0" : String.valueOf(params.getOffset());
                    String limit = params.getPageLimit();
                    // These four modules are sent without fields and view keys; every other module
                    // gets its local field list joined by commas and view=list.
                    if (!params.getModuleName().equals("Users")
                            && !params.getModuleName().equals("Contracts")
                            && !params.getModuleName().equals("ProductTemplates")
                            && !params.getModuleName().equals("KBDocuments")) {
                        map.put("fields", TextUtils.join(",", fields));
                        map.put("view", "list");
                    }
                    map.put("is_from_mobile", String.valueOf(true));
                    // Same owner restriction as the legacy where-clause, as one filter key:
                    // filter[0][assigned_user_id][$equals]=<user id>.
                    if (!params.isShowAll() && !params.isShowFavorites()) {
                        map.put("filter[0][assigned_user_id][$equals]", preferences.getUserId());
                    }
                    map.put("offset", offset);
                    map.put("order_by", preferences.getSortCriteria(params.getModuleName()).getFullOrderByString());
                    if (params.isShowFavorites()) {
                        map.put("favorites", "" + params.isShowFavorites());
                    }
                    // max_num is left out when the page limit is null rather than sent empty.
                    if (params.getPageLimit() != null) {
                        map.put("max_num", limit);
                    }
                    // Merged last, so any key in the query map overrides the same key set above,
                    // such as offset, order_by or the owner filter.
                    if (params.getQueryMap() != null) {
                        map.putAll(params.getQueryMap());
                    }
                }
                return map;
            }

            case 15: {
                Map map = new HashMap<>();
                Gson gson = new Gson();
                if (preferences.getCrmVersion() != 7) {
                    try {
                        AppController.mainSource.getDbHandler().getFields(params.getModuleName());
                        String tableName;
                        // Here the module name is lowercased up front and used only for the
                        // where-clause; the sort criteria is looked up by module name.
                        if (params.getModuleName().equals("ProjectTask")) {
                            tableName = "project_task";
                        } else {
                            tableName = params.getModuleName().toLowerCase();
                        }
                        String query = Utils.generateOrQuery(tableName,
                                preferences.getFilterFields(params.moduleName), params.getQuery(),
                                params.getSelectedRecordMap());
                        String order_by = preferences.getSortCriteria(params.getModuleName()).getFullOrderByString();
                        JSONArray select_fields_array = new JSONArray();
                        // A duplicate check excludes the record itself: with table accounts and
                        // record id R the query gains and (accounts.id!='R').
                        if (params.isFindDuplicate()) {
                            query = query + " and (" + tableName + ".id!='" + params.getRecordId() + "')";
                        }
                        // Appended after the duplicate clause; both are joined with and to the OR
                        // query from Utils.generateOrQuery.
                        if (!params.isShowAll() && !params.isShowFavorites()) {
                            query = query + " and (" + tableName + ".assigned_user_id='" + preferences.getUserId() + "')";
                        }
                        Log.d("SearchQuery", query);

                        // Search asks for up to 100 results from an empty offset, so these results
                        // are not paged.
                        LinkedHashMap<String, Object> get_entry_list = new LinkedHashMap<>();
                        get_entry_list.put("session", preferences.getSession());
                        get_entry_list.put("module_name", params.getModuleName());
                        get_entry_list.put("query", query);
                        get_entry_list.put("order_by", order_by);
                        get_entry_list.put("offset", "");
                        get_entry_list.put("select_fields", select_fields_array);
                        get_entry_list.put("link_name_to_fields_array", "");
                        get_entry_list.put("max_results", "100");
                        get_entry_list.put("deleted", "0");
                        get_entry_list.put("user_id", preferences.getUserId());

                        // Duplicate checks always use mob_getEntryList; other searches use the
                        // grouped method when isSugarV6() is false, and favorites override either
                        // with mob_getFavRecords.
                        String method = !preferences.isSugarV6() && !params.isFindDuplicate()
                                ? "mob_getEntryListGroup" : "mob_getEntryList";
                        map.put("method", params.isShowFavorites() ? "mob_getFavRecords" : method);
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", new JSONObject(get_entry_list).toString());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    ArrayList<String> fields = AppController.mainSource.getDbHandler().getFields(params.getModuleName());
                    StringBuilder params1 = new StringBuilder();
                    for (int i = 0; i < fields.size(); i++) {
                        params1.append(fields.get(i));
                        if (i != fields.size() - 1) {
                            params1.append(",");
                        }
                    }
                    Log.d("FieldsInput", params1.toString());
                    // The filter field names are stored as a JSON array; Gson turns them into a
                    // list so they can be joined and indexed.
                    JSONArray filterFields = preferences.getFilterFields(params.moduleName);
                    ArrayList<String> filterFieldList = gson.fromJson(filterFields.toString(),
                            new TypeToken<ArrayList<String>>() {}.getType());
                    // The same filter field names double as the sort order, joined by commas.
                    String order_by = TextUtils.join(",", filterFieldList);
                    // Each filter field becomes one $or condition at its list index. With a
                    // selected record map only fields with a non-blank value are sent, so skipped
                    // fields leave gaps in the indexes; without one, params.getQuery() is matched
                    // against every field. Example: fields [name, email] and query ab give
                    // filter[0][$or][0][name][$starts]=ab and
                    // filter[0][$or][1][email][$starts]=ab.
                    for (int i = 0; i < filterFieldList.size(); i++) {
                        String field = filterFieldList.get(i);
                        try {
                            if (params.getSelectedRecordMap() != null) {
                                String value = params.getSelectedRecordMap().get(field);
                                if (value != null && !value.trim().isEmpty()) {
                                    // filterFields.getString(i) names the same field as
                                    // filterFieldList.get(i), since the list was parsed from that
                                    // array; getString is the call that can throw the
                                    // JSONException caught below.
                                    map.put("filter[0][$or][" + i + "][" + field + "][$starts]",
                                            params.getSelectedRecordMap().get(filterFields.getString(i)));
                                }
                            } else {
                                map.put("filter[0][$or][" + i + "][" + field + "][$starts]", params.getQuery());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The duplicate and the owner condition both sit at $and index 0 but use
                    // different field keys, so neither overwrites the other.
                    if (params.isFindDuplicate()) {
                        map.put("filter[0][$and][0][id][$not_equals]", params.getRecordId());
                    }
                    if (!params.isShowAll() && !params.isShowFavorites()) {
                        map.put("filter[0][$and][0][assigned_user_id][$equals]", preferences.getUserId());
                    }
                    if (params.isShowFavorites()) {
                        map.put("favorites", "" + params.isShowFavorites());
                    }
                    map.put("order_by", order_by);
                    // Search always starts at offset 0 and sends no max_num.
                    map.put("offset", "0");
                }
                return map;
            }

            case 16: {

                Map<String, String> map = new HashMap<>();
                // Chart request; the same JSON is sent as rest_data to legacy servers and as the
                // params field to version 7.
                JSONParams params1 = new JSONParams();
                params1.put("session", preferences.getSession());
                params1.put("chart_type", params.getSelectedModules());

                JSONObject chartparams = new JSONObject();
                String user_id = preferences.getUserId();
                // A JSONException stops filling chart_config part-way; the keys put so far are
                // still sent.
                try {
                    chartparams.put("user_id", user_id);
                    chartparams.put("start_date", params.getStartDate());
                    chartparams.put("end_date", params.getEndDate());
                    chartparams.put("sales_stages", new JSONArray(params.getSaleStages()));
                    chartparams.put("lead_source", new JSONArray(params.getLeadsSource()));
                    // The campaign id is taken from params.getRecordId().
                    chartparams.put("campaign_id", params.getRecordId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                params1.put("chart_config", chartparams);
                params1.put("language", preferences.getLanguageCode());
                // On version 7 this goes to /mob_getDashboardChartData, and getHeaderDataSet
                // replaces all headers with paramInJson and the oauth-token.
                if (preferences.getCrmVersion() != 7) {
                    map.put("method", "mob_getDashboardChartData");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", params1.toJsonString());
                } else {
                    map.put("params", params1.toJsonString());
                }

                return map;
            }

            case 17: {
                Map<String, String> map = new HashMap<>();
                // Single record delete. Only legacy servers get a body, holding the record's id
                // from getModuleData().map in a one-element module_id array; version 7 returns an
                // empty map because getApiCallUrl puts module and id into the URL.
                if (preferences.getCrmVersion() != 7) {
                    try {
                        JSONArray module_ids = new JSONArray();
                        JSONParams params1 = new JSONParams();
                        module_ids.put(params.getModuleData().map.get("id"));
                        params1.put("session", preferences.getSession());
                        params1.put("module_name", params.getModuleName());
                        params1.put("module_id", module_ids);

                        map.put("method", "mob_deleterecords");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", params1.toJsonString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return map;
            }

            case 18: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() != 7) {
                    try {
                        // Related-records request for one parent record; the related module's
                        // local fields plus deleted form related_fields.
                        ArrayList<String> fields = AppController.mainSource.getDbHandler().getFields(params.getModuleName());
                        ArrayList<String> linkfields = new ArrayList<>();

                        try {
                            // If reading the link fields fails, the list stays empty and the
                            // request is still built.
                            linkfields = AppController.mainSource.getDbHandler().getLinkFields(params.getModuleName());
                            HashSet<String> tempArrayList = new HashSet<>(linkfields);
                            linkfields.clear();
                            linkfields.addAll(tempArrayList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String relatedTo = "";

                        // The extra query is prefixed with a space; with no query,
                        // related_module_query is an empty string.
                        if (params.getQuery() != null) {
                            relatedTo = " " + params.getQuery();
                        }

                        JSONArray related_fields = new JSONArray();
                        for (int k = 0; k < fields.size(); k++) {
                            related_fields.put(fields.get(k));
                        }
                        related_fields.put("deleted");

                        linkfields.remove("assigned_user_link");
                        linkfields.remove("created_by_link");
                        linkfields.remove("modified_user_link");
                        JSONArray link_name_to_fields_array_new = new JSONArray();

                        for (int k = 0; k < linkfields.size(); k++) {
                            JSONObject jsonObj_list1 = new JSONObject();

                            jsonObj_list1.put("name", linkfields.get(k));
                            JSONArray relatedfields1 = new JSONArray();
                            relatedfields1.put("id");
                            relatedfields1.put("name");
                            jsonObj_list1.put("value", relatedfields1);

                            link_name_to_fields_array_new.put(jsonObj_list1);
                        }

                        // Default get_relationships body: parent module and id, the link field to
                        // follow, and up to 500 related records from offset 0.
                        String parms = "{\"session\":\"" + preferences.getSession() + "\","
                                + "\"module_name\":\"" + params.getParentModule() + "\","
                                + "\"module_id\":\"" + params.getModuleId() + "\","
                                + "\"link_field_name\":\"" + params.getRelateFiledName() + "\","
                                + "\"related_module_query\":\"" + relatedTo + "\","
                                + "\"related_fields\":" + related_fields + ","
                                + "\"related_module_link_name_to_fields_array\":" + "[],"
                                + "\"deleted\":" + "\"" + 0 + "\","
                                + "\"order_by\":\"" + preferences.getSortCriteria(params.getModuleName()).getFullOrderByString() + "\","
                                + "\"offset\":" + "\"0\","
                                + "\"limit\":" + "\"500\"}";

                        String method = "get_relationships";
                        // With a subpanel name the default body is discarded and replaced by a
                        // mob_getRelatedRecordsSubpanel body, paged with params.getOffset() and
                        // the pagination limit from preferences.
                        if (params.getSubPanelName() != null) {
                            method = "mob_getRelatedRecordsSubpanel";
                            JSONParams params1 = new JSONParams();
                            params1.put("session", preferences.getSession());
                            params1.put("moduleName", params.getParentModule());
                            params1.put("record_id", params.getModuleId());
                            params1.put("related_module", params.getModuleName());
                            // The relate field name may list several links separated by commas.
                            // Example: contacts,leads yields subpanelDef {contacts: {...,
                            // get_subpanel_data: contacts}, leads: {..., get_subpanel_data:
                            // leads}}, each using the subpanel data field as subpanel_name.
                            String[] link_field_names = params.getRelateFiledName().split(",");
                            if (link_field_names.length > 1) {
                                JSONObject subpanelDef = new JSONObject();
                                for (String link_field_name : link_field_names) {
                                    JSONObject relationPanelList = new JSONObject();
                                    relationPanelList.put("module", params.getModuleName());
                                    relationPanelList.put("subpanel_name", params.getSubPanelData().getSetSubPanelDataField());
                                    relationPanelList.put("get_subpanel_data", link_field_name);
                                    subpanelDef.put(link_field_name, relationPanelList);
                                }
                                params1.put("subpanelDef", subpanelDef);
                            } else {
                                // A single link is keyed by the subpanel name instead of by the
                                // link name.
                                JSONObject subpanelDef = new JSONObject();
                                JSONObject relationPanelList = new JSONObject();
                                relationPanelList.put("module", params.getModuleName());

                                // A blank subpanel data field falls back to the subpanel name
                                // itself; trim() means a value of only spaces also counts as
                                // blank.
                                if (!params.getSubPanelData().getSetSubPanelDataField().trim().isEmpty()) {
                                    relationPanelList.put("subpanel_name", params.getSubPanelData().getSetSubPanelDataField());
                                } else {
                                    relationPanelList.put("subpanel_name", params.getSubPanelName());
                                }
                                relationPanelList.put("get_subpanel_data", params.getRelateFiledName());
                                subpanelDef.put(params.getSubPanelName(), relationPanelList);

                                params1.put("subpanelDef", subpanelDef);
                            }
                            params1.put("user_id", preferences.getUserId());
                            params1.put("order_by", preferences.getSortCriteria(params.getModuleName()).getFullOrderByString());
                            params1.put("offset", String.valueOf(params.getOffset()));
                            params1.put("max_results", preferences.getPaginationLimit());

                            parms = params1.toJsonString();
                        }

                        map.put("method", method);
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", parms);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Version 7 sends only field, view, paging and sort keys; getApiCallUrl places
                    // the parent module, parent id and lowercased link name in the URL.
                    ArrayList<String> fields = AppController.mainSource.getDbHandler().getFields(params.getModuleName());

                    String params1 = TextUtils.join(",", fields);
                    map.put("fields", params1);

                    map.put("view", "subpanel-list");

                    map.put("offset", String.valueOf(params.getOffset()));
                    map.put("max_num", preferences.getPaginationLimit());

                    map.put("order_by", preferences.getSortCriteria(params.getModuleName()).getFullOrderByString());
                }
                return map;
            }

            case 19: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() != 7) {
                    try {
                        // Relating records to a parent: the ids from getRecordIdsAl() go into one
                        // JSON array in list order.
                        JSONArray requestLinks = new JSONArray();

                        for (int k = 0; k < params.getRecordIdsAl().size(); k++) {
                            requestLinks.put(params.getRecordIdsAl().get(k));
                        }
                        String method = "set_relationship";
                        // set_relationship carries params.getDeleted() unchanged as delete; only a
                        // value of exactly 1 switches to the unlink method below.
                        String params1 = "{\"session\":\"" + preferences.getSession() + "\","
                                + "\"module_name\":\"" + params.getParentModule() + "\","
                                + "\"module_id\":\"" + params.getModuleId() + "\","
                                + "\"link_field_name\":\"" + params.getLinkFieldName() + "\","
                                + "\"related_ids\":" + requestLinks + ","
                                + "\"name_value_list\":[],"
                                + "\"delete\":" + params.getDeleted() + "}";
                        // Unlinking uses mob_relationshipdelete, which takes the ids as
                        // link_field_id and has no delete flag.
                        if (params.getDeleted() == 1) {
                            method = "mob_relationshipdelete";

                            JSONParams params2 = new JSONParams();
                            params2.put("session", preferences.getSession());
                            params2.put("module_name", params.getParentModule());
                            params2.put("module_id", params.getModuleId());
                            params2.put("link_field_name", params.getLinkFieldName());
                            params2.put("link_field_id", requestLinks);

                            params1 = params2.toJsonString();

                        }

                        map.put("method", method);
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", params1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // On version 7 an unlink sends no body: getApiCallUrl builds
                        // /link/<name>/<first id>, and getHeaderDataSet adds paramInJson only when
                        // deleted is 0.
                        if (params.getDeleted() == 1) {
                            return map;
                        }

                        JSONObject get_params1 = new JSONObject();

                        JSONArray requests = new JSONArray();

                        JSONObject requestObj = new JSONObject();

                        JSONObject require_data = new JSONObject();

                        JSONArray related_ids = new JSONArray();

                        for (int k = 0; k < params.getRecordIdsAl().size(); k++) {
                            related_ids.put(params.getRecordIdsAl().get(k));
                        }

                        Log.d("SetRelInput", get_params1.toString());


                        // Linking goes through the bulk endpoint from getApiCallUrl as one POST
                        // sub-request. Example: parent Accounts, id A, link contacts and ids [c1,
                        // c2] give {requests:[{url:/v10/Accounts/A/link, method:POST,
                        // data:{link_name:contacts, ids:[c1,c2]}}]}.
                        String url = "/v10/" + params.getParentModule() + "/" + params.getModuleId() + "/link";
                        require_data.put("link_name", params.getLinkFieldName());
                        require_data.put("ids", related_ids);
                        requestObj.put("url", url);
                        requestObj.put("method", "POST");
                        requestObj.put("data", require_data);
                        requests.put(requestObj);
                        get_params1.put("requests", requests);

                        map.put("params", get_params1.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return map;
            }

            case 20: {
                Map<String, String> map = new HashMap<>();
                String module = params.getModuleName();

                if (preferences.getCrmVersion() != 7) {
                    try {
                        HashMap<String, String> params1 = params.getSelectedRecordMap();
                        // A missing id becomes an empty string; it is stored back into params
                        // before any removal so callers can still read it.
                        String recordId = params1.get("id") == null ? "" : params1.get("id");
                        params.setRecordId(recordId);
                        // A duplicate is saved as a new record, so its id is dropped from the map.
                        if (params.isCreateDuplicate()) {
                            params1.remove("id");
                        }
                        JSONObject jsonObj_list1 = null;
                        JSONArray name_value_list_array = new JSONArray();
                        // Sync and non-sync saves of an existing record both start name_value_list
                        // with the id entry; only a sync save of a new or duplicated record
                        // removes the id here.
                        if (!params.isSync()) {
                            if (!params.isAddNew() && !params.isCreateDuplicate()) {
                                jsonObj_list1 = new JSONObject();
                                jsonObj_list1.put("name", "id");
                                jsonObj_list1.put("value", params1.get("id"));
                                name_value_list_array.put(jsonObj_list1);
                            }
                        } else {
                            if (!params.isAddNew() && !params.isCreateDuplicate()) {
                                jsonObj_list1 = new JSONObject();
                                jsonObj_list1.put("name", "id");
                                jsonObj_list1.put("value", params1.get("id"));
                                name_value_list_array.put(jsonObj_list1);
                            } else {
                                params1.remove("id");
                            }
                        }
                        // Every remaining map entry becomes a {name, value} pair, except
                        // follow_button_c, which is never sent.
                        for (Map.Entry<String, String> entry : params1.entrySet()) {
                            if (entry.getKey().equals("follow_button_c")) continue;
                            JSONObject jsonObj_list = new JSONObject();
                            jsonObj_list.put("name", entry.getKey());
                            jsonObj_list.put("value", entry.getValue());
                            name_value_list_array.put(jsonObj_list);
                        }

                        JSONObject jsonObj_setname_value_list = new JSONObject();
                        jsonObj_setname_value_list.put("session", preferences.getSession());
                        jsonObj_setname_value_list.put("user_id", preferences.getUserId());
                        jsonObj_setname_value_list.put("module_name", module);
                        jsonObj_setname_value_list.put("name_value_list", name_value_list_array);
                        // recordId holds the id read at the start, even when the id was removed
                        // for a duplicate.
                        jsonObj_setname_value_list.put("recordId", recordId);

                        jsonObj_setname_value_list.put("filename", params.getFileName());
                        jsonObj_setname_value_list.put("fileContent", params.getFileConent());

                        map.put("method", "mob_setEntry");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", jsonObj_setname_value_list.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Version 7 sends the record as one flat JSON object; the two timestamp
                        // fields are removed first.
                        boolean isAddNew = params.isAddNew();
                        HashMap<String, String> records = params.getSelectedRecordMap();
                        records.remove("date_modified");
                        records.remove("date_entered");
                        try {
                            // A birthdate holding the literal text false is dropped; the catch
                            // covers a key that maps to null.
                            if (records.containsKey("birthdate") && records.get("birthdate").equals("false")) {
                                records.remove("birthdate");
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // Date-times are sent in ISO form: a value laid out as yyyy-MM-dd
                            // HH:mm:ss gets its space replaced by T, and values that already
                            // contain T are left alone.
                            if (records.containsKey("date_end") || records.containsKey("date_start")) {
                                String dateEnd = records.get("date_end");
                                String dateStart = records.get("date_start");
                                if (!dateEnd.contains("T")) {
                                    records.put("date_end", dateEnd.replace(" ", "T"));
                                }
                                if (!dateStart.contains("T")) {
                                    records.put("date_start", dateStart.replace(" ", "T"));
                                }
                            }
                            if (module.equals("Calls") || module.equals("Meetings")) {
                                if (records.containsKey("repeat_until") && records.get("repeat_until").equals("false")) {
                                    records.remove("repeat_until");
                                }
                            }

                            // Calls and Meetings get send_invites=1 and duration_hours and
                            // duration_minutes from DbAdapter.getDurationHourMin, which reads the
                            // start and end after the T conversion above.
                            if (module.equals("Calls") || module.equals("Meetings")) {
                                if (module.equals("Calls")) {

                                    // A call with an empty start gets the current time in
                                    // yyyy-MM-dd'T'HH:mm:ssZ form, where Z is a numeric zone
                                    // offset such as +0530.
                                    if (records.containsKey("date_start") && records.get("date_start").equals("")) {
                                        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                        Log.d("Date_start", dateTimeFormat.format(new Date()));

                                        records.put("date_start", dateTimeFormat.format(new Date()));
                                    }
                                    if (records.containsKey("repeat_until") && records.get("repeat_until").equals("false")) {
                                        records.remove("repeat_until");
                                    }
                                    // Every call saved here is marked Inbound, overwriting any
                                    // direction already in the map.
                                    records.put("direction", "Inbound");
                                }
                                records.put("send_invites", "1");
                                String[] time = DbAdapter.getDurationHourMin(records.get("date_start"), records.get("date_end"));
                                records.put("duration_hours", time[0]);
                                records.put("duration_minutes", time[1]);
                            }
                        } catch (Exception x) {
                        }

                        // Stored before the id is changed below, so getApiCallUrl can still build
                        // /<module>/<id> for an update.
                        params.setRecordId(records.get("id"));
                        records.remove("is_offline_record");
                        records.remove("is_relate_field");
                        // For a duplicate that is also new, the empty id set here is then removed
                        // by the add-new check.
                        if (params.isCreateDuplicate()) {
                            records.put("id", "");
                        }
                        if (isAddNew) {
                            records.remove("id");
                        }
                        // The module name travels inside the body as module_name.
                        records.put("module_name", params.getModuleName());
                        JSONObject jsonObject = new JSONObject(records);
                        // team_name holds a JSON array as text; it is sent as a real array, and
                        // when the text does not parse it is kept as a string.
                        if (records.containsKey("team_name")) {

                            if (!records.get("team_name").isEmpty()) {

                                try {
                                    jsonObject.put("team_name", new JSONArray(records.get("team_name")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        try {
                            // optString with a fallback never yields null, so my_favorite is
                            // always rewritten as a boolean: true only for the text true in any
                            // letter case, false otherwise, including when the key was absent.
                            String myFavorite = jsonObject.optString("my_favorite", "");
                            if (myFavorite != null) {
                                jsonObject.remove("my_favorite");
                                jsonObject.put("my_favorite", Boolean.parseBoolean(myFavorite));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        map.put("params", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return map;
            }

            case 21: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() != 7) {
                    try {

                        // Subpanel details of one record in the user's language; both versions
                        // send module, record, language and user, and legacy adds the session.
                        JSONParams params1 = new JSONParams();
                        params1.put("session", preferences.getSession());
                        params1.put("user_id", preferences.getUserId());
                        params1.put("language", preferences.getLanguageCode());
                        params1.put("module_name", params.getModuleName());
                        params1.put("record_id", params.getRecordId());

                        map.put("method", "mob_getRecordSubpanelsDetail");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", params1.toJsonString());
                        return map;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObj_setname_value_list = new JSONObject();
                        JSONArray select_fields_array = new JSONArray();
                        JSONObject link_name_to_fields_array = new JSONObject();

                        jsonObj_setname_value_list.put("module_name", params.getModuleName());
                        jsonObj_setname_value_list.put("record_id", params.getRecordId());
                        jsonObj_setname_value_list.put("language", preferences.getLanguageCode());
                        jsonObj_setname_value_list.put("user_id", preferences.getUserId());

                        Log.d("getSubpanelInput", jsonObj_setname_value_list.toString());

                        map.put("params", jsonObj_setname_value_list.toString());
                        return map;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // a failed request continues with the following requests

            case 22: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() != 7) {
                    try {
                        // Asks a legacy server for the user id behind the session;
                        // org.json.simple's JSONObject is a map whose toString yields the JSON
                        // text.
                        org.json.simple.JSONObject jsonObj_user_detail = new org.json.simple.JSONObject();
                        jsonObj_user_detail.put("session", preferences.getSession());
                        map.put("method", "get_user_id");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", jsonObj_user_detail.toString());
                        return map;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // without a result the record request is built instead

            case 23: {
                Map<String, String> map = new HashMap<>();
                // Single-record fetch. Version 7 returns here with list-style form keys; the
                // legacy get_entry body follows below.
                if (preferences.getCrmVersion() == 7) {
                    ArrayList<String> moduleFields = AppController.mainSource.getDbHandler().getFields(params.getModuleName());

                    StringBuilder params1 = new StringBuilder();
                    for (int i = 0; i < moduleFields.size(); i++) {
                        params1.append(moduleFields.get(i));
                        if (i != moduleFields.size() - 1) {
                            params1.append(",");
                        }
                    }
                    // Leads also request first_name and last_name on top of the local field list.
                    if (params.getModuleName().equals("Leads")) {
                        params1.append(",first_name,last_name");
                    }
                    String offset;
                    // A refresh starts at offset 0 and sends max_num as an empty string; otherwise
                    // the page limit is used, and max_num is left out when that limit is null.
                    if (params.getType() == Function.TYPE_REFRESH) {
                        offset = "0";
                    } else {
                        offset = String.valueOf(params.getOffset());
                    }
                    String limit = params.getType() == Function.TYPE_REFRESH ? "" : params.getPageLimit();
                    // Contracts and KBDocuments get no fields key.
                    if (!(params.getModuleName().equals("Contracts") || params.getModuleName().equals("KBDocuments")))
                        map.put("fields", params1.toString());
                    // Only show-all lifts the owner filter here; favorites are not checked.
                    if (!params.isShowAll()) {
                        map.put("filter[0][assigned_user_id][$equals]", preferences.getUserId());
                    }
                    Log.d("Offset", offset);
                    map.put("offset", offset);
                    map.put("order_by", preferences.getSortCriteria(params.getModuleName()).getFullOrderByString());
                    if (params.getPageLimit() != null) {
                        map.put("max_num", limit);
                    }
                    return map;
                }
                try {
                    String method = "get_entry";
                    ArrayList<String> linkfields = null;

                    try {
                        linkfields = AppController.mainSource.getDbHandler().getLinkFields(params.getModuleName());
                        HashSet<String> tempArrayList = new HashSet<>(linkfields);
                        linkfields.clear();
                        linkfields.addAll(tempArrayList);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The three user link fields are removed, and each remaining link asks for the
                    // related id and name.
                    linkfields.remove("assigned_user_link");
                    linkfields.remove("created_by_link");
                    linkfields.remove("modified_user_link");
                    JSONArray link_name_to_fields_array = new JSONArray();

                    for (int k = 0; k < linkfields.size(); k++) {
                        JSONObject list2 = new JSONObject();

                        list2.put("name", linkfields.get(k));
                        JSONArray relatedfields = new JSONArray();
                        relatedfields.put("id");
                        relatedfields.put("name");
                        list2.put("value", relatedfields);

                        link_name_to_fields_array.put(list2);
                    }

                    LinkedHashMap<String, String> get_entry = new LinkedHashMap<>();
                    get_entry.put("session", preferences.getSession());
                    get_entry.put("module_name", params.getModuleName());
                    get_entry.put("id", params.getRecordId());
                    get_entry.put("select_fields", "[]");
                    get_entry.put("link_name_to_fields_array", link_name_to_fields_array.toString());
                    get_entry.put("track_view", "true");
                    get_entry.put("deleted", "0");

                    // The get_entry body asks for all fields through the empty select_fields
                    // array, the link fields with id and name, and track_view true.
                    String parms = "{\"session\":\"" + preferences.getSession() + "\","
                            + "\"module_name\":\"" + params.getModuleName() + "\","
                            + "\"id\":\"" + params.getRecordId() + "\","
                            + "\"select_fields\":" + "[]," + "\"link_name_to_fields_array\":" + link_name_to_fields_array + ","
                            + "\"track_view\":\"" + "true\"" + " }";

                    map.put("method", method);
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", parms);
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // on failure the generate password request is built instead

            case 26: {
                HashMap<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() != 7) {
                    // No session is sent: user name and email identify the account, and on version
                    // 7 the URL base comes from params.getUrl() rather than from preferences.
                    String query = "{\"user_info\":{\"user_name\":\"" + params.getUsername() + "\","
                            + "\"user_email\":\"" + params.getEmail() + "\"}}";
                    map.put("method", "mob_userGeneratePassword");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                } else {
                    map.put("user_info[user_name]", params.getUsername());
                    map.put("user_info[user_email]", params.getEmail());
                }
                return map;
            }

            case 27: {
                HashMap<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() != 7) {
                    // The stored password goes as the old one, next to the new password from
                    // params.
                    String query = "{\"session\":\"" + preferences.getSession() + "\","
                            + "\"user_info\":{"
                            + "\"id\":\"" + preferences.getUserId() + "\","
                            + "\"user_name\":\"" + preferences.getUserName() + "\","
                            + "\"user_old_password\":\"" + preferences.getPassword() + "\","
                            + "\"user_new_password\":\"" + params.getNewPassword() + "\"}"
                            + "}";
                    map.put("method", "mob_userResetPassword");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                } else {
                    map.put("user_info[user_old_password]", preferences.getPassword());
                    map.put("user_info[user_new_password]", params.getNewPassword());
                    map.put("user_info[id]", preferences.getUserId());
                }
                return map;
            }

            case 29: {
                HashMap<String, String> map = new HashMap<>();
                String module = params.getModuleName();
                // Deleted records are asked for between the value dbAdapter.getMinDateModified
                // gives for the module and today's date in Utils.getFormat().
                String startDate = dbAdapter.getMinDateModified(module);
                String current_time = Utils.getTodaysDate(Utils.getFormat());
                // Only version 4 gets the legacy body here; every other version, not just 7, gets
                // the form keys.
                if (preferences.getCrmVersion() == 4) {
                    String parms = "{\"session\":\"" + preferences.getSession() + "\","
                            + "\"module_name\":\"" + module + "\","
                            + "\"start_date\":\"" + startDate + "\","
                            + "\"end_date\":\"" + current_time + "\"}";
                    map.put("method", "mob_getDeletedRecords");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", parms);
                } else {
                    Log.d("Start_date", startDate);
                    Log.d("end_date", current_time);
                    map.put("module_name", module);
                    map.put("start_date", startDate);
                    map.put("end_date", current_time);
                }
                return map;
            }

            case 30: {
                Map<String, String> map = new HashMap<>();
                // Two fixed query keys are the only parameters; getApiCallUrl puts the Notes id
                // from the selected-record map into the path.
                map.put("force_download", "0");
                map.put("platform", "base");
                return map;
            }

            case 31: {
                Map map = new HashMap<>();
                org.json.simple.JSONArray moduleList = params.getSelectedModules();
                if (preferences.getCrmVersion() == 4) {
                    try {
                        JSONObject getSearchParams = new JSONObject();
                        getSearchParams.put("is_portal", (params.isPortalAccount()) ? "1" : "0");
                        // The query is wrapped in % on both sides: acme becomes %acme%.
                        getSearchParams.put("search_string", "%" + params.getQuery() + "%");
                        // An empty module list is sent as an empty string, not as an empty array.
                        if (!moduleList.isEmpty()) {
                            getSearchParams.put("module_list", new JSONArray(moduleList));
                        } else getSearchParams.put("module_list", "");
                        getSearchParams.put("offset", params.getOffset());
                        getSearchParams.put("max_result", preferences.getPaginationLimit());
                        // order_by is sent only when a module name is set, using that module's
                        // sort criteria.
                        if (params.getModuleName() != null)
                            getSearchParams.put("order_by", preferences.getSortCriteria(params.getModuleName()).getFullOrderByString());

                        String query = "{\"session\":\"" + preferences.getSession() + "\",\"user_id\":\"" + preferences.getUserId() + "\","
                                + "\"searchDetail\":" + getSearchParams + "}";

                        map.put("method", "mob_globalSearch");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", query);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Version 7 always sorts by date_modified descending and lists the modules as
                    // module_list[0], module_list[1] and so on.
                    map.put("q", "%" + params.getQuery() + "%");
                    map.put("offset", String.valueOf(params.getOffset()));
                    map.put("order_by", "date_modified:DESC");
                    map.put("max_num", preferences.getPaginationLimit());
                    map.put("user_id", preferences.getUserId());

                    if (!moduleList.isEmpty()) {
                        for (int z = 0; z < moduleList.size(); z++) {
                            map.put("module_list[" + z + "]", moduleList.get(z).toString());
                        }
                    } else {
                        map.put("module_list", "");
                    }
                }

                return map;
            }

            case 32: {
                Map<String, String> map = new HashMap<>();
                String languageCode = "";
                // A null language code is sent as an empty string.
                if (params.getLanguageCode() != null) {
                    languageCode = params.getLanguageCode();
                }
                if (preferences.getCrmVersion() == 4) {
                    String parms = "{\"language\":\"" + languageCode + "\"}";
                    map.put("method", "mob_getLanguagePack");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", parms);
                } else {
                    map.put("language", languageCode);
                }
                return map;
            }

            case 33: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    JSONParams params1 = new JSONParams();
                    try {
                        params1.put("session", preferences.getSession());
                        // The quote detail arrives as JSON text in params.getQuery(); if it does
                        // not parse, user_id is skipped and the body keeps only the session.
                        params1.put("quote_detail", new JSONObject(params.getQuery()));
                        params1.put("user_id", preferences.getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    map.put("method", "mob_setEntryQuote");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", params1.toJsonString());
                } else {
                    // Version 7 sends the quote JSON text unchanged.
                    map.put("params", params.getQuery());
                }
                return map;
            }

            case 34: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    // Activity stream page with an empty module array inside filterarray and limit
                    // and offset from params.
                    String params1 = "{\"session\":\"" + preferences.getSession() + "\","
                            + "\"user_id\":\"" + preferences.getUserId() + "\", "
                            + "\"filterarray\":{\"moduels\":[],"
                            + "\"limit\":\"" + params.getPageLimit() + "\","
                            + "\"offset\":\"" + params.getOffset() + "\"} } ";
                    map.put("method", "mob_getActivityStreamData");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", params1);
                } else {
                    // Version 7 pages with max_num and offset; getApiCallUrl chooses the record's
                    // activities link or the global Activities list.
                    String offset = String.valueOf(params.getOffset());
                    map.put("max_num", params.getPageLimit());
                    map.put("offset", offset);
                }

                return map;
            }

            case 35: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    // Quote of one record, identified by params.getModuleId().
                    String query = "{\"session\":\"" + preferences.getSession() + "\","
                            + "\"module_name\":\"" + params.getModuleName() + "\","
                            + "\"id\":\"" + params.getModuleId() + "\","
                            + "\"user_id\":\"" + preferences.getUserId() + "\"}";
                    map.put("method", "mob_getEntryQuote");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                } else {
                    map.put("module_name", params.getModuleName());
                    map.put("id", params.getModuleId());
                }
                return map;
            }

            case 38: {
                Map<String, String> map = new HashMap<>();
                // Looks up records of a module by phone number and optionally by name.
                if (preferences.getCrmVersion() != 7) {
                    try {
                        String query = "";
                        ArrayList<String> fields = AppController.mainSource.getDbHandler().getFields(params.getModuleName());
                        // Names and the phone text are run through escapeSqlLiteral because they
                        // are placed inside single-quoted LIKE patterns.
                        String firstName = params.getFirstName() == null ? "" : escapeSqlLiteral(params.getFirstName());
                        String lastName = params.getLastName() == null ? "" : escapeSqlLiteral(params.getLastName());
                        String phoneQuery = escapeSqlLiteral(params.getQuery());
                        String tableName = params.getModuleName().toLowerCase();
                        // Outside Calls, the name matches are ORed with four phone columns, each
                        // stripped of dashes, brackets and spaces before the LIKE: a stored (12)
                        // 3-4 compares as 1234, so the query 234 matches. The OR group is then
                        // limited to the user's records.
                        if (!params.getModuleName().equals("Calls")) {
                            String nameQuery = "(";
                            // The opening bracket always starts the group; each name clause ends
                            // with or so the phone clauses can follow. Example: first name x on
                            // table contacts gives (contacts.first_name like '%x%' or ...
                            if (params.getFirstName() != null) {
                                nameQuery = "(" + tableName + ".first_name like '%" + firstName + "%' or ";
                            }
                            if (params.getLastName() != null) {
                                nameQuery = nameQuery + tableName + ".last_name like '%" + lastName + "%' or ";
                            }
                            query = nameQuery + "REPLACE(REPLACE(REPLACE(REPLACE("
                                    + tableName + ".phone_mobile, '-', ''), '(', ''),')',''),' ','') like '%"
                                    + phoneQuery + "%' OR REPLACE(REPLACE(REPLACE(REPLACE("
                                    + tableName + ".phone_work, '-', ''), ')', ''), '(',''), ' ','') like '%"
                                    + phoneQuery + "%' OR REPLACE(REPLACE(REPLACE(REPLACE("
                                    + tableName + ".phone_other, '-', ''), '(', ''), ')',''), ' ','') like '%"
                                    + phoneQuery + "%' OR REPLACE(REPLACE(REPLACE(REPLACE("
                                    + tableName + ".phone_home, '-', ''), ')', ''), '(',''), ' ','') like '%"
                                    + phoneQuery + "%')  AND "
                                    + tableName + ".assigned_user_id='" + preferences.getUserId() + "'";
                            Log.d("Call Log Query", query);
                        } else if (params.getFirstName() != null) {
                            query = tableName + ".name like '%" + firstName + "%'";
                        }

                        JSONArray select_fields_array = new JSONArray();
                        for (int k = 0; k < fields.size(); k++) {
                            select_fields_array.put(fields.get(k));
                        }
                        select_fields_array.put("deleted");

                        String parms = "{\"session\":\"" + preferences.getSession() + "\","
                                + "\"module_name\":\"" + params.getModuleName() + "\","
                                + "\"query\":" + JSONObject.quote(query) + ","
                                + "\"order_by\":\"\","
                                + "\"offset\":\"\","
                                + "\"select_fields\":" + select_fields_array + ","
                                + "\"link_name_to_fields_array\":\"\","
                                + "\"max_results\":\"\","
                                + "\"deleted\":\"0\"}";

                        map.put("method", "mob_getEntryList");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", parms);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppController.mainSource.getDbHandler().getFields(params.getModuleName());
                    // index counts the $or conditions so the owner condition gets the next free
                    // position.
                    int index = 0;
                    if (!params.getModuleName().equals("Calls")) {
                        // Example: with first and last names set, first_name sits at 0 and
                        // last_name at 1, the eight phone conditions take 2 to 9, and the owner
                        // condition lands at $and index 10; with neither name set it lands at 8.
                        // The name conditions match params.getQuery() too, not the names.
                        if (params.getFirstName() != null) {
                            map.put("filter[0][$or][0][first_name][$starts]", params.getQuery());
                            index = 1;
                        }
                        if (params.getLastName() != null) {
                            map.put("filter[0][$or][" + index + "][last_name][$starts]", params.getQuery());
                            index++;
                        }
                        map.put("filter[0][$or][" + index++ + "][phone_mobile][$starts]", params.getQuery());
                        map.put("filter[0][$or][" + index++ + "][phone_work][$starts]", params.getQuery());
                        map.put("filter[0][$or][" + index++ + "][phone_home][$starts]", params.getQuery());
                        map.put("filter[0][$or][" + index++ + "][phone_other][$starts]", params.getQuery());
                        // The secondary number is tried against the same four phone columns.
                        map.put("filter[0][$or][" + index++ + "][phone_mobile][$starts]", params.getSecondaryNumber());
                        map.put("filter[0][$or][" + index++ + "][phone_work][$starts]", params.getSecondaryNumber());
                        map.put("filter[0][$or][" + index++ + "][phone_home][$starts]", params.getSecondaryNumber());
                        map.put("filter[0][$or][" + index++ + "][phone_other][$starts]", params.getSecondaryNumber());
                    } else if (params.getFirstName() != null) {
                        map.put("filter[0][$or][0][name][$starts]", params.getQuery());
                        index = 1;
                    }
                    map.put("filter[0][$and][" + index + "][assigned_user_id][$equals]", preferences.getUserId());
                    map.put("order_by", "name:ASC");
                    // max_num is sent empty.
                    map.put("max_num", "");
                }
                return map;
            }

            case 39: {
                HashMap<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    // Report data for the report id in params.getRecordId(), in the user's
                    // language.
                    String query = "{\"session\":\"" + preferences.getSession() + "\",\"report_id\":\"" + params.getRecordId()
                            + "\",\"user_id\":\"" + preferences.getUserId() + "\",\"language\":\"" + preferences.getLanguageCode() + "\"}";
                    map.put("method", "mob_getReportData");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                } else {
                    map.put("reportId", params.getRecordId());
                    map.put("user_id", preferences.getUserId());
                }
                return map;
            }

            case 40: {
                Map<String, String> map = new HashMap<>();
                // Deletes several records: legacy through mob_deleterecords with every id in
                // module_id, version 7 as a mass update with action delete posted to
                // /<module>/MassUpdate.
                if (preferences.getCrmVersion() == 4) {
                    JSONParams params1 = new JSONParams();
                    params1.put("session", preferences.getSession());
                    params1.put("module_name", params.getModuleName());
                    params1.put("module_id", new JSONArray(params.getRecordIdsAl()));

                    map.put("method", "mob_deleterecords");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", params1.toJsonString());
                } else {
                    JSONObject param2 = new JSONObject();
                    JSONObject jsonObj_nameValue = new JSONObject();

                    try {
                        jsonObj_nameValue.put("module", params.getModuleName());
                        jsonObj_nameValue.put("action", "delete");
                        jsonObj_nameValue.put("uid", new JSONArray(params.getRecordIdsAl()));
                        param2.put("massupdate_params", jsonObj_nameValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    map.put("params", param2.toString());

                }
                return map;
            }

            case 41: {
                HashMap<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    JSONObject module_details = new JSONObject();
                    try {
                        // Ids are joined by commas: [a, b] becomes a,b.
                        String record_ids = TextUtils.join(",", params.getRecordIdsAl());
                        module_details.put("module_name", params.getModuleName());
                        module_details.put("record_ids", record_ids);
                        module_details.put("user_id", preferences.getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String query = "{\"session\":\"" + preferences.getSession() + "\",\"module_details\":"
                            + module_details.toString() + "}";
                    map.put("method", "mob_recordsExportToCSV");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                } else {
                    String record_ids = TextUtils.join(",", params.getRecordIdsAl());
                    map.put("module_name", params.getModuleName());
                    map.put("record_ids", record_ids);
                    map.put("user_id", preferences.getUserId());
                }
                return map;
            }

            case 42: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    JSONObject jsonObj_nameValue = new JSONObject();
                    try {
                        jsonObj_nameValue.put("module", params.getModuleName());
                        jsonObj_nameValue.put("uid", new JSONArray(params.getRecordIdsAl()));
                        // Field values to set on every selected record.
                        jsonObj_nameValue.put("fields", new JSONObject(params.getSelectedRecordMap()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String params1 = "{\"session\":\"" + preferences.getSession() + "\","
                            + "\"massupdate_params\":" + jsonObj_nameValue.toString() + "}";
                    map.put("method", "mob_massUpdate");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", params1);
                } else {
                    org.json.JSONObject param2 = new org.json.JSONObject();

                    // Version 7 puts the module into the selected-record map itself, so module
                    // sits next to the field values in massupdate_params.
                    HashMap<String, String> selected_fields = (params.getSelectedRecordMap());
                    selected_fields.put("module", params.getModuleName());
                    JSONObject jsonObj_selected_fields = new org.json.JSONObject(selected_fields);
                    try {
                        jsonObj_selected_fields.put("uid", new JSONArray(params.getRecordIdsAl()));
                        param2.put("massupdate_params", jsonObj_selected_fields);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    map.put("params", param2.toString());

                }
                return map;
            }

            case 43: {
                Map<String, String> map = new HashMap<>();
                // Only version 4 gets a body; for other versions the map is empty, and
                // getApiCallUrl has no entry for this code.
                if (preferences.getCrmVersion() == 4) {
                    String query = "{\"session\":\"" + preferences.getSession() + "\",\"module_name\":\"Accounts\","
                            + "\"user_id\":\"" + preferences.getUserId() + "\"}";
                    map.put("method", "getUserTimezone");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                }
                return map;
            }

            case 47: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    JSONObject saveSearch = new JSONObject();
                    try {
                        saveSearch.put("session", preferences.getSession());
                        // The filter parameters are put as params.getFilterParams() gives them;
                        // the session is the only extra key on legacy servers.
                        saveSearch.put("search_details", params.getFilterParams());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    map.put("method", "mob_setSearchResult");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", saveSearch.toString());
                } else {
                    JSONObject saveSearch = new JSONObject();
                    try {
                        saveSearch.put("search_details", params.getFilterParams());
                        map.put("params", saveSearch.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return map;
            }

            case 48: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    JSONObject searchList = new JSONObject();
                    try {
                        searchList.put("session", preferences.getSession());
                        searchList.put("module_name", params.getModuleName());
                        searchList.put("user_id", preferences.getUserId());
                        // The public and all flags are sent as the strings 1 or 0.
                        searchList.put("is_public", (params.isPublicFilter()) ? "1" : "0");
                        searchList.put("is_all", (params.isAllFilter()) ? "1" : "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    map.put("method", "mob_getSaveSearchList");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", searchList.toString());
                } else {
                    map.put("module_name", params.getModuleName());
                    map.put("user_id", preferences.getUserId());
                    map.put("is_public", (params.isPublicFilter()) ? "1" : "0");
                    map.put("is_all", (params.isAllFilter()) ? "1" : "0");
                }

                return map;
            }

            case 49: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() != 7) {
                    try {
                        JSONParams params1 = new JSONParams();
                        SearchFilter searchFilter = params.getSearchFilter();
                        // Without a search filter nothing is put into the legacy body, not even
                        // the session.
                        if (searchFilter != null) {
                            params1.put("session", preferences.getSession());
                            JSONObject search_details = new JSONObject();
                            // A saved filter is sent by its id; an unsaved one sends its content,
                            // parsed from the stored JSON text.
                            if (searchFilter.isSaved()) {
                                search_details.put("id", searchFilter.getId());
                            } else {
                                search_details.put("content", new JSONObject(searchFilter.getContent()));
                            }
                            search_details.put("tag", new JSONArray(searchFilter.getTagIds()));
                            search_details.put("search_module", params.getModuleName());
                            search_details.put("user_id", preferences.getUserId());
                            search_details.put("order_by", preferences.getSortCriteria(params.getModuleName()).getFullOrderByString());
                            search_details.put("max_results", preferences.getPaginationLimit());
                            search_details.put("offset", String.valueOf(params.getOffset()));
                            // is_portal is sent only to legacy servers.
                            search_details.put("is_portal", params.isPortalAccount() ? "1" : "0");
                            params1.put("search_details", search_details);
                        }
                        String body = params1.toJsonString();
                        map.put("method", "mob_getSearchResult");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SearchFilter searchFilter = params.getSearchFilter();
                    JSONObject get_params = new JSONObject();
                    if (searchFilter != null) {
                        try {
                            JSONObject search_details = new JSONObject();
                            if (searchFilter.isSaved()) {
                                search_details.put("id", searchFilter.getId());
                            } else {
                                search_details.put("content", new JSONObject(searchFilter.getContent()));
                            }
                            search_details.put("tag", new JSONArray(searchFilter.getTagIds()));
                            search_details.put("search_module", params.getModuleName());
                            search_details.put("user_id", preferences.getUserId());
                            search_details.put("order_by", preferences.getSortCriteria(params.getModuleName()).getFullOrderByString());
                            search_details.put("max_results", preferences.getPaginationLimit());
                            search_details.put("offset", String.valueOf(params.getOffset()));
                            get_params.put("search_details", search_details);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // With no filter, or when building search_details fails, params is sent as {}.
                    map.put("params", get_params.toString());
                }
                return map;
            }

            case 50: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    // params.getQuery() must already be JSON text; it is pasted in unquoted as
                    // record_details.
                    String query = "{\"session\":\"" + preferences.getSession() + "\",\"record_details\":" + params.getQuery() + "}";
                    map.put("method", "mob_setunsetFavouriteRecord");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                }
                // Version 7 sends no body here; getApiCallUrl points at /<module>/<id>/favorite.
                return map;
            }

            case 51: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    String query = "{\"session\":\"" + preferences.getSession() + "\",\"map_data\":" + params.getQuery() + "}";
                    map.put("method", "mob_getGeocodedRecords");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", query);
                } else {
                    try {
                        // The nearby query is JSON text; six of its keys are copied to form
                        // fields, and a missing key throws, leaving only the fields copied before
                        // it.
                        JSONObject object = new JSONObject(params.getQuery());
                        Log.d("Near BY params", params.getQuery());
                        map.put("related_module", object.getString("related_module"));
                        map.put("unity_type", object.getString("unity_type"));
                        map.put("distance", object.getString("distance"));
                        map.put("latitude", object.getString("latitude"));
                        map.put("longitude", object.getString("longitude"));
                        map.put("user_id", object.getString("user_id"));
                        map.put("current_user", preferences.getUserId());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return map;
            }

            case 52: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 7) {
                    try {
                        // Version 7 accepts only a JSON object query, and any other JSON value
                        // leaves the map empty. A from_main flag that is true is removed before
                        // sending, a false one yields an empty map, and without the flag the query
                        // text goes as it is.
                        if (new JSONTokener(params.getQuery()).nextValue() instanceof JSONObject) {
                            JSONObject jsonGet = new JSONObject(params.getQuery());
                            if (!jsonGet.isNull("from_main")) {
                                if (jsonGet.getBoolean("from_main")) {
                                    jsonGet.remove("from_main");
                                    map.put("params", jsonGet.toString());
                                }
                            } else {
                                map.put("params", params.getQuery());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return map;
                }
                // Legacy servers get the selected-record map as commentDetails.
                JSONObject commentDetails = new JSONObject(params.getSelectedRecordMap());
                String query = "{\"session\":\"" + preferences.getSession() + "\",\"commentDetails\":"
                        + commentDetails.toString() + "}";
                map.put("method", "mob_setActivityComment");
                map.put("input_type", "JSON");
                map.put("response_type", "JSON");
                map.put("rest_data", query);
                return map;
            }

            case 53: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 7) {
                    // Version 7 pages with max_num and offset; the activity id goes into the
                    // comments URL from getApiCallUrl.
                    map.put("max_num", params.getPageLimit());
                    map.put("offset", String.valueOf(params.getOffset()));
                    return map;
                }
                JSONParams params1 = new JSONParams();
                params1.put("session", preferences.getSession());
                // The comment_id key carries params.getRecordId().
                params1.put("comment_id", params.getRecordId());
                params1.put("offset", params.getOffset());
                params1.put("limit", params.getPageLimit());
                map.put("method", "mob_getActivityComments");
                map.put("input_type", "JSON");
                map.put("response_type", "JSON");
                map.put("rest_data", params1.toJsonString());
                return map;
            }

            case 54: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 7) {
                    map.put("record_id", params.getRecordId());
                    map.put("language", preferences.getLanguageCode());
                    return map;
                }
                String query = "{\"session\":\"" + preferences.getSession() + "\",\"record_id\":\""
                        + params.getRecordId() + "\",\"language\":\"" + preferences.getLanguageCode() + "\"}";
                map.put("method", "mob_getStageHistoryOpportunity");
                map.put("input_type", "JSON");
                map.put("response_type", "JSON");
                map.put("rest_data", query);
                return map;
            }

            case 55: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    String getCallMeetings = "{\"session\":\"" + preferences.getSession() + "\",\"record_details\":" + params.getQuery() + "}";
                    map.put("method", "mob_getCallMeetingsData");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", getCallMeetings);
                } else {
                    map.put("module_name", params.getModuleName());
                    map.put("record_id", params.getRecordId());
                    // Version 7 asks only for the id and email_reminder_time fields of the record.
                    map.put("module_fields[0]", "id");
                    map.put("module_fields[1]", "email_reminder_time");
                }
                return map;
            }

            case 56: {
                Map<String, String> map = new HashMap<>();
                if (preferences.getCrmVersion() == 4) {
                    String setCallMeetings = "{\"session\":\"" + preferences.getSession() + "\",\"record_details\":" + params.getQuery() + "}";
                    map.put("method", "mob_setCallMeetingsData");
                    map.put("input_type", "JSON");
                    map.put("response_type", "JSON");
                    map.put("rest_data", setCallMeetings);
                } else {
                    // Version 7 passes the query JSON text unchanged as params.
                    map.put("params", params.getQuery());
                }
                return map;
            }

            case 57: {
                Map<String, String> map = new HashMap<>();
                // Media file URL for the account in params.getModuleId(); version 7 gets an empty
                // map, and getApiCallUrl has no entry for this code.
                if (preferences.getCrmVersion() != 7) {
                    try {
                        JSONParams params1 = new JSONParams();
                        params1.put("session", preferences.getSession());
                        params1.put("account_id", params.getModuleId());

                        map.put("method", "mob_get_media_file_url");
                        map.put("input_type", "JSON");
                        map.put("response_type", "JSON");
                        map.put("rest_data", params1.toJsonString());
                    } catch (Exception ignored) {
                    }
                }

                return map;
            }

            // Unknown codes, including 28, get an empty map.
            default:
                return new HashMap<>();
        }
    }

    /**
     * Prepares text for a single-quoted SQL literal: backslashes are doubled, then single quotes
     * are doubled, so O'x\y becomes O''x\\y. Null stays null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the endpoint for a request code. Version 4 servers take every call at
     * preferences.getUrl(), since their method is named in the body; other versions get a REST
     * path under getUrlV7(), and codes without a case return null.
     */
    public static String getApiCallUrl(int requestCode, Params params) {

        // Checked before the switch, so version 4 never reaches the per-code paths.
        if (preferences.getCrmVersion() == 4) {
            return preferences.getUrl();
        }
        switch (requestCode) {
            case 3:
                return preferences.getUrlV7() + "/mob_setUserProfile?";
            case 10:
                return preferences.getUrlV7() + "/mob_getUserProfile?";
            case 12:
                return preferences.getUrlV7() + "/mob_getDashBoardRecords?";
            case 14:
                // With a record id the path becomes /<module>/<id>; otherwise /<module>.
                if (params.getRecordId() != null) {
                    return preferences.getUrlV7() + "/" + params.getModuleName() + "/" + params.getRecordId() + "?";
                }
                return preferences.getUrlV7() + "/" + params.getModuleName() + "?";
            // Code 28 shares the filter path, but getDataSet has no case for it and returns an
            // empty map.
            case 15:
            case 28:
            case 38:
                return preferences.getUrlV7() + "/" + params.getModuleName() + "/filter?";
            case 16:
                return preferences.getUrlV7() + "/mob_getDashboardChartData";
            case 17:
                // The record id comes from the same getModuleData().map entry that the legacy body
                // of getDataSet uses.
                return preferences.getUrlV7() + "/" + params.getModuleName() + "/" + params.getModuleData().map.get("id");
            case 18:
                // The link name is lowercased in the path: parent Accounts, id A and link Contacts
                // give /Accounts/A/link/contacts?.
                return preferences.getUrlV7() + "/" + params.getParentModule() + "/" + params.getModuleId() + "/link/" + params.getRelateFiledName().toLowerCase() + "?";
            case 19:
                // An unlink names only the first id of getRecordIdsAl() in the path; linking posts
                // the bulk body from getDataSet.
                if (params.getDeleted() == 1) {
                    return preferences.getUrlV7() + "/" + params.getParentModule() + "/" + params.getModuleId() + "/link/" + params.getLinkFieldName() + "/" + params.getRecordIdsAl().get(0);
                } else {
                    return preferences.getUrlV7() + "/bulk";
                }
            case 20:
                // New records post to /<module>; updates go to /<module>/<id>, using the id
                // getDataSet stored into params.
                if (params.isAddNew()) {
                    return preferences.getUrlV7() + "/" + params.getModuleName();
                } else {
                    return preferences.getUrlV7() + "/" + params.getModuleName() + "/" + params.getRecordId();
                }
            case 21:
                return preferences.getUrlV7() + "/mob_getRecordSubpanelsDetail?";
            case 23:
                return preferences.getUrlV7() + "/" + params.getModuleName() + "/" + params.getRecordId() + "?";
            case 26:
                // The base comes from params.getUrl(), not from preferences.
                return params.getUrl() + "/mob_userGeneratePassword?";
            case 27:
                return preferences.getUrlV7() + "/mob_userResetPassword?";
            case 29:
                return preferences.getUrlV7() + "/mob_getDeletedRecords";
            case 30: {
                // The Notes id is read from the selected-record map; the path ends in
                // file/filename.
                String id = params.getSelectedRecordMap().get("id");
                return preferences.getUrlV7() + "/Notes/" + id + "/file/filename?";
            }
            case 31:
                return preferences.getUrlV7() + "/mob_globalSearch?";
            case 32:
                return preferences.getUrlV7() + "/mob_getLanguagePack?";
            case 33:
                return preferences.getUrlV7() + "/mob_setEntryQuote";
            case 34:
                // With a module name the path targets the activities linked to that record;
                // otherwise all activities.
                if (params.getModuleName() != null && !params.getModuleName().isEmpty()) {
                    return preferences.getUrlV7() + "/" + params.getModuleName() + "/" + params.getRecordId() + "/link/activities?";
                } else {
                    return preferences.getUrlV7() + "/Activities?";
                }
            case 35:
                return preferences.getUrlV7() + "/mob_getEntryQuote?";
            case 39:
                return preferences.getUrlV7() + "/mob_getReportData?";
            case 40:
            case 42:
                return preferences.getUrlV7() + "/" + params.getModuleName() + "/MassUpdate";
            case 41:
                return preferences.getUrlV7() + "/mob_recordsExportToCSV?";
            case 47:
                return preferences.getUrlV7() + "/mob_setSearchResult";
            case 48:
                return preferences.getUrlV7() + "/mob_getSaveSearchList?";
            case 49:
                return preferences.getUrlV7() + "/mob_getSearchResult";
            case 50:
                return preferences.getUrlV7() + "/" + params.getModuleName() + "/" + params.getRecordId() + "/favorite";
            case 51:
                return preferences.getUrlV7() + "/mob_getGeocodedRecords?";
            case 52:
                // A JSON object query flagged from_main targets the comments of the activity in
                // parent_id; any other non-empty query, or a parse failure, posts to /Activities.
                if (!params.getQuery().isEmpty()) {
                    try {
                        if (preferences.getCrmVersion() == 7 && new JSONTokener(params.getQuery()).nextValue() instanceof JSONObject) {
                            JSONObject jsonGet = new JSONObject(params.getQuery());
                            if (!jsonGet.isNull("from_main") && jsonGet.getBoolean("from_main")) {
                                jsonGet.remove("from_main");
                                return preferences.getUrlV7() + "/Activities/" + jsonGet.getString("parent_id") + "/link/comments?";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return preferences.getUrlV7() + "/Activities?";
                }
                // an empty query uses the comments URL of the record
            case 53:
                return preferences.getUrlV7() + "/Activities/" + params.getRecordId() + "/link/comments?";
            case 54:
                return preferences.getUrlV7() + "/mob_getStageHistoryOpportunity?";
            case 55:
                return preferences.getUrlV7() + "/mob_getCallMeetingsData?";
            case 56:
                return preferences.getUrlV7() + "/mob_setCallMeetingsData?";
            default:
                return null;
        }
    }

    /**
     * Builds the HTTP headers for a request code. Basic authentication is added whenever both API
     * credentials are set, and servers of any version but 7 get only that. Version 7 adds the
     * session as oauth-token, plus paramInJson=true for codes whose parameters are one JSON params
     * field.
     */
    public static Map<String, String> getHeaderDataSet(int requestCode, Params params) {
        Map<String, String> getHeaders = new HashMap<>();
        if (preferences.getUserNameForApiAuthentication() != null && preferences.getPasswordForApiAuthentication() != null) {
            String creds = preferences.getUserNameForApiAuthentication() + ":" + preferences.getPasswordForApiAuthentication();
            // Base64.DEFAULT ends its output with a line break, which trim removes before the
            // value goes into the header.
            getHeaders.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT).trim());
        }
        switch (requestCode) {
            case 3:
            case 20:
            case 21:
            case 33:
            case 40:
            case 42:
            case 47:
            case 49:
            case 52:
            case 54:
            case 56:
                // These codes send a JSON body on version 7, marked with paramInJson next to the
                // token.
                if (preferences.getCrmVersion() != 7) {
                    return getHeaders;
                }
                getHeaders.put("oauth-token", preferences.getSession());
                getHeaders.put("paramInJson", "true");
                break;

            case 16:
                if (preferences.getCrmVersion() != 7) {
                    return getHeaders;
                }
                // clear() removes the Basic Authorization header added above, so the chart request
                // carries only paramInJson and the token.
                getHeaders.clear();
                getHeaders.put("paramInJson", "true");
                getHeaders.put("oauth-token", preferences.getSession());
                break;

            case 19:
                if (preferences.getCrmVersion() != 7) {
                    return getHeaders;
                }
                // Also drops Basic authentication; paramInJson is added only for linking with
                // deleted 0, whose bulk body is JSON, and not for an unlink, which sends no body.
                getHeaders.clear();
                if (params.getDeleted() == 0) {
                    getHeaders.put("paramInJson", "true");
                }
                getHeaders.put("oauth-token", preferences.getSession());
                break;

            default:
                if (preferences.getCrmVersion() != 7) {
                    return getHeaders;
                }
                // Code 26 gets no token; its body carries no session either.
                if (requestCode != 26) {
                    getHeaders.put("oauth-token", preferences.getSession());
                }
                break;
        }

        return getHeaders;
    }
}
