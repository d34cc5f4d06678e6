/*
 * Turns JSON responses from the CRM server into model objects, stored preferences and local
 * database rows, and returns them through VolleyCallback onSuccess or onFailure or as return
 * values. Most methods build a JSONObject from the response text, walk it, write side effects
 * through AppController.mainSource (user preferences, DbHandler, DbAdapter), and then report the
 * result. Module sync is the main shared path: parseModuleDataResponse loads the sortMap field
 * from preferences, hands each module's layout and fields to the private layout and field parsers,
 * and only then saves sortMap, filter fields and search fields back. Those private parsers depend
 * on being called inside that sequence. The survey and report parsers return their models directly
 * and often store pages and survey details along the way.
 */
package com.torreza.tapcrm.Volley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.model.CalendarItem;
import com.torreza.tapcrm.model.CheckInModel;
import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.model.ConvertModule;
import com.torreza.tapcrm.model.FollowUpsDataModel;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.ModelStream;
import com.torreza.tapcrm.model.OpportunityItem;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.SalesProbability;
import com.torreza.tapcrm.model.StreamLinkModel;
import com.torreza.tapcrm.model.StreamModel;
import com.torreza.tapcrm.model.SurveyAttachmentModel;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.model.Template;
import com.torreza.tapcrm.model.weatherInfo.WeatherInfoModel;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.DynamicOptionsDataModel;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.roomDb.models.OptionField;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.dashboard.dashlet.ModuleTileModel;
import com.torreza.tapcrm.ui.edit.line_items.GroupItem;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItem;
import com.torreza.tapcrm.ui.email.ModelEmailResponse;
import com.torreza.tapcrm.ui.email.compose.ModelFrom;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.FileModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualPageModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualQuestionModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualReportHeaderModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualReportModel;
import com.torreza.tapcrm.ui.survey.reports.model.ChartModel;
import com.torreza.tapcrm.ui.survey.reports.model.LineChartData;
import com.torreza.tapcrm.ui.survey.reports.model.MatrixReportAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.model.PiChartData;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.Cell;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.ColumnHeader;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.RowHeader;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VolleyParser {
    /**
     * Maps a module name to the field names its list view can be sorted by.
     * parseModuleDataResponse replaces it with the stored preference at the start of a sync,
     * parseModuleLayoutResponse overwrites the entry for each module that has a listviewdefs view,
     * and parseModuleDataResponse writes the whole map back once every module is done.
     */
    private HashMap<String, ArrayList<String>> sortMap = new HashMap<>();
    /**
     * Context given by the creator; used for the PermissionManager lookup, for
     * Utils.getParseValueEmptyHandle in the evaluation report parser and for the Gson adapter
     * factory in the individual report parser.
     */
    private Context mActivity;

    public VolleyParser(Context mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Reduces the server "version" text to a coarse CRM generation by parsing its first two
     * characters as a number. It returns 7 for values of 7 and up and 4 for anything lower. It
     * returns 0 when the key is null, the text is empty, or the response is not a JSON object.
     */
    public int getCRMVersion(String response) {
        try {
            JSONObject mJsonObject = new JSONObject(response);
            if (!mJsonObject.isNull("version") && !mJsonObject.getString("version").isEmpty()) {
                // Worked values: "7.9.1" gives "7." which parses as 7.0, so 7; "10.2" gives "10",
                // so 7; "6.5" gives "6." which parses as 6.0, so 4.
                if (Double.parseDouble(mJsonObject.getString("version").substring(0, 2)) >= 7) {
                    return 7;
                } else {
                    return 4;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads a login payload into user preferences and a Bundle. The bundle carries "authorization"
     * as a pair of domain and key, plus "currency_list" and "module_list" when they are present.
     * The user branch is chosen from the CRM version already stored in preferences, not from the
     * boolean argument. onSuccess needs either a UserPreferences object or a ModuleList array. If
     * both are missing, or any JSON read throws, the raw response goes to onFailure. Preferences
     * written before a JSON error stay written.
     */
    void parseLoginResponse(String mResponse, boolean mIsCrmVersion7, final VolleyCallback callback) {
        // Login only counts as successful when user preferences or a module list were received
        boolean success = false;
        JSONObject mAuthentication = null;
        JSONObject mJsonObject;
        JSONArray mModuleList = null;
        JSONObject mJsonObjectUser = null;
        JSONObject currencyJSON = null;
        // Index 0 holds the domain and index 1 the key. When the server sends a message instead of
        // a login, they hold "0" and that message. Both start out empty so the bundle always
        // carries two strings.
        String[] authorization = {"", ""};
        final Bundle bundle = new Bundle();
        try {
            mJsonObject = new JSONObject(mResponse);
            // A non-null "success" key marks a message reply rather than a login payload. The
            // bundle then holds only authorization ["0", message], it goes to onSuccess, and the
            // method returns before any preference is changed.
            if (!mJsonObject.isNull("success")) {
                authorization[0] = "0";
                authorization[1] = mJsonObject.getString("message");
                bundle.putStringArray("authorization", authorization);
                callback.onSuccess(bundle);
                return;
            }
            if (!mJsonObject.isNull("UserPreferences"))
                mJsonObjectUser = mJsonObject.getJSONObject("UserPreferences");
            if (!mJsonObject.isNull("ModuleList"))
                mModuleList = mJsonObject.getJSONArray("ModuleList");
            if (!mJsonObject.isNull("Authentication"))
                mAuthentication = mJsonObject.getJSONObject("Authentication");
            // Currencies are parsed only when "currencyAdded" is a JSON object; an array or any
            // other value under that key is ignored, and the bundle then has no "currency_list".
            if (!mJsonObject.isNull("currencyAdded") && mJsonObject.get("currencyAdded") instanceof JSONObject) {
                currencyJSON = mJsonObject.getJSONObject("currencyAdded");
            }
            if (mAuthentication != null) {
                // When the Authentication block has no domain, the namespace URL already stored in
                // preferences is reused as the domain. The key is required: if it is missing,
                // getString throws and login fails.
                authorization[0] = mAuthentication.isNull("domain") ? AppController.mainSource.getUserPreferences().getNamespaceURL() : mAuthentication.getString("domain");
                authorization[1] = mAuthentication.getString("key");
            }

            Gson gson = new Gson();
            // The Sugar v6 flag is cleared first, so it ends up true only when the version-4
            // branch below finds sugar_version equal to "sugar6". The version-7 branch and a
            // missing UserPreferences both leave it false.
            AppController.mainSource.getUserPreferences().setSugarV6(false);
            if (mJsonObjectUser != null) {
                final String session;
                // Version 4 takes the session from "id", the user id from "user_id" and the admin
                // flag from a boolean. Any other stored version takes the session from
                // "access_token" (empty when null), the user id from "id", and sets admin only
                // when "type" is "admin". In that case the team arrays are stored as their JSON
                // text.
                if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                    session = mJsonObjectUser.isNull("id") ? null : mJsonObjectUser.getString("id");
                    String mUserId = mJsonObjectUser.isNull("user_id") ? null : mJsonObjectUser.getString("user_id");
                    AppController.mainSource.getUserPreferences().setUserId(mUserId);
                    AppController.mainSource.getUserPreferences().setIsAdminUser((mJsonObjectUser.isNull("user_is_admin")) ? false : mJsonObjectUser.getBoolean("user_is_admin"));
                    final String sugar_version = mJsonObjectUser.isNull("sugar_version") ? "" : mJsonObjectUser.getString("sugar_version");
                    AppController.mainSource.getUserPreferences().setSugarV6(sugar_version.equals("sugar6"));
                } else {
                    session = (mJsonObjectUser.isNull("access_token")) ? "" : mJsonObjectUser.getString("access_token");
                    AppController.mainSource.getUserPreferences().setUserTeams(mJsonObjectUser.isNull("my_teams") ? null : mJsonObjectUser.getJSONArray("my_teams").toString());
                    AppController.mainSource.getUserPreferences().setDefaultTeam(mJsonObjectUser.isNull("default_teams") ? null : mJsonObjectUser.getJSONArray("default_teams").toString());
                    String mUserId = mJsonObjectUser.isNull("id") ? null : mJsonObjectUser.getString("id");
                    AppController.mainSource.getUserPreferences().setUserId(mUserId);
                    String userType = (mJsonObjectUser.isNull("type")) ? "" : mJsonObjectUser.getString("type");
                    AppController.mainSource.getUserPreferences().setIsAdminUser(userType.equals("admin"));
                }

                final String offset = (mJsonObjectUser.isNull("tz_offset")) ? "" : mJsonObjectUser.getString("tz_offset");
                AppController.mainSource.getUserPreferences().setUserTimeZoneOffset(offset);

                final String timezone = (mJsonObjectUser.isNull("timezone")) ? "" : mJsonObjectUser.getString("timezone");
                AppController.mainSource.getUserPreferences().setUserTimeZone(timezone);

                String userName = mJsonObjectUser.isNull("BusinessCardUserName") ? null : mJsonObjectUser.getString("BusinessCardUserName").trim();
                String userPassword = mJsonObjectUser.isNull("BusinessCardPassword") ? null : mJsonObjectUser.getString("BusinessCardPassword").trim();
                String processingUrl = mJsonObjectUser.isNull("processing_url") ? null : mJsonObjectUser.getString("processing_url").trim();
                // The business card credentials are stored only when all three values are present
                // and non-blank after trimming. Each value is Base64-decoded and read as UTF-8.
                // Any decoding exception is caught here, so a bad value skips only these three
                // settings and login goes on.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword) && !TextUtils.isEmpty(processingUrl)) {
                    try {
                        byte[] userNameByte = Base64.decode(userName, Base64.DEFAULT);
                        byte[] userPasswordByte = Base64.decode(userPassword, Base64.DEFAULT);
                        byte[] processingUrlByte = Base64.decode(processingUrl, Base64.DEFAULT);

                        String generatedProcessingUrl = new String(processingUrlByte, StandardCharsets.UTF_8);
                        String generatedUserName = new String(userNameByte, StandardCharsets.UTF_8);
                        String generatedPassword = new String(userPasswordByte, StandardCharsets.UTF_8);

                        AppController.mainSource.getUserPreferences().setBussinessCardApp(generatedUserName);
                        AppController.mainSource.getUserPreferences().setBussinessCardPassword(generatedPassword);
                        AppController.mainSource.getUserPreferences().setBussinessCardProcessingUrl(generatedProcessingUrl);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // QRCode and EnableBusinessCard are read as text and passed to
                // Boolean.parseBoolean. Only "true", in any letter case, turns them on; a missing
                // key or any other text gives false.
                boolean qrCode = !mJsonObjectUser.isNull("QRCode") && Boolean.parseBoolean(mJsonObjectUser.getString("QRCode"));
                AppController.mainSource.getUserPreferences().setQRCodeEnable(qrCode);

                boolean cardScanner = !mJsonObjectUser.isNull("EnableBusinessCard") && Boolean.parseBoolean(mJsonObjectUser.getString("EnableBusinessCard"));
                AppController.mainSource.getUserPreferences().setCardScannerEnable(cardScanner);

                // Unlike the other flags, grouping defaults to enabled when "is_group_enable" is
                // missing or null; when present it must be a JSON boolean or boolean text, or
                // getBoolean throws.
                boolean groupEnable = mJsonObjectUser.isNull("is_group_enable") || mJsonObjectUser.getBoolean("is_group_enable");
                AppController.mainSource.getUserPreferences().setGroupEnable(groupEnable);

                AppController.mainSource.getUserPreferences().setClientCustomization(!mJsonObjectUser.isNull("clientCustomization") && (mJsonObjectUser.getBoolean("clientCustomization")));

                // Number formatting falls back to "." for decimals and "," for thousands when the
                // server omits them. Both values are passed through Utils.toHtml before they are
                // stored.
                String decimal_sep = (mJsonObjectUser.isNull("decimal_sep")) ? "." : mJsonObjectUser.getString("decimal_sep");
                String number_sep = (mJsonObjectUser.isNull("number_sep")) ? "," : mJsonObjectUser.getString("number_sep");

                AppController.mainSource.getUserPreferences().setDecimalSeperator(Utils.toHtml(decimal_sep));
                AppController.mainSource.getUserPreferences().setThousandSeperator(Utils.toHtml(number_sep));

                // The package version code is the first two digits of the version with its dots
                // removed. The default "2.1.0" becomes "210", then "21", then 21. "3.10.2" becomes
                // "3102", then 31.
                final String versionStr = (mJsonObjectUser.isNull("version")) ? "2.1.0" : mJsonObjectUser.getString("version");
                final int versionCode = Integer.parseInt(versionStr.replace(".", "").substring(0, 2));
                AppController.mainSource.getUserPreferences().setPackageVersionCode(versionCode);
                AppController.mainSource.getUserPreferences().setSession(session);
                // The default "0" and any text other than "true" give false under
                // Boolean.parseBoolean, so revenue line items are allowed only for the literal
                // text "true".
                final String isAllowRevenueLineItem = (mJsonObjectUser.isNull("revenue_line_item")) ? "0" : mJsonObjectUser.getString("revenue_line_item");
                AppController.mainSource.getUserPreferences().setIsAllowRevenueLineItem(Boolean.parseBoolean(isAllowRevenueLineItem));
                AppController.mainSource.getUserPreferences().setIsAOPEnabled(mJsonObjectUser.optBoolean("enable_aop", false));
                AppController.mainSource.getUserPreferences().setIsRMUser(mJsonObjectUser.optBoolean("rmuser", false));
                AppController.mainSource.getUserPreferences().setIsBMUser(mJsonObjectUser.optBoolean("bmuser", false));
                // Reaching here means the user block was fully stored, which alone is enough for
                // onSuccess even without a module list.
                success = true;
            }
            // The currency parser is given the whole response text again and finds "currencyAdded"
            // itself; its own JSON errors are caught inside it, so it returns a possibly shorter
            // list instead of failing login.
            if (currencyJSON != null)
                bundle.putSerializable("currency_list", parseCurrencyResponse(mJsonObject.toString()));
            if (mModuleList != null) {
                // Gson maps each ModuleList entry onto the Room Module model. Each module then
                // gets its last sync date from DbHandler by module name, so the bundle pairs the
                // server's modules with local sync state.
                ArrayList<com.torreza.tapcrm.roomDb.models.Module> list = (ArrayList<com.torreza.tapcrm.roomDb.models.Module>) gson.fromJson(mModuleList.toString(), new TypeToken<ArrayList<com.torreza.tapcrm.roomDb.models.Module>>() {
                }.getType());
                for (int i = 0; i < list.size(); i++) {
                    com.torreza.tapcrm.roomDb.models.Module module = list.get(i);
                    module.setLastSyncDate(AppController.mainSource.getDbHandler().getLastSyncDate(module.getModuleName()));
                }
                bundle.putSerializable("module_list", list);
                success = true;
            }
            // The authorization pair is added whenever parsing got this far, even when neither
            // user preferences nor modules were found. In that case the bundle is dropped, because
            // the raw response goes to onFailure instead.
            bundle.putStringArray("authorization", authorization);
        } catch (JSONException e) {
            // Any JSON error sends the raw response to onFailure, even after some preferences or
            // bundle entries were already set; nothing written before the error is rolled back.
            success = false;
            e.printStackTrace();
        }
        if (success) {
            callback.onSuccess(bundle);
        } else {
            callback.onFailure(mResponse);
        }
    }

    /**
     * Applies the server's answer to a batch of records this client posted. The batch counts as
     * accepted only when "ids" is a non-empty array. Then each posted entry with an id is either
     * deleted locally (deleted "1") or marked online and updated, and entries still flagged
     * offline trigger removal of every offline row in the module. A missing, null or empty "ids",
     * or a JSON error, goes to onFailure("error"). On acceptance the raw response goes to
     * onSuccess.
     */
    void parseSyncResponse(String server_res, String moduleName, ArrayList<HashMap<String, String>> postEntries, VolleyCallback callback) {
        JSONObject response;
        try {
            response = new JSONObject(server_res);
            if (!response.isNull("ids") && (response.getJSONArray("ids").length()) > 0) {
                for (int j = 0; j < postEntries.size(); j++) {
                    HashMap<String, String> mHashMap = postEntries.get(j);
                    if (mHashMap.containsKey("id")) {
                        // Any entry that has an "id" key must also have a "deleted" key, because
                        // its value is compared without a null check.
                        if (mHashMap.get("deleted").equals("1"))
                            AppController.mainSource.getDbAdapter().delete(moduleName, mHashMap.get("id"));
                        else {
                            // The flag is set to "0" in the same map before the update, so the
                            // offline check below no longer matches this entry and only deleted or
                            // id-less entries can still reach it.
                            mHashMap.put("is_offline_record", "0");
                            AppController.mainSource.getDbAdapter().update(moduleName, mHashMap, AppController.mainSource.getDbHandler());
                        }
                    }

                    // The custom query removes every row in the module whose is_offline_record is
                    // '1', not just the row for this entry. Later matching entries run the same
                    // delete again, which finds nothing left.
                    if (mHashMap.containsKey("is_offline_record") && mHashMap.get("is_offline_record").equals("1"))
                        AppController.mainSource.getDbAdapter().deleteWithCustomQuery(moduleName, "is_offline_record='1'");
                }
                callback.onSuccess(server_res);
            } else {
                callback.onFailure("error");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("error");
        }
    }

    /**
     * Syncs layouts and field definitions for the listed modules. A response with a non-null
     * "name" or "error" key is treated as a server error and the raw text goes to onFailure.
     * Otherwise, for each module present in the response, the layout is parsed before the fields.
     * Then sortMap, filter fields and global search fields are saved and the raw response goes to
     * onSuccess.
     */
    void parseModuleDataResponse(ArrayList<String> modules, String serverResponse, ArrayList<SyncLayoutModel> syncList, VolleyCallback callback) {
        try {
            sortMap = AppController.mainSource.getUserPreferences().getSortFields();
            JSONObject response = new JSONObject(serverResponse);
            // Both stored preference strings must hold JSON object text; if either does not, the
            // constructor throws and the call ends in onFailure("error") before any module is
            // touched.
            JSONObject filterJsonObject = new JSONObject(AppController.mainSource.getUserPreferences().getFilterFields());
            final JSONObject searchFields = new JSONObject(AppController.mainSource.getUserPreferences().getGlobalSearchFields());
            if (response.isNull("name") && (response.isNull("error"))) {
                for (int j = 0; j < modules.size(); j++) {
                    // Modules named in the list but missing from the response are skipped
                    // entirely, so their stored layout, fields, filters and search entries stay as
                    // they were.
                    if (!response.isNull(modules.get(j))) {
                        JSONObject moduleData = response.getJSONObject(modules.get(j));
                        if (!moduleData.isNull("layout"))
                            parseModuleLayoutResponse(moduleData, syncList, modules.get(j));
                        if (!moduleData.isNull("fields")) {
                            parseModuleFieldsResponse(moduleData.getJSONObject("fields"), modules.get(j));
                            // The module's filter entry is replaced when the server sends
                            // filter_fields and removed when it does not, so a module that lost
                            // its filters stops showing the old ones.
                            if (!moduleData.getJSONObject("fields").isNull("filter_fields"))
                                filterJsonObject.put(modules.get(j), moduleData.getJSONObject("fields").getJSONArray("filter_fields"));
                            else
                                filterJsonObject.remove(modules.get(j));
                            // Search fields are kept only for a non-empty unified_search array; an
                            // empty array removes the module's entry just like a missing one. If
                            // the value is not an array, getJSONArray throws and the sync fails.
                            if (!moduleData.getJSONObject("fields").isNull("unified_search") && moduleData.getJSONObject("fields").getJSONArray("unified_search").length() > 0) {
                                searchFields.put(modules.get(j), moduleData.getJSONObject("fields").getJSONArray("unified_search"));
                            } else {
                                searchFields.remove(modules.get(j));
                            }
                        }
                    }
                }
                // The three preferences are saved only after every module has been processed. A
                // JSON error in this method leaves the stored preferences unchanged, though
                // database writes made for earlier modules remain.
                AppController.mainSource.getUserPreferences().setSortFields(sortMap);
                AppController.mainSource.getUserPreferences().setFilterFields(filterJsonObject.toString());
                AppController.mainSource.getUserPreferences().setGlobalSearchFields(searchFields.toString());
                callback.onSuccess(serverResponse);
            } else
                callback.onFailure(serverResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("error");

        }
    }

    /**
     * Rebuilds the stored layout of one module. It records the layout sync date, fills in missing
     * convert definitions from an asset, and turns every other key under "layout" into a view
     * definition. Views with "panels" become one LayoutData per panel. Views with "rows" become a
     * single unnamed panel whose fields also feed sortMap. All panels, then all fields, are
     * inserted in one pass at the end.
     */
    private void parseModuleLayoutResponse(JSONObject mJsonObjectModule, ArrayList<SyncLayoutModel> syncList, String moduleName) {
        JSONArray mJsonArray;
        JSONObject mJsonObjectLayout;
        ArrayList<LayoutData> layoutDataAl = new ArrayList<>();
        try {
            mJsonObjectLayout = mJsonObjectModule.getJSONObject("layout");
            // The sync date is stored with status "false" through both updateSyncDate and
            // updateSyncStatus. The same model is added to the caller's syncList so the caller
            // sees which modules had layouts refreshed.
            if (!mJsonObjectLayout.isNull("sync_on") && !mJsonObjectLayout.get("sync_on").toString().isEmpty()) {
                final SyncLayoutModel syncLayoutModel = new SyncLayoutModel(moduleName, mJsonObjectLayout.get("sync_on").toString(), "false");
                AppController.mainSource.getDbHandler().updateSyncDate(syncLayoutModel);
                AppController.mainSource.getDbHandler().updateSyncStatus(syncLayoutModel);
                syncList.add(syncLayoutModel);
            }
            // When the server sends no convertdefs, the bundled convertdefs.json asset is scanned
            // in order. The first entry keyed by this module has its "convertdefs" object copied
            // into the layout, so the view loop below handles it like any server view.
            if (mJsonObjectLayout.isNull("convertdefs")) {
                mJsonArray = new JSONArray(Utils.loadAssetTextAsString(AppController.getInstance(), "convertdefs.json"));
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject obj = mJsonArray.getJSONObject(i);
                    if (!obj.isNull(moduleName)) {
                        mJsonObjectLayout.put("convertdefs", obj.getJSONObject(moduleName).getJSONObject("convertdefs"));
                        break;
                    }
                }
            }
            // Every key other than sync_on must map to a JSON object; a non-object value makes
            // getJSONObject throw and ends the layout parse for this module without inserting
            // anything.
            for (int i = 0; i < mJsonObjectLayout.names().length(); i++) {
                String viewDef = mJsonObjectLayout.names().get(i).toString();
                if (!viewDef.equals("sync_on")) {
                    JSONObject view = mJsonObjectLayout.getJSONObject(viewDef);
                    if (!view.isNull("panels")) {
                        // A panels value whose text is "null" skips the rest of this view,
                        // including its rows part.
                        if (view.get("panels").toString().equals("null"))
                            continue;
                        JSONObject panelJsonObject = view.getJSONObject("panels");
                        // Stored fields for this module and view are cleared before the new panels
                        // are built. The new panels are only inserted at the end, so an error in
                        // between leaves this view without stored fields.
                        AppController.mainSource.getDbHandler().clearLayoutFields(moduleName, viewDef);
                        for (int j = 0; j < panelJsonObject.names().length(); j++) {
                            String panelName = panelJsonObject.names().get(j).toString();
                            JSONObject panelObject = panelJsonObject.getJSONObject(panelName);
                            LayoutData pannelJsonObject = new LayoutData();
                            pannelJsonObject.setPanelName(panelName);
                            pannelJsonObject.setView(viewDef);
                            pannelJsonObject.setModuleName(moduleName);
                            ArrayList<LayoutFieldsModel> layoutFieldsModels = new ArrayList<>();
                            // The line items panel takes its own branch. It is given the fixed
                            // panel index 100 whenever it has a label, and a label_value shorter
                            // than two characters falls back to "label". Other panels fall back
                            // only when label_value is empty.
                            if (!panelName.equals("LBL_LINE_ITEMS")) {
                                // The server key is spelled "lable_value". A labelled panel takes
                                // its index from panel_number, or 0 when that is null. A panel
                                // without a label keeps the default index and label of LayoutData.
                                if (!panelObject.isNull("lable_value") && !panelObject.get("lable_value").toString().isEmpty()) {
                                    if (!panelObject.isNull("panel_number")) {
                                        pannelJsonObject.setPanelIndex(panelObject.getInt("panel_number"));
                                        pannelJsonObject.setPanelLabel(panelObject.getString("lable_value"));
                                    } else {
                                        pannelJsonObject.setPanelIndex(0);
                                        pannelJsonObject.setPanelLabel(panelObject.getString("lable_value"));
                                    }
                                }
                                if (!panelObject.isNull("rows")) {
                                    JSONArray rows = panelObject.getJSONArray("rows");
                                    // An empty rows array skips the panel completely, so it is
                                    // never added to layoutDataAl. A panel with no rows key at all
                                    // is still added, with an empty field list.
                                    if (rows.length() == 0)
                                        continue;
                                    for (int k = 0; k < rows.length(); k++) {
                                        JSONArray rowsArray = rows.getJSONArray(k);

                                        for (int i1 = 0; i1 < rowsArray.length(); i1++) {
                                            // Rows are arrays of cells, and only JSONObject cells
                                            // describe fields; any other cell type is passed over
                                            // without adding anything.
                                            if (!(rowsArray.get(i1) instanceof JSONObject))
                                                continue;
                                            JSONObject fieldsObject = rowsArray.getJSONObject(i1);
                                            LayoutFieldsModel field = new LayoutFieldsModel();
                                            field.setFieldName(Utils.getParseValue(fieldsObject, "name", "2"));
                                            field.setFieldType(Utils.getParseValue(fieldsObject, "type", "2"));
                                            field.setFieldLabel(Utils.getParseValue(fieldsObject, "label_value", "2"));
                                            // The label falls back to the "label" key only when
                                            // label_value is empty. Required fields with "true" or
                                            // "1" then get an asterisk appended to whichever label
                                            // was chosen.
                                            if (field.getFieldLabel().length() == 0)
                                                field.setFieldLabel(Utils.getParseValue(fieldsObject, "label", "2"));

                                            field.setIsRequired(Utils.getParseValue(fieldsObject, "required", "2"));
                                            field.setModuleName(moduleName);
                                            if (field.getIsRequired().equals("true") || field.getIsRequired().equals("1")) {
                                                field.setFieldLabel(field.getFieldLabel() + "*");
                                            }

                                            field.setDefaultValue("");
                                            // Sequence, panel number and row number are read with
                                            // the "1" mode and parsed as integers, while the text
                                            // attributes use the "2" mode.
                                            field.setFieldSequence(Integer.parseInt(Utils.getParseValue(fieldsObject, "field_sequence", "1")));
                                            field.setPanelIndex(Integer.parseInt(Utils.getParseValue(fieldsObject, "panel_number", "1")));
                                            field.setPanelName(panelName);
                                            field.setRowIndex(Integer.parseInt(Utils.getParseValue(fieldsObject, "row_number", "1")));
                                            field.setViewDef(viewDef);
                                            // When a field has non-blank sub_field_options, the
                                            // field itself is not stored. Instead each named
                                            // sub-field is stored with the parent's sequence,
                                            // panel index, panel name and row, and only when its
                                            // "enable" is missing, null or true. Sub-fields
                                            // without a name are skipped.
                                            if (!fieldsObject.isNull("sub_field_options") && !fieldsObject.getString("sub_field_options").trim().isEmpty()) {
                                                JSONArray fieldAL = fieldsObject.getJSONArray("sub_field_options");
                                                for (int x = 0; x < fieldAL.length(); x++) {
                                                    JSONObject subFieldsObject = fieldAL.getJSONObject(x);
                                                    if (subFieldsObject.isNull("name"))
                                                        continue;
                                                    LayoutFieldsModel innerFields = new LayoutFieldsModel();
                                                    innerFields.setFieldName(Utils.getParseValue(subFieldsObject, "name", "2"));
                                                    innerFields.setFieldType(Utils.getParseValue(subFieldsObject, "type", "2"));
                                                    innerFields.setFieldLabel(Utils.getParseValue(subFieldsObject, "label_value", "2"));
                                                    innerFields.setIsRequired(Utils.getParseValue(subFieldsObject, "required", "2"));
                                                    innerFields.setModuleName(moduleName);
                                                    if (innerFields.getIsRequired().equals("true") || innerFields.getIsRequired().equals("1")) {
                                                        innerFields.setFieldLabel(innerFields.getFieldLabel() + "*");
                                                    }
                                                    innerFields.setDefaultValue("");
                                                    innerFields.setFieldSequence(field.getFieldSequence());
                                                    innerFields.setPanelIndex(field.getPanelIndex());
                                                    innerFields.setPanelName(field.getPanelName());
                                                    innerFields.setRowIndex(field.getRowIndex());
                                                    innerFields.setViewDef(viewDef);
                                                    // A sub-field is hidden only by an explicit false; a
                                                    // missing or null enable keeps it, so older servers
                                                    // that never send the key show every sub-field.
                                                    boolean isSubFieldIsVisible = subFieldsObject.isNull("enable") || subFieldsObject.getBoolean("enable");
                                                    if (isSubFieldIsVisible) {
                                                        layoutFieldsModels.add(innerFields);
                                                    }
                                                }
                                            } else {
                                                layoutFieldsModels.add(field);
                                            }
                                        }
                                    }
                                    pannelJsonObject.setLayoutFieldsModels(layoutFieldsModels);
                                    layoutDataAl.add(pannelJsonObject);

                                } else {
                                    pannelJsonObject.setLayoutFieldsModels(layoutFieldsModels);
                                    layoutDataAl.add(pannelJsonObject);
                                }
                            } else {
                                // The line items panel is labelled only when lable_value is
                                // non-empty. Its index is forced to 100, whatever panel_number the
                                // server sends for the panel.
                                if (!panelObject.isNull("lable_value") && !panelObject.get("lable_value").toString().equals("")) {
                                    pannelJsonObject.setPanelIndex(100);
                                    pannelJsonObject.setPanelLabel(panelObject.getString("lable_value"));
                                }
                                if (!panelObject.isNull("rows")) {
                                    JSONArray rows = panelObject.getJSONArray("rows");
                                    if (rows.length() == 0)
                                        continue;
                                    for (int k = 0; k < rows.length(); k++) {
                                        JSONArray rowsArray = rows.getJSONArray(k);

                                        for (int i1 = 0; i1 < rowsArray.length(); i1++) {

                                            if (!(rowsArray.get(i1) instanceof JSONObject))
                                                continue;
                                            JSONObject fieldsObject = rowsArray.getJSONObject(i1);

                                            LayoutFieldsModel field = new LayoutFieldsModel();

                                            field.setFieldName(Utils.getParseValue(fieldsObject, "name", "2"));
                                            field.setFieldType(Utils.getParseValue(fieldsObject, "type", "2"));
                                            field.setFieldLabel(Utils.getParseValue(fieldsObject, "label_value", "2"));
                                            // Here a one-character label_value is also replaced by
                                            // "label", not just an empty one; fields of other
                                            // panels fall back only on an empty value.
                                            if (field.getFieldLabel().length() <= 1)
                                                field.setFieldLabel(Utils.getParseValue(fieldsObject, "label", "2"));

                                            field.setIsRequired(Utils.getParseValue(fieldsObject, "required", "2"));
                                            field.setModuleName(moduleName);
                                            if (field.getIsRequired().equals("true") || field.getIsRequired().equals("1")) {
                                                field.setFieldLabel(field.getFieldLabel() + "*");
                                            }
                                            field.setDefaultValue("");
                                            field.setFieldSequence(Integer.parseInt(Utils.getParseValue(fieldsObject, "field_sequence", "1")));
                                            field.setPanelIndex(Integer.parseInt(Utils.getParseValue(fieldsObject, "panel_number", "1")));
                                            field.setPanelName(panelName);
                                            field.setRowIndex(Integer.parseInt(Utils.getParseValue(fieldsObject, "row_number", "1")));
                                            field.setViewDef(viewDef);
                                            if (!fieldsObject.isNull("sub_field_options") && !fieldsObject.getString("sub_field_options").trim().isEmpty()) {
                                                JSONArray fieldAL = fieldsObject.getJSONArray("sub_field_options");
                                                for (int x = 0; x < fieldAL.length(); x++) {
                                                    JSONObject subFieldsObject = fieldAL.getJSONObject(x);
                                                    if (subFieldsObject.isNull("name"))
                                                        continue;
                                                    LayoutFieldsModel innerFields = new LayoutFieldsModel();
                                                    innerFields.setFieldName(Utils.getParseValue(subFieldsObject, "name", "2"));
                                                    innerFields.setFieldType(Utils.getParseValue(subFieldsObject, "type", "2"));
                                                    innerFields.setFieldLabel(Utils.getParseValue(subFieldsObject, "label_value", "2"));
                                                    innerFields.setIsRequired(Utils.getParseValue(subFieldsObject, "required", "2"));
                                                    innerFields.setModuleName(moduleName);
                                                    if (innerFields.getIsRequired().equals("true") || innerFields.getIsRequired().equals("1")) {
                                                        innerFields.setFieldLabel(innerFields.getFieldLabel() + "*");
                                                    }
                                                    innerFields.setDefaultValue("");
                                                    innerFields.setFieldSequence(field.getFieldSequence());
                                                    innerFields.setPanelIndex(field.getPanelIndex());
                                                    innerFields.setPanelName(field.getPanelName());
                                                    innerFields.setRowIndex(field.getRowIndex());
                                                    innerFields.setViewDef(viewDef);
                                                    boolean isSubFieldIsVisible = subFieldsObject.isNull("enable") || subFieldsObject.getBoolean("enable");
                                                    if (isSubFieldIsVisible) {
                                                        layoutFieldsModels.add(innerFields);
                                                    }
                                                }
                                            } else {
                                                layoutFieldsModels.add(field);
                                            }

                                        }
                                    }
                                    pannelJsonObject.setLayoutFieldsModels(layoutFieldsModels);
                                    layoutDataAl.add(pannelJsonObject);

                                } else {
                                    pannelJsonObject.setLayoutFieldsModels(layoutFieldsModels);
                                    layoutDataAl.add(pannelJsonObject);
                                }
                            }
                        }
                    }
                    // A view may have a rows object as well as, or instead of, panels. A missing
                    // rows value, or one whose text is "null", ends the work for this view.
                    if (view.isNull("rows") || view.get("rows").toString().equals("null"))
                        continue;

                    JSONObject rowJsonObject = view.getJSONObject("rows");
                    // Clearing the same view again does not lose the panels built above, because
                    // nothing from this call has been inserted yet; the insert happens after the
                    // loop.
                    AppController.mainSource.getDbHandler().clearLayoutFields(moduleName, viewDef);
                    // When the layout has no searchviewdefs view, the module's stored search
                    // fields are cleared so an old search layout does not outlive the server's.
                    if (!mJsonObjectLayout.has("searchviewdefs"))
                        AppController.mainSource.getDbHandler().clearLayoutFields(moduleName, "searchviewdefs");
                    LayoutData pannelJsonObject = new LayoutData();
                    pannelJsonObject.setView(viewDef);
                    pannelJsonObject.setPanelName("");
                    pannelJsonObject.setModuleName(moduleName);
                    ArrayList<LayoutFieldsModel> layoutFieldsModels = new ArrayList<>();
                    ArrayList<String> sortFields = new ArrayList<String>();
                    // Each key under rows names one field. The stored field name is that key in
                    // lower case, while sortFields keeps the key as the server wrote it.
                    for (int k = 0; k < rowJsonObject.names().length(); k++) {
                        if (rowJsonObject.getJSONObject(rowJsonObject.names().getString(k)) == null)
                            continue;
                        JSONObject innerObject = rowJsonObject.getJSONObject(rowJsonObject.names().getString(k));
                        LayoutFieldsModel field = new LayoutFieldsModel();
                        field.setFieldName(rowJsonObject.names().getString(k).toLowerCase());
                        field.setFieldLabel(Utils.getParseValue(innerObject, "label_value", "2"));
                        field.setModuleName(moduleName);
                        // Optional attributes are set only when present and non-null, so the
                        // LayoutFieldsModel defaults stay for anything the server leaves out. Only
                        // field_sequence is parsed as an integer.
                        if (!innerObject.isNull("field_sequence"))
                            field.setFieldSequence(Integer.parseInt(Utils.getParseValue(innerObject, "field_sequence", "2")));
                        if (!innerObject.isNull("type"))
                            field.setFieldType(Utils.getParseValue(innerObject, "type", "2"));
                        if (!innerObject.isNull("db_field"))
                            field.setDbField(Utils.getParseValue(innerObject, "db_field", "2"));
                        if (!innerObject.isNull("operator"))
                            field.setOperator(Utils.getParseValue(innerObject, "operator", "2"));
                        if (!innerObject.isNull("subquery"))
                            field.setSubQuery(Utils.getParseValue(innerObject, "subquery", "2"));
                        if (!innerObject.isNull("db_concat_fields"))
                            field.setDbConcatFields(Utils.getParseValue(innerObject, "db_concat_fields", "2"));
                        if (!innerObject.isNull("field_options"))
                            field.setFieldOptions(Utils.getParseValue(innerObject, "field_options", "2"));
                        if (!innerObject.isNull("id_name"))
                            field.setIdName(Utils.getParseValue(innerObject, "id_name", "2"));
                        if (!innerObject.isNull("related_module"))
                            field.setRelateModule(Utils.getParseValue(innerObject, "related_module", "2"));
                        // A field counts as sortable only when "sortable" is a JSON true; a
                        // missing or false value leaves it out of the sort list.
                        if (!innerObject.isNull("sortable") && innerObject.getBoolean("sortable"))
                            sortFields.add(rowJsonObject.names().getString(k));
                        field.setViewDef(viewDef);
                        layoutFieldsModels.add(field);
                        // The same list object is set on every pass, so once the loop finishes the
                        // panel holds every field of the view.
                        pannelJsonObject.setLayoutFieldsModels(layoutFieldsModels);
                    }
                    // List views always end with the two date fields available for sorting. For
                    // example, sortable fields [name] become [name, date_modified, date_entered].
                    // The list replaces this module's entry in sortMap, which the caller saves
                    // after all modules.
                    if (viewDef.equals("listviewdefs")) {
                        if (!sortFields.contains("date_modified"))
                            sortFields.add("date_modified");
                        if (!sortFields.contains("date_entered"))
                            sortFields.add("date_entered");
                        sortMap.put(moduleName, sortFields);
                    }
                    layoutDataAl.add(pannelJsonObject);
                }
            }
            // Panels go in before their fields, both from the same list. A JSONException earlier
            // in this call skips both inserts, while any clearLayoutFields calls already made are
            // not undone.
            AppController.mainSource.getDbHandler().insertLayoutPanels(layoutDataAl);
            AppController.mainSource.getDbHandler().insertLayoutFields(layoutDataAl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a module's stored field definitions. It first clears the stored fields and options,
     * then reads module_fields into Fields with their options and link_fields into relationship
     * Fields, and stores any dynamic_fields text. It then inserts the fields, the extra fields
     * from Function, the options, and finally calls createTable for the module. A JSON error after
     * the clears skips all of these inserts.
     */
    private void parseModuleFieldsResponse(JSONObject mJsonObjectFields, String moduleName) {
        JSONObject mJsonObjectModuleFileds;
        JSONObject mJsonObject;
        String moduleFieldKey = "";
        ArrayList<Fields> fields = new ArrayList<>();
        ArrayList<OptionField> optionFields = new ArrayList<>();
        optionFields.clear();
        fields.clear();
        try {
            AppController.mainSource.getDbHandler().clearModuleFieldsIfExists(moduleName);
            AppController.mainSource.getDbHandler().clearFieldsOptions(moduleName);
            if (!mJsonObjectFields.isNull("module_fields")) {
                mJsonObjectModuleFileds = mJsonObjectFields.getJSONObject("module_fields");
                Iterator<String> iterator = mJsonObjectModuleFileds.keys();
                while (iterator.hasNext()) {
                    moduleFieldKey = iterator.next();
                    mJsonObject = mJsonObjectModuleFileds.getJSONObject(moduleFieldKey);
                    Fields field = new Fields();
                    field.setName(Utils.getParseValue(mJsonObject, "name", "2"));
                    field.setType(Utils.getParseValue(mJsonObject, "type", "2"));
                    field.setMassUpdate(Utils.getParseValue(mJsonObject, "massupdate", "2"));
                    field.setDefaultValue(Utils.getParseValue(mJsonObject, "default_value", "2"));
                    try {
                        JSONArray combined_field_of;
                        // A missing, null or empty combined_field_of is stored as "0", and so is
                        // any value that is not an array, because that JSONException is caught
                        // locally. Otherwise the array's JSON text is stored.
                        if (mJsonObject.isNull("combined_field_of")) combined_field_of = new JSONArray();
                        else combined_field_of = mJsonObject.getJSONArray("combined_field_of");

                        String combined_field = (combined_field_of.length() > 0) ? combined_field_of.toString() : "0";
                        field.setCombinedFieldsOf(combined_field);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        field.setCombinedFieldsOf("0");
                    }
                    // "label" is read with getString, so a field without one throws and ends the
                    // whole field parse for the module; the handler logs the key that was being
                    // read.
                    String label_a = mJsonObject.getString("label");
                    if (label_a.contains("'"))
                        label_a = label_a.replace("'", "'");
                    field.setLabel(label_a);
                    field.setRequired(Utils.getParseValue(mJsonObject, "required", "2"));
                    field.setRelatedModule(Utils.getParseValue(mJsonObject, "related_module", "2"));
                    field.setModule(moduleName);
                    // Here only "1" marks a field as required and adds the asterisk, while the
                    // layout parser also accepts "true".
                    if (field.getRequired().equals("1")) {
                        field.setLabel(field.getLabel() + "*");
                    }
                    field.setIdName(Utils.getParseValue(mJsonObject, "id_name", "2"));
                    fields.add(field);
                    // Option errors are caught per field. A field with malformed options is still
                    // stored, just without any of its options.
                    if (!mJsonObject.isNull("options")) {
                        try {
                            optionFields.addAll(parseOptionFields(mJsonObject, "options", field));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (!mJsonObjectFields.isNull("link_fields")) {
                mJsonObjectModuleFileds = mJsonObjectFields.getJSONObject("link_fields");
                Iterator<String> iterator = mJsonObjectModuleFileds.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    mJsonObject = mJsonObjectModuleFileds.getJSONObject(key);
                    // Link fields named "case" are left out. Every link entry must have a "name"
                    // key, or getString throws and stops the field parse.
                    if (!mJsonObject.getString("name").equals("case")) {
                        Fields field = new Fields();
                        field.setName(Utils.getParseValue(mJsonObject, "name", "2"));
                        field.setType(Utils.getParseValue(mJsonObject, "type", "2"));
                        field.setModule(moduleName);
                        field.setIdName(Utils.getParseValue(mJsonObject, "id_name", "2"));
                        field.setRelationship(Utils.getParseValue(mJsonObject, "relationship", "2"));
                        field.setLinkFieldModule(Utils.getParseValue(mJsonObject, "module", "2"));
                        field.setRelatedModule(Utils.getParseValue(mJsonObject, "related_module", "2"));
                        fields.add(field);
                    }
                }
            }

            // Dynamic dropdown data is not broken down here; it is stored as one raw JSON string
            // per module.
            if (!mJsonObjectFields.isNull("dynamic_fields"))
                parseDynamicOptionsResponse(mJsonObjectFields, moduleName);

            AppController.mainSource.getDbHandler().insertModuleFields(fields);
            Function.insertExtraFields(moduleName);
            AppController.mainSource.getDbHandler().insertOptions(optionFields);
            AppController.mainSource.getDbAdapter().createTable(moduleName);
        } catch (JSONException e) {
            // moduleFieldKey holds the last module_fields key read, so the log shows which field
            // definition was being processed when parsing failed.
            Log.d("MG-LayoutError", moduleFieldKey);
            Log.d("MG-LayoutErrorName", moduleName);
            e.printStackTrace();
        }
    }

    /**
     * Stores the dynamic_fields value, which may be an object or an array, as its JSON text in one
     * row per module. A value of any other type throws in getJSONArray before clearDDOptions runs,
     * so the previously stored response is kept.
     */
    private void parseDynamicOptionsResponse(JSONObject mJsonObjectFields, String moduleName) {
        try {
            String response = mJsonObjectFields.get("dynamic_fields") instanceof JSONObject ? mJsonObjectFields.getJSONObject("dynamic_fields").toString() : mJsonObjectFields.getJSONArray("dynamic_fields").toString();
            AppController.mainSource.getDbHandler().clearDDOptions(moduleName);
            DynamicOptionsDataModel dynamicOptionsDataModel = new DynamicOptionsDataModel();
            dynamicOptionsDataModel.setModuleName(moduleName);
            dynamicOptionsDataModel.setResponseStr(response);
            AppController.mainSource.getDbHandler().insertDDResponse(dynamicOptionsDataModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the options of one field from either an object of option entries (keys ignored) or an
     * array of them. Each entry needs "name" and "value" and is tied to the field's name and
     * module. Any other value type gives an empty list. A bad entry throws and loses the options
     * built so far, and the caller catches that.
     */
    private ArrayList<OptionField> parseOptionFields(JSONObject fields, String optionType, Fields field) throws JSONException {
        ArrayList<OptionField> optionFields = new ArrayList<>();
        if (fields.get(optionType) instanceof JSONObject) {
            JSONObject option = fields.getJSONObject(optionType);
            Iterator<String> iterator = option.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject mJsonObjectOptions = option.getJSONObject(key);
                OptionField optionField = new OptionField();
                optionField.setName(mJsonObjectOptions.getString("name"));
                optionField.setValue(mJsonObjectOptions.getString("value"));
                optionField.setParentField(field.getName());
                optionField.setModule(field.getModule());
                optionFields.add(optionField);
            }
        } else if (fields.get(optionType) instanceof JSONArray) {
            JSONArray option = fields.getJSONArray(optionType);
            for (int k = 0; k < option.length(); k++) {
                JSONObject mJsonObjectOptions = option.getJSONObject(k);
                OptionField optionField = new OptionField();
                optionField.setName(mJsonObjectOptions.getString("name"));
                optionField.setValue(mJsonObjectOptions.getString("value"));
                optionField.setParentField(field.getName());
                optionField.setModule(field.getModule());
                optionFields.add(optionField);
            }
        }

        return optionFields;
    }

    /**
     * Reads a map of module name to status from a top-level JSON object and stores every status
     * through updateSyncStatus once the whole map has been read. A null response or a non-object
     * value returns an empty list. A JSON error while reading returns the entries read so far,
     * without storing any of them.
     */
    public ArrayList<SyncLayoutModel> parseLayoutSyncStatusResponse(String response) {
        ArrayList<SyncLayoutModel> syncLayoutModels = new ArrayList<>();
        try {
            if (response != null) {
                Object json = new JSONTokener(response).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject mJsonObject = new JSONObject(response);
                    JSONArray keys = mJsonObject.names();
                    for (int i = 0; i < keys.length(); i++) {
                        SyncLayoutModel syncLayoutModel = new SyncLayoutModel();
                        syncLayoutModel.setModuleName(keys.getString(i));
                        syncLayoutModel.setStatus(mJsonObject.getString(keys.getString(i)));
                        syncLayoutModels.add(syncLayoutModel);
                    }
                    for (int i = 0; i < syncLayoutModels.size(); i++) {
                        AppController.mainSource.getDbHandler().updateSyncStatus(syncLayoutModels.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return syncLayoutModels;
    }

    /**
     * Always reports success. The lead_convert_modules array is mapped with Gson, and if the key
     * is missing or the JSON is bad the callback gets an empty list instead of a failure.
     */
    void parseConvertLeadModulesResponse(String serverResponse, VolleyCallback callback) {
        JSONObject mJsonObject;
        ArrayList<ConvertModule> convertModulesNS = new ArrayList<>();
        try {
            mJsonObject = new JSONObject(serverResponse);
            JSONArray moduleArray = mJsonObject.getJSONArray("lead_convert_modules");
            Gson gson = new Gson();
            convertModulesNS = (ArrayList<ConvertModule>) gson.fromJson(moduleArray.toString(), new TypeToken<ArrayList<ConvertModule>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(convertModulesNS);
    }

    /**
     * The "resources" array is mapped to Invitee objects; a missing or null key yields an empty
     * list, while a body that is not a JSON object goes to onFailure("parse_error").
     */
    void parseProjectData(String serverResponse, VolleyCallback callback) {
        JSONObject mJsonObject;
        Gson gson = new Gson();
        ArrayList<Invitee> resourceList = new ArrayList<>();
        try {
            mJsonObject = new JSONObject(serverResponse);

            if (!mJsonObject.isNull("resources")) {
                JSONArray resourceArray = mJsonObject.getJSONArray("resources");
                resourceList = gson.fromJson(resourceArray.toString(), new TypeToken<ArrayList<Invitee>>() {
                }.getType());
            }
            callback.onSuccess(resourceList);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("parse_error");
        }
    }

    /**
     * Reads "currencyAdded" as an object of currency objects (keys ignored). Each currency needs
     * id, currency_name, currency_symbol, currency_rate, deleted and status as strings and
     * is_default as a boolean. A null or empty response returns an empty list, and a JSON error
     * returns the currencies read before it.
     */
    public ArrayList<Currency> parseCurrencyResponse(String serverResponse) {
        ArrayList<Currency> currencyList = new ArrayList<Currency>();
        if (serverResponse == null || serverResponse.isEmpty())
            return currencyList;
        try {
            JSONObject mJsonObject = new JSONObject(serverResponse);
            if (!mJsonObject.isNull("currencyAdded")) {
                JSONObject currencyObj = mJsonObject.getJSONObject("currencyAdded");
                JSONArray keysArray = currencyObj.names();
                for (int i = 0; i < keysArray.length(); i++) {
                    Currency item = new Currency();
                    JSONObject curObj = currencyObj.getJSONObject(keysArray.getString(i));
                    item.setId(curObj.getString("id"));
                    item.setName(curObj.getString("currency_name"));
                    item.setSymbol(curObj.getString("currency_symbol"));
                    item.setConversionRate(curObj.getString("currency_rate"));
                    item.setDeleted(curObj.getString("deleted"));
                    item.setStatus(curObj.getString("status"));
                    item.setDefaultCurrency(curObj.getBoolean("is_default"));
                    currencyList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currencyList;
    }

    /**
     * Parses dashboard data on an AsyncTask so the database work runs off the main thread.
     * doInBackground reads the public filters and the dashlet counts, prunes disabled filter ids,
     * and replaces the stored dashboard filters. onPostExecute then calls the listener on the main
     * thread. A null result, which means a JSON error, is reported as "invalid_response".
     */
    @SuppressLint("StaticFieldLeak")
    public void parseDashboardInfoResponse(final String serverResponse, final VolleyCallback listener) {
        AsyncTask<Void, Void, Object> parser = new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... voids) {
                String moduleName;
                try {
                    ArrayList<SearchFilter> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    ArrayList<String> hidden_modules = new ArrayList<>();
                    ArrayList<String> filterList = new ArrayList<>();
                    // get throws when "dashboard_public_filters" is missing, which ends in
                    // "invalid_response". A present value that is not an object just means there
                    // are no filters.
                    if (jsonObject.get("dashboard_public_filters") instanceof JSONObject) {
                        JSONObject filterJsonObject = jsonObject.getJSONObject("dashboard_public_filters");
                        JSONArray keys = filterJsonObject.names();
                        for (int i = 0; i < keys.length(); i++) {
                            JSONObject filterArrayObject = filterJsonObject.getJSONObject(keys.getString(i));
                            moduleName = keys.getString(i);
                            JSONArray filterKeys = filterArrayObject.names();
                            for (int j = 0; j < filterKeys.length(); j++) {
                                JSONObject filterObject = filterArrayObject.getJSONObject(filterKeys.getString(j));
                                SearchFilter item = new SearchFilter();
                                item.setId(filterObject.getString("id"));
                                item.setName(filterObject.optString("search_name"));
                                item.setUserId(filterObject.optString("user_id"));
                                item.setPublic(filterObject.optBoolean("is_public"));
                                item.setDashBoard(filterObject.optBoolean("is_dashboard"));
                                item.setDateCreated(filterObject.optString("date_entered"));
                                item.setDateModified(filterObject.optString("date_modified"));
                                item.setModule(moduleName);
                                // Each filter is labelled from the local module label, and it is
                                // kept only when the module is enabled on this device. Only kept
                                // filters add their ids to filterList, which drives the pruning
                                // below.
                                item.setModuleLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleName));
                                if (AppController.mainSource.getDbHandler().isModuleEnable(keys.getString(i))) {
                                    list.add(item);
                                    filterList.add(item.getId());
                                }
                            }


                        }
                    }
                    // Only this module key is read as a count dashlet. Each name-to-count pair
                    // becomes a ModuleTileModel whose name and title are both the key. Counts must
                    // be integer text or parseInt throws. The stored result is an empty list when
                    // the value is not an object.
                    hidden_modules.add("biz_branding_activity");
                    for (int i = 0; i < hidden_modules.size(); i++) {
                        moduleName = hidden_modules.get(i);
                        if (!jsonObject.isNull(moduleName)) {
                            ArrayList<ModuleTileModel> enquires = new ArrayList<>();
                            if (jsonObject.get(moduleName) instanceof JSONObject) {
                                JSONObject objectValues = jsonObject.getJSONObject(moduleName);
                                for (int j = 0; j < objectValues.names().length(); j++) {
                                    final String name = objectValues.names().get(j).toString();
                                    String count = objectValues.getString(name);
                                    ModuleTileModel model = new ModuleTileModel();
                                    model.setModuleName(hidden_modules.get(i));
                                    model.setCount(Integer.parseInt(count));
                                    model.setName(name);
                                    model.setTitle(name);
                                    enquires.add(model);
                                }
                            }
                            AppController.mainSource.getUserPreferences().setModuleDashFilterResult(moduleName, enquires);
                        }
                    }
                    // Disabled filter ids that no longer exist on the server are dropped. For
                    // example, disabled [a, b] with server filters [b, c] leaves [b]. The
                    // decrement after remove keeps j on the element that slid into the freed slot.
                    // A module with no stored list is put into the new map with a null value.
                    List<String> finalList = AppController.mainSource.getUserPreferences().getDisabledFilterModuleList();
                    HashMap<String, List<String>> moduleFilterList = new HashMap<>();
                    for (int i = 0; i < finalList.size(); i++) {
                        moduleName = finalList.get(i);
                        List<String> filter = AppController.mainSource.getUserPreferences().getDisabledFilterList().get(moduleName);
                        if (filter != null) {
                            for (int j = 0; j < filter.size(); j++) {
                                String each = filter.get(j);
                                if (!filterList.contains(each)) {
                                    filter.remove(j);
                                    --j;
                                }
                            }
                        }
                        moduleFilterList.put(moduleName, filter);
                    }
                    AppController.mainSource.getUserPreferences().setDisabledFilterList(moduleFilterList);
                    // Stored dashboard filters are cleared and then refilled, so they match
                    // exactly the filters kept from this response.
                    AppController.mainSource.getDbHandler().clearDashboardFilters();
                    AppController.mainSource.getDbHandler().insertFilters(list);
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null)
                    listener.onSuccess(result);
                else listener.onFailure("invalid_response");
            }
        };
        parser.execute();
    }

    /**
     * Fills the four follow-up buckets from the "overDue", "Today", "Tomorrow" and "Upcomming"
     * arrays. Each record is mapped with the Mob_followups field list, upserted by id (update when
     * the id exists locally, insert otherwise), and added to its bucket. A missing or null key
     * gives an empty bucket. A body that is not a JSON object gives an empty model through
     * onSuccess.
     */
    void parseFollowUpsDataResponse(String serverResponse, VolleyCallback callback) {
        JSONObject mJsonObject;
        FollowUpsDataModel fud = new FollowUpsDataModel();
        try {
            Object json = new JSONTokener(serverResponse).nextValue();
            if (json instanceof JSONObject) {
                mJsonObject = new JSONObject(serverResponse);

                JSONArray overDue = !mJsonObject.isNull("overDue") ? mJsonObject.getJSONArray("overDue") : new JSONArray();
                ArrayList<ModuleData> overDueAl = new ArrayList<>();

                for (int j = 0; j < overDue.length(); j++) {
                    HashMap<String, String> map = Utils.parseListDataV7(overDue.getJSONObject(j), AppController.mainSource.getDbHandler().getFields("Mob_followups"));
                    if (AppController.mainSource.getDbAdapter().contain("Mob_followups", map.get("id")))
                        AppController.mainSource.getDbAdapter().update("Mob_followups", map, AppController.mainSource.getDbHandler());
                    else
                        AppController.mainSource.getDbAdapter().insert(map, "Mob_followups");
                    overDueAl.add(new ModuleData(map, "Mob_followups"));
                }
                fud.setOverDueAl(overDueAl);


                JSONArray today = !mJsonObject.isNull("Today") ? mJsonObject.getJSONArray("Today") : new JSONArray();
                ArrayList<ModuleData> todayAl = new ArrayList<>();

                for (int j = 0; j < today.length(); j++) {
                    HashMap<String, String> map = Utils.parseListDataV7(today.getJSONObject(j), AppController.mainSource.getDbHandler().getFields("Mob_followups"));
                    if (AppController.mainSource.getDbAdapter().contain("Mob_followups", map.get("id")))
                        AppController.mainSource.getDbAdapter().update("Mob_followups", map, AppController.mainSource.getDbHandler());
                    else
                        AppController.mainSource.getDbAdapter().insert(map, "Mob_followups");
                    todayAl.add(new ModuleData(map, "Mob_followups"));
                }
                fud.setTodayAl(todayAl);

                JSONArray tomorrow = !mJsonObject.isNull("Tomorrow") ? mJsonObject.getJSONArray("Tomorrow") : new JSONArray();
                ArrayList<ModuleData> tomorrowAl = new ArrayList<>();
                for (int j = 0; j < tomorrow.length(); j++) {
                    HashMap<String, String> map = Utils.parseListDataV7(tomorrow.getJSONObject(j), AppController.mainSource.getDbHandler().getFields("Mob_followups"));
                    if (AppController.mainSource.getDbAdapter().contain("Mob_followups", map.get("id")))
                        AppController.mainSource.getDbAdapter().update("Mob_followups", map, AppController.mainSource.getDbHandler());
                    else
                        AppController.mainSource.getDbAdapter().insert(map, "Mob_followups");
                    tomorrowAl.add(new ModuleData(map, "Mob_followups"));
                }
                fud.setTomorrowAl(tomorrowAl);

                JSONArray upcoming = !mJsonObject.isNull("Upcomming") ? mJsonObject.getJSONArray("Upcomming") : new JSONArray();
                ArrayList<ModuleData> upcomingAl = new ArrayList<>();
                for (int j = 0; j < upcoming.length(); j++) {
                    HashMap<String, String> map = Utils.parseListDataV7(upcoming.getJSONObject(j), AppController.mainSource.getDbHandler().getFields("Mob_followups"));
                    if (AppController.mainSource.getDbAdapter().contain("Mob_followups", map.get("id")))
                        AppController.mainSource.getDbAdapter().update("Mob_followups", map, AppController.mainSource.getDbHandler());
                    else
                        AppController.mainSource.getDbAdapter().insert(map, "Mob_followups");
                    upcomingAl.add(new ModuleData(map, "Mob_followups"));
                }
                fud.setUpcomingAl(upcomingAl);

            }
            callback.onSuccess(fud);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("error");
        }
    }

    /**
     * Expects an object whose every key is a module name mapped to an array of records. When a
     * record has a "Visit" array, its first entry becomes the visit data and is removed from the
     * record before the record itself is mapped, so visit values do not mix into the module data.
     * Both maps are built without a field list.
     */
    public void parseCheckInEvents(String serverResponse, VolleyCallback callback) {
        final ArrayList<CheckInModel> checkInList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            JSONArray moduleNames = jsonObject.names();
            for (int j = 0; j < moduleNames.length(); j++) {
                String moduleName = moduleNames.getString(j);
                JSONArray moduleDataArray = jsonObject.getJSONArray(moduleName);
                for (int i = 0; i < moduleDataArray.length(); i++) {
                    CheckInModel model = new CheckInModel();
                    model.setModuleName(moduleName);
                    JSONObject json = moduleDataArray.getJSONObject(i);
                    if (!json.isNull("Visit")) {
                        JSONArray visitArray = json.getJSONArray("Visit");
                        JSONObject visitJson = visitArray.getJSONObject(0);
                        json.remove("Visit");
                        HashMap<String, String> visitMap = Utils.parseListDataV7(visitJson, null);
                        model.setVisitData(new ModuleData(visitMap, "Mob_Visit"));
                    }
                    HashMap<String, String> mapData = Utils.parseListDataV7(json, null);
                    ModuleData data = new ModuleData(mapData, moduleName);
                    model.setData(data);
                    checkInList.add(model);
                }
            }
            callback.onSuccess(checkInList);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("error");
        }
    }

    /**
     * Collects calendar records from the "calendar_data" array. The module name comes from
     * "_module" on CRM version 7 and from "module_name" otherwise. A record is kept only when its
     * module is in the local module list, is enabled, and has list permission. Kept records are
     * upserted by id and returned. A missing or non-array calendar_data, or a body that is not an
     * object, gives an empty list through onSuccess.
     */
    void parseCalenderDataResponse(final String serverResponse, final VolleyCallback callback) {
        PermissionManager pm = PermissionManager.getInstance(mActivity);
        final boolean isCRMVersion7 = AppController.mainSource.getUserPreferences().getCrmVersion() == 7;
        JSONObject mJsonObject;
        final ArrayList<ModuleData> results = new ArrayList<>();
        final ArrayList<String> modules = AppController.mainSource.getDbHandler().getModuleList();
        try {
            Object json = new JSONTokener(serverResponse).nextValue();
            if (json instanceof JSONObject) {
                mJsonObject = new JSONObject(serverResponse);
                Object calendarData = mJsonObject.has("calendar_data") ? mJsonObject.get("calendar_data") : new JSONArray();
                if (calendarData instanceof JSONArray) {
                    JSONArray currentItemsArray = (JSONArray) calendarData;
                    for (int i = 0; i < currentItemsArray.length(); i++) {
                        JSONObject itemJsonObject = currentItemsArray.getJSONObject(i);
                        String moduleName = isCRMVersion7 ? itemJsonObject.getString("_module") : itemJsonObject.getString("module_name");
                        if (modules.contains(moduleName) && AppController.mainSource.getDbHandler().isModuleEnable(moduleName) && pm.hasPermission(moduleName, "list", null)) {
                            HashMap<String, String> calenderDetailsHashMap;
                            // Version 7 maps a record using the module's stored field list, while
                            // older versions use the field-less parseListData.
                            if (!isCRMVersion7)
                                calenderDetailsHashMap = Utils.parseListData(itemJsonObject);
                            else
                                calenderDetailsHashMap = Utils.parseListDataV7(itemJsonObject, AppController.mainSource.getDbHandler().getFields(moduleName));
                            if (moduleName != null) {
                                if (AppController.mainSource.getDbAdapter().contain(moduleName, calenderDetailsHashMap.get("id")))
                                    AppController.mainSource.getDbAdapter().update(moduleName, calenderDetailsHashMap, AppController.mainSource.getDbHandler());
                                else
                                    AppController.mainSource.getDbAdapter().insert(calenderDetailsHashMap, moduleName);
                                ModuleData data = new ModuleData(calenderDetailsHashMap, moduleName);
                                results.add(data);
                            }
                        }
                    }
                }
            }
            callback.onSuccess(results);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("error");
        }
    }

    /**
     * Turns a "calendar_data" object keyed by date into one CalendarItem per key with per-module
     * counts. Counts default to 0 when missing, so {"d1":{"Calls":2}} gives a day with 2 calls and
     * 0 meetings, tasks and follow-ups. A non-object calendar_data gives an empty list. A body
     * that is not an object goes to onFailure.
     */
    void parseCalenderCountResponse(final String serverResponse,
    final VolleyCallback callback) {
        PermissionManager.getInstance(mActivity);
        JSONObject mJsonObject;
        try {
            Object json = new JSONTokener(serverResponse).nextValue();
            if (json instanceof JSONObject) {
                mJsonObject = new JSONObject(serverResponse);
                Object calendarData = mJsonObject.has("calendar_data") ? mJsonObject.get("calendar_data") : new JSONArray();
                ArrayList<CalendarItem> itemAl = new ArrayList<>();
                if (calendarData instanceof JSONObject) {
                    JSONObject currentItemsObject = (JSONObject) calendarData;
                    for (int i = 0; i < currentItemsObject.names().length(); i++) {
                        CalendarItem item = new CalendarItem();
                        item.setDate(currentItemsObject.names().get(i).toString());
                        JSONObject jsonObject = currentItemsObject.getJSONObject(currentItemsObject.names().get(i).toString());
                        item.callsCount = jsonObject.optInt("Calls", 0);
                        item.meetingsCount = jsonObject.optInt("Meetings", 0);
                        item.taskCount = jsonObject.optInt("Tasks", 0);
                        item.followUpsCount = jsonObject.optInt("Mob_followups", 0);
                        itemAl.add(item);
                    }
                }
                callback.onSuccess(itemAl);
            } else
                callback.onFailure("error");
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("error");
        }
    }

    /**
     * The whole response is mapped onto Template with Gson; malformed JSON is reported as
     * "invalid_response" instead of reaching the caller as an exception.
     */
    public void parsePdfTemplateResponse(String serverResponse, VolleyCallback callback) {
        Gson gson = new Gson();
        Template template = null;
        try {
            template = gson.fromJson(serverResponse, new TypeToken<Template>() {
            }.getType());
            callback.onSuccess(template);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callback.onFailure("invalid_response");
        }

    }

    /**
     * Writes a server-sent file into the app's other-files directory. "file_name" is appended to
     * that directory and the result is checked with isInsideDirectory before anything is written.
     * "file_content" is handed to LocalFileUtils.base64StringToFile, whose return value goes to
     * onSuccess. A path outside the directory or a missing key gives "invalid_response".
     */
    public void parsePdfContentResponse(String serverResponse, VolleyCallback callback) {

        JSONObject mJsonObject;
        try {
            mJsonObject = new JSONObject(serverResponse);
            String fileName = mJsonObject.getString("file_name");
            String fileContent = mJsonObject.getString("file_content");
            String basePath = LocalFileUtils.getOtherDirectory(AppController.getInstance()) + "";
            String filePath = basePath + "/" + fileName;
            if (!isInsideDirectory(basePath, filePath)) {
                callback.onFailure("invalid_response");
                return;
            }
            callback.onSuccess(LocalFileUtils.base64StringToFile(fileContent, filePath));

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("invalid_response");
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. The trailing
     * separator makes a sibling such as "other2" fail a base of "other". Example: base /d/other
     * with file name "../a.pdf" resolves to /d/a.pdf, which lacks the prefix /d/other/, so the
     * result is false. An empty file name resolves to the base itself and is also refused. An
     * IOException gives false.
     */
    private static boolean isInsideDirectory(String basePath, String filePath) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Groups opportunities by probability. Each key of the "probability" object becomes a
     * SalesProbability holding that key and its array mapped to OpportunityItem. The callback
     * always gets onSuccess, with an empty list for a non-object body and with the groups built so
     * far after a JSON error.
     */
    public void parseTopSalesData(String serverResponse, VolleyCallback callback) {
        Gson gson = new Gson();
        JSONObject jsonObject;
        ArrayList<SalesProbability> salesProbabilityArrayList = new ArrayList<>();

        try {
            Object json = new JSONTokener(serverResponse).nextValue();
            if (json instanceof JSONObject) {
                jsonObject = new JSONObject(serverResponse);
                JSONObject opportunities = jsonObject.getJSONObject("probability");

                JSONArray keyArray = opportunities.names();

                for (int i = 0; i < keyArray.length(); i++) {
                    ArrayList<OpportunityItem> opportunityItems;
                    String prob = keyArray.getString(i);
                    JSONArray jsonArray = opportunities.getJSONArray(prob);
                    opportunityItems = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<OpportunityItem>>() {
                    }.getType());
                    SalesProbability salesProbability = new SalesProbability(prob, opportunityItems);
                    salesProbabilityArrayList.add(salesProbability);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(salesProbabilityArrayList);
    }

    /**
     * On success the list holds exactly two elements: the label strings at index 0 and a float
     * array of values at index 1. A response with a non-null "message", a body that is not an
     * object, or a JSON error yields an empty list, still through onSuccess.
     */
    public void parseOpportunityPipelineChartData(String serverResponse, VolleyCallback callback) {
        Gson gson = new Gson();
        JSONObject jsonObject;
        ArrayList<Object> chartData = new ArrayList<>();

        try {
            Object json = new JSONTokener(serverResponse).nextValue();
            if (json instanceof JSONObject) {
                jsonObject = new JSONObject(serverResponse);
                if (jsonObject.isNull("message")) {
                    JSONObject data = jsonObject.getJSONObject("ChartData");

                    JSONArray labelArray = data.getJSONArray("labels");
                    JSONArray valueArray = data.getJSONArray("data");
                    ArrayList<String> labelList = gson.fromJson(labelArray.toString(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    float[] valueList = gson.fromJson(valueArray.toString(), new TypeToken<float[]>() {
                    }.getType());
                    chartData.add(labelList);
                    chartData.add(valueList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(chartData);
    }

    /**
     * Builds one page of the email list. Missing counts default to totalCount "0" and next_offset
     * "-1". Each email in "result.data" is flattened with Gson into a string map, except
     * "attachment_data", which is pulled out first and stored back as its JSON text because it is
     * an array. Every email must carry attachment_data or getJSONArray throws, giving
     * "invalid_response".
     */
    public void parseEmailListResponse(String payload, VolleyCallback callback) {
        Gson gson = new Gson();
        JSONObject response;
        ModelEmailResponse emailResponse;
        try {
            response = new JSONObject(payload);
            JSONObject result = response.getJSONObject("result");
            JSONArray jsonArray = result.optJSONArray("data");
            emailResponse = new ModelEmailResponse();
            emailResponse.setTotalCount(result.optString("totalCount", "0"));
            emailResponse.setNextOffset(result.optString("next_offset", "-1"));
            ArrayList<ModuleData> result_data = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModuleData moduleData = new ModuleData();
                    moduleData.module = "Emails";
                    JSONObject dataObject = jsonArray.optJSONObject(i);
                    JSONArray attachment_data = dataObject.getJSONArray("attachment_data");
                    dataObject.remove("attachment_data");
                    HashMap<String, String> recordsMap = gson.fromJson(dataObject.toString(), new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    recordsMap.put("attachment_data", attachment_data.toString());
                    moduleData.map = recordsMap;
                    result_data.add(moduleData);
                }
            }
            emailResponse.setModuleData(result_data);
            callback.onSuccess(emailResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("invalid_response");
        }
    }

    /**
     * Reads templates from an object keyed by template id (the keys themselves are not kept). Each
     * is flattened the same way as an email, with attachment_data kept as JSON text. A missing
     * result gives an empty list.
     */
    public void parseEmailTemplateResponse(String payload, VolleyCallback callback) {
        Gson gson = new Gson();
        JSONObject response;
        try {
            response = new JSONObject(payload);
            JSONObject result = response.optJSONObject("result");
            ArrayList<ModuleData> result_data = new ArrayList<>();
            if (result != null) {
                for (int i = 0; i < result.names().length(); i++) {
                    ModuleData moduleData = new ModuleData();
                    moduleData.module = "Emails";
                    JSONObject dataObject = result.getJSONObject(result.names().getString(i));
                    JSONArray attachment_data = dataObject.getJSONArray("attachment_data");
                    dataObject.remove("attachment_data");
                    HashMap<String, String> recordsMap = gson.fromJson(dataObject.toString(), new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    recordsMap.put("attachment_data", attachment_data.toString());
                    moduleData.map = recordsMap;
                    result_data.add(moduleData);
                }
            }
            callback.onSuccess(result_data);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("invalid_response");
        }
    }

    /**
     * Each "result" entry must have "text" and "value" strings, which become the display text and
     * value of a sender choice. A missing or empty array gives an empty list.
     */
    public void parseEmailFromResponse(String payload, VolleyCallback callback) {
        Gson gson = new Gson();
        JSONObject response;
        try {
            response = new JSONObject(payload);
            JSONArray jsonArray = response.optJSONArray("result");
            ArrayList<ModelFrom> result_data = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelFrom modelFrom = new ModelFrom();
                    JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                    modelFrom.setText(jsonObjectData.getString("text"));
                    modelFrom.setValue(jsonObjectData.getString("value"));
                    result_data.add(modelFrom);
                }
            }
            callback.onSuccess(result_data);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("invalid_response");
        }
    }

    /**
     * Signatures come as an object keyed by id, and each value is flattened straight into a string
     * map; unlike templates, no attachment data is pulled out.
     */
    public void parseEmailSignaturesResponse(String payload, VolleyCallback callback) {
        Gson gson = new Gson();
        JSONObject response;
        try {
            response = new JSONObject(payload);
            JSONObject result = response.optJSONObject("result");
            ArrayList<ModuleData> result_data = new ArrayList<>();
            if (result != null) {
                for (int i = 0; i < result.names().length(); i++) {
                    ModuleData moduleData = new ModuleData();
                    moduleData.module = "Emails";
                    JSONObject dataObject = result.getJSONObject(result.names().getString(i));
                    HashMap<String, String> recordsMap = gson.fromJson(dataObject.toString(), new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    moduleData.map = recordsMap;
                    result_data.add(moduleData);
                }
            }
            callback.onSuccess(result_data);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("invalid_response");
        }
    }

    /**
     * Reads an activity stream page. Every record's values are copied into a string map, with
     * nested values as their JSON text, and turned into a StreamModel by parseStreamResponse. A
     * null or empty response, or a JSON error, makes onFailure("invalid_response") the only
     * callback. Otherwise onSuccess gets the model with its paging data.
     */
    public void parseActivityStreamResponse(final String serverResponse, VolleyCallback callback) {
        final ArrayList<StreamModel> streamModels = new ArrayList<>();
        ModelStream modelStream = new ModelStream();
        if (serverResponse == null || serverResponse.isEmpty()) {
            callback.onFailure("invalid_response");
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(serverResponse);
                JSONArray records = jsonObject.isNull("records") ? new JSONArray() : jsonObject.getJSONArray("records");
                if (records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject1 = records.getJSONObject(i);
                        HashMap<String, String> modulesHashMap = new HashMap<>();

                        JSONArray fieldsArray = jsonObject1.names();
                        for (int f = 0; f < fieldsArray.length(); f++) {
                            modulesHashMap.put(fieldsArray.getString(f), jsonObject1.getString(fieldsArray.getString(f)));
                        }
                        StreamModel model = parseStreamResponse(modulesHashMap);
                        streamModels.add(model);
                    }
                }
                modelStream.setStreamList(streamModels);
                // Paging example: next_offset 20 gives hasMoreData true and nextOffset 20. "-1"
                // gives false and -1. A missing or null key gives false and 0.
                modelStream.setHasMoreData(!jsonObject.isNull("next_offset") && !jsonObject.getString("next_offset").equals("-1"));
                modelStream.setNextOffset(jsonObject.isNull("next_offset") ? 0 : jsonObject.getInt("next_offset"));
            } catch (JSONException e) {
                e.printStackTrace();
                // onFailure is the only callback made in this case.
                callback.onFailure("invalid_response");
                return;
            }
        }
        callback.onSuccess(modelStream);
    }

    /**
     * Builds one stream entry from a string map and returns null when the map has no id or a JSON
     * error occurs. On CRM version 7 the comment type comes from activity_type. Its "data" text
     * supplies the changes for "update", the raw text for "post", and link tokens for its object,
     * subject and filename parts. Older versions take the comment text from "name" and link tokens
     * from a "link" array. The time is shown relative to now, and the last comment is attached
     * when the count is above zero.
     */
    private StreamModel parseStreamResponse(HashMap<String, String> moduleMap) {
        try {
            StreamModel model = new StreamModel();
            if (moduleMap.get("id") == null)
                return null;
            model.setId(moduleMap.get("id"));
            model.setUserName(moduleMap.get("created_by_name"));
            model.setCreatedBy(moduleMap.containsKey("created_by") ? moduleMap.get("created_by") : moduleMap.get("related_id"));
            // A missing count or the literal text "null" is turned into "0" in the map before
            // parseInt, so those records show no comments.
            if (moduleMap.get("comment_count") == null || moduleMap.get("comment_count").equals("null"))
                moduleMap.put("comment_count", "0");
            model.setCommentCount(Integer.parseInt(moduleMap.get("comment_count")));
            if (AppController.mainSource.getUserPreferences().getCrmVersion() == 7) {
                model.setModuleName(moduleMap.get("parent_type"));
                model.setCommentType(moduleMap.get("activity_type"));
                HashMap<String, ModuleData> map = Utils.parseActivityStreamDataObject(moduleMap.get("data"));

                if (model.getCommentType().equals("update")) {
                    JSONObject changes = new JSONObject(moduleMap.get("data"));
                    model.setChanges(changes.getString("changes"));
                } else if (model.getCommentType().equals("post")) {
                    model.setChanges(moduleMap.get("data"));
                }
                ArrayList<StreamLinkModel> modelAl = new ArrayList<>();
                if (map.containsKey("object")) {
                    HashMap<String, String> objectMap = map.get("object").map;
                    StreamLinkModel linkModel = new StreamLinkModel();
                    linkModel.setId(objectMap.get("id"));
                    linkModel.setType(objectMap.get("type"));
                    linkModel.setModule(objectMap.get("module"));
                    linkModel.setValue(objectMap.get("name"));
                    // Each link token has the form "[module:id:name]", for example
                    // "[Accounts:12:N]", so it can be found inside the stream text.
                    linkModel.setCombinedString("[" + linkModel.getModule() + ":" + linkModel.getId() + ":" + linkModel.getValue() + "]");
                    modelAl.add(linkModel);
                }
                if (map.containsKey("subject")) {
                    HashMap<String, String> subjectMap = map.get("subject").map;
                    StreamLinkModel linkModel = new StreamLinkModel();
                    linkModel.setId(subjectMap.get("id"));
                    linkModel.setType(subjectMap.get("type"));
                    linkModel.setModule(subjectMap.get("module"));
                    linkModel.setValue(subjectMap.get("name"));
                    linkModel.setCombinedString("[" + linkModel.getModule() + ":" + linkModel.getId() + ":" + linkModel.getValue() + "]");
                    modelAl.add(linkModel);
                }
                // Attachment links take their id from the filename part's "noteId" and their
                // module from the record's own "_module", with an empty type.
                if (map.containsKey("filename")) {
                    HashMap<String, String> subjectMap = map.get("filename").map;
                    StreamLinkModel linkModel = new StreamLinkModel();
                    linkModel.setId(subjectMap.get("noteId"));
                    linkModel.setType("");
                    linkModel.setModule(moduleMap.get("_module"));
                    linkModel.setValue(subjectMap.get("name"));
                    linkModel.setCombinedString("[" + linkModel.getModule() + ":" + linkModel.getId() + ":" + linkModel.getValue() + "]");
                    modelAl.add(linkModel);
                }
                model.setStreamLinks(modelAl);
            } else {
                model.setModuleName(moduleMap.get("related_module"));
                String name = moduleMap.get("name");
                model.setCommentString(name == null ? "" : name.trim());
                if (moduleMap.get("link") != null) {
                    // The "link" value must be JSON array text whose entries each have id, module
                    // and name; a malformed entry ends in the JSONException handler and the record
                    // becomes null.
                    JSONArray linkArray = new JSONArray(moduleMap.get("link"));
                    ArrayList<StreamLinkModel> modelAl = new ArrayList<>();
                    for (int i = 0; i < linkArray.length(); i++) {
                        JSONObject jsonObject1 = linkArray.getJSONObject(i);
                        StreamLinkModel linkModel = new StreamLinkModel();
                        linkModel.setId(jsonObject1.getString("id"));
                        linkModel.setModule(jsonObject1.getString("module"));
                        linkModel.setValue(jsonObject1.getString("name"));
                        linkModel.setCombinedString("[" + linkModel.getModule() + ":" + linkModel.getId() + ":" + linkModel.getValue() + "]");
                        modelAl.add(linkModel);
                    }
                    model.setStreamLinks(modelAl);
                }
            }
            // date_entered is parsed with the shared date format and turned into a relative
            // duration measured against the current date and time.
            model.setTime(DbAdapter.getDurationAgo(DbAdapter.getDate(moduleMap.get("date_entered"), Utils.getFormat()), DbAdapter.getCurrentDateAndTime()));
            if (model.getCommentCount() > 0) {
                // Only the single last_comment object is attached. An empty value or "[]" leaves
                // the entry without comments, even when comment_count is positive. The comment
                // offset becomes 1 because the list holds one entry.
                if (moduleMap.get("last_comment") != null && !moduleMap.get("last_comment").isEmpty() && !moduleMap.get("last_comment").equalsIgnoreCase("[]")) {
                    ArrayList<HashMap<String, ModuleData>> comments = new ArrayList<>();
                    HashMap<String, ModuleData> map1 = Utils.parseActivityStreamLastCommentObject(moduleMap.get("last_comment"));
                    comments.add(map1);
                    model.setCommentList(comments);
                    model.setHasComment(true);
                    model.setCommentOffset(comments.size());
                }
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds line item groups, always reporting onSuccess with the groups built before any JSON
     * error. On CRM version 4 it stores the "enableGroups" preference and splits each group's
     * AOS_Products_Quotes into product and service lines. Other versions read
     * Result.ProductBundle, where every line counts as a product, and a bundle with an empty
     * Product array is dropped.
     */
    void parseLineItemResponse(String serverResponse, VolleyCallback callback) {
        JSONObject mJsonObject;
        ArrayList<GroupItem> groupList = new ArrayList<>();
        try {
            mJsonObject = new JSONObject(serverResponse);
            if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {

                AppController.mainSource.getUserPreferences().setGroupEnable(mJsonObject.getBoolean("enableGroups"));
                JSONArray jsonArray = mJsonObject.getJSONArray("AOS_Line_Item_Groups");

                for (int i = 0; i < jsonArray.length(); i++) {
                    GroupItem group = new GroupItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> groupData = Utils.parseListData(jsonObject);
                    JSONArray productArray = jsonObject.getJSONArray("AOS_Products_Quotes");

                    group.setGroupDetails(groupData);

                    ArrayList<LineItem> productLineItem = new ArrayList<>();
                    ArrayList<LineItem> serviceLineItem = new ArrayList<>();

                    for (int j = 0; j < productArray.length(); j++) {
                        JSONObject productObject = productArray.getJSONObject(j);
                        LineItem item = new LineItem();
                        HashMap<String, String> productData = Utils.parseListData(productObject);
                        item.setLineItemDetails(productData);

                        // A line counts as a product only when product_id is non-empty and not
                        // "0"; for example product_id "0" puts the line in the service list and
                        // sets its service flag.
                        boolean isProduct = !TextUtils.isEmpty(productData.get("product_id")) && !productData.get("product_id").equals("0");
                        if (isProduct)
                            productLineItem.add(item);
                        else
                            serviceLineItem.add(item);
                        item.setServiceLine(!isProduct);
                    }
                    // A group's position is its index in the server array, so it matches the order
                    // the server sent.
                    group.setPosition(i);
                    group.setProductLineItemList(productLineItem);
                    group.setServiceLineItemList(serviceLineItem);
                    groupList.add(group);
                }
            } else {
                if (!mJsonObject.isNull("Result")) {
                    Gson gson = new Gson();
                    JSONObject resultObject = mJsonObject.getJSONObject("Result");
                    JSONArray jsonArrayProductBundle = resultObject.getJSONArray("ProductBundle");
                    if (jsonArrayProductBundle.length() > 0) {
                        for (int i = 0; i < jsonArrayProductBundle.length(); i++) {

                            GroupItem group = new GroupItem();
                            JSONObject prodBundleObject = jsonArrayProductBundle.getJSONObject(i);
                            HashMap<String, String> groupData = Utils.parseListDataV7(prodBundleObject, null);
                            group.setGroupDetails(groupData);

                            JSONObject prodBundleObject1 = jsonArrayProductBundle.getJSONObject(i);
                            JSONArray productArray = prodBundleObject1.getJSONArray("Product");
                            ArrayList<LineItem> productLineItem = new ArrayList<>();

                            if (productArray.length() != 0) {
                                for (int j = 0; j < productArray.length(); j++) {
                                    LineItem item = new LineItem();
                                    JSONObject productObject = productArray.getJSONObject(j);
                                    HashMap<String, String> productData = Utils.parseListDataV7(productObject, null);
                                    item.setLineItemDetails(productData);
                                    productLineItem.add(item);
                                }

                                group.setProductLineItemList(productLineItem);
                                group.setServiceLineItemList(new ArrayList<LineItem>());
                                groupList.add(group);
                            }
                        }


                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(groupList);
    }

    /**
     * The whole body is mapped onto WeatherInfoModel with Gson. This method has no try block, so a
     * Gson parse exception goes to the caller and neither callback runs.
     */
    void parseWeatherInfoResponse(String serverResponse, VolleyCallback callback) {
        WeatherInfoModel weatherInfoModel;
        Gson gson = new Gson();
        weatherInfoModel = gson.fromJson(serverResponse, WeatherInfoModel.class);
        callback.onSuccess(weatherInfoModel);
    }

    /**
     * Builds a survey form and its pages and questions, and prefills answers from
     * "submitted_data", whose keys are question ids. A null response or any JSON error returns
     * null. Page rows are stored per page, and the survey details plus the page status update are
     * stored only when a non-null "pages" key exists.
     */
    public static SurveyFormModel parseSurveyFormResponse(String serverResponse) {
        if (serverResponse == null) return null;
        try {

            JSONObject jsonObject = new JSONObject(serverResponse);
            JSONObject submitData = new JSONObject();
            // submitted_data must be an object when present; a JSON null or another type makes
            // getJSONObject throw, so the whole method returns null.
            if (jsonObject.has("submitted_data") && jsonObject.get("submitted_data") != null)
                submitData = jsonObject.getJSONObject("submitted_data");

            SurveyFormModel surveyFormModel = new SurveyFormModel();

            surveyFormModel.setSurveyName(Utils.getParseValue(jsonObject, "name", "2"));
            surveyFormModel.setSurveyDescription(Utils.getParseValue(jsonObject, "description", "2"));
            surveyFormModel.setDataPipingEnable(Boolean.parseBoolean(Utils.getParseValue(jsonObject, "enable_data_piping", "2")));
            surveyFormModel.setSurveyType(Utils.getParseValue(jsonObject, "survey_type", "2"));
            surveyFormModel.setSurveySyncModule(Utils.getParseValue(jsonObject, "sync_module", "2"));
            surveyFormModel.setSurveyTheme(Utils.getParseValue(jsonObject, "theme", "2"));
            surveyFormModel.setSubmissionId(Utils.getParseValue(jsonObject, "submission_id", "2"));
            surveyFormModel.setSurveyId(Utils.getParseValue(jsonObject, "survey_id", "2"));
            surveyFormModel.setWelcomePage(Utils.getParseValue(jsonObject, "welcome_page", "2"));
            surveyFormModel.setFooterContent(Utils.getParseValue(jsonObject, "footer_content", "2"));
            surveyFormModel.setThanksPage(Utils.getParseValue(jsonObject, "thanks_page", "2"));
            // The progress bar flag is set only when the key exists, and then only the integer 1
            // enables it.
            if (jsonObject.has("enable_question_progressBar"))
                surveyFormModel.setQuestionProgressEnabled(jsonObject.getInt("enable_question_progressBar") == 1);
            surveyFormModel.setSurveyLogoUri(Utils.getParseValue(jsonObject, "survey_logo", "2"));
            surveyFormModel.setSurveyStartDate(Utils.getParseValue(jsonObject, "start_date", "2"));
            surveyFormModel.setSurveyEndDate(Utils.getParseValue(jsonObject, "end_date", "2"));
            surveyFormModel.setSurveyStatus(Utils.getParseValue(jsonObject, "survey_status", "2"));
            surveyFormModel.setSurveySendStatus(Utils.getParseValue(jsonObject, "survey_send_status", "2"));
            surveyFormModel.setConsentDescription(Utils.getParseValue(jsonObject, "agreement_content", "2"));
            surveyFormModel.setTransactionId(Utils.getParseValue(jsonObject, "transaction_id", "2"));
            // Consent enable and required are both on for any value other than "0".
            surveyFormModel.setConsentEnable(!Utils.getParseValue(jsonObject, "enable_agreement", "2").equals("0"));
            surveyFormModel.setConsentRequired(!Utils.getParseValue(jsonObject, "is_required_agreement", "2").equals("0"));

            if (!jsonObject.isNull("pages")) {
                // Pages are read only when their text parses as a JSON array. Any other value
                // leaves the model without pages, though the survey details are still inserted
                // below.
                Object json = new JSONTokener(jsonObject.getString("pages")).nextValue();
                if (json instanceof JSONArray) {
                    JSONArray pagesArray = jsonObject.getJSONArray("pages");
                    if (pagesArray != null) {
                        ArrayList<Pages> pages = new ArrayList<>();
                        for (int j = 0; j < pagesArray.length(); j++) {
                            JSONObject pageObject = pagesArray.getJSONObject(j);
                            Pages pagesItem = new Pages();
                            pagesItem.setSurveyId(surveyFormModel.getSurveyId());
                            pagesItem.setPageId(Utils.getParseValue(pageObject, "page_id", "2"));
                            pagesItem.setPageIdDel(Utils.getParseValue(pageObject, "page_id", "2"));
                            pagesItem.setPageNo(Utils.getParseValue(pageObject, "page_number", "2"));
                            pagesItem.setPageTitle(Utils.getParseValue(pageObject, "page_title", "2"));

                            // Questions are read only when "page_questions" parses as an array.
                            // Otherwise the page goes into the list without questions and without
                            // a stored page row.
                            json = new JSONTokener(pageObject.getString("page_questions")).nextValue();
                            if (json instanceof JSONArray) {
                                JSONArray pageQuestionsArray = pageObject.getJSONArray("page_questions");
                                if (pageQuestionsArray != null) {
                                    ArrayList<PageQuestions> pageQuestions = new ArrayList<>();
                                    for (int k = 0; k < pageQuestionsArray.length(); k++) {
                                        JSONObject pageQuestionsObject = pageQuestionsArray.getJSONObject(k);
                                        // Section headers of type question_section carry no answer
                                        // and are left out of the question list.
                                        if (Utils.getParseValue(pageQuestionsObject, "que_type", "2").equals("question_section"))
                                            continue;
                                        PageQuestions mQuestion = new PageQuestions();
                                        mQuestion.setQuestionPageId(pagesItem.getPageId());
                                        mQuestion.setQuestionPageNo(pagesItem.getPageNo());
                                        mQuestion.setQuestionPageTitle(pagesItem.getPageTitle());

                                        mQuestion.setQuestionId(Utils.getParseValue(pageQuestionsObject, "que_id", "2"));
                                        mQuestion.setQuestionTitle(Utils.getParseValue(pageQuestionsObject, "que_title", "2"));
                                        mQuestion.setQuestionType(Utils.getParseValue(pageQuestionsObject, "que_type", "2"));
                                        mQuestion.setRequired(!Utils.getParseValue(pageQuestionsObject, "is_required", "2").equals("0"));
                                        mQuestion.setQuestionHelpComment(Utils.getParseValue(pageQuestionsObject, "question_help_comment", "2"));
                                        mQuestion.setQuestionIdDel(Utils.getParseValue(pageQuestionsObject, "que_id_del", "2"));
                                        mQuestion.setScrollingEnable(!Utils.getParseValue(pageQuestionsObject, "enable_scoring", "2").equals("0"));
                                        mQuestion.setQuestionEnable(!Utils.getParseValue(pageQuestionsObject, "is_enable", "2").equals("0"));
                                        mQuestion.setPipingEnable(!Utils.getParseValue(pageQuestionsObject, "is_required", "2").equals("0"));
                                        mQuestion.setSyncFiled(Utils.getParseValue(pageQuestionsObject, "sync_fields", "2"));
                                        mQuestion.setSort(!Utils.getParseValue(pageQuestionsObject, "is_sort", "2").equals("0"));
                                        mQuestion.setAdvanceType(Utils.getParseValue(pageQuestionsObject, "advance_type", "2"));
                                        mQuestion.setSelectionLimit(Utils.getParseValue(pageQuestionsObject, "selection_limit", "2"));
                                        // The score is read only when enable_question_scoring
                                        // exists, and scoring is on only for the integer 1.
                                        if (pageQuestionsObject.has("enable_question_scoring")) {
                                            mQuestion.setEnableQuestionScoring(pageQuestionsObject.getInt("enable_question_scoring") == 1);
                                            mQuestion.setQuestionScore(Utils.getParseValue(pageQuestionsObject, "que_score", "2"));
                                        }
                                        PageQuestions.Options options;
                                        // Each question type reads its own limits and settings,
                                        // and most types look up the earlier answer in
                                        // submitted_data by question id. Types without a case take
                                        // their answers text the same way RadioButton does.
                                        switch (mQuestion.getQuestionType()) {
                                            case "Matrix":
                                                if (!pageQuestionsObject.isNull("matrix_row")) {
                                                    mQuestion.getMatrixRowAl().clear();
                                                    JSONArray matrix_row = pageQuestionsObject.getJSONArray("matrix_row");
                                                    JSONArray jsonArray = new JSONArray();
                                                    for (int row = 0; row < matrix_row.length(); row++) {
                                                        mQuestion.getMatrixRowAl().add(matrix_row.get(row).toString());
                                                        jsonArray.put(matrix_row.get(row).toString());
                                                    }
                                                    JSONObject jsonObject1 = new JSONObject();
                                                    jsonObject1.put("matrix_row", jsonArray);
                                                    mQuestion.setMatrixRowArray(jsonObject1.toString());
                                                }
                                                if (!pageQuestionsObject.isNull("matrix_col")) {
                                                    mQuestion.getMatrixColAl().clear();
                                                    JSONArray array = pageQuestionsObject.getJSONArray("matrix_col");
                                                    JSONArray jsonArray = new JSONArray();
                                                    for (int col = 0; col < array.length(); col++) {
                                                        mQuestion.getMatrixColAl().add(array.get(col).toString());
                                                        jsonArray.put(array.get(col).toString());
                                                    }
                                                    JSONObject jsonObject1 = new JSONObject();
                                                    jsonObject1.put("matrix_col", jsonArray);
                                                    mQuestion.setMatrixColArray(jsonObject1.toString());
                                                }
                                                // For Matrix questions the earlier answer must be an
                                                // array; its elements are copied as strings into the
                                                // matrix selection list.
                                                if (submitData.has(mQuestion.getQuestionId()) && submitData.getJSONArray(mQuestion.getQuestionId()) != null) {
                                                    ArrayList<String> stringArrayList = new ArrayList<>();
                                                    for (int i = 0; i < submitData.getJSONArray(mQuestion.getQuestionId()).length(); i++) {
                                                        stringArrayList.add(submitData.getJSONArray(mQuestion.getQuestionId()).getString(i));
                                                    }
                                                    mQuestion.setMatrixSelectionAl(stringArrayList);
                                                }
                                                break;
                                            case "Scale":
                                                mQuestion.setStepValue(Utils.getParseValue(pageQuestionsObject, "step_value", "2"));
                                                mQuestion.setMinValue(Utils.getParseValue(pageQuestionsObject, "start_scale", "2"));
                                                mQuestion.setMaxValue(Utils.getParseValue(pageQuestionsObject, "end_scale", "2"));
                                                mQuestion.setAnswerResponseStr(Utils.getParseValue(pageQuestionsObject, "answers", "2"));
                                                if (submitData.has(mQuestion.getQuestionId()) && submitData.getString(mQuestion.getQuestionId()) != null)
                                                    mQuestion.setPreviousAns(submitData.getString(mQuestion.getQuestionId()).toString());
                                                break;
                                            case "CommentTextbox":
                                                mQuestion.setMinValue(Utils.getParseValue(pageQuestionsObject, "min_commentTextbox", "2"));
                                                mQuestion.setMaxValue(Utils.getParseValue(pageQuestionsObject, "max_commentTextbox", "2"));
                                                mQuestion.setMaxSize(Utils.getParseValue(pageQuestionsObject, "maxsize_commentTextbox", "2"));
                                                if (submitData.has(mQuestion.getQuestionId()) && submitData.getString(mQuestion.getQuestionId()) != null)
                                                    mQuestion.setPreviousAns(submitData.getString(mQuestion.getQuestionId()).toString());
                                                break;
                                            case "Textbox":
                                                mQuestion.setMinValue(Utils.getParseValue(pageQuestionsObject, "min_integer_textbox", "2"));
                                                mQuestion.setMaxValue(Utils.getParseValue(pageQuestionsObject, "max_integer_textbox", "2"));
                                                if (submitData.has(mQuestion.getQuestionId()) && submitData.getString(mQuestion.getQuestionId()) != null)
                                                    mQuestion.setPreviousAns(submitData.getString(mQuestion.getQuestionId()).toString());
                                                if (mQuestion.getAdvanceType().equals("Float"))
                                                    mQuestion.setPrecisionValue(Utils.getParseValue(pageQuestionsObject, "precision_value", "2"));
                                                else
                                                    mQuestion.setMaxSize(Utils.getParseValue(pageQuestionsObject, "maxsize_textbox", "2"));
                                                break;
                                            case "RadioButton":
                                                mQuestion.setAnswerResponseStr(Utils.getParseValue(pageQuestionsObject, "answers", "2"));
                                                break;
                                            case "Checkbox":
                                                mQuestion.setSelectionLimit(Utils.getParseValue(pageQuestionsObject, "selection_limit", "2"));
                                                break;
                                            case "Rating":
                                                mQuestion.setMaxSize(Utils.getParseValue(pageQuestionsObject, "starno_rating", "2"));
                                                if (submitData.has(mQuestion.getQuestionId()) && submitData.getString(mQuestion.getQuestionId()) != null)
                                                    mQuestion.setPreviousAns(submitData.getString(mQuestion.getQuestionId()).toString());
                                                break;
                                            case "Video":
                                            case "Image":
                                                mQuestion.setUrl(Utils.getParseValue(pageQuestionsObject, "url", "2"));
                                                break;
                                            case "RichTextEditor":
                                                // RichTextEditor questions keep their content in the
                                                // question's page title field, in place of the page
                                                // title set above.
                                                mQuestion.setQuestionPageTitle(Utils.getParseValue(pageQuestionsObject, "richtexteditor", "2"));
                                                break;
                                            case "ContactInformation":
                                                // A submitted contact must contain all ten labelled
                                                // keys; a missing one makes getString throw and the
                                                // whole form parse returns null.
                                                if (submitData.has(mQuestion.getQuestionId())) {
                                                    JSONObject contactData = submitData.getJSONObject(mQuestion.getQuestionId());
                                                    ContactInfo contactInfo = new ContactInfo();
                                                    contactInfo.setContactName(contactData.getString("Name"));
                                                    contactInfo.seteMail(contactData.getString("Email Address"));
                                                    contactInfo.setCompany(contactData.getString("Company"));
                                                    contactInfo.setPhoneNo(contactData.getString("Phone Number"));
                                                    contactInfo.setAddress1(contactData.getString("Address"));
                                                    contactInfo.setAddress2(contactData.getString("Address2"));
                                                    contactInfo.setCity(contactData.getString("City/Town"));
                                                    contactInfo.setState(contactData.getString("State/Province"));
                                                    contactInfo.setPostalCode(contactData.getString("Zip/Postal Code"));
                                                    contactInfo.setCountry(contactData.getString("Country"));
                                                    mQuestion.setContactInfo(contactInfo);
                                                }
                                                break;
                                            case "Date":
                                                mQuestion.setMinValue(Utils.getParseValue(pageQuestionsObject, "start_date_time", "2"));
                                                mQuestion.setMaxValue(Utils.getParseValue(pageQuestionsObject, "end_date_time", "2"));
                                                mQuestion.setDateTime(!Utils.getParseValue(pageQuestionsObject, "is_datetime", "2").equals("0"));
                                                if (submitData.has(mQuestion.getQuestionId()) && submitData.getString(mQuestion.getQuestionId()) != null)
                                                    mQuestion.setPreviousAns(submitData.getString(mQuestion.getQuestionId()).toString());
                                                break;
                                            case "Attachment":
                                                // Attachment answers keep the submitted value for
                                                // this question as raw text for later parsing.
                                                mQuestion.setAttachmentDetailsString(Utils.getParseValue(submitData, mQuestion.getQuestionId(), "2"));
                                                break;
                                            default:
                                                mQuestion.setAnswerResponseStr(Utils.getParseValue(pageQuestionsObject, "answers", "2"));
                                        }

                                        // Options come from the "answers" array when it parses as
                                        // one. Each option is marked selected when its ans_id
                                        // equals any element of the submitted array. An "other"
                                        // option takes the last submitted element as its free-text
                                        // answer. DrodownList and MultiSelectList questions keep
                                        // the option name as the earlier answer, while Boolean
                                        // questions keep the option id.
                                        if (!pageQuestionsObject.isNull("answers")) {
                                            json = new JSONTokener(pageQuestionsObject.getString("answers")).nextValue();
                                            if (json instanceof JSONArray) {
                                                JSONArray answersArray = pageQuestionsObject.getJSONArray("answers");
                                                if (answersArray != null) {
                                                    ArrayList<PageQuestions.Options> optionsArrayList = new ArrayList<>();
                                                    for (int n = 0; n < answersArray.length(); n++) {
                                                        JSONObject answerObject = answersArray.getJSONObject(n);
                                                        options = mQuestion.getOptionsInstance();
                                                        options.setOptionId(Utils.getParseValue(answerObject, "ans_id", "2"));
                                                        options.setOptionName(Utils.getParseValue(answerObject, "answer_name", "2"));
                                                        options.setOptionIdDel(Utils.getParseValue(answerObject, "ans_id_del", "2"));
                                                        options.setScoreValue(Utils.getParseValue(answerObject, "score_weight", "2"));
                                                        options.setSkipAction(Utils.getParseValue(answerObject, "skip_action", "2"));
                                                        options.setSkipTarget(Utils.getParseValue(answerObject, "skip_target", "2"));
                                                        options.setOptionType(Utils.getParseValue(answerObject, "option_type", "2"));
                                                        if (submitData.has(mQuestion.getQuestionId()) && submitData.getJSONArray(mQuestion.getQuestionId()) != null) {
                                                            for (int z = 0; z < submitData.getJSONArray(mQuestion.getQuestionId()).length(); z++) {
                                                                if (Utils.getParseValue(answerObject, "ans_id", "2").equals(submitData.getJSONArray(mQuestion.getQuestionId()).get(z))) {
                                                                    options.setSelected(true);
                                                                    if (options.getOptionType().equals("other"))
                                                                        mQuestion.setOtherFiledAns(submitData.getJSONArray(mQuestion.getQuestionId()).getString(submitData.getJSONArray(mQuestion.getQuestionId()).length() - 1));
                                                                    if (mQuestion.getQuestionType().equals("DrodownList") || mQuestion.getQuestionType().equals("MultiSelectList"))
                                                                        mQuestion.setPreviousAns(options.optionName);
                                                                    if (mQuestion.getQuestionType().equals("Boolean"))
                                                                        mQuestion.setPreviousAns(options.optionId);
                                                                }
                                                            }
                                                        }
                                                        optionsArrayList.add(options);
                                                    }
                                                    mQuestion.setOptionsAl(optionsArrayList);
                                                }
                                            }
                                        }
                                        pageQuestions.add(mQuestion);
                                    }
                                    pagesItem.setPageQuestionsAl(pageQuestions);
                                    // The page is stored once its questions are set, so the stored
                                    // row includes the question list.
                                    AppController.mainSource.getDbHandler().insertPage(pagesItem);
                                }
                            }
                            pages.add(pagesItem);
                        }
                        surveyFormModel.setPagesAl(pages);
                    }
                }
                // Survey details go in before updatePageStatus runs, and only when the survey had
                // a non-null "pages" key.
                AppController.mainSource.getDbHandler().insertSurveyDetails(surveyFormModel);
                AppController.mainSource.getDbHandler().updatePageStatus();
            }
            return surveyFormModel;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds report charts from statusReport.pieChart. Each non-array entry becomes a PiChartData
     * with its key, its "Pending" count, 0, and its "Submitted" count. The single pie chart model
     * is then split into four lists keyed "Combined", "Open Ended", "Email" and "Mobile Submit".
     * The line chart list is empty throughout. A JSON error gives an empty map.
     */
    public HashMap<String, ArrayList<ChartModel>> parseSurveyReportsResponse(String serverResponse) {
        JSONObject jsonObject;
        JSONObject statusObject;
        JSONObject projectObject;
        ArrayList<PiChartData> piChartDataArrayList = new ArrayList<>();
        ArrayList<LineChartData> lineChartDataArrayList = new ArrayList<>();
        try {
            jsonObject = new JSONObject(serverResponse);
            statusObject = jsonObject.getJSONObject("statusReport");
            projectObject = statusObject.getJSONObject("pieChart");
            JSONArray names = projectObject.names();
            for (int i = 0; i < names.length(); i++) {
                String result = names.getString(i);
                if (!(projectObject.get(result) instanceof JSONArray)) {
                    JSONObject jsonObject2 = projectObject.getJSONObject(result);
                    piChartDataArrayList.add(new PiChartData(result, jsonObject2.getInt("Pending"), 0, jsonObject2.getInt("Submitted")));
                }
            }

            ArrayList<ChartModel> chartModels = new ArrayList<>();
            chartModels.add(new ChartModel("pie_chart", piChartDataArrayList, lineChartDataArrayList));

            HashMap<String, ArrayList<ChartModel>> listData = new HashMap<>();
            listData.put("Combined", filterList(chartModels, "Combined"));
            listData.put("Open Ended", filterList(chartModels, "Open Ended"));
            listData.put("Email", filterList(chartModels, "Email"));
            listData.put("Mobile Submit", filterList(chartModels, "Mobile Submit"));

            return listData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Copies each chart model but keeps only the pie and line entries whose type equals filterStr,
     * so each filter gets its own models and the input is left unchanged.
     */
    private ArrayList<ChartModel> filterList(ArrayList<ChartModel> chartModels, String filterStr) {
        ArrayList<ChartModel> chartModelsNew = new ArrayList<>();
        chartModelsNew.clear();
        for (int i = 0; i < chartModels.size(); i++) {
            ChartModel model = new ChartModel();
            ArrayList<PiChartData> piChartData = new ArrayList<>();
            ArrayList<LineChartData> lineChartData = new ArrayList<>();

            for (int j = 0; j < chartModels.get(i).getLineChart().size(); j++) {
                if (chartModels.get(i).getLineChart().get(j).getType().equals(filterStr))
                    lineChartData.add(chartModels.get(i).getLineChart().get(j));
            }

            for (int j = 0; j < chartModels.get(i).getPiChartData().size(); j++) {
                if (chartModels.get(i).getPiChartData().get(j).getType().equals(filterStr))
                    piChartData.add(chartModels.get(i).getPiChartData().get(j));
            }

            model.setChartType(chartModels.get(i).getChartType());
            model.setPiChartData(piChartData);
            model.setLineChart(lineChartData);
            chartModelsNew.add(model);
        }
        return chartModelsNew;
    }

    /**
     * Maps "individualReports" with a Gson built with NullStringToEmptyAdapterFactory. A non-blank
     * "description" is then copied onto every report entry. A missing array gives an empty list,
     * and a JSON error also gives an empty list.
     */
    public ArrayList<IndividualReportData> parseIndividualReportResponse(String serverResponse) {
        JSONObject jsonObject;
        ArrayList<IndividualReportData> individualReportData;
        try {
            jsonObject = new JSONObject(serverResponse);
            individualReportData = new ArrayList<>();
            if (jsonObject.has("individualReports")) {
                JSONArray jsonArray = jsonObject.getJSONArray("individualReports");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<IndividualReportData>(mActivity))
                        .create();
                individualReportData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<IndividualReportData>>() {
                }.getType());
            }
            if (jsonObject.has("description")) {
                String description = Utils.getParseValue(jsonObject, "description", "2").trim();
                if (!description.isEmpty()) {
                    for (int i = 0; i < individualReportData.size(); i++) {
                        individualReportData.get(i).setDescription(description);
                    }
                }
            }
            return individualReportData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Expects an object whose keys each hold a page's question array. Attachment, Image,
     * RichTextEditor and Video questions are skipped. The page title and id come from the last
     * question kept, and a page with no kept question is dropped. Any JSON error discards
     * everything and returns an empty list.
     */
    public ArrayList<Pages> parseQuestionWiseReportResponse(String serverResponse) {
        JSONObject jsonObject;
        ArrayList<Pages> pagesList = new ArrayList<>();

        try {
            Object json = new JSONTokener(serverResponse).nextValue();
            if (json instanceof JSONObject) {
                jsonObject = new JSONObject(serverResponse);
                JSONArray pages = jsonObject.names();
                for (int i = 0; i < pages.length(); i++) {
                    JSONArray pageQuestions = jsonObject.getJSONArray(pages.getString(i));
                    Pages page = new Pages();
                    ArrayList<PageQuestions> pageQuestionsArrayList = new ArrayList<>();
                    for (int j = 0; j < pageQuestions.length(); j++) {
                        PageQuestions questions = new PageQuestions();
                        JSONObject questionObject = pageQuestions.getJSONObject(j);
                        switch (questionObject.getString("que_type")) {
                            case "Attachment":
                            case "Image":
                            case "RichTextEditor":
                            case "Video":
                                break;
                            default:
                                page.setPageTitle(Utils.getParseValue(questionObject, "page_title", "2"));
                                page.setPageId(Utils.getParseValue(questionObject, "page_id", "2"));
                                questions.setQuestionType(Utils.getParseValue(questionObject, "que_type", "2"));
                                questions.setQuestionTitle(Utils.getParseValue(questionObject, "name", "2"));
                                questions.setQuestionPageTitle(Utils.getParseValue(questionObject, "page_title", "2"));
                                questions.setQuestionPageId(Utils.getParseValue(questionObject, "page_id", "2"));
                                questions.setAnswerResponseStr(Utils.getParseValue(questionObject, "answers", "2"));
                                questions.setMaxValue(Utils.getParseValue(questionObject, "max", "2"));
                                questions.setMinValue(Utils.getParseValue(questionObject, "min", "2"));
                                questions.setMaxSize(Utils.getParseValue(questionObject, "max_size", "2"));
                                questions.setTotalResponses(Utils.getParseValue(questionObject, "total", "2"));
                                questions.setAnsweredPerson(Utils.getParseValue(questionObject, "answered", "2"));
                                questions.setSkippedPerson(Utils.getParseValue(questionObject, "skipped", "2"));
                                pageQuestionsArrayList.add(questions);
                        }
                    }
                    if (!pageQuestionsArrayList.isEmpty()) {
                        page.setPageQuestionsAl(pageQuestionsArrayList);
                        pagesList.add(page);
                    }
                }
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return pagesList;
    }

    /**
     * Builds an evaluation report from "pages" and "account_details". Pages without a "questions"
     * key are skipped. Image, RichTextEditor, question_section and Video questions are skipped.
     * Each remaining question gets one IndividualAnswerModel that gathers all of its answers. A
     * page with no kept question is dropped. A missing pages array or account_details object, or
     * any JSON error, returns an empty model.
     */
    public IndividualReportModel parseIndividualEvaluationReportResponse(String serverResponse) {
        JSONObject jsonObject;
        IndividualReportModel reportModel = new IndividualReportModel();
        try {
            jsonObject = new JSONObject(serverResponse);
            JSONArray pages = jsonObject.getJSONArray("pages");
            ArrayList<IndividualPageModel> individualPageModelArrayList = new ArrayList<>();

            for (int i = 0; i < pages.length(); i++) {
                JSONObject pageObject = pages.getJSONObject(i);
                IndividualPageModel individualPageModel = new IndividualPageModel();
                individualPageModel.setPageNo(Utils.getParseValueEmptyHandle(mActivity, pageObject, "page_number", "2"));
                individualPageModel.setPageName(Utils.getParseValueEmptyHandle(mActivity, pageObject, "page_title", "2"));
                if (!pageObject.has("questions"))
                    continue;
                JSONArray questionsArray = pageObject.getJSONArray("questions");
                ArrayList<IndividualQuestionModel> individualQuestionModelArrayList = new ArrayList<>();
                for (int j = 0; j < questionsArray.length(); j++) {
                    IndividualQuestionModel questionModel = new IndividualQuestionModel();
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionType = Utils.getParseValueEmptyHandle(mActivity, questionObject, "que_type", "2");
                    ArrayList<IndividualAnswerModel> answerModelArrayList = new ArrayList<>();
                    switch (questionType) {
                        case "Image":
                        case "RichTextEditor":
                        case "question_section":
                        case "Video":
                            // This continue applies to the enclosing question loop, so the skipped
                            // question adds nothing to the page.
                            continue;
                        default:
                            questionModel.setQuestionsType(questionType);
                            questionModel.setQuestionTitle(Utils.getParseValueEmptyHandle(mActivity, questionObject, "que_title", "2"));
                            questionModel.setMatrixAdvanceType(Utils.getParseValueEmptyHandle(mActivity, questionObject, "advance_type", "2"));
                            JSONArray answersArray = questionObject.getJSONArray("all_answers");
                            ArrayList<String> answerss = new ArrayList<>();
                            IndividualAnswerModel answerModel = new IndividualAnswerModel();
                            for (int k = 0; k < answersArray.length(); k++) {
                                switch (questionType) {
                                    case "AdditionalText":
                                    case "Date":
                                    case "Scale":
                                    case "Textbox":
                                    case "CommentTextbox":
                                        // Empty answers are replaced by the localized "n_a" text,
                                        // so every answer keeps a visible entry.
                                        answerss.add(TextUtils.isEmpty(answersArray.getString(k)) ? Localizer.getInstance().getString("n_a") : answersArray.getString(k));
                                        break;
                                    case "Rating":
                                        JSONObject jsonObject1 = answersArray.getJSONObject(k);
                                        // Rating answers overwrite the same fields on each pass,
                                        // so with several answers the last one is kept.
                                        answerModel.setMaxSize(Utils.getParseValueEmptyHandle(mActivity, jsonObject1, "max_size", "2"));
                                        answerModel.setRating(Utils.getParseValueEmptyHandle(mActivity, jsonObject1, "rating", "2"));
                                        break;
                                    case "DrodownList":
                                    case "MultiSelectList":
                                    case "RadioButton":
                                    case "Boolean":
                                    case "Checkbox":
                                    case "Emojis":
                                    case "NetPromoterScore":
                                        answerss.add(TextUtils.isEmpty(answersArray.getString(k)) ? Localizer.getInstance().getString("n_a") : answersArray.getString(k));
                                        // The score values come from the question, not the answer,
                                        // so they are set again with the same values for each
                                        // answer.
                                        questionModel.setObtainedQueScore(Utils.getParseValueEmptyHandle(mActivity, questionObject, "obtained_que_score", "2"));
                                        questionModel.setBaseQueScore(Utils.getParseValueEmptyHandle(mActivity, questionObject, "base_que_score", "2"));
                                        questionModel.setEnableScoring(Utils.getParseValueEmptyHandle(mActivity, questionObject, "enable_scoring", "2"));
                                        break;
                                    case "Matrix":
                                        MatrixReportAnswerModel matrixReportAnswerModel = new MatrixReportAnswerModel();
                                        JSONObject jsonObject2 = answersArray.getJSONObject(k);
                                        JSONArray rows = jsonObject2.getJSONArray("matrix_rows");
                                        JSONArray cols = jsonObject2.getJSONArray("matrix_cols");
                                        JSONObject data = jsonObject2.getJSONObject("data");
                                        List<RowHeader> rowHeaders = new ArrayList<>();
                                        List<ColumnHeader> columnHeaders = new ArrayList<>();
                                        List<List<Cell>> cellList = new ArrayList<>();
                                        ArrayList<String> rowList = new ArrayList<>();
                                        ArrayList<String> colList = new ArrayList<>();
                                        ArrayList<String> selectionAL = new ArrayList<>();
                                        for (int s = 0; s < rows.length(); s++) {
                                            String rowStr = TextUtils.isEmpty(rows.getString(s)) ? Localizer.getInstance().getString("n_a") : rows.getString(s);
                                            rowHeaders.add(new RowHeader(rowStr));
                                            rowList.add(TextUtils.isEmpty(rows.getString(s)) ? Localizer.getInstance().getString("n_a") : rows.getString(s));
                                        }
                                        for (int s = 0; s < cols.length(); s++) {
                                            String colStr = TextUtils.isEmpty(cols.getString(s)) ? Localizer.getInstance().getString("n_a") : cols.getString(s);
                                            columnHeaders.add(new ColumnHeader(colStr));
                                            colList.add(TextUtils.isEmpty(cols.getString(s)) ? Localizer.getInstance().getString("n_a") : cols.getString(s));
                                        }
                                        JSONArray dataKeys = data.names();
                                        // Data rows follow the order of data.names(), not the
                                        // matrix_rows array. Selections are recorded as 1-based
                                        // "row_col" pairs; for example, a "true" cell at index 2
                                        // of the first data key gives "1_3".
                                        for (int s = 0; s < dataKeys.length(); s++) {
                                            JSONArray cellArray = data.getJSONArray(dataKeys.getString(s));
                                            List<Cell> cells = new ArrayList<>();
                                            for (int cellCount = 0; cellCount < cellArray.length(); cellCount++) {
                                                // Cell text has "&nbsp;" replaced by a space before
                                                // display and before the "true" check, which ignores
                                                // letter case.
                                                String cellStr = cellArray.getString(cellCount).replace("&nbsp;", " ");
                                                cells.add(new Cell(cellStr));
                                                if (cellArray.getString(cellCount).replace("&nbsp;", " ").equalsIgnoreCase("true")) {
                                                    selectionAL.add((s + 1) + "_" + (cellCount + 1));
                                                }
                                            }
                                            cellList.add(cells);
                                        }
                                        matrixReportAnswerModel.setCellList(cellList);
                                        matrixReportAnswerModel.setColumnHeaderList(columnHeaders);
                                        matrixReportAnswerModel.setRowHeaderList(rowHeaders);
                                        matrixReportAnswerModel.setCollList(colList);
                                        matrixReportAnswerModel.setRowList(rowList);
                                        matrixReportAnswerModel.setSelectionAL(selectionAL);
                                        answerModel.setMatrixAnswerModel(matrixReportAnswerModel);
                                        break;
                                    case "ContactInformation":
                                        JSONObject jsonObject3 = answersArray.getJSONObject(k);
                                        Gson gson = new Gson();
                                        ContactInfo contactInfo = gson.fromJson(jsonObject3.toString(), new TypeToken<ContactInfo>() {
                                        }.getType());
                                        answerModel.setContactInfo(contactInfo);
                                        break;
                                    case "Attachment":
                                        JSONObject jsonObject4 = answersArray.getJSONObject(k);
                                        answerModel.setAttachmentId(Utils.getParseValueEmptyHandle(mActivity, jsonObject4, "document_revision_id", "2"));
                                        answerModel.setAttachmentName(Utils.getParseValueEmptyHandle(mActivity, jsonObject4, "attachment_name", "2"));
                                        ArrayList<SurveyAttachmentModel> list = new ArrayList<>();
                                        // The attachment list is rebuilt from every answer on each
                                        // outer pass, so it ends up listing all attachments, while
                                        // the single id and name fields keep those of the last
                                        // answer.
                                        for (int m = 0; m < answersArray.length(); m++) {
                                            JSONObject object1 = answersArray.getJSONObject(m);
                                            SurveyAttachmentModel surveyAttachmentModel = new SurveyAttachmentModel();
                                            surveyAttachmentModel.setFileId(Utils.getParseValueEmptyHandle(mActivity, object1, "attachment_id", "2"));
                                            surveyAttachmentModel.setFileName(Utils.getParseValueEmptyHandle(mActivity, object1, "attachment_name", "2"));
                                            list.add(surveyAttachmentModel);
                                        }
                                        answerModel.setListOfFile(list);
                                        break;
                                }
                            }
                            answerModel.setCommonAnswerList(answerss);
                            answerModelArrayList.add(answerModel);
                            questionModel.setAnswerList(answerModelArrayList);
                            individualQuestionModelArrayList.add(questionModel);
                            break;
                    }
                }
                individualPageModel.setQuestionsList(individualQuestionModelArrayList);
                if (!individualQuestionModelArrayList.isEmpty()) {
                    individualPageModelArrayList.add(individualPageModel);
                }
            }

            reportModel.setPageList(individualPageModelArrayList);

            // The header fields are trimmed and default to empty text, but the "account_details"
            // object itself is required; without it the whole report comes back empty.
            JSONObject jsonObject2 = jsonObject.getJSONObject("account_details");
            String firmName = jsonObject2.optString("firm_name", "").trim();
            String firstName = jsonObject2.optString("first_name", "").trim();
            String lastName = jsonObject2.optString("last_name", "").trim();
            String contactNumber = jsonObject2.optString("contact_number", "").trim();
            String addressLine1 = jsonObject2.optString("address", "").trim();
            String addressLine2 = jsonObject2.optString("city_district_state_pincode", "").trim();

            reportModel.setHeaderDetails(new IndividualReportHeaderModel(firmName,
                    firstName, lastName, contactNumber, addressLine1, addressLine2));
            return reportModel;
        } catch (JSONException e) {
            e.printStackTrace();
            return new IndividualReportModel();
        }
    }

    /**
     * Reads "document" with its "filename" and "file" strings into a FileModel; a missing key or
     * malformed JSON returns an empty FileModel instead of null.
     */
    public FileModel parseGetDocumentRevisionIndividualReportResponse(String serverResponse) {
        JSONObject jsonObject;
        FileModel model = new FileModel();
        try {
            jsonObject = new JSONObject(serverResponse);
            JSONObject document = jsonObject.getJSONObject("document");
            model.setFileName(document.getString("filename"));
            model.setFile(document.getString("file"));
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return new FileModel();
        }
    }
}
