/*
 * Turns raw CRM API response strings into app objects, and copies parsed records into the local
 * database and user preferences. A caller gets the shared instance through getInstance, which
 * refreshes the static context, preferences, database adapter and localizer. The caller then
 * passes a numeric request call type, the response body and the request Params to
 * parseResponseDataV7 or parseResponseDataV4. parseResponseDataV7 handles a few types itself and
 * hands most structured ones to parseResponseDataV4, which dispatches to one private parser per
 * response shape. Results come back as Object, so callers must know what each call type yields:
 * the raw string, a map, a list, a model or null.
 */
package com.torreza.tapcrm.apiparsing;

import android.content.Context;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.ModelStream;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.model.StreamLinkModel;
import com.torreza.tapcrm.model.StreamModel;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LanguageModel;
import com.torreza.tapcrm.roomDb.models.SubPanelData;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataParser extends Throwable {
    /**
     * Single shared instance, created lazily by getInstance. The static fields below are shared by
     * it and overwritten on each getInstance call.
     */
    private static DataParser parser;
    /**
     * Used for string resources and the app directory. It holds whatever context was passed to the
     * latest getInstance call.
     */
    private static Context context;
    /**
     * Taken from AppController.mainSource at each getInstance. Every parser that stores records
     * reads it, so it must be set by getInstance before any parse call.
     */
    static DbAdapter dbAdapter;
    /**
     * Read for CRM version, offline mode and feature flags. It is written with profile, language,
     * vocabulary and group settings.
     */
    static UserPreferences preferences;
    static Localizer localizer;

    /**
     * Creates the instance only on first use, but reassigns context, preferences, adapter and
     * localizer on every call. The most recent caller's context is the one that saveNoteInStorage
     * and the profile-image code use.
     */
    public static DataParser getInstance(Context context) {
        DataParser.context = context;
        if (parser == null) {
            parser = new DataParser();
        }
        preferences = UserPreferences.getInstance();
        dbAdapter = AppController.mainSource.getDbAdapter();
        localizer = Localizer.getInstance(context);
        return parser;
    }

    // requestCallType is the numeric request call type of the API call that produced the response
    public Object parseResponseDataV7(int requestCallType, String responceString, Params params) {
        // Dispatches on the call type. Pass-through types return the body unchanged, structured
        // types go to parseResponseDataV4, and a few are handled here with side effects. Any type
        // not listed also comes back as the raw string.
        Object object = null;

        switch (requestCallType) {

            // These types need no parsing here; the caller receives the response string itself.
            case 1:
            case 3:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 26:
            case 27:
            case 28:
            case 31:
            case 33:
            case 52:
                object = responceString;
                break;

            // Delegates to parseResponseDataV4, which parses the user record, updates preferences
            // and returns the raw string.
            case 10:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            case 12:
                object = parseDashBoardDataResponse(responceString);
                break;

            case 17:
                // Removes the record whose id is in the request's module data from the recently
                // viewed list, then hands back the raw body.
                AppController.mainSource.getDbHandler()
                        .deleteRecentViewedRecord(params.getModuleData().map.get("id"));
                object = responceString;
                break;

            case 20:
                object = parseSaveResponse(responceString, params);
                break;

            case 21:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            case 23: {
                try {
                    // Parses the single-record response against the module's field list and marks
                    // it as a server record (not offline, not a relate field). It then upserts the
                    // record by id. Unlike the parseResponseDataV4 branch for the same type, this
                    // path writes whether or not offline mode is on. Any failure is only printed,
                    // and the raw string is still returned.
                    HashMap<String, String> recordData = Utils.parseListDataV7(new JSONObject(responceString),
                            AppController.mainSource.getDbHandler().getFields(params.getModuleName()));
                    recordData.put("is_offline_record", "0");
                    recordData.put("is_relate_field", "0");
                    // contain checks by id, so a record already cached is updated in place rather
                    // than inserted a second time.
                    if (dbAdapter.contain(params.getModuleName(), recordData.get("id"))) {
                        dbAdapter.update(params.getModuleName(), recordData, AppController.mainSource.getDbHandler());
                    } else {
                        dbAdapter.insert(recordData, params.getModuleName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                object = responceString;
                break;
            }

            case 29:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            case 30: {
                // A non-empty filename in the selected record means the body is file content to be
                // stored under Notes. The returned value is then either the saved path or an
                // exception message from saveNoteInStorage.
                String attachmentName = params.getSelectedRecordMap().get("filename");
                if (attachmentName != null && !attachmentName.equals("")) {
                    // getBytes encodes the string with the platform default charset, and those
                    // bytes are what gets written.
                    InputStream inputStream = new ByteArrayInputStream(responceString.getBytes());
                    object = saveNoteInStorage(inputStream, attachmentName);
                } else {
                    object = responceString;
                }
                break;
            }

            case 32:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            case 34:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            case 35:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            case 38:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            case 55:
                object = parseResponseDataV4(requestCallType, responceString, params);
                break;

            default:
                object = responceString;
                break;
        }
        return object;
    }

    /**
     * Writes the stream to <app directory>/<app name>/Notes/<attachmentName> and returns its
     * absolute path. On any IOException it returns the exception message instead, so callers get a
     * String either way; this includes a name that resolves outside the Notes folder. For example,
     * "memo.txt" becomes .../Notes/memo.txt, while "../memo.txt" resolves to the parent folder and
     * is rejected.
     */
    private String saveNoteInStorage(InputStream inputStream, String attachmentName) {
        try {
            String folderName = "/" + context.getString(R.string.app_name) + "/" + "Notes";
            String appDir = LocalFileUtils.getAppDirectory(context);
            File notesFolder = new File(appDir + folderName);
            // File.mkdir creates only the last directory level, so the app-name folder under the
            // app directory must already exist for Notes to be created.
            if (!notesFolder.exists()) {
                notesFolder.mkdir();
            }
            File attachFile = new File(notesFolder, attachmentName);
            // Compares canonical paths, which resolve ".." segments and symbolic links, and
            // requires the target to lie strictly inside the folder. A name such as ".." fails
            // here, before any file is created.
            if (!attachFile.getCanonicalPath().startsWith(notesFolder.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid attachment name: " + attachmentName);
            }
            // createNewFile leaves an existing file in place; the FileOutputStream opened next
            // truncates and overwrites it.
            attachFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(attachFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read reports the end of the stream with -1.
            while ((len = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            inputStream.close();
            return attachFile.getAbsolutePath();
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /**
     * Main dispatcher from call type to parser. The returned Object depends on the case: a raw
     * String, a record HashMap, a JSONObject flag, or an ArrayList of sub-panels, recent records,
     * search results or reminders. It can also be a ModelStream, or a map of groups and line
     * items. Types with no case return the response string.
     */
    public Object parseResponseDataV4(int requestCallType, String responceString, Params params) {
        Object object;

        switch (requestCallType) {

            case 10:
                object = responceString;
                // object is the response string, so a null body skips all parsing and null is
                // returned.
                if (object != null) {

                    try {
                        // Reads the user's fields from name_value_list with parseListDataV7 and no
                        // field filter, and stores them as a Users row when offline mode is on. It
                        // then copies profile fields into preferences. Each field is written only
                        // when its key is present, so absent keys keep the value stored earlier.
                        JSONObject loginJsonObject = new JSONObject(responceString);
                        JSONObject entry_ListObject = loginJsonObject.getJSONObject("name_value_list");

                        HashMap<String, String> userData = Utils.parseListDataV7(entry_ListObject, null);
                        userData.put("is_offline_record", "0");
                        userData.put("is_relate_field", "0");
                        insertUserDataIntoDatabase(userData, dbAdapter, "Users", preferences);

                        if (userData.containsKey("first_name") || userData.containsKey("last_name")) {
                            // The stored name joins first_name and last_name with a space whenever
                            // either key is present.
                            preferences.setLastName(userData.get("first_name") + " " + userData.get("last_name"));
                        }
                        if (userData.containsKey("email1"))
                            preferences.setUserEmail(userData.get("email1"));

                        if (userData.containsKey("title"))
                            preferences.setUserTitle(userData.get("title"));

                        if (userData.containsKey("department"))
                            preferences.setUserDepartment(userData.get("department"));

                        if (userData.containsKey("phone_work"))
                            preferences.setUserWorkPhone(userData.get("phone_work"));

                        if (userData.containsKey("phone_mobile"))
                            preferences.setUserMobile(userData.get("phone_mobile"));

                        // branch_manager_of is read from the top-level object, not from
                        // name_value_list. optJSONArray yields null when the value is not an
                        // array.
                        if (loginJsonObject.has("branch_manager_of"))
                            preferences.setBranchManagerOf(loginJsonObject.optJSONArray("branch_manager_of"));

                        if (userData.containsKey("oepl_employee_code"))
                            preferences.setEmployeeCode(userData.get("oepl_employee_code"));

                        if (userData.containsKey("oepl_select_company"))
                            preferences.setEmployeeCompany(userData.get("oepl_select_company"));

                        // The profile image is handled unless the preference reports version 6.
                        // The fileContent string is kept in preferences; it stays null when the
                        // key is missing or JSON null. The Profile folder is then deleted and
                        // recreated, and the string is decoded from Base64 into a randomly named
                        // file whose path is also saved.
                        if (!preferences.isSugarV6()) {
                            String imageFile = null;
                            if (!loginJsonObject.isNull("fileContent"))
                                imageFile = loginJsonObject.getString("fileContent");
                            preferences.setUserImageData(imageFile);

                            // The Profile folder sits under the same <app directory>/<app name>
                            // folder as Notes.
                            String user_image_path = LocalFileUtils.getAppDirectory(context) + "/" + context.getString(R.string.app_name) + "/" + "Profile";
                            File userImageFile = new File(user_image_path);
                            LocalFileUtils.deleteFile(userImageFile);
                            userImageFile.mkdir();

                            String path = LocalFileUtils.base64StringToFile(imageFile, userImageFile.getAbsolutePath() + "/" + Utils.generateRandomID());
                            preferences.setImagePath(path);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                break;

            // Pass-through types. Type 17 here returns the body without the recently viewed
            // cleanup that parseResponseDataV7 does for the same type.
            case 3:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 26:
            case 27:
            case 28:
            case 31:
            case 33:
            case 39:
            case 40:
            case 47:
            case 57:
                object = responceString;
                break;

            case 12:
                object = parseDashBoardDataResponse(responceString);
                break;

            case 21:
                // Parses sub-panel definitions for the request's module; parseSubPanelData returns
                // either a list or the raw string.
                object = parseSubPanelData(params.getModuleName(), responceString, dbAdapter);
                break;

            case 23:
                object = responceString;
                if (responceString != null) {
                    try {
                        // Single-record fetch in the entry_list format. It sets the global
                        // session-expired flag when Utils reports expiry, then reads only the
                        // first element of entry_list.
                        JSONObject recordJsonObject = new JSONObject(responceString);
                        if (Utils.isSessionExpired(recordJsonObject)) {
                            GlobalVariable.isSessionExpired = true;
                        }
                        if (!recordJsonObject.isNull("entry_list")) {
                            HashMap<String, String> recordData = Utils.parseListData(recordJsonObject
                                    .getJSONArray("entry_list").getJSONObject(0));
                            recordData.put("is_offline_record", "0");
                            recordData.put("is_relate_field", "0");
                            // Calls, meetings and tasks records get is_todays_activity reset to
                            // "0" when cached from this response.
                            if (params.getModuleName().equalsIgnoreCase("calls")
                                    || params.getModuleName().equalsIgnoreCase("meetings")
                                    || params.getModuleName().equalsIgnoreCase("tasks")) {
                                recordData.put("is_todays_activity", "0");
                            }
                            // A record whose deleted field is "1" is not stored. Instead the
                            // caller receives a JSONObject {"deleted":true} in place of the raw
                            // string.
                            if (!recordData.get("deleted").equals("1")) {
                                // Storage happens only with offline mode enabled; the raw response
                                // is returned either way.
                                if (preferences.isOfflineModeEnabled()) {
                                    if (dbAdapter.contain(params.getModuleName(), recordData.get("id"))) {
                                        dbAdapter.update(params.getModuleName(), recordData,
                                                AppController.mainSource.getDbHandler());
                                    } else {
                                        dbAdapter.insert(recordData, params.getModuleName());
                                    }
                                }
                            } else {
                                JSONObject deletedObject = new JSONObject();
                                deletedObject.put("deleted", true);
                                object = deletedObject;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 34:
                object = parseActivityStreamResponse(responceString);
                break;
            case 20:
                object = parseSaveResponse(responceString, params);
                break;

            case 29:
                // Removes the listed ids locally and returns the raw string.
                object = parseDeletedRecordResponse(responceString, params);
                break;

            case 32:
                // Refreshes the stored language list and vocabulary, and returns the raw string.
                object = parseLangugaeResponse(responceString);
                break;

            case 55:
                object = parseRemaindersResponse(responceString);
                break;

            case 38:
                object = parseSearchResponseFromPhone(responceString,params);
                break;

            case 35:
                object = parseLineItemsResponse(responceString,params);
                break;

            default:
                object = responceString;
                break;
        }
        return object;
    }

    /**
     * Rebuilds the stored sub-panel list for moduleName from the response's subpanels object and
     * returns the SubPanelData entries it kept. It returns an empty list when subpanels is not an
     * object or has no entry for the module. It returns the raw response string when the body is
     * null or JSON parsing fails. Stored rows for the module are cleared as soon as an entry
     * exists, before its value is inspected.
     */
    private Object parseSubPanelData(final String moduleName, final String responseString, DbAdapter dbAdapter) {
        JSONObject jsonObject;
        try {
            ArrayList<String> modulesDataList = AppController.mainSource.getDbHandler().getModuleList();
            ArrayList<SubPanelData> subPanelDataArrayList = new ArrayList<>();
            if (responseString != null) {
                jsonObject = new JSONObject(responseString);
                // The subpanels value is re-tokenized from its string form only to learn its JSON
                // type. Only an object holds per-module definitions; any other shape falls through
                // to the empty list.
                Object obj = new JSONTokener(jsonObject.getString("subpanels")).nextValue();
                if (obj instanceof JSONObject) {
                    JSONObject subPanelNameObject = jsonObject.getJSONObject("subpanels");
                    if (!subPanelNameObject.isNull(moduleName)) {
                        AppController.mainSource.getDbHandler().clearSubPanelData(moduleName);
                        // An object for the module maps sub-panel keys to definitions. An array,
                        // such as an empty one, returns the empty list right away, after the clear
                        // above.
                        Object moduleSubPanels = new JSONTokener(subPanelNameObject.get(moduleName).toString()).nextValue();
                        if (moduleSubPanels instanceof JSONObject) {
                            JSONObject resultObject = subPanelNameObject.getJSONObject(moduleName);
                            if (resultObject != null) {
                                // names() lists this object's keys, and each key's value must
                                // itself be an object. Otherwise getJSONObject throws and the
                                // whole parse falls back to the raw string.
                                for (int i = 0; i < resultObject.names().length(); i++) {
                                    JSONObject innerObject = resultObject.getJSONObject(resultObject.names().get(i).toString());
                                    if (innerObject != null) {
                                        SubPanelData subPanelData = new SubPanelData();
                                        subPanelData.setOrder(Utils.getParseValue(innerObject, "order", "2"));
                                        subPanelData.setSortOrder(Utils.getParseValue(innerObject, "sort_order", "2"));
                                        subPanelData.setSort_by(Utils.getParseValue(innerObject, "sort_by", "2"));
                                        subPanelData.setParentModule(moduleName);
                                        subPanelData.setModuleName(Utils.getParseValue(innerObject, "module", "2"));
                                        subPanelData.setSubPanelName(Utils.getParseValue(innerObject, "subpanel_name", "2"));
                                        subPanelData.setRelatedModuleName(Utils.getParseValue(innerObject, "get_subpanel_data", "2"));
                                        subPanelData.setSetSubPanelDataField(Utils.getParseValue(innerObject, "add_subpanel_data", "2"));
                                        subPanelData.setTitleKey(Utils.getParseValue(innerObject, "title_key", "2"));
                                        subPanelData.setTopButtons(Utils.getParseValue(innerObject, "top_buttons", "2"));
                                        subPanelData.setTitle(Utils.getParseValue(innerObject, "title", "2"));
                                        subPanelData.setCount(Utils.getParseValue(innerObject, "record_count", "2"));
                                        subPanelData.setActivitiesCollection(Utils.getParseValue(innerObject, "collection_list", "2"));
                                        // create and select default to false when missing or JSON
                                        // null. getBoolean also accepts the strings "true" and
                                        // "false".
                                        subPanelData.setCanCreate(!innerObject.isNull("create") && innerObject.getBoolean("create"));
                                        subPanelData.setCanSelect(!innerObject.isNull("select") && innerObject.getBoolean("select"));

                                        // Definitions whose get_subpanel_data is localizations or
                                        // revisions are dropped before the module check.
                                        if (subPanelData.getRelatedModuleName().equals("localizations") || subPanelData.getRelatedModuleName().equals("revisions")) {
                                            continue;
                                        }
                                        // A sub-panel is kept when its module is RevenueLineItems,
                                        // Activities or History, or appears in the locally stored
                                        // module list; for example, Contacts is skipped if it is
                                        // not in that list. RevenueLineItems is further gated by
                                        // the revenue line item preference. Kept entries are both
                                        // stored and returned, so the returned list matches what
                                        // this call inserted.
                                        if (subPanelData.getModuleName().equals("RevenueLineItems") || subPanelData.getModuleName().equals("Activities") || subPanelData.getModuleName().equals("History") || modulesDataList.contains(subPanelData.getModuleName())) {

                                            if (!subPanelData.getModuleName().equals("RevenueLineItems")) {
                                                AppController.mainSource.getDbHandler().insertSubPanelData(subPanelData);
                                                subPanelDataArrayList.add(subPanelData);
                                            } else if (preferences.isAllowRevenueLineItem()) {
                                                AppController.mainSource.getDbHandler().insertSubPanelData(subPanelData);
                                                subPanelDataArrayList.add(subPanelData);
                                            }

                                        }
                                    }
                                }
                            }
                        } else if (moduleSubPanels instanceof JSONArray) {
                            return subPanelDataArrayList;
                        }
                    }
                }
                return subPanelDataArrayList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Upserts the user map into the Users table when offline mode is on, first tagging it with
     * UserType from the admin flag ("Administrator" or "Regular User"). With offline mode off
     * nothing is written. Any exception, including one from the adapter, is printed and swallowed.
     */
    public void insertUserDataIntoDatabase(HashMap<String, String> userData, DbAdapter dbAdapter, String tableName,
                                           UserPreferences preferences) {

        try {
            if (preferences.isOfflineModeEnabled()) {
                if (preferences.isAdminUser()) {
                    userData.put("UserType", "Administrator");
                } else {
                    userData.put("UserType", "Regular User");
                }
                if (dbAdapter.contain("Users", userData.get("id"))) {
                    dbAdapter.update("Users", userData, AppController.mainSource.getDbHandler());
                } else
                    dbAdapter.insert(userData, "Users");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one RecentRecordData per top-level key whose value is a JSON object, and caches each
     * record via insertRecordInDatabase. Keys whose value is not an object add nothing to the
     * returned list. On a null body or a JSON error it returns the raw string instead of the list.
     * For example, {"Accounts":{"records":[{...},{...}]},"total":"5"} on a version other than 4
     * yields one entry named Accounts holding two ModuleData.
     */
    private Object parseDashBoardDataResponse(String responseString) {
        JSONObject mainObject;
        JSONArray entry_listArray;
        Object obj;
        if (responseString != null) {
            try {
                ArrayList<RecentRecordData> recentRecordDataArrayList = new ArrayList<>();
                mainObject = new JSONObject(responseString);
                for (int i = 0; i < mainObject.names().length(); i++) {
                    RecentRecordData recentRecordData;
                    JSONObject innerJSONObject;
                    ArrayList<ModuleData> allRecentRecordList = new ArrayList<>();
                    // The value is re-tokenized from its string form only to test whether it is an
                    // object; scalar values take the else branch.
                    obj = new JSONTokener(mainObject.getString(mainObject.names().get(i).toString())).nextValue();
                    if (obj instanceof JSONObject) {
                        innerJSONObject = mainObject.getJSONObject(mainObject.names().get(i).toString());
                        // Version 4 responses list records under entry_list and cache each under
                        // the record's own module_name field. Other versions list them under
                        // records, parse them with parseListDataV7 and no field filter, and cache
                        // them under the top-level key.
                        if (preferences.getCrmVersion() == 4) {
                            if (!innerJSONObject.isNull("entry_list")) {
                                entry_listArray = innerJSONObject.getJSONArray("entry_list");
                                recentRecordData = new RecentRecordData();
                                recentRecordData.setModuleName(mainObject.names().get(i).toString());
                                ArrayList<ModuleData> list = new ArrayList<>();
                                for (int j = 0; j < entry_listArray.length(); j++) {
                                    JSONObject moduleObject = entry_listArray.getJSONObject(j);
                                    HashMap<String, String> moduleData = Utils.parseListData(moduleObject);
                                    moduleData.put("is_offline_record", "0");
                                    moduleData.put("is_relate_field", "0");
                                    list.add(new ModuleData(moduleData, mainObject.names().get(i).toString()));

                                    insertRecordInDatabase(moduleData.get("module_name"), moduleData, allRecentRecordList);
                                }

                                recentRecordData.setRecentRecordAl(list);
                                recentRecordDataArrayList.add(recentRecordData);
                            }
                        } else {
                            if (!innerJSONObject.isNull("records")) {
                                entry_listArray = innerJSONObject.getJSONArray("records");
                                recentRecordData = new RecentRecordData();
                                recentRecordData.setModuleName(mainObject.names().get(i).toString());
                                ArrayList<ModuleData> list = new ArrayList<>();
                                for (int j = 0; j < entry_listArray.length(); j++) {
                                    JSONObject moduleObject = entry_listArray.getJSONObject(j);
                                    HashMap<String, String> moduleData = Utils.parseListDataV7(moduleObject, null);
                                    moduleData.put("is_offline_record", "0");
                                    moduleData.put("is_relate_field", "0");
                                    list.add(new ModuleData(moduleData, mainObject.names().get(i).toString()));

                                    insertRecordInDatabase(mainObject.names().get(i).toString(), moduleData, allRecentRecordList);
                                }

                                recentRecordData.setRecentRecordAl(list);
                                recentRecordDataArrayList.add(recentRecordData);
                            }
                        }
                    } else {

                        HashMap<String, String> count_hashmap = new HashMap<>();
                        count_hashmap.put("name", mainObject.getString(mainObject.names().get(i).toString()));

                        allRecentRecordList.add(new ModuleData(count_hashmap));
                    }
                }
                return recentRecordDataArrayList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return responseString;
    }


    /**
     * Turns a save response into the stored record map. It returns the map after writing it
     * locally, or "error" if the local write throws. When the response has no id, it returns the
     * value of number or error. It returns the raw string on a null body, an id of "0", a JSON
     * error, or a response with none of these keys.
     */
    public Object parseSaveResponse(String responseString, Params params) {
        JSONArray nameValuePairArray;
        JSONObject entryListObject, entryListInnerObject, jsonObject;
        // hashMap starts as the request's own selected record map, so the id seeding and the
        // older-version field merges change that map in place. On version 7 it is replaced by a
        // fresh map parsed from the response.
        HashMap<String, String> hashMap = params.getSelectedRecordMap();
        String module_name = params.getModuleName();
        boolean isOfflineRecord = params.isSync();
        boolean isAddNewMode = params.isAddNew();
        String selectedRecordID = params.getRecordId();
        try {
            // Seeds the request map with its record id before any response fields are merged.
            if (selectedRecordID != null) {
                hashMap.put("id", selectedRecordID);
            }
            if (responseString != null) {
                jsonObject = new JSONObject(responseString);
                if (Utils.isSessionExpired(jsonObject)) {
                    GlobalVariable.isSessionExpired = true;
                }
                // A response with an id is a saved record. Version 7 reads its fields filtered by
                // the module's field list. Older versions merge each entry_list name/value object
                // into the existing map through Utils.parseNameValueObject.
                if (!jsonObject.isNull("id")) {
                    if (preferences.getCrmVersion() == 7) {
                        hashMap = Utils.parseListDataV7(jsonObject, AppController.mainSource.getDbHandler().getFields(module_name));
                    } else {
                        entryListObject = jsonObject.getJSONObject("entry_list");
                        nameValuePairArray = entryListObject.names();
                        for (int i = 0; i < nameValuePairArray.length(); i++) {
                            entryListInnerObject = entryListObject.getJSONObject(nameValuePairArray.getString(i));
                            Utils.parseNameValueObject(entryListInnerObject, hashMap);
                        }
                    }
                    // An id of "0" is not treated as a saved record and falls through to return
                    // the raw response.
                    if (!jsonObject.getString("id").equals("0")) {
                        hashMap.put("id", jsonObject.getString("id"));
                        try {
                            // parent_typ is dropped only for Notes, and direction for every
                            // module, before the map is stored; each removal sits in its own try
                            // block.
                            if (module_name.equals("Notes"))
                                hashMap.remove("parent_typ");
                        } catch (Exception e) {

                        }
                        try {
                            hashMap.remove("direction");
                        } catch (Exception e) {

                        }
                        try {
                            hashMap.put("is_offline_record", "0");
                            // A normal save inserts when adding and updates when editing. A sync
                            // of an offline record updates when editing; when adding, it calls
                            // updateOfflineRecord with the request's record id. By then the map
                            // carries the server id S, while selectedRecordID still holds the
                            // request's id L.
                            if (!isOfflineRecord) {
                                if (isAddNewMode) {
                                    dbAdapter.insert(hashMap, module_name);
                                } else {
                                    dbAdapter.update(module_name, hashMap, AppController.mainSource.getDbHandler());
                                }
                            } else {
                                if (!isAddNewMode) {
                                    dbAdapter.update(module_name, hashMap, AppController.mainSource.getDbHandler());
                                } else {
                                    dbAdapter.updateOfflineRecord(module_name, hashMap, selectedRecordID, AppController.mainSource.getDbHandler());
                                }
                            }
                            return hashMap;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "error";
                        }
                    }
                } else {
                    if (!jsonObject.isNull("number")) {
                        return jsonObject.get("number").toString();
                    } else if (!jsonObject.isNull("error")) {
                        return jsonObject.get("error").toString();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Upserts one record under moduleName by id when offline mode is on. It appends the record to
     * the given list whether or not it was stored.
     */
    private void insertRecordInDatabase(String moduleName, HashMap<String, String> moduleData, ArrayList<ModuleData> allRecentRecordList) {
        if (preferences.isOfflineModeEnabled()) {
            if (dbAdapter.contain(moduleName, moduleData.get("id"))) {
                dbAdapter.update(moduleName, moduleData, AppController.mainSource.getDbHandler());
            } else {
                dbAdapter.insert(moduleData, moduleName);
            }
        }
        allRecentRecordList.add(new ModuleData(moduleData, moduleName));
    }

    /**
     * Replaces the stored language list with the keys and trimmed labels of
     * available_language_dom, and saves mob_app_list_dom as the vocabulary string in preferences.
     * It returns the input unchanged in every case; JSON errors are only printed.
     */
    private String parseLangugaeResponse(String responseString) {
        JSONObject mainObject;
        try {
            if (responseString != null) {
                if (!responseString.trim().isEmpty()) {
                    mainObject = new JSONObject(responseString);
                    // The clear runs once the body parses, before the check for
                    // available_language_dom. A response without that key therefore leaves the
                    // language table empty.
                    AppController.mainSource.getDbHandler().clearLanguages();
                    if (!mainObject.isNull("available_language_dom")) {
                        JSONObject languageObject = mainObject.getJSONObject("available_language_dom");
                        JSONArray languagesNameArray = languageObject.names();
                        ArrayList<LanguageModel> languageModelArrayList = new ArrayList<>();
                        for (int i = 0; i < languagesNameArray.length(); i++) {
                            LanguageModel model = new LanguageModel();
                            // Each key becomes the language key and its trimmed value the label.
                            // For example, "en_us": " English (US) " gives key en_us with label
                            // "English (US)".
                            model.setLanguageKey(languagesNameArray.getString(i));
                            model.setLanguageLabel(languageObject.getString(languagesNameArray.getString(i)).trim());
                            languageModelArrayList.add(model);
                        }
                        AppController.mainSource.getDbHandler().insertLanguage(languageModelArrayList);
                    }
                    if (!mainObject.isNull("mob_app_list_dom")) {
                        String moduleLanguageVocabString = mainObject.getString("mob_app_list_dom");
                        preferences.setLanguageVocab(moduleLanguageVocabString);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Builds one page of activity stream entries. Each record's fields are flattened into a string
     * map and turned into a StreamModel by parseStreamResponse, then paging state is read from
     * next_offset. A null or empty body yields a ModelStream with its defaults.
     */
    private ModelStream parseActivityStreamResponse(String responseString) {

        JSONObject jsonObject;
        JSONArray resultArray;
        ArrayList<StreamModel> streamModelArrayList = new ArrayList<>();
        ModelStream modelStream = new ModelStream();
        if (responseString != null) {
            if (!responseString.isEmpty()) {
                try {
                    jsonObject = new JSONObject(responseString);

                    if (!jsonObject.isNull("records")) {
                        resultArray = jsonObject.getJSONArray("records");
                    } else resultArray = new JSONArray();

                    if (resultArray.length() > 0) {

                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject object = resultArray.getJSONObject(i);
                            HashMap<String, String> streamHashmap = new HashMap<>();
                            JSONArray nameArray = object.names();
                            for (int j = 0; j < nameArray.length(); j++) {
                                // getString renders nested objects and arrays as their JSON text;
                                // parseStreamResponse parses that text again for data, link and
                                // last_comment.
                                streamHashmap.put(nameArray.getString(j), object.getString(nameArray.getString(j)));
                            }
                            streamModelArrayList.add(parseStreamResponse(streamHashmap));
                        }
                    }
                    modelStream.setStreamList(streamModelArrayList);

                    // next_offset drives paging. A value of 20 gives hasMoreData true and
                    // nextOffset 20, and -1 gives hasMoreData false with nextOffset -1. A missing
                    // or null key gives false and 0.
                    modelStream.setHasMoreData(!jsonObject.isNull("next_offset") &&
                            !jsonObject.getString("next_offset").equals("-1"));

                    modelStream.setNextOffset(!jsonObject.isNull("next_offset") ?
                            jsonObject.getInt("next_offset") : 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return modelStream;
    }


    /**
     * Maps one flattened activity record to a StreamModel. It returns null when the record has no
     * id or when its embedded JSON fails to parse. Version 7 records carry their links inside
     * data; other versions carry a link array and a name used as the comment text.
     */
    private StreamModel parseStreamResponse(HashMap<String, String> hashMap) {

        try {

            StreamModel model = new StreamModel();

            if (hashMap.get("id") == null)
                return null;

            model.setId(hashMap.get("id"));
            model.setUserName(hashMap.get("created_by_name"));
            // created_by is preferred; records without it take the creator from related_id.
            String createdByKey = hashMap.containsKey("created_by") ? "created_by" : "related_id";
            model.setCreatedBy(hashMap.get(createdByKey));

            // A missing count and the literal text "null", which getString yields for a JSON null,
            // are both treated as 0 before parsing.
            if (hashMap.get("comment_count") == null || hashMap.get("comment_count").equals("null"))
                hashMap.put("comment_count", "0");


            model.setCommentCount(Integer.parseInt(hashMap.get("comment_count")));

            if (preferences.getCrmVersion() == 7) {

                model.setModuleName(hashMap.get("parent_type"));
                model.setCommentType(hashMap.get("activity_type"));

                HashMap<String, ModuleData> txtMap =
                        Utils.parseActivityStreamDataObject(hashMap.get("data"));
                // For update activities the changes text is read from the changes key of the data
                // JSON. For post activities the whole data string is used, and other types leave
                // changes unset.
                if (model.getCommentType().equals("update")) {

                    JSONObject smallObject =
                            new JSONObject(hashMap.get("data"));
                    model.setChanges(smallObject.getString("changes"));

                } else if (model.getCommentType().equals("post"))
                    model.setChanges(hashMap.get("data"));

                // Each of object, subject and filename in the parsed data becomes one link with a
                // combined string of the form [module:id:name], e.g. [Accounts:123:Acme]. The
                // filename link takes its id from noteId, an empty type, and the module from the
                // record's _module field.
                ArrayList<StreamLinkModel> streamLinkModels = new ArrayList<>();

                if (txtMap.containsKey("object")) {

                    HashMap<String, String> streamLinkHashmap = txtMap.get("object").map;
                    StreamLinkModel streamLinkModel = new StreamLinkModel();
                    streamLinkModel.setId(streamLinkHashmap.get("id"));
                    streamLinkModel.setType(streamLinkHashmap.get("type"));
                    streamLinkModel.setModule(streamLinkHashmap.get("module"));
                    streamLinkModel.setValue(streamLinkHashmap.get("name").trim());
                    streamLinkModel.setCombinedString("[" +
                            streamLinkModel.getModule() + ":" +
                            streamLinkModel.getId() + ":" +
                            streamLinkModel.getValue() + "]");
                    streamLinkModels.add(streamLinkModel);

                }
                if (txtMap.containsKey("subject")) {
                    HashMap<String, String> streamLinkHashmap = txtMap.get("subject").map;
                    StreamLinkModel streamLinkModel = new StreamLinkModel();
                    streamLinkModel.setId(streamLinkHashmap.get("id"));
                    streamLinkModel.setType(streamLinkHashmap.get("type"));
                    streamLinkModel.setModule(streamLinkHashmap.get("module"));
                    streamLinkModel.setValue(streamLinkHashmap.get("name").trim());
                    streamLinkModel.setCombinedString("[" +
                            streamLinkModel.getModule() + ":" +
                            streamLinkModel.getId() + ":" +
                            streamLinkModel.getValue() + "]");
                    streamLinkModels.add(streamLinkModel);

                }
                if (txtMap.containsKey("filename")) {
                    HashMap<String, String> streamLinkHashmap = txtMap.get("filename").map;
                    StreamLinkModel streamLinkModel = new StreamLinkModel();
                    streamLinkModel.setId(streamLinkHashmap.get("noteId"));
                    streamLinkModel.setType("");
                    streamLinkModel.setModule(hashMap.get("_module"));
                    streamLinkModel.setValue(streamLinkHashmap.get("name").trim());
                    streamLinkModel.setCombinedString("[" +
                            streamLinkModel.getModule() + ":" +
                            streamLinkModel.getId() + ":" +
                            streamLinkModel.getValue() + "]");
                    streamLinkModels.add(streamLinkModel);

                }
                model.setStreamLinks(streamLinkModels);
            } else {

                // Other versions take the module from related_module and build one link per
                // element of the link JSON array, in the same combined format.
                model.setModuleName(hashMap.get("related_module"));
                model.setCommentString(hashMap.get("name").trim());
                JSONArray streamLinkArray = new JSONArray(hashMap.get("link"));
                ArrayList<StreamLinkModel> streamLinkModels = new ArrayList<>();
                for (int j = 0; j < streamLinkArray.length(); j++) {
                    JSONObject linkObject = streamLinkArray.getJSONObject(j);
                    StreamLinkModel streamLinkModel = new StreamLinkModel();
                    streamLinkModel.setId(linkObject.getString("id"));
                    streamLinkModel.setModule(linkObject.getString("module"));
                    streamLinkModel.setValue(linkObject.getString("name").trim());
                    streamLinkModel.setCombinedString("[" +
                            streamLinkModel.getModule() + ":" +
                            streamLinkModel.getId() + ":" +
                            streamLinkModel.getValue() + "]");
                    streamLinkModels.add(streamLinkModel);
                }
                model.setStreamLinks(streamLinkModels);
            }
            // The time shown is the age of date_entered relative to now, computed by DbAdapter
            // using the date format from Utils.
            model.setTime(DbAdapter.getDurationAgo(DbAdapter.getDate(hashMap.get("date_entered"), Utils.getFormat())
                    , DbAdapter.getCurrentDateAndTime()));

            // The last comment is attached only when the count is positive and last_comment is
            // non-empty and not "[]". It goes in as a one-element list, so commentOffset becomes
            // 1.
            if (model.getCommentCount() > 0)
                if (hashMap.get("last_comment") != null &&
                        !hashMap.get("last_comment").isEmpty() &&
                        !hashMap.get("last_comment").equalsIgnoreCase("[]")) {

                    HashMap<String, ModuleData> objectHashMap =
                            Utils.parseActivityStreamLastCommentObject(hashMap.get("last_comment"));

                    ArrayList<HashMap<String, ModuleData>> arrayListHashMap = new ArrayList<>();
                    arrayListHashMap.add(objectHashMap);
                    model.setCommentList(arrayListHashMap);
                    model.setHasComment(true);
                    model.setCommentOffset(arrayListHashMap.size());
                }
            return model;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses quote line item groups and their products, caches each group and item by id in the
     * group and product modules, and returns a map with keys groups and lineitems. It returns null
     * on any exception or when Constants.CALL_STATUS is false. Items point to their group through
     * parent_id and parent_type, and groups point to the request's module and record.
     */
    private HashMap<String, ArrayList<ModuleData>> parseLineItemsResponse(String responseString, Params params) {
        JSONArray innerJobj, subInnerJobj;
        JSONObject jObj;
        ArrayList<ModuleData> groupProductList;
        ArrayList<ModuleData> lineItemsList;

        HashMap<String, ArrayList<ModuleData>> result;
        try {
            Log.d("GroupsRecords Response:", responseString);
            boolean isSugarV7 = preferences.getCrmVersion() == 7;
            // Version 7 uses ProductBundles as the group module and other versions use
            // AOS_Line_Item_Groups. The product module name comes from
            // Function.getProductQuotesModule, and in the older format it also names the nested
            // item array.
            String productsModule = Function.getProductQuotesModule(preferences);
            String groupsModule = isSugarV7 ? "ProductBundles" : "AOS_Line_Item_Groups";
            HashMap<String, String> hashMap = null;
            groupProductList = new ArrayList<>();
            lineItemsList = new ArrayList<>();
            JSONObject mainObject = new JSONObject(responseString);
            if (responseString != null && Constants.CALL_STATUS) {
                if (isSugarV7) {
                    if (!mainObject.isNull("Result")) {
                        JSONObject resultObject = mainObject.getJSONObject("Result");
                        // Version 7 nests groups under Result.ProductBundle, each with its items
                        // in a Product array. A missing Result yields two empty lists.
                        innerJobj = resultObject.getJSONArray("ProductBundle");
                        if (innerJobj.length() > 0) {
                            ArrayList<String> groupFields = AppController.mainSource.getDbHandler().getFields(groupsModule);
                            ArrayList<String> linItemFields = AppController.mainSource.getDbHandler().getFields(productsModule);
                            for (int i = 0; i < innerJobj.length(); i++) {
                                JSONObject object = innerJobj.getJSONObject(i);
                                hashMap = Utils.parseListDataV7(object, groupFields);
                                hashMap.put("parent_id", params.getModuleId());
                                hashMap.put("parent_type", params.getModuleName());

                                subInnerJobj = innerJobj.getJSONObject(i).getJSONArray("Product");
                                // A group with an empty product array is neither returned nor
                                // cached, although its map was parsed.
                                if (subInnerJobj.length() != 0) {

                                    for (int j = 0; j < subInnerJobj.length(); j++) {
                                        JSONObject itemObject = subInnerJobj.getJSONObject(j);
                                        HashMap<String, String> lineItemHashMap = Utils.parseListDataV7(itemObject, linItemFields);
                                        lineItemHashMap.put("parent_id", hashMap.get("id"));
                                        lineItemHashMap.put("parent_type", groupsModule);
                                        lineItemsList.add(new ModuleData(lineItemHashMap));
                                        // Items are upserted: inserted when the id is unknown to
                                        // the product module, otherwise updated.
                                        if (!dbAdapter.contain(productsModule, lineItemHashMap.get("id"))) {
                                            dbAdapter.insert(lineItemHashMap, productsModule);
                                        } else
                                            dbAdapter.update(productsModule, lineItemHashMap, AppController.mainSource.getDbHandler());
                                    }

                                    groupProductList.add(new ModuleData(hashMap));
                                    if (!dbAdapter.contain(groupsModule, hashMap.get("id"))) {
                                        dbAdapter.insert(hashMap, groupsModule);
                                    } else
                                        dbAdapter.update(groupsModule, hashMap, AppController.mainSource.getDbHandler());
                                }
                            }
                        }
                    }
                } else {
                    // Older versions read the group array keyed by the group module name. They
                    // also set the group preference from enableGroups, which Utils.changeBoolean
                    // normalizes and which is then compared to "1".
                    jObj = new JSONObject(responseString);
                    innerJobj = jObj.getJSONArray(groupsModule);
                    preferences.setGroupEnable(Utils.changeBoolean(jObj.getString("enableGroups")).equals("1"));
                    for (int i = 0; i < innerJobj.length(); i++) {
                        JSONObject object = innerJobj.getJSONObject(i);
                        hashMap = Utils.parseListData(object);
                        hashMap.put("parent_id", params.getModuleId());
                        hashMap.put("parent_type", params.getModuleName());
                        subInnerJobj = innerJobj.getJSONObject(i).getJSONArray(productsModule);
                        if (subInnerJobj.length() != 0) {

                            for (int j = 0; j < subInnerJobj.length(); j++) {
                                JSONObject itemObject = subInnerJobj.getJSONObject(j);
                                HashMap<String, String> lineItemHashMap = Utils.parseListData(itemObject);
                                lineItemHashMap.put("parent_id", hashMap.get("id"));
                                lineItemHashMap.put("parent_type", groupsModule);
                                lineItemsList.add(new ModuleData(lineItemHashMap));
                                if (!dbAdapter.contain(productsModule, lineItemHashMap.get("id"))) {
                                    dbAdapter.insert(lineItemHashMap, productsModule);
                                } else
                                    dbAdapter.update(productsModule, lineItemHashMap, AppController.mainSource.getDbHandler());
                            }

                            groupProductList.add(new ModuleData(hashMap));
                            if (!dbAdapter.contain(groupsModule, hashMap.get("id"))) {
                                dbAdapter.insert(hashMap, groupsModule);
                            } else
                                dbAdapter.update(groupsModule, hashMap, AppController.mainSource.getDbHandler());

                        }
                    }


                }

                // Both lists are returned even when empty; a response with no groups gives two
                // empty lists.
                result = new HashMap<>();
                result.put("groups", groupProductList);
                result.put("lineitems", lineItemsList);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects search hits as ModuleData tagged with their module. Version 4 reads entry_list,
     * skips records whose deleted field is "1" and takes the module from module_name. Other
     * versions read records and filter each by the field list of its own _module. A JSON error
     * returns whatever was collected so far.
     */
    private ArrayList<ModuleData> parseSearchResponseFromPhone(String responseString, Params params) {
        JSONArray resultArray;
        JSONObject mainObject;
        ArrayList<ModuleData> moduleDatas = new ArrayList<>();

        if (preferences.getCrmVersion() == 4) {
            if (responseString != null) {
                try {
                    mainObject = new JSONObject(responseString);
                    if (Utils.isSessionExpired(mainObject)) {
                        GlobalVariable.isSessionExpired = true;
                    }
                    if (mainObject.has("entry_list")) {
                        // org.json's NULL sentinel compares equal to null, so an explicit null
                        // entry_list is skipped here rather than failing in getJSONArray.
                        if (!mainObject.get("entry_list").equals(null) && mainObject.get("entry_list") != null) {
                            resultArray = mainObject.getJSONArray("entry_list");
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject object = resultArray.getJSONObject(i);
                                HashMap<String, String> moduleData = Utils.parseListData(object);
                                moduleData.put("is_offline_record", "0");
                                moduleData.put("is_relate_field", "0");
                                if (!moduleData.get("deleted").equals("1")) {
                                    ModuleData data = new ModuleData();
                                    data.map = moduleData;
                                    data.module = moduleData.get("module_name");
                                    moduleDatas.add(data);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (responseString != null) {
            try {
                mainObject = new JSONObject(responseString);
                if (mainObject.has("records")) {
                    if (mainObject.getJSONArray("records").length() != 0 && !mainObject.get("records").equals(null) && mainObject.get("records") != null) {
                        resultArray = mainObject.getJSONArray("records");

                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject object = resultArray.getJSONObject(i);
                            // Each record is parsed against the field list of the module named in
                            // its own _module, so one response can mix modules.
                            HashMap<String, String> moduleData = Utils.parseListDataV7(object, AppController.mainSource.getDbHandler().getFields(object.getString("_module")));
                            moduleData.put("is_offline_record", "0");
                            moduleData.put("is_relate_field", "0");
                            ModuleData data = new ModuleData();
                            data.map = moduleData;
                            data.module = object.getString("_module");
                            moduleDatas.add(data);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return moduleDatas;
    }

    /**
     * Deletes the ids listed in the response from the module's table and from the recently viewed
     * list, then returns the raw string. The ids come from the array named after the lowercased
     * module (accounts for Accounts), or else from id. A JSON error skips both deletes.
     */
    private String parseDeletedRecordResponse(String responseString, Params params) {
        JSONObject jsonObject;
        List<String> idContainer;

        try {
            jsonObject = new JSONObject(responseString);

            JSONArray idArray = new JSONArray();
            if (!jsonObject.isNull(params.getModuleName().toLowerCase()))
                idArray = jsonObject.getJSONArray(params.getModuleName().toLowerCase());
            else
                idArray = jsonObject.getJSONArray("id");
            Gson gson = new Gson();
            // Gson converts the JSON array text into a list of strings for the adapter and the
            // handler.
            idContainer = gson.fromJson(idArray.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());

            dbAdapter.delete(params.getModuleName(), idContainer);
            AppController.mainSource.getDbHandler().deleteRecentViewedRecord(idContainer);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return responseString;
    }

    /**
     * Collects reminders for a record: an optional first entry carrying the email reminder time,
     * then one email reminder per element of remider_data. All entries share the same invitees
     * list, parsed once from invitees or left empty. A null body gives an empty list, and a JSON
     * error returns the entries added before it.
     */
    private ArrayList<Reminder> parseRemaindersResponse(String responseString) {

        ArrayList<Reminder> reminderArrayList = new ArrayList<>();
        if (responseString != null) {
            JSONObject mainObject, dataObject, tempReminderObject;
            JSONArray remindersArray;
            ArrayList<Invitee> invitees;
            Reminder reminder;
            Gson gson;
            try {
                mainObject = new JSONObject(responseString);

                invitees = new ArrayList<>();
                gson = new Gson();
                if (!mainObject.isNull("invitees")) {
                    // Gson maps each invitee object onto Invitee fields by name.
                    invitees = gson.fromJson(mainObject.getJSONArray("invitees").toString(),
                            new TypeToken<ArrayList<Invitee>>() {
                            }.getType());
                }

                reminder = new Reminder();
                // Version 7 reads email_reminder_time directly from the top level. Otherwise the
                // first entry is added only when the preference reports version 6, with its time
                // read from name_value_list.email_reminder_time.value. On other versions the list
                // starts with the remider_data entries.
                if (preferences.getCrmVersion() == 7) {
                    if (!mainObject.isNull("email_reminder_time"))
                        reminder.setEmailTime(mainObject.getString("email_reminder_time"));
                    reminder.setInvitees(invitees);
                    reminderArrayList.add(reminder);
                } else {
                    if (preferences.isSugarV6()) {
                        dataObject = mainObject.getJSONObject("name_value_list");
                        if (!dataObject.isNull("email_reminder_time"))
                            reminder.setEmailTime(dataObject.getJSONObject("email_reminder_time")
                                    .getString("value"));
                        reminder.setInvitees(invitees);
                        reminderArrayList.add(reminder);
                    }
                }

                if (!mainObject.isNull("remider_data")) {
                    remindersArray = mainObject.getJSONArray("remider_data");


                    // Each element needs an id and a name_value_list holding timer_email.value. A
                    // missing piece throws and ends the loop, keeping earlier entries.
                    for (int i = 0; i < remindersArray.length(); i++) {
                        reminder = new Reminder();
                        tempReminderObject = remindersArray.getJSONObject(i);
                        dataObject = tempReminderObject.getJSONObject("name_value_list");

                        reminder.setInvitees(invitees);
                        reminder.setId(tempReminderObject.getString("id"));

                        // Entries from remider_data are always flagged as email reminders.
                        reminder.setEmail(true);
                        reminder.setEmailTime(dataObject.getJSONObject("timer_email").getString("value"));
                        reminderArrayList.add(reminder);
                    }
                }


            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        return reminderArrayList;
    }
}
