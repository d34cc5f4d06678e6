/*
 * Drives the record list screen for one module chosen by the launch Bundle: it builds the filter
 * list, loads pages of records from the API or the local database, and runs search, export,
 * duplicate lookup, deletes, filter edits, record creation and other row actions, reporting
 * results to the view. moduleRecordList holds the rows on screen and is handed to the view as the
 * same instance. tempRecordList keeps the rows taken from list fetches so reloadModuleList can
 * bring them back after a search or duplicate lookup. offset, searchOffset and hasMoreData carry
 * paging between calls, and a null element in moduleRecordList keeps the current offset instead of
 * restarting at zero. setView must run before any method or callback that calls getView.
 */
package com.torreza.tapcrm.ui.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Contacts;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.resource.ContactsProviders;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetroUtils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.savedsearch.SaveSearchActivity;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.nearby.MapWithDirectionActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The type parameter ties the presenter to a ListView, whose callbacks (loading state, record and
 * filter updates, navigation intents) receive the results this class produces.
 */
public class ListPresenterImpl<V extends ListView> extends BasePresenterImpl<V> implements ListPresenter<V> {
    /**
     * Filter entries built by loadFilters: local filters first, then server-saved searches, then
     * an optional temporary filter from the launch Bundle; the positions loadFilters hands to the
     * view index this order.
     */
    private ArrayList<SearchFilter> filters;
    /**
     * Named flags read by getRule; ruleSetup fills most of them and loadLocalFilters adds
     * can_show_my and can_show_fav. A key never added reads back as null, not false.
     */
    private HashMap<String, Boolean> ruleMap;
    /**
     * Rows shown on screen; the same instance is passed to onChangeModuleRecords and returned by
     * getModuleList, so changes made here reach any holder of that reference.
     */
    private ArrayList<ModuleData> moduleRecordList;
    /**
     * Snapshot of rows accepted by insertRecordInDatabase or loaded from the local database;
     * search and duplicate results bypass it, so reloadModuleList can restore the last plain list.
     */
    private ArrayList<ModuleData> tempRecordList;
    /**
     * Read once from the launch Bundle; moduleName keys the database, preference and API calls,
     * and subModuleName switches on the portal account modes.
     */
    private String moduleName, moduleLabel, subModuleName;
    /**
     * offset pages the module list and saved-filter results; searchOffset pages global search
     * separately, so a search does not move the list offset.
     */
    private int offset, searchOffset;
    /**
     * hasMoreData is set by the latest list, filter or search reply; the portal flags are derived
     * from subModuleName in ruleSetup and stay fixed afterwards.
     */
    private boolean hasMoreData, isPortalAccount, isDisabledPortalAccount;
    private Bundle args;
    private boolean canAddToTargetList = false;

    /**
     * Taken from the launch Bundle; together with a non-empty dashlet user selection it narrows
     * the portal account query to the selected users.
     */
    private boolean isFromDashboard = false;

    /**
     * Modules whose records may be added to a target list, filled by
     * setAllowedModulesForTargetList.
     */
    private ArrayList<String> mAllowedModulesForTargetList = new ArrayList<>();

    /**
     * The Bundle must be non-null and carry "module_name": ruleSetup calls equals on it, so a
     * missing name throws during construction.
     */
    ListPresenterImpl(Activity activity, Bundle args) {
        super(activity);
        this.args = args;
        initializations();
    }

    /**
     * Collections are created before ruleSetup because it writes into ruleMap, and the Bundle
     * values are read first because the rules depend on moduleName and subModuleName.
     */
    private void initializations() {
        filters = new ArrayList<>();
        ruleMap = new HashMap<>();
        moduleRecordList = new ArrayList<>();
        tempRecordList = new ArrayList<>();
        moduleName = args.getString("module_name");
        moduleLabel = args.getString("module_label");
        subModuleName = args.getString("sub_module");
        isFromDashboard = args.getBoolean("isFromDashboard");
        ruleSetup();
        setAllowedModulesForTargetList();

    }

    /**
     * Cleared first so repeated calls do not duplicate names; canAddToTargetList tests membership
     * with exact, case-sensitive String equality.
     */
    private void setAllowedModulesForTargetList() {
        mAllowedModulesForTargetList.clear();
        mAllowedModulesForTargetList.add("Accounts");
        mAllowedModulesForTargetList.add("Contacts");
        mAllowedModulesForTargetList.add("Leads");
        mAllowedModulesForTargetList.add("Prospects");
    }

    @Override
    public String getSubModuleName() {
        return subModuleName;
    }

    /**
     * After the base class stores the view, reports whether list-layout fields for this module
     * exist locally and whether the database flags the layout as updated.
     */
    @Override
    public void setView(V view) {
        super.setView(view);
        getView().isLayoutSet(isPortalLayoutSet(), getDataHelper().getDbHandler().isLayoutUpdate(moduleName));
    }

    /**
     * Computes the screen's capability flags once from the module name, portal mode, stored
     * preferences and permissions. Because && short-circuits, checkPermission is not consulted for
     * excluded modules: for moduleName "Accounts", can_mass_update, can_mass_delete and can_export
     * all come out false before any permission check.
     */
    private void ruleSetup() {
        boolean isEmployee = this.moduleName.equals("Users") || "Employees".equals(this.moduleName);
        addRule("userOrEmployee", this.moduleName.equals("Users") || "Employees".equals(this.moduleName));
        addRule("not_Visit_SMS_Followup", true);
        addRule("is_geocode_enable", getDataHelper().getDbHandler().isFeatureAvailable(this.moduleName, "geocode_available"));
        addRule("is_duplicate_enable", getPreferences().getFilterFields(this.moduleName) != null);
        // Matches are case-insensitive; a null or empty sub-module leaves both portal flags false,
        // which is the ordinary list mode.
        this.isPortalAccount = !TextUtils.isEmpty(subModuleName) && subModuleName.equalsIgnoreCase("portal_accounts");
        this.isDisabledPortalAccount = !TextUtils.isEmpty(subModuleName) && subModuleName.equalsIgnoreCase("disabled_portal_accounts");
        addRule("is_search_enable", getPreferences().getGlobalSearchFields(this.moduleName) != null);
        addRule("is_fab_enable", !isPortalAccount && !isDisabledPortalAccount && !Function.getReportModule().equals(this.moduleName) && !isEmployee && !"Mob_Visit".equals(this.moduleName));
        // Must be added before can_mass_update, which reads it through getRule; reading it earlier
        // would unbox a null Boolean.
        addRule("is_normal_user_logged_in_and_its_user_module", isEmployee && !getPreferences().isAdminUser());
        addRule("can_mass_update", !Function.getReportModule().equals(this.moduleName) && !getRule("is_normal_user_logged_in_and_its_user_module") && !"Mob_Visit".equals(this.moduleName) && !"Accounts".equals(this.moduleName) && !Function.getTagsModule().equals(this.moduleName) && !"bc_sms".equals(this.moduleName) && checkPermission("edit", null));
        addRule("can_mass_delete", !isEmployee && !"Mob_Visit".equals(this.moduleName) && !"bc_sms".equals(this.moduleName) && !"Accounts".equals(this.moduleName) && checkPermission("delete", null));
        addRule("can_export", !Function.getTagsModule().equals(this.moduleName) && !"Accounts".equals(this.moduleName) && checkPermission("export", null));
    }

    /**
     * Picks the filter to select: a "filter_id" in the launch Bundle wins, otherwise the id stored
     * in preferences for this module. The first filter with an equal id gives the index, and no
     * match gives 0. Example: with filters local_all, local_my, local_fav, local_offline and then
     * saved "s1", a saved id "s1" yields 4.
     */
    private int getSavedFilterPosition() {
        int pos = 0;
        String savedFilter = args.getString("filter_id");
        if (savedFilter == null || savedFilter.isEmpty()) {
            savedFilter = getPreferences().getSavedFilter(moduleName);
        }
        for (int i = 0; i < filters.size(); i++) {
            if (savedFilter.equals(filters.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Local filters are appended first so their indexes are fixed; without internet the view gets
     * them straight away. Online, endpoint 48 returns the saved searches, which are appended after
     * them. Each call appends to the list without clearing it. Both reply paths finish by calling
     * deleteDeletedRecords.
     */
    @Override
    public void loadFilters() {
        loadLocalFilters();
        if (!Utils.isInternetAvailable(getActivity())) {
            getView().onLoadFilters(filters, getSavedFilterPosition());
            return;
        }
        getView().showLoading();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setAllFilter(true);

        getApiParser().onPerformApiCall("getting saved Searchs", "GET", 48, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    String response = obj.toString();
                    // A blank reply adds no saved searches; the view still receives the local
                    // ones.
                    if (response != null && !response.trim().isEmpty()) {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            // JSON null entries in the array are skipped rather than parsed.
                            if (!array.isNull(i)) {
                                JSONObject object = array.getJSONObject(i);
                                // Content that is missing, null or not a JSON object is replaced
                                // by an empty object's text, so each filter added here carries
                                // parseable content.
                                SearchFilter filter = new SearchFilter(object.getString("id"), object.getString("search_name"), (object.isNull("content") || !(object.get("content") instanceof JSONObject)) ? new JSONObject().toString() : object.getJSONObject("content").toString(), true);
                                // Each flag counts as true only when present, non-null and true;
                                // optString gives an empty user id when the key is absent.
                                filter.setPublic(!object.isNull("is_public") && object.getBoolean("is_public"));
                                filter.setDashBoard(!object.isNull("is_dashboard") && object.getBoolean("is_dashboard"));
                                filter.setMyItems(!object.isNull("my_items") && object.getBoolean("my_items"));
                                filter.setUserId(object.optString("assigned_user_id"));
                                filters.add(filter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop, but filters already added stay and the view is
                    // still updated below.
                    e.printStackTrace();
                }
                // A temporary filter passed in the launch Bundle is appended last and selected.
                // Example: four local filters plus two saved searches put it at index 6 (size 7
                // minus 1).
                SearchFilter tempFilter = (SearchFilter) args.getSerializable("temp_filter");
                if (tempFilter != null)
                    filters.add(tempFilter);
                getView().onLoadFilters(filters, tempFilter != null ? filters.size() - 1 : getSavedFilterPosition());
                // Fired after the view is updated; its reply is ignored.
                deleteDeletedRecords();
            }

            @Override
            public void onFailure(Object obj) {
                getView().hideLoading();
                getView().onLoadFilters(filters, getSavedFilterPosition());
                deleteDeletedRecords();
            }
        });
    }

    /**
     * Chooses the data source in a fixed order: the "offline" filter shows locally pending rows,
     * no connection reads cached rows in the background, a server-saved filter goes to
     * getFilterResult, and otherwise endpoint 14 returns one page of the plain list, which is
     * appended to moduleRecordList.
     */
    @Override
    public void fetchModuleRecords(boolean isShowProgessBar) {
        if (getView().getCurrentFilter() != null && getView().getCurrentFilter().getContent().equals("offline")) {
            getView().hideLoading();
            getOfflineManagedRecord();
            return;
        }
        if (!Utils.isInternetAvailable(getActivity())) {
            getOfflineRecords();
            return;
        }
        // A null element in the list keeps the stored offset so the following page is requested;
        // without it paging restarts at 0. The spinner is likewise shown only when asked for and
        // paging restarts.
        offset = !moduleRecordList.contains(null) ? 0 : offset;
        if (isShowProgessBar && !moduleRecordList.contains(null))
            getView().showLoading();
        // Local filters have ids containing "local_"; any other id is a saved search whose results
        // come from a separate endpoint.
        if (getView().getCurrentFilter() != null && !getView().getCurrentFilter().getId().contains("local_")) {
            getFilterResult();
            return;
        }
        Params params = new Params();
        params.setModuleName(moduleName);
        // On CRM version 7 the Employees module is requested under the Users module name.
        if (getDataHelper().getUserPreferences().getCrmVersion() == 7 && moduleName.equals("Employees"))
            params.setModuleName("Users");
        params.setOffset(offset);
        params.setPageLimit(getDataHelper().getUserPreferences().getPaginationLimit());
        // Portal lists ignore the selected filter and request all records; otherwise only the
        // "all" filter does.
        if (isPortalAccount || isDisabledPortalAccount) {
            params.setShowAll(true);
        } else {
            params.setShowAll(showAllOrNot());
        }
        params.setShowFavorites(isMyFavoriteSelected());
        // isPortal is "1" for enabled portal accounts and "0" for disabled ones, matched against
        // enable_portal_c.
        if (isPortalAccount || isDisabledPortalAccount) {
            String isPortal = "0";
            if (isPortalAccount)
                isPortal = "1";
            String query;

            // From the dashboard with a non-empty dashlet selection, rows must be assigned to one
            // of the selected users through any of the five assignment columns. Each mention of
            // getCounterSelectedUseId rebuilds the id list from preferences.
            if (isFromDashboard && !getCounterSelectedUseId().isEmpty()) {

                query = "accounts_cstm.enable_portal_c = " + isPortal + " AND accounts.account_type='" + getAccountType(moduleLabel) + "' AND ( accounts.assigned_user_id IN (" + getCounterSelectedUseId() + ") OR accounts.oepl_assigned_user_id1 IN (" + getCounterSelectedUseId() + ") OR accounts.oepl_assigned_user_id2 IN (" + getCounterSelectedUseId() + ") OR  accounts.oepl_assigned_user_id3 IN (" + getCounterSelectedUseId() + ") OR  accounts.oepl_assigned_user_id4 IN (" + getCounterSelectedUseId() + ")) ";
            } else {
                // A subdealer id list takes precedence over a plumber list; either replaces the
                // portal and account-type conditions entirely. Example: subDealersList ["a1","b2"]
                // as JSON gives accounts.id IN ('a1','b2').
                if (args.getString("subDealersList") != null && !args.getString("subDealersList").isEmpty()) {
                    query = "accounts.id IN (" + toQuotedIdList(args.getString("subDealersList")) + ")";
                } else if (args.getString("plumberList") != null && !args.getString("plumberList").isEmpty()) {
                    query = "accounts.id IN (" + toQuotedIdList(args.getString("plumberList")) + ")";
                } else {
                    // Default portal query: the enabled flag plus the account type derived from
                    // the module label.
                    query = "accounts_cstm.enable_portal_c = " + isPortal + " AND accounts.account_type='" + getAccountType(moduleLabel) + "'";
                }

            }
            params.setQuery(query);
        }
        boolean firstPage = offset == 0;
        getApiParser().onPerformApiCall("For fetch " + moduleName + " records ", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) throws JSONException {
                // A request sent from offset zero is the first page, so earlier rows and the
                // reload snapshot are dropped before new rows are appended (an earlier request's
                // reply may have moved the offset meanwhile).
                if (firstPage) {
                    moduleRecordList.clear();
                    tempRecordList.clear();
                }
                String response = responseObject.toString();
                JSONObject object = new JSONObject(response);
                // The offset is replaced by next_offset, or by -1 when the key is absent.
                int next_offset = object.has("next_offset") ? object.getInt("next_offset") : -1;
                offset = next_offset;
                // Version 4 replies are paged by total_count: more data exists only when 0 <
                // next_offset < total_count. Example: next_offset 20 with total_count 45 keeps
                // paging; next_offset 45 stops it. A null total_count leaves hasMoreData as it
                // was.
                if (getDataHelper().getUserPreferences().getCrmVersion() == 4) {
                    try {
                        if (next_offset != -1)
                            offset = next_offset;
                        if (!object.isNull("total_count"))
                            hasMoreData = !(next_offset <= 0 || next_offset >= object.getInt("total_count"));
                        if (object.has("entry_list") && object.get("entry_list") != null && object.get("entry_list") != null) {
                            JSONArray records = object.getJSONArray("entry_list");
                            for (int i = 0; i < records.length(); i++) {
                                HashMap<String, String> data = Utils.parseListData(records.getJSONObject(i));
                                // Rows fetched under the favourite filter are tagged my_favorite
                                // "1", which is what the favourite condition in getOfflineRecords
                                // selects when reading the cache.
                                if (isMyFavoriteSelected())
                                    data.put("my_favorite", "1");
                                // Server rows are marked as neither pending offline changes nor
                                // relate-field rows before caching.
                                data.put("is_offline_record", "0");
                                data.put("is_relate_field", "0");
                                // Rows with a pending offline edit in the database are dropped
                                // here, so the local version is kept.
                                insertRecordInDatabase(data, moduleRecordList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other versions page by presence alone: any next_offset means more data. The
                    // module's stored field list is passed to the parser.
                    try {
                        ArrayList<String> fieldList = getDataHelper().getDbHandler().getFields(moduleName);
                        if (next_offset != -1) {
                            offset = next_offset;
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        // A missing or empty records array adds nothing, but the view is still
                        // refreshed below.
                        if (object.has("records") && object.getJSONArray("records").length() > 0) {
                            JSONArray records = object.getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                HashMap<String, String> data = Utils.parseListDataV7(records.getJSONObject(i), fieldList);
                                data.put("is_offline_record", "0");
                                data.put("is_relate_field", "0");
                                // Report rows are kept only when the permission manager allows
                                // that report.
                                if (moduleName.equals("Reports")) {
                                    if (getPermissionManager().checkReportPermission(data))
                                        insertRecordInDatabase(data, moduleRecordList);
                                } else {
                                    insertRecordInDatabase(data, moduleRecordList);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getView().hideLoading();
                // ArrayList.remove(Object) drops the first null element, the marker checked at the
                // start of the fetch, so the view gets only real rows.
                moduleRecordList.remove(null);
                getView().onChangeModuleRecords(moduleRecordList, false);
            }

            @Override
            public void onFailure(Object response) {
                // The list is handed back unchanged, so rows already loaded stay in it.
                getView().onChangeModuleRecords(moduleRecordList, true);
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Maps the localized module label to the account_type value used in the portal query,
     * comparing case-insensitively; the first match wins. Both portal labels map to "Dealer", and
     * a label matching none gives an empty string. moduleLabel must be non-null here.
     */
    private String getAccountType(String moduleLabel) {
        String accountType = "";
        if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_subdealer"))) {
            accountType = "Subdealer";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_plumber"))) {
            accountType = "PlumberBorerMechanic";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_disabled_portal_account")) || moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("portal_accounts"))) {
            accountType = "Dealer";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_competitor"))) {
            accountType = "Competitor";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_competitor_dealer"))) {
            accountType = "Competitor_dealer";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_competitor_sub_dealer"))) {
            accountType = "Competitor_subdealer";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_prospect"))) {
            accountType = "Prospect";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_sanitary"))) {
            accountType = "sanitary";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_asc"))) {
            accountType = "ASC";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_branch"))) {
            accountType = "Branch";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_oem"))) {
            accountType = "OEM";
        } else if (moduleLabel.equalsIgnoreCase(Localizer.getInstance().getString("lbl_survey"))) {
            accountType = "Survey";
        }
        return accountType;

    }

    /**
     * Builds a comma-separated, quoted and escaped list of the dashlet's selected user ids,
     * skipping the id "1" and empty ids. Example: ids "1", "u7", "", "u9" give 'u7','u9'. An empty
     * result makes fetchModuleRecords fall back to the non-dashboard query.
     */
    private String getCounterSelectedUseId() {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Invitee> dashletCountSelectedId = getPreferences().getDashletCountSelectedId();
        for (int selectedInvites = 0; selectedInvites < dashletCountSelectedId.size(); selectedInvites++) {

            if (!dashletCountSelectedId.get(selectedInvites).getId().equals("1") && !dashletCountSelectedId.get(selectedInvites).getId().equals("")) {
                // separator goes before each id so skipped entries leave no stray comma
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("'");
                stringBuilder.append(escapeSqlValue(dashletCountSelectedId.get(selectedInvites).getId()));
                stringBuilder.append("'");
            }

        }
        return stringBuilder.toString();
    }

    /**
     * Turns a JSON array of ids into a quoted, escaped SQL list. Example: ["a1","o'k"] becomes
     * 'a1','o''k'. Text that is not a JSON array throws in the constructor, so the result is
     * empty.
     */
    private String toQuotedIdList(String jsonIds) {
        StringBuilder builder = new StringBuilder();
        try {
            JSONArray ids = new JSONArray(jsonIds);
            for (int i = 0; i < ids.length(); i++) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append("'").append(escapeSqlValue(ids.optString(i))).append("'");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Doubles backslashes and single quotes so a value stays inside its quoted literal; null
     * becomes empty. Example: O'Brien becomes O''Brien.
     */
    private String escapeSqlValue(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Runs the global search endpoint 31 restricted to this module, with its own searchOffset.
     * Matches replace the list on the first page and are appended after it, but they are not
     * cached or copied into tempRecordList, so reloadModuleList can restore the plain list
     * afterwards.
     */
    @Override
    public void fetchModuleSearchRecords(String query, boolean isShowToast) {
        if (!Utils.isInternetAvailable(getActivity())) {
            getView().toast(getLocalizer().getString("msg_cant_search_for_records_without_internet"));
            return;
        }
        searchOffset = !moduleRecordList.contains(null) ? 0 : searchOffset;
        if (isShowToast && !moduleRecordList.contains(null))
            getView().showLoading();

        Params params = new Params();
        params.setQuery(query);
        // This local JSON array shadows the field, which is why the field is written as
        // this.moduleName below.
        org.json.simple.JSONArray moduleName = new org.json.simple.JSONArray();
        moduleName.add(this.moduleName);
        params.setOffset(searchOffset);
        params.setModuleName(this.moduleName);
        params.setSelectedModules(moduleName);
        params.setPortalAccount(isPortalAccount);
        getApiParser().onPerformApiCall("For Global Search records", "GET", 31, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) {
                // Unlike the list fetch, the first-page test reads searchOffset when the reply
                // arrives, not when the request was sent.
                if (searchOffset == 0) {
                    moduleRecordList.clear();
                }
                String response = responseObject.toString();
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (searchOffset == 0) {
                            moduleRecordList.clear();
                        }
                        // A non-null "msg" means no per-module results; otherwise each top-level
                        // key is a module name holding entry_list and next_offset.
                        if (obj.isNull("msg")) {
                            JSONArray keys = obj.names();
                            for (int i = 0; i < keys.length(); i++) {
                                JSONObject object;
                                if (getPreferences().getCrmVersion() == 7) {
                                    object = obj.getJSONObject(keys.getString(i));
                                    if (!object.isNull("entry_list")) {
                                        JSONArray records = object.getJSONArray("entry_list");
                                        // A next_offset of -1 ends paging. A missing next_offset
                                        // throws, skipping that module's rows and the rest of the
                                        // parse.
                                        searchOffset = object.getInt("next_offset");
                                        hasMoreData = searchOffset != -1;
                                        for (int j = 0; j < records.length(); j++) {
                                            // For version 7 the parser gets no field list, unlike
                                            // in the list fetch.
                                            HashMap<String, String> data = Utils.parseListDataV7(records.getJSONObject(j), null);
                                            data.put("is_offline_record", "0");
                                            data.put("is_relate_field", "0");
                                            ModuleData singleRecord = new ModuleData();
                                            singleRecord.map = data;
                                            // Each row records the module key it came from.
                                            singleRecord.module = keys.getString(i);
                                            moduleRecordList.add(singleRecord);
                                        }
                                    }
                                } else {
                                    object = obj.getJSONObject(keys.getString(i));
                                    if (!object.isNull("entry_list")) {
                                        JSONArray records = object.getJSONArray("entry_list");
                                        searchOffset = object.getInt("next_offset");
                                        hasMoreData = searchOffset != -1;
                                        for (int j = 0; j < records.length(); j++) {
                                            HashMap<String, String> data = Utils.parseListData(records.getJSONObject(j));
                                            data.put("is_offline_record", "0");
                                            data.put("is_relate_field", "0");
                                            ModuleData singleRecord = new ModuleData();
                                            singleRecord.map = data;
                                            singleRecord.module = keys.getString(i);
                                            moduleRecordList.add(singleRecord);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                moduleRecordList.remove(null);
                getView().hideLoading();
                getView().onChangeModuleRecords(moduleRecordList, true);
            }

            @Override
            public void onFailure(Object response) {
                getView().onChangeModuleRecords(moduleRecordList, true);
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Asks endpoint 41 for a CSV of the selected ids and writes its "content" text to the Csv
     * folder under the app directory, named after the module label; an existing file with that
     * name is overwritten. A null id list returns before any loading is shown.
     */
    @Override
    public void export(ArrayList<String> selectedRecordIds) {
        Params params = new Params();
        params.setModuleName(moduleName);
        if (selectedRecordIds == null)
            return;
        params.setRecordIdsAl(selectedRecordIds);
        getView().showLoading();
        getApiParser().onPerformApiCall("CSV Export", "GET", 41, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) throws JSONException {
                String response = responseObject.toString();
                if (response != null && !response.isEmpty()) {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.getString("content");
                    File myExternalFile;
                    String fileName = moduleLabel;

                    File mainDirectory = new File(LocalFileUtils.getAppDirectory(getActivity()) + "/" + getActivity().getString(R.string.app_name));

                    File csvDirectory = new File(mainDirectory.getAbsolutePath() + "/Csv");
                    // mkdir creates only the Csv folder itself, so the parent app folder must
                    // already exist for the write to succeed.
                    if (!csvDirectory.exists())
                        csvDirectory.mkdir();
                    myExternalFile = new File(csvDirectory.getAbsolutePath() + "/" + fileName + ".csv");
                    FileWriter fileWriter = null;
                    BufferedWriter br = null;
                    try {
                        fileWriter = new FileWriter(myExternalFile);
                        br = new BufferedWriter(fileWriter);
                        br.write(data);
                        br.flush();
                        br.close();
                        // The view gets the path only after the text is written; an IOException
                        // skips this callback but loading is still hidden.
                        getView().onExported(myExternalFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                getView().hideLoading();
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Deletes the selected ids on the server through endpoint 40, then from the local database.
     * Version 7 treats any non-null status as success; earlier versions need success true. Other
     * replies only hide loading.
     */
    @Override
    public void doMassDelete(ArrayList<String> selectedRecordId) {
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setRecordIdsAl(selectedRecordId);
        getView().showLoading();
        getApiParser().onPerformApiCall("Mass Delete", "DELETE", 40, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) throws JSONException {
                String response = responseObject.toString();
                if (response != null && !response.isEmpty()) {
                    JSONObject object = new JSONObject(response);
                    if (getPreferences().getCrmVersion() == 7) {
                        if (!object.isNull("status"))
                            manageDeleteResponse(selectedRecordId);
                    } else if (!object.isNull("success") && object.getBoolean("success")) {
                        manageDeleteResponse(selectedRecordId);
                    }
                }
                getView().hideLoading();
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Removes the deleted ids from the local database before telling the view.
     */
    private void manageDeleteResponse(ArrayList<String> selectedRecordId) {
        getDbAdapter().delete(moduleName, selectedRecordId);
        getView().onSuccessfulMassDelete();
    }

    /**
     * data is the record's own map, so the approval value is written into selectedVisit before the
     * request goes out through doCheckIn. On a reply carrying id and is_meeting_approved the view
     * is told the position whatever the returned value; a returned "yes" sets the map to "Yes".
     */
    @Override
    public void approveVisit(ModuleData selectedVisit, int position, boolean isApproved) {
        getView().showLoading();
        HashMap<String, String> data = selectedVisit.map;
        if (isApproved)
            data.put("is_meeting_approved", "Yes");
        else
            data.put("is_meeting_approved", "No");
        Params params = new Params();
        params.setSelectedRecordMap(data);
        getDataHelper().getVolleyRestCall().doCheckIn(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        if ((!object.isNull("id")) && (!object.isNull("is_meeting_approved"))) {
                            if (object.getString("is_meeting_approved").equalsIgnoreCase("yes"))
                                selectedVisit.map.put("is_meeting_approved", "Yes");
                            getView().onVisitApproved(position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), result);
            }

            @Override
            public void onNetworkFailure(String result) {
                getView().hideLoading();
                getView().toast(result);
            }
        });
    }

    /**
     * The parameter shadows the field: the field is passed as the first argument and the parameter
     * as the second, and getSavedFilterPosition reads getSavedFilter(moduleName) back and compares
     * it with filter ids when no filter_id is given.
     */
    @Override
    public void saveFilter(String moduleName) {
        getPreferences().saveFilter(this.moduleName, moduleName);
    }

    @Override
    public void canShowUpdateLayout() {
        getView().onShowUpdateDialog(getDataHelper().getDbHandler().canAskForUpdate(moduleName));
    }

    @Override
    public void updateAskForUpdate(boolean canShowUpdatePrompt) {
        getDataHelper().getDbHandler().updateAskForUpdate(canShowUpdatePrompt, moduleName);
    }

    /**
     * Restores the snapshot, undoing search or duplicate results; clearing first keeps rows from
     * being doubled.
     */
    @Override
    public void reloadModuleList() {
        moduleRecordList.clear();
        moduleRecordList.addAll(tempRecordList);
        getView().onChangeModuleRecords(moduleRecordList, false);
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public ArrayList<ModuleData> getModuleList() {
        return moduleRecordList;
    }

    /**
     * position must index moduleRecordList and not point at a null element, since the row's map is
     * read directly.
     */
    @Override
    public boolean checkPermission(String operation, int position) {
        return getPermissionManager().hasPermission(moduleName, operation, moduleRecordList.get(position).map);
    }

    @Override
    public boolean checkPermission(String operation, HashMap<String, String> map) {
        return getPermissionManager().hasPermission(moduleName, operation, map);
    }

    @Override
    public boolean checkPermission(String operation, HashMap<String, String> map, boolean isFromCreate) {
        return getPermissionManager().hasPermission(moduleName, operation, map, isFromCreate);
    }

    @Override
    public void deleteRecord(ModuleData selectedRecord) {
        deleteRecordCall(selectedRecord);
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public String getModuleLabel() {
        return TextUtils.isEmpty(moduleLabel) ? "" : moduleLabel;
    }

    /**
     * Prepares EditActivity for a new record. With a contact Uri the form is filled from the
     * device contact; without one the given map is used, or a blank field map when it is null. The
     * intent reaches the view only with create permission; otherwise nothing happens.
     */
    @Override
    public void addNewRecord(final Uri uri, HashMap<String, String> map) {
        boolean isMapNull = (map == null), isFromContacts = (uri != null);
        if (!isFromContacts) {
            if (isMapNull) {
                map = getDbAdapter().getMap(moduleName, AppController.mainSource.getDbHandler());
            }
        } else {
            // The picked contact's _id is read from the first cursor row. An empty cursor leaves
            // the id null, which gives no contact, so the empty field map is used.
            Cursor c = getActivity().getContentResolver().query(uri, null, null, null, null);
            String contactId = null;
            if (c.moveToFirst()) {
                contactId = c.getString(c.getColumnIndexOrThrow("_id"));
            }
            Log.d("Contact_id", String.valueOf(contactId));
            Contacts contact = contactId == null ? null : ContactsProviders.getContact(getActivity(), contactId);
            c.close();
            map = contactToMap(contact);
        }
        // Also true on the contact path when no map was passed, so imported contacts get the
        // current user as owner; a passed map keeps its own owner.
        if (isMapNull) {
            map.put("assigned_user_name", getPreferences().getLastName());
            map.put("assigned_user_id", getPreferences().getUserId());
        }
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("is_add_new", true);
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("is_from_import_contact", isFromContacts);
        // Checked on the final map, after the owner defaults are set.
        boolean hasCreatePermission = getPermissionManager().hasPermission(moduleName, "edit", map, true);
        intent.putExtra("map", map);
        intent.putExtra("module_name", moduleName);
        if (hasCreatePermission) {
            // Owner permission forces is_from_import_contact to true even for a blank record.
            if (getPermissionManager().isOwnerPermission()) {
                intent.putExtra("is_from_import_contact", true);
                intent.putExtra("is_owner_permission", true);
            }
            getView().onAddNewRecord(intent);
        }
    }

    /**
     * True when the module's field map has first_name, the field contactToMap fills from a
     * contact's name.
     */
    @Override
    public boolean canImportContact() {
        return getDbAdapter().getMap(moduleName, getDataHelper().getDbHandler()).containsKey("first_name");
    }

    /**
     * Looks up records matching the given one through endpoint 15 and puts them in
     * moduleRecordList in place of the current rows, without caching or touching tempRecordList.
     * Without internet it returns silently. The view is told the lookup finished, and onNoData
     * follows when nothing matched.
     */
    @Override
    public void findDuplicate(ModuleData record) {
        if (!Utils.isInternetAvailable(getActivity()))
            return;
        getView().showLoading();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setShowAll(true);
        params.setQuery("");
        params.setFindDuplicate(true);
        params.setSelectedRecordMap(record.map);
        params.setDeleted(0);
        if (record.map != null) {
            params.setRecordId(record.map.get("id"));
        }
        getApiParser().onPerformApiCall("For search " + moduleName + " records", "GET", 15, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) {
                // Cleared at reply time, so a failed request leaves the current rows untouched.
                moduleRecordList.clear();
                String response = responseObject.toString();
                if (getPreferences().getCrmVersion() == 4) {
                    if (response != null) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A session-expired reply sets the global flag; parsing continues.
                            if (Utils.isSessionExpired(obj))
                                GlobalVariable.isSessionExpired = true;

                            if (obj.has("entry_list") && obj.get("entry_list") != null) {
                                JSONArray entry_list = obj.getJSONArray("entry_list");
                                for (int i = 0; i < entry_list.length(); i++) {
                                    HashMap<String, String> data = Utils.parseListData(entry_list.getJSONObject(i));
                                    data.put("is_offline_record", "0");
                                    data.put("is_relate_field", "0");
                                    // Version 4 rows flagged deleted "1" are dropped, and each
                                    // parsed row must carry a deleted value. Later versions keep
                                    // all rows.
                                    if (!data.get("deleted").equals("1")) {
                                        ModuleData singleRecord = new ModuleData(data);
                                        moduleRecordList.add(singleRecord);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        JSONObject requestObj = new JSONObject(response);
                        ArrayList<String> fieldList = getDataHelper().getDbHandler().getFields(moduleName);
                        if (requestObj.has("records") && requestObj.getJSONArray("records").length() != 0 && requestObj.get("records") != null) {
                            JSONArray entry_list = requestObj.getJSONArray("records");
                            for (int i = 0; i < entry_list.length(); i++) {
                                HashMap<String, String> data = Utils.parseListDataV7(entry_list.getJSONObject(i), fieldList);
                                data.put("is_offline_record", "0");
                                data.put("is_relate_field", "0");
                                moduleRecordList.add(new ModuleData(data));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getView().hideLoading();
                getView().onDuplicateFound();
                if (moduleRecordList.isEmpty())
                    getView().onNoData();
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Passes the stored sortable fields and the current criterion for this module to the view.
     */
    @Override
    public void loadSortCriteria() {
        ArrayList<String> tempArray = getPreferences().getSortField(moduleName);
        SortCriteria currentSortOrder = getPreferences().getSortCriteria(moduleName);
        getView().onLoadSortCriteria(tempArray, currentSortOrder);
    }

    /**
     * Persists the criterion, then reloads with the spinner; the offset restarts at 0 unless a
     * null marker is in the list.
     */
    @Override
    public void sortList(String sortField, boolean isAsc) {
        getPreferences().setSortCriteria(getModuleName(), sortField, isAsc);
        fetchModuleRecords(true);
    }

    /**
     * The "new" entry opens SaveSearchActivity to create a filter, online only; any other filter
     * resets the list offset to 0 before the view applies it. can_show_my and can_show_fav go as
     * Boolean extras and are null when loadLocalFilters did not set them.
     */
    @Override
    public void doFilter(SearchFilter filterSelected) {
        if (!filterSelected.getContent().equals("new")) {
            offset = 0;
            getView().onFilterSelect(filterSelected);
        } else {
            if (Utils.isInternetAvailable(getActivity())) {
                Intent intent = new Intent(getActivity(), SaveSearchActivity.class);
                intent.putExtra("module_name", moduleName);
                intent.putExtra("is_edit", false);
                intent.putExtra("can_show_my", getRule("can_show_my"));
                intent.putExtra("can_show_fav", getRule("can_show_fav"));
                getView().onCreateOrEditFilter(intent);
            } else {
                getView().toast(getLocalizer().getString("msg_cant_create_or_edit_filter_without_internet"));
            }
        }
    }

    /**
     * On edit, the first entry whose id matches case-insensitively, or equals the filter's
     * temporary filter id, is replaced and the current selection is kept. A new filter is appended
     * and selected. The view's own filter list is changed and then reloaded.
     */
    @Override
    public void addFilter(SearchFilter filter, boolean isEdit) {
        int pos;
        if (isEdit) {
            pos = getView().getSelectedFilterPosition();
            for (int i = 0; i < getView().getFilters().size(); i++) {
                if (filter.getId().equalsIgnoreCase(getView().getFilters().get(i).getId())
                        || (filter.getTempSearchFilter() != null && filter.getTempSearchFilter().getId().equals(getView().getFilters().get(i).getId()))) {
                    getView().getFilters().set(i, filter);
                    break;
                }
            }
        } else {
            getView().getFilters().add(filter);
            pos = getView().getFilters().size() - 1;
        }
        getView().onLoadFilters(getView().getFilters(), pos);
    }

    /**
     * A missing current filter counts as not favourite; "fav" content comes from the local
     * favourite entry.
     */
    private boolean isMyFavoriteSelected() {
        return getView().getCurrentFilter() != null && getView().getCurrentFilter().getContent().equals("fav");
    }

    /**
     * A missing current filter counts as not "all", so requests fall back to the user's own
     * records.
     */
    private boolean showAllOrNot() {
        return getView().getCurrentFilter() != null && getView().getCurrentFilter().getContent().equals("all");
    }

    /**
     * Adds built-in filters whose content strings ("all", "my", "fav", "offline") drive
     * showAllOrNot, isMyFavoriteSelected and the offline branch of fetchModuleRecords. Example:
     * for Leads with list permission and favourites enabled the order is local_all, local_my,
     * local_fav, local_offline; without list permission local_all is left out and can_show_my
     * stays unset.
     */
    private void loadLocalFilters() {
        if (!getRule("userOrEmployee")) {
            if (getPermissionManager().hasPermission(moduleName, "list", null)) {
                addRule("can_show_my", true);
                filters.add(new SearchFilter("local_all", getLocalizer().getString("lbl_all") + " " + moduleLabel, "all", true));
            }
            filters.add(new SearchFilter("local_my", getLocalizer().getString("lbl_my") + " " + moduleLabel, "my", true));
            boolean can_show_fav = getDataHelper().getDbHandler().isFeatureAvailable(moduleName, "favorite_available") && !moduleName.equals("bc_sms");
            addRule("can_show_fav", can_show_fav);
            if (can_show_fav)
                filters.add(new SearchFilter("local_fav", getLocalizer().getString("lbl_favourite"), "fav", true));
            if (!moduleName.equals("Mob_Visit"))
                filters.add(new SearchFilter("local_offline", getLocalizer().getString("lbl_offline") + " " + moduleLabel, "offline", true));
        } else {
            // Users and Employees get only the "all" entry, plus "offline" for admins.
            filters.add(new SearchFilter("local_all", getLocalizer().getString("lbl_all") + " " + moduleLabel, "all", true));
            if (getDataHelper().getUserPreferences().isAdminUser()) {
                filters.add(new SearchFilter("local_offline", getLocalizer().getString("lbl_offline") + " " + moduleLabel, "offline", true));
            }
        }
    }

    /**
     * Fetches one page of a server-saved search through endpoint 49, adding rows through
     * insertRecordInDatabase as the plain list does. The reply is read with entry_list and
     * parseListData whatever the CRM version. Only enabled portal accounts add a portal condition.
     */
    private void getFilterResult() {
        SearchFilter currentFilter = getView().getCurrentFilter();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setSearchFilter(currentFilter);
        params.setOffset(offset);
        params.setPortalAccount(isPortalAccount);
        if (isPortalAccount)
            params.setQuery("accounts_cstm.enable_portal_c = 1");
        boolean firstPage = offset == 0;
        getApiParser().onPerformApiCall("For fetch Filtered " + moduleName + " records ", "POST", 49, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) {
                // The filtered endpoint pages like version 4: more data exists only when 0 <
                // offset < total_count. A request sent from offset zero is the first page.
                if (firstPage) {
                    moduleRecordList.clear();
                    tempRecordList.clear();
                }
                String response = responseObject.toString();
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Without next_offset the sent offset stays. Example: next_offset 20 with
                        // total_count 45 keeps paging; a null total_count leaves hasMoreData
                        // unchanged.
                        if (obj.has("next_offset"))
                            offset = obj.getInt("next_offset");
                        if (!obj.isNull("total_count"))
                            hasMoreData = offset > 0 && offset < obj.getInt("total_count");

                        if (obj.has("entry_list") && obj.get("entry_list") != null) {
                            JSONArray entry_list = obj.getJSONArray("entry_list");

                            for (int i = 0; i < entry_list.length(); i++) {
                                HashMap<String, String> data = Utils.parseListData(entry_list.getJSONObject(i));
                                data.put("is_offline_record", "0");
                                data.put("is_relate_field", "0");
                                // Calls, meetings and tasks rows, matched case-insensitively, get
                                // is_todays_activity "0".
                                if (moduleName.equalsIgnoreCase("calls") || moduleName.equalsIgnoreCase("meetings") || moduleName.equalsIgnoreCase("tasks"))
                                    data.put("is_todays_activity", "0");
                                insertRecordInDatabase(data, moduleRecordList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getView().hideLoading();
                    moduleRecordList.remove(null);
                    getView().onChangeModuleRecords(moduleRecordList, true);
                }
            }

            @Override
            public void onFailure(Object response) {
                getView().onChangeModuleRecords(moduleRecordList, true);
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * A later call with the same name overwrites the earlier value.
     */
    private void addRule(String rule, Boolean value) {
        ruleMap.put(rule, value);
    }

    /**
     * Returns null for a rule never added; callers that unbox it need a rule set by ruleSetup or
     * loadLocalFilters.
     */
    @Override
    public Boolean getRule(String rule) {
        return ruleMap.get(rule);
    }

    /**
     * True when the database holds list-view fields for this module.
     */
    private boolean isPortalLayoutSet() {
        ArrayList moduleList = getDataHelper().getDbHandler().getModuleListFields(moduleName);
        return !moduleList.isEmpty();
    }

    /**
     * Caches a server row and adds it to both the given list and the snapshot. A row whose stored
     * copy has a pending offline edit is skipped, so the unsynced local version wins. With offline
     * mode on, the row is updated if stored, else inserted. The same ModuleData object goes into
     * both lists, so removing it works on each. Any exception drops the row.
     */
    private void insertRecordInDatabase(HashMap<String, String> data, ArrayList<ModuleData> mList) {
        if (data == null) {
            return;
        }
        try {
            if (getDbAdapter().contain(moduleName, data.get("id"))) {
                ModuleData oldRecord = getDbAdapter().getRecord(moduleName, data.get("id"), AppController.mainSource.getDbHandler());
                if (oldRecord != null && oldRecord.map.get("is_offline_record") != null && oldRecord.map.get("is_offline_record").equals("1"))
                    return;
            }
            if (getPreferences().isOfflineModeEnabled()) {
                if (getDbAdapter().contain(moduleName, data.get("id"))) {
                    getDbAdapter().update(moduleName, data, AppController.mainSource.getDbHandler());
                } else {
                    getDbAdapter().insert(data, moduleName);
                }
            }
            ModuleData singleRecord = new ModuleData(data);
            mList.add(singleRecord);
            tempRecordList.add(singleRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online only: saved filters are deleted on the server, unsaved ones are removed or rolled
     * back locally.
     */
    @Override
    public void deleteFilter(SearchFilter filter) {
        if (Utils.isInternetAvailable(getActivity())) {
            if (filter.isSaved()) {
                deleteSearchFilterCall(filter);
            } else {
                removeUnsavedFilter(filter);
            }
        } else {
            getView().toast(getLocalizer().getString("msg_cant_delete_filter_without_internet"));
        }
    }

    /**
     * Without internet nothing happens. The filter goes as the "content" extra along with the
     * current selection position.
     */
    @Override
    public void editFilter(SearchFilter filter) {
        if (Utils.isInternetAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), SaveSearchActivity.class);
            intent.putExtra("module_name", moduleName);
            intent.putExtra("is_edit", true);
            intent.putExtra("position", getView().getSelectedFilterPosition());
            intent.putExtra("content", filter);
            intent.putExtra("can_show_my", getRule("can_show_my"));
            intent.putExtra("can_show_fav", getRule("can_show_fav"));
            getView().onCreateOrEditFilter(intent);
        }
    }

    /**
     * The map shows "my" records unless the "all" filter is selected, so favourite and offline
     * filters also count as "my".
     */
    @Override
    public void goToNearByScreen() {
        Intent intent = new Intent(getActivity(), MapWithDirectionActivity.class);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("my", !showAllOrNot());
        getView().onNearBy(intent);
    }

    /**
     * Finds the filter by id, case-insensitively, falling back to the selected position. pos
     * becomes -1 when the selected filter is the one removed. A filter with no temporary copy is
     * removed; one with a temporary copy is replaced by it, or removed when that copy has an empty
     * id. Reached from deleteFilter the filter is unsaved, so the else branch has a temporary
     * copy.
     */
    private void removeUnsavedFilter(SearchFilter filter) {
        int filterPos = getView().getSelectedFilterPosition();
        ArrayList<SearchFilter> list = getView().getFilters();
        for (int i = 0; i < list.size(); i++) {
            if (filter.getId().equalsIgnoreCase(list.get(i).getId())) {
                filterPos = i;
                break;
            }
        }
        int pos = getView().getSelectedFilterPosition();
        if (filter.getId().equalsIgnoreCase(getView().getFilters().get(pos).getId()))
            pos = -1;
        if (filter.getTempSearchFilter() == null && (!filter.isSaved())) {
            getView().getFilters().remove(filterPos);
        } else {
            SearchFilter tempSearchFilter = filter.getTempSearchFilter();
            if (tempSearchFilter.getId() == null || tempSearchFilter.getId().isEmpty()) {
                getView().getFilters().remove(filterPos);
            } else {
                getView().getFilters().set(filterPos, tempSearchFilter);
            }
        }
        getView().onLoadFilters(getView().getFilters(), pos);
    }

    /**
     * Marks the filter deleted on the server through endpoint 47; only a true status removes it
     * locally, using the same index rules as removeUnsavedFilter.
     */
    private void deleteSearchFilterCall(final SearchFilter filter) {
        Params params = new Params();
        JSONObject obj = new JSONObject();
        getView().showLoading();
        try {
            obj.put("id", filter.getId());
            obj.put("search_module", moduleName);
            // The deleted flag is sent as the string "true".
            obj.put("deleted", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setFilterParams(obj);
        getApiParser().onPerformApiCall("For Save Search", "POST", 47, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) throws JSONException {
                JSONObject object = new JSONObject(responseObject.toString());
                boolean status = !object.isNull("status") && object.getBoolean("status");
                if (status) {
                    int filterPos = getView().getSelectedFilterPosition();
                    ArrayList<SearchFilter> list = getView().getFilters();
                    for (int i = 0; i < list.size(); i++) {
                        if (filter.getId().equalsIgnoreCase(list.get(i).getId())) {
                            filterPos = i;
                            break;
                        }
                    }
                    int pos = getView().getSelectedFilterPosition();
                    if (filter.getId().equalsIgnoreCase(getView().getFilters().get(pos).getId()))
                        pos = -1;
                    getView().getFilters().remove(filterPos);
                    getView().onLoadFilters(getView().getFilters(), pos);
                } else {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Ids containing "_created" are handled as local-only records: they are deleted from the
     * database without a request, and the view is told of the delete even when the database call
     * failed. Without internet the delete is recorded offline; otherwise endpoint 17 deletes on
     * the server.
     */
    private void deleteRecordCall(final ModuleData selectedRecord) {
        if (selectedRecord.map.get("id") != null && !selectedRecord.map.get("id").trim().isEmpty() && selectedRecord.map.get("id").contains("_created")) {
            if (getDbAdapter().delete(moduleName, selectedRecord.map.get("id")))
                getView().toast(getLocalizer().getString("msg_record_deleted"));
            else
                getView().toast(getLocalizer().getString("msg_delete_failed"));
            getView().onSuccessfulDelete();
            return;
        }
        if (!Utils.isInternetAvailable(getActivity())) {
            deleteRecordOffline(selectedRecord);
            return;
        }
        getView().showLoading();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setModuleData(selectedRecord);
        getApiParser().onPerformApiCall("For delete record", "DELETE", 17, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) {
                String response = responseObject.toString();
                try {
                    // Version 4: an explicit success false reports failure and stops; success true
                    // removes the row from the database and both lists.
                    if (getPreferences().getCrmVersion() == 4) {
                        JSONObject object = new JSONObject(response);
                        if (!object.isNull("success")) {
                            if (object.getBoolean("success")) {
                                getDbAdapter().delete(moduleName, selectedRecord.map.get("id"));
                                moduleRecordList.remove(selectedRecord);
                                tempRecordList.remove(selectedRecord);
                                getView().toast(getLocalizer().getString("msg_record_deleted"));
                            } else {
                                getView().toast(getLocalizer().getString("msg_delete_failed"));
                                getView().hideLoading();
                                return;
                            }
                        }
                        // This success toast is shown for every parsed version 4 response that
                        // did not report a failure.
                        getView().toast(getLocalizer().getString("msg_record_deleted"));
                    } else {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("id")) {
                                // Later versions delete only when the reply echoes the record's
                                // id.
                                if (obj.getString("id").equals(selectedRecord.map.get("id"))) {
                                    getDbAdapter().delete(moduleName, selectedRecord.map.get("id"));
                                    // For quotes, bundle rows are read before they are deleted so
                                    // their ids are still available to delete each bundle's
                                    // products. Single quotes in parent_id are doubled for the SQL
                                    // literal.
                                    if (moduleName.equals("AOS_Quotes")) {
                                        ArrayList<ModuleData> moduleList = new ArrayList<>();
                                        String parent_id = selectedRecord.map.get("id");
                                        getDbAdapter().getData(moduleList, "ProductBundles", "parent_id='" + (parent_id == null ? "" : parent_id.replace("'", "''")) + "'", AppController.mainSource.getDbHandler());
                                        getDbAdapter().deleteLineItems("ProductBundles", parent_id);
                                        for (int i = 0; i < moduleList.size(); i++) {
                                            String pid = moduleList.get(i).map.get("id");
                                            getDbAdapter().deleteLineItems("Products", pid);
                                        }
                                    }
                                    moduleRecordList.remove(selectedRecord);
                                    tempRecordList.remove(selectedRecord);
                                    getView().toast(getLocalizer().getString("msg_record_deleted"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    getView().hideLoading();
                    offset--;
                    getView().onSuccessfulDelete();
                } catch (JSONException e) {
                    getView().toast(getLocalizer().getString("msg_delete_failed"));
                }
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                // A "not_found" failure is treated as already deleted, so the local copy is
                // removed and the delete reported as done; other failures show the generic delete
                // error.
                if (response.toString().equals("not_found")) {
                    getDbAdapter().delete(moduleName, selectedRecord.map.get("id"));
                    getView().onSuccessfulDelete();
                } else
                    Constants.handleFailure("delete_error", getActivity());
            }
        });
    }

    /**
     * Needs offline mode; otherwise a dialog offers to enable it and, if accepted, repeats the
     * call, which then passes this check. The record is marked deleted and offline-pending, so the
     * offline queries, which exclude deleted rows, stop returning it. Ids containing "_created"
     * are removed from the database outright. The record's recent-viewed entry is dropped too.
     */
    private void deleteRecordOffline(final ModuleData selectedRecord) {
        if (!getPreferences().isOfflineModeEnabled()) {
            CustomAlertDialog.showEnableOfflineModeDialog(getActivity(), isEnableOfflineMode -> {
                if (isEnableOfflineMode) {
                    getPreferences().enableOfflineMode(true);
                    deleteRecordOffline(selectedRecord);
                }
                return false;
            });
            return;
        }
        // Set before the created check, so the update below stores the deletion marks.
        selectedRecord.map.put("is_offline_record", "1");
        selectedRecord.map.put("deleted", "1");
        boolean created = false;
        if (selectedRecord.map.get("id") != null && !selectedRecord.map.get("id").trim().isEmpty()) {
            created = selectedRecord.map.get("id").contains("_created");
            if (created)
                getDbAdapter().delete(moduleName, selectedRecord.map.get("id"));
        }
        if (!created)
            getDbAdapter().update(moduleName, selectedRecord.map, AppController.mainSource.getDbHandler());
        moduleRecordList.remove(selectedRecord);
        getView().toast(getLocalizer().getString("msg_record_deleted_offline"));
        getDataHelper().getDbHandler().deleteRecentViewedRecord(selectedRecord.map.get("id"));
        getView().onSuccessfulDelete();
    }

    /**
     * Starts from the module's blank field map and copies contact values only into keys that map
     * has and, apart from the names, that the layout shows. A null contact leaves only blanks.
     */
    private HashMap<String, String> contactToMap(Contacts contacts) {
        HashMap<String, String> map = getDbAdapter().getMap(moduleName, getDataHelper().getDbHandler());
        if (contacts != null) {
            if (map.containsKey("first_name")) {
                // The first name is the text before the first space, the last name what follows
                // it. Indexes come from the trimmed name.
                if (contacts.getName().trim().contains(" "))
                    map.put("first_name", contacts.getName().trim().substring(0, contacts.getName().trim().indexOf(" ")));
                else
                    map.put("first_name", contacts.getName());
            }
            // Example: "Ana Maria Lopez" has its first space at index 3, so substring(4, 15) gives
            // "Maria Lopez"; a one-word name leaves last_name unchanged.
            if (map.containsKey("last_name") && contacts.getName().trim().contains(" ")) {
                map.put("last_name", contacts.getName().trim().substring(contacts.getName().trim().indexOf(" ") + 1, contacts.getName().trim().length()));
            }
            if (map.containsKey("phone_mobile") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_mobile"))
                map.put("phone_mobile", contacts.getNumber());
            if (map.containsKey("phone_work") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_work"))
                map.put("phone_work", contacts.getNumberOffice());
            if (map.containsKey("phone_other") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_other"))
                map.put("phone_other", contacts.getNumberOther());
            if (map.containsKey("email1") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "email1"))
                map.put("email1", contacts.getEmail());
            if (map.containsKey("primary_address_street") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_street"))
                map.put("primary_address_street", contacts.getStreet());
            if (map.containsKey("primary_address_city") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_city"))
                map.put("primary_address_city", contacts.getCity());
            if (map.containsKey("primary_address_country") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_country"))
                map.put("primary_address_country", contacts.getCountry());
            if (map.containsKey("primary_address_postalcode") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_postalcode"))
                map.put("primary_address_postalcode", contacts.getPostCode());
            if (map.containsKey("primary_address_state") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "primary_address_state"))
                map.put("primary_address_state", contacts.getState());
            if (map.containsKey("phone_fax") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "phone_fax"))
                map.put("phone_fax", contacts.getFaxNumber());
            if (map.containsKey("birthdate") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "birthdate"))
                map.put("birthdate", contacts.getBirthDate());
            if (map.containsKey("title") && getDataHelper().getDbHandler().isLayoutFieldExists(moduleName, "title"))
                map.put("title", contacts.getTitle());
        }
        // what the contact lacks stays blank on the form
        map.replaceAll((k, v) -> v == null ? "" : v);
        return map;
    }

    /**
     * Loads cached rows through GetModuleData. The plain condition keeps non-deleted server rows,
     * restricted to the current user unless the "all" filter is selected. Example: with "my"
     * selected the clause ends with assigned_user_id equal to the stored user id. Both lists are
     * cleared here because the task only appends to the snapshot.
     */
    private void getOfflineRecords() {
        getView().showLoading();
        moduleRecordList.clear();
        tempRecordList.clear();
        String favVisitFilter = !showAllOrNot() ? "(deleted IN ('0','false') OR deleted IS NULL) and is_offline_record='0'and assigned_user_id='" + getPreferences().getUserId() + "'" : "(deleted IN ('0','false') OR deleted IS NULL) and is_offline_record='0'";
        // The favourite filter replaces the whole condition with its own not-deleted check, so
        // offline rows are not excluded there.
        favVisitFilter = isMyFavoriteSelected() ? "my_favorite IN ('1','true') and (deleted IN ('0','false') OR deleted IS NULL)" : favVisitFilter;
        new GetModuleData(moduleName, favVisitFilter, AppController.mainSource.getDbHandler()).execute();
    }

    /**
     * Runs on the calling thread and shows rows with pending offline changes that are not deleted;
     * the snapshot receives the same rows.
     */
    private void getOfflineManagedRecord() {
        moduleRecordList.clear();
        tempRecordList.clear();
        getDbAdapter().getData(moduleRecordList, moduleName, "(deleted IN ('0','false') OR deleted IS NULL) AND is_offline_record='1'", AppController.mainSource.getDbHandler());
        tempRecordList.addAll(moduleRecordList);
        getView().onChangeModuleRecords(moduleRecordList, false);
    }

    /**
     * Requests this module's metadata through the Volley client with an empty layout-sync list;
     * success reports the layout as set and not updated, the two values setView passes from the
     * database.
     */
    @Override
    public void recreateStructure() {
        getView().showLoading();
        ArrayList<String> list = new ArrayList<>();
        list.add(moduleName);
        Params params = new Params();
        params.setModuleList(list);
        params.setSyncLayoutList(new ArrayList<>());
        MainSource.getInstance(getActivity()).getVolleyRestCall().getModuleData(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                getView().isLayoutSet(true, false);
            }

            @Override
            public void onFailure(Object result) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), result);
            }

            @Override
            public void onNetworkFailure(String result) {
                getView().hideLoading();
                getView().toast(result);
            }
        });
    }

    /**
     * Asks endpoint 29 to process the module's deleted records; both callbacks are empty, so the
     * outcome does not affect the screen.
     */
    private void deleteDeletedRecords() {
        Params params = new Params();
        params.setModuleName(moduleName);
        getApiParser().onPerformApiCall("Delete Deleted Records", "POST", 29, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) {
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }

    /**
     * Saves the record's map through endpoint 20: version 7 updates by id with PUT, earlier
     * versions POST the map. The view hears of the close only when the parser returns a HashMap;
     * other replies just hide loading.
     */
    @Override
    public void closeCall(ModuleData moduleData, boolean shouldCreateNew, int pos) {
        getView().showLoading();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setSelectedRecordMap(moduleData.map);
        params.setAddNew(false);
        params.setSync(false);
        params.setCreateDuplicate(false);
        String method;
        if (getPreferences().getCrmVersion() == 7) {
            params.setRecordId(moduleData.map.get("id"));
            method = "PUT";
        } else {
            method = "POST";
        }
        getApiParser().onPerformApiCall("For create/update record", method, 20, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) {
                getView().hideLoading();
                if (responseObject instanceof HashMap) {
                    getView().onCallClosed(moduleData, shouldCreateNew, pos);
                }
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Recomputed on each call from the allowed-module list, so the cached field holds the latest
     * answer.
     */
    @Override
    public boolean canAddToTargetList() {
        canAddToTargetList = mAllowedModulesForTargetList.contains(moduleName);
        return canAddToTargetList;
    }

    /**
     * Adds the selected ids to the target list identified by targetListId. The reply is read as a
     * String; its success flag defaults to false, and unparseable text also reports false.
     */
    @Override
    public void addToTargetList(ArrayList<String> selectedIds, String targetListId) {
        if (selectedIds == null)
            return;
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setRecordId(targetListId);
        params.setRecordIdsAl(selectedIds);
        getView().showLoading();
        getDataHelper().getVolleyRestCall().addToTargetList(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                try {

                    JSONObject object = new JSONObject((String) result);

                    getView().onRecordsAddedToTargetList(object.optBoolean("success", false));

                } catch (JSONException e) {
                    getView().onRecordsAddedToTargetList(false);
                }
            }

            @Override
            public void onFailure(Object result) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), result);
            }

            @Override
            public void onNetworkFailure(String result) {
                getView().hideLoading();
                getView().toast(result);
            }
        });
    }

    /**
     * Reads rows from the local database on a background thread and publishes them on the main
     * thread. As an inner class it uses the presenter's lists and view.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetModuleData extends AsyncTask<Void, Void, ArrayList<ModuleData>> {
        private String moduleName, query;
        private DatabaseHandler databaseHandler;

        public GetModuleData() {
        }

        GetModuleData(String moduleName, String query, DatabaseHandler databaseHandler) {
            this.moduleName = moduleName;
            this.query = query;
            this.databaseHandler = databaseHandler;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getOfflineRecords already showed loading; this repeats it before the query runs.
            getView().showLoading();
        }

        @Override
        protected ArrayList<ModuleData> doInBackground(Void... voids) {
            // Runs off the main thread; query is the SQL condition built by getOfflineRecords.
            return getDbAdapter().getData(moduleName, query, databaseHandler);
        }

        @Override
        protected void onPostExecute(ArrayList<ModuleData> getData) {
            getView().hideLoading();
            super.onPostExecute(getData);
            // Replaces the rows and appends them to the snapshot; getOfflineRecords cleared the
            // snapshot before execute, so it ends up holding the same rows as the list.
            moduleRecordList.clear();
            moduleRecordList.addAll(getData);
            tempRecordList.addAll(moduleRecordList);
            getView().onChangeModuleRecords(moduleRecordList, false);
        }
    }

    /**
     * Links the selected records to the parent module through endpoint 19, using the link field
     * Utils.getLinkFieldNameForTags gives for the parent. The moduleName parameter shadows the
     * field and is sent as the module id. Version 4 succeeds unless "failed" is "1" and then calls
     * onRecordsLinked; later versions show the linked message without that callback. A version 4
     * reply without "failed" throws and shows nothing.
     */
    @Override
    public void linkExistingRecords(String moduleName, String parentModuleName, ArrayList<String> selectedRecordIds) {
        getView().showLoading();
        Params params = new Params();
        params.setParentModule(parentModuleName);
        params.setModuleId(moduleName);
        params.setLinkFieldName(Utils.getLinkFieldNameForTags(parentModuleName));
        params.setDeleted(0);
        params.setRecordIdsAl(selectedRecordIds);

        getApiParser().onPerformApiCall("For set relationship", "POST", 19, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object responseObject) {
                getView().hideLoading();
                String resopnse = responseObject.toString();
                try {
                    if (getPreferences().getCrmVersion() == 4) {
                        JSONObject object = new JSONObject(resopnse);
                        if (!object.getString("failed").equals("1")) {
                            Constants.displayToast(getActivity(), getLocalizer().getString("msg_linked"));
                            getView().onRecordsLinked();
                        } else {
                            Constants.displayToast(getActivity(), getLocalizer().getString("msg_relation_link_error"));
                        }
                    } else {
                        Constants.displayToast(getActivity(), getLocalizer().getString("msg_linked"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    /**
     * Saves the record as multipart through Retrofit; version 7 targets the mob_setEntryAttachment
     * path on the endpoint URL, earlier versions the endpoint itself. A reply with an id writes it
     * into the record and notifies the view. A reply that cannot be read is reported as an API
     * response error.
     */
    @Override
    public void changeBrandingStatus(HashMap<String, String> record) {
        getView().showLoading();
        Params params = new Params();
        params.setSelectedRecordMap(record);
        params.setModuleName(moduleName);

        MultipartBody multipartBody = RetroUtils.getMultipartBodyForSaveRecord(params);
        String fullUrl = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_setEntryAttachment") : getPreferences().getEndPointURL();
        getService().saveRecordWithMultiPart(fullUrl, multipartBody).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoading();
                try {
                    JsonObject obj = response.body();
                    if (obj != null && obj.getAsJsonPrimitive("id") != null) {
                        String id = obj.getAsJsonPrimitive("id").getAsString();
                        record.put("id", id);
                        getView().onBrandingStatusChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ModelError error = new ModelError();
                    // HTTP 200 is used because the request itself succeeded and only the body was
                    // unusable.
                    error.setHttpCode(HttpURLConnection.HTTP_OK);
                    error.setMessage(getLocalizer().getString("msg_api_response_error"));
                    error.setTitle(getLocalizer().getString("lbl_alert"));
                    Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                }
            }

            @Override
            public void onFailure(ModelError error) {
                Log.d("R-uploadFilesMultiPart", "failure");
                getView().hideLoading();
                Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
            }

            // After a session renewal the whole save is sent again with the same record, showing
            // loading again.
            @Override
            public void onSessionRegenerated() {
                changeBrandingStatus(record);
            }
        });
    }
}
