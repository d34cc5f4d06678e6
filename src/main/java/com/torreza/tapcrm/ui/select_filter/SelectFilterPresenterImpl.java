/*
 * Presents the saved search filters and the tag-module records for the module named by the
 * launching intent, and reports every result through the SelectFilterView callbacks. The
 * constructor reads the module name and label, restores the stored filter category and computes
 * the permission rules that getRule later returns. loadFilters either builds one local "all" entry
 * or fetches saved searches from the server and drops stale replies. Deleting a saved filter
 * reloads the current category. fetchModuleRecords pages records from the server, or reads them
 * from the local database when offline, adding to moduleRecordList across pages until reset clears
 * the offset and the lists.
 */
package com.torreza.tapcrm.ui.select_filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.savedsearch.SaveSearchActivity;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFilterPresenterImpl<V extends SelectFilterView> extends BasePresenterImpl<V> implements SelectFilterPresenter<V> {

    /**
     * Filter categories for loadFilters: only FILTER_DEFAULT is served locally, and only
     * FILTER_PUBLIC sets the public flag on the server request, so every other value asks the
     * server with the flag false.
     */
    public static final int FILTER_DEFAULT = 0;
    public static final int FILTER_PRIVATE = 1;
    public static final int FILTER_PUBLIC = 2;
    public static final int FILTER_TAGS = 3;
    public static final int[] FILTERS = {FILTER_DEFAULT, FILTER_PRIVATE, FILTER_PUBLIC, FILTER_TAGS};

    /**
     * The constructor replaces this initial 1 with the category stored in preferences for the
     * module.
     */
    private int mCurrentFilterType = 1;
    /**
     * Incremented by every loadFilters call; each request keeps its own copy so that only the
     * reply to the newest request is applied.
     */
    private int mFilterRequestId;
    private String moduleName;
    private String moduleLabel;
    private boolean hasMoreData;

    /**
     * Cleared and rebuilt by each loadFilters call; this same list object is passed to the view.
     */
    private ArrayList<SearchFilter> filters = new ArrayList<>();
    /**
     * Filled once by ruleSetup; maps a rule name to whether the action is allowed.
     */
    private HashMap<String, Boolean> ruleMap = new HashMap<>();
    /**
     * Records shown to the view; online pages are appended until a first-page response or reset
     * clears it. tempRecordList receives the same records and is cleared at the same points.
     */
    private ArrayList<ModuleData> moduleRecordList = new ArrayList<>();
    private ArrayList<ModuleData> tempRecordList = new ArrayList<>();

    /**
     * Paging offset sent with the next online fetch; each response replaces it with next_offset,
     * or with -1 when that key is absent, and reset sets it back to 0.
     */
    private int offset;
    private int searchOffset;

    public SelectFilterPresenterImpl(Activity activity) {
        super(activity);
        this.moduleName = getIntent().getStringExtra("module_name");
        this.moduleLabel = getIntent().getStringExtra("module_label");
        // Runs after moduleName is read, because both the preference lookup and ruleSetup are
        // keyed by the module.
        setCurrentFilterType(getPreferences().getSelectedFilterCategory(moduleName));
        ruleSetup();
    }

    public void setCurrentFilterType(int type) {
        this.mCurrentFilterType = type;
    }

    public int getCurrentFilterType() {
        return mCurrentFilterType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleLabel() {
        return moduleLabel;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }

    /**
     * A non-empty filter_id extra wins; otherwise the id stored for the module through saveFilter
     * is used. Returns the first index whose id matches, else 0. Example: saved id "abc" with
     * filters [local_all, abc] gives 1.
     */
    private int getSavedFilterPosition() {
        String savedFilterId = getIntent().getStringExtra("filter_id");
        if (savedFilterId == null || savedFilterId.isEmpty())
            savedFilterId = getPreferences().getSavedFilter(moduleName);
        for (int i = 0; i < filters.size(); i++) {
            SearchFilter filter = filters.get(i);
            if (savedFilterId.equals(filter.getId()))
                return i;
        }
        return 0;
    }

    @Override
    public void loadFilters(int type) {
        this.mCurrentFilterType = type;
        final int requestId = ++mFilterRequestId;
        // Cleared before branching, so both the local path and the remote path start from an empty
        // list.
        filters.clear();
        // The default category needs no network call; hideLoading clears a spinner that an earlier
        // remote request may have left showing.
        if (type == FILTER_DEFAULT) {
            ((SelectFilterView) getView()).hideLoading();
            loadLocalFilters();
            ((SelectFilterView) getView()).onLoadFilters(filters, getSavedFilterPosition());
            return;
        }
        ((SelectFilterView) getView()).showLoading();
        final Params params = new Params();
        params.setModuleName(moduleName);
        params.setPublicFilter(type == FILTER_PUBLIC);
        getApiParser().onPerformApiCall("getting saved Searches", "GET", 48, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Stale reply check. Example: the user picks private (id 3) and then public (id
                // 4); when the private reply arrives, 3 != 4, so it is dropped instead of
                // overwriting the public list.
                if (requestId != mFilterRequestId)
                    return;
                ((SelectFilterView) getView()).hideLoading();
                try {
                    String responseString = response.toString();
                    // A blank body leaves the list empty, but a temp filter from the intent is
                    // still appended below.
                    if (!responseString.trim().isEmpty()) {
                        JSONArray searchArray = new JSONArray(responseString);
                        for (int i = 0; i < searchArray.length(); i++) {
                            // Null array entries are skipped rather than failing the whole parse.
                            if (!searchArray.isNull(i)) {
                                JSONObject searchObject = searchArray.getJSONObject(i);
                                // The content falls back to "{}" when it is missing, null or not a
                                // JSON object; it is stored as a string.
                                SearchFilter searchFilter = new SearchFilter(
                                        searchObject.getString("id"),
                                        searchObject.getString("search_name"),
                                        (searchObject.isNull("content") || !(searchObject.get("content") instanceof JSONObject)) ? new JSONObject().toString() : searchObject.getJSONObject("content").toString(),
                                        true);
                                // An absent or null flag reads as false; the isNull check comes
                                // first because getBoolean throws on null.
                                searchFilter.setPublic(!searchObject.isNull("is_public") && searchObject.getBoolean("is_public"));
                                searchFilter.setDashBoard(!searchObject.isNull("is_dashboard") && searchObject.getBoolean("is_dashboard"));
                                searchFilter.setMyItems(!searchObject.isNull("my_items") && searchObject.getBoolean("my_items"));
                                searchFilter.setUserId(searchObject.optString("assigned_user_id"));
                                filters.add(searchFilter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A bad entry stops the parse there, but the entries added before it stay and
                    // the view still receives the list.
                    e.printStackTrace();
                }
                // A temp filter passed in the intent is added last and selected, which overrides
                // the saved position.
                SearchFilter tempFilter = (SearchFilter) getIntent().getSerializableExtra("temp_filter");
                if (tempFilter != null)
                    filters.add(tempFilter);
                ((SelectFilterView) getView()).onLoadFilters(filters, tempFilter != null ? (filters.size() - 1) : getSavedFilterPosition());
            }

            @Override
            public void onFailure(Object error) {
                // Even on failure the view receives the list, which is still empty from the clear
                // above, so it can leave its loading state.
                if (requestId != mFilterRequestId)
                    return;
                ((SelectFilterView) getView()).hideLoading();
                ((SelectFilterView) getView()).onLoadFilters(filters, getSavedFilterPosition());
            }
        });
    }

    /**
     * Rules are computed once from the module name, preferences and permissions; setModuleName
     * does not recompute them. can_mass_update reads the normal-user rule, so that rule must be
     * added before it.
     */
    private void ruleSetup() {
        boolean isUsersOrEmployees = moduleName.equals("Users") || "Employees".equals(moduleName);
        addRule("userOrEmployee", isUsersOrEmployees);
        addRule("not_Visit_SMS_Followup", !"Mob_Visit".equals(moduleName) && !"bc_sms".equals(moduleName) && !"Mob_followups".equals(moduleName));
        addRule("is_geocode_enable", getDataHelper().getDbHandler().isFeatureAvailable(moduleName, "geocode_available"));
        // The duplicate and search rules are true only when preferences hold field settings for
        // the module.
        addRule("is_duplicate_enable", getPreferences().getFilterFields(moduleName) != null);
        addRule("is_search_enable", getPreferences().getGlobalSearchFields(moduleName) != null);
        addRule("is_fab_enable", !Function.getReportModule().equals(moduleName) && !isUsersOrEmployees && !"Mob_Visit".equals(moduleName));
        addRule("is_normal_user_logged_in_and_its_user_module", isUsersOrEmployees && !getPreferences().isAdminUser());
        addRule("can_mass_update", !Function.getReportModule().equals(moduleName) && !getRule("is_normal_user_logged_in_and_its_user_module") && !"Mob_Visit".equals(moduleName)
                && !Function.getTagsModule().equals(moduleName) && !"bc_sms".equals(moduleName) && checkPermission("edit", null));
        addRule("can_mass_delete", !isUsersOrEmployees && !"Mob_Visit".equals(moduleName) && !"bc_sms".equals(moduleName) && checkPermission("delete", null));
        addRule("can_export", !Function.getTagsModule().equals(moduleName) && checkPermission("export", null));
    }

    private void loadLocalFilters() {
        // The only local entry has id "local_all" and a label made of the localized "lbl_all" text
        // and the module label, for example "<all text> Accounts".
        filters.add(new SearchFilter("local_all", getLocalizer().getString("lbl_all") + " " + moduleLabel, "all", true));
    }

    private void addRule(String ruleName, Boolean isAllowed) {
        ruleMap.put(ruleName, isAllowed);
    }

    @Override
    public Boolean getRule(String ruleName) {
        // Returns null for any name that ruleSetup never added.
        return ruleMap.get(ruleName);
    }

    @Override
    public boolean checkPermission(String action, HashMap<String, String> params) {
        // Always checks the permission against this presenter's module.
        return getPermissionManager().hasPermission(moduleName, action, params);
    }

    @Override
    public void editFilter(SearchFilter filter) {
        // Editing requires connectivity; the view receives the ready Intent, with the filter under
        // "content", and decides how to launch it.
        if (Utils.isInternetAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), SaveSearchActivity.class);
            intent.putExtra("module_name", moduleName);
            intent.putExtra("is_edit", true);
            intent.putExtra("position", 0);
            intent.putExtra("content", filter);
            intent.putExtra("can_show_my", getRule("can_show_my"));
            intent.putExtra("can_show_fav", getRule("can_show_fav"));
            ((SelectFilterView) getView()).onCreateOrEditFilter(intent);
        } else
            ((SelectFilterView) getView()).toast(getLocalizer().getString("msg_cant_edit_filter_without_internet"));
    }

    @Override
    public void deleteFilter(SearchFilter filter) {
        if (Utils.isInternetAvailable(getActivity())) {
            // Filters that are not saved are ignored without any message or loading state.
            if (filter.isSaved())
                deleteSearchFilterCall(filter);
        } else
            ((SelectFilterView) getView()).toast(getLocalizer().getString("msg_cant_delete_filter_without_internet"));
    }

    /**
     * Posts a deletion request. When the server returns status true, the current category is
     * reloaded, and that reload handles the loading state; otherwise loading is only hidden.
     */
    private void deleteSearchFilterCall(final SearchFilter filter) {
        final Params params = new Params();
        JSONObject object = new JSONObject();
        ((SelectFilterView) getView()).showLoading();
        try {
            object.put("id", filter.getId());
            object.put("search_module", moduleName);
            object.put("deleted", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setFilterParams(object);
        getApiParser().onPerformApiCall("For Delete Search", "POST", 47, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.toString());
                boolean status = !jsonObject.isNull("status") && jsonObject.getBoolean("status");
                if (status) {
                    loadFilters(mCurrentFilterType);
                } else {
                    ((SelectFilterView) getView()).hideLoading();
                }
            }

            @Override
            public void onFailure(Object error) {
                ((SelectFilterView) getView()).hideLoading();
                Constants.handleFailure(error, getActivity());
            }
        });
    }

    @Override
    public void saveFilter(String filterId) {
        getPreferences().saveFilter(moduleName, filterId);
    }

    @Override
    public void fetchModuleRecords(boolean loading) {
        // Records always come from the tags module, whatever this presenter's module is; this
        // local shadows the field, so insertRecordInDatabase also writes to the tags table.
        final String moduleName = Function.getTagsModule();

        // When offline, one full local read replaces server paging.
        if (!Utils.isInternetAvailable(getActivity())) {
            getOfflineRecords();
            return;
        }
        // Passing false allows later pages to load without a spinner.
        if (loading)
            ((SelectFilterView) getView()).showLoading();

        Params params = new Params();
        params.setModuleName(Function.getTagsModule());

        getDataHelper().getUserPreferences().getCrmVersion();
        params.setOffset(offset);
        params.setPageLimit(getDataHelper().getUserPreferences().getPaginationLimit());
        params.setShowAll(true);
        params.setShowFavorites(false);

        getApiParser().onPerformApiCall("For fetch " + moduleName + " records ", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                // offset still holds this request's value here because it is reassigned only
                // below, so a first page replaces the lists and later pages are appended.
                if (offset == 0) {
                    moduleRecordList.clear();
                    tempRecordList.clear();
                }

                String callLogData = response.toString();
                JSONObject jsonObject = new JSONObject(callLogData);
                // -1 means the response gave no further page.
                int offst = jsonObject.has("next_offset") ? jsonObject.getInt("next_offset") : -1;
                offset = offst;
                int crmVersion1 = getDataHelper().getUserPreferences().getCrmVersion();
                // Version 4 responses carry entry_list and total_count; other versions carry
                // records, and their paging depends only on next_offset.
                if (crmVersion1 == 4) {
                    try {

                        if (offst != -1)
                            offset = offst;

                        if(!jsonObject.isNull("total_count")){
                            int total_count = jsonObject.getInt("total_count");
                            // Example: next_offset 20 with total_count 45 gives true; next_offset
                            // 40 with total_count 40 gives false. If total_count is null,
                            // hasMoreData keeps its previous value.
                            hasMoreData = offst > 0 && offst < total_count;
                        }

                        if (jsonObject.has("entry_list") && jsonObject.get("entry_list") != null) {
                            if (jsonObject.get("entry_list") != null && jsonObject.get("entry_list") != null) {

                                JSONArray jsonArraymoduleData = jsonObject.getJSONArray("entry_list");
                                for (int j = 0; j < jsonArraymoduleData.length(); j++)

                                {
                                    HashMap<String, String> mapdata = Utils.parseListData(jsonArraymoduleData.getJSONObject(j));
                                    mapdata.put("is_offline_record", "0");
                                    mapdata.put("is_relate_field", "0");
                                    insertRecordInDatabase(moduleName, mapdata, moduleRecordList);
                                }

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The module's stored field list tells the V7 parser which fields to
                        // extract from each record.
                        ArrayList<String> fields = getDataHelper().getDbHandler().getFields(moduleName);
                        // Here the presence of next_offset alone decides whether more data exists.
                        if (offst != -1) {
                            offset = offst;
                            hasMoreData = true;
                        } else
                            hasMoreData = false;

                        if (jsonObject.has("records") && jsonObject.getJSONArray("records").length() > 0) {
                            JSONArray jsonArraymoduleData = jsonObject.getJSONArray("records");

                            for (int k = 0; k < jsonArraymoduleData.length(); k++) {
                                HashMap<String, String> mapdata = Utils.parseListDataV7(jsonArraymoduleData.getJSONObject(k), fields);
                                mapdata.put("is_offline_record", "0");
                                mapdata.put("is_relate_field", "0");
                                insertRecordInDatabase(moduleName, mapdata, moduleRecordList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((SelectFilterView) getView()).hideLoading();
                // ArrayList.remove(Object) removes only the first null element, if there is one.
                moduleRecordList.remove(null);
                ((SelectFilterView) getView()).onChangeModuleRecords(moduleRecordList);
            }

            // On failure the view still receives the records gathered so far.
            @Override
            public void onFailure(Object error) {
                ((SelectFilterView) getView()).onChangeModuleRecords(moduleRecordList);
                ((SelectFilterView) getView()).hideLoading();
                Constants.handleFailure(error, getActivity());
            }
        });

    }

    /**
     * Both lists are cleared before the background load fills them. The query keeps rows that are
     * not deleted ('0', 'false' or NULL) and whose is_offline_record is '0'.
     */
    private void getOfflineRecords() {

        ((SelectFilterView) getView()).showLoading();
        moduleRecordList.clear();
        tempRecordList.clear();


        new GetModuleData(Function.getTagsModule(), "(deleted IN ('0','false') OR deleted IS NULL) and is_offline_record='0'", AppController.mainSource.getDbHandler()).execute();
    }


    /**
     * Updated only by online fetches; an offline load leaves the previous value.
     */
    public boolean hasMoreData() {
        return hasMoreData;
    }

    public ArrayList<ModuleData> getModuleList() {
        return moduleRecordList;
    }

    /**
     * Call this before fetching again from the first page.
     */
    public void reset() {
        this.offset = 0;
        this.moduleRecordList.clear();
        this.tempRecordList.clear();
    }

    /**
     * A local copy flagged as edited offline is checked first; such a record is neither
     * overwritten nor added to the lists. The local database is updated or inserted into only when
     * offline mode is on, but the record is added to the lists either way. Any exception drops
     * just this record, and the caller's loop goes on.
     */
    private void insertRecordInDatabase(String moduleName, HashMap<String, String> map, ArrayList<ModuleData> moduleRecordList) {
        if (map == null)
            return;

        try {

            // Records edited offline are not overwritten by server data
            if (getDbAdapter().contain(moduleName,
                    map.get("id"))) {
                ModuleData ModuleData = getDbAdapter().getRecord(moduleName, map
                                .get("id"),
                        AppController.mainSource.getDbHandler());
                if (ModuleData != null
                        && ModuleData.map.get("is_offline_record") != null
                        && ModuleData.map.get("is_offline_record")
                        .equals("1"))
                    return;

            }

            if (getPreferences().isOfflineModeEnabled()) {

                // Updates when the id already exists locally and inserts otherwise, so one id
                // never gets two rows.
                if (getDbAdapter().contain(moduleName,
                        map.get("id"))) {
                    getDbAdapter().update(moduleName, map,
                            AppController.mainSource.getDbHandler());
                } else {
                    getDbAdapter().insert(map, moduleName);
                }
            }

            ModuleData ModuleData = new ModuleData(map);
            moduleRecordList.add(ModuleData);
            tempRecordList.add(ModuleData);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetModuleData extends AsyncTask<Void, Void, ArrayList<ModuleData>> {
        private String moduleName, query;
        private DatabaseHandler dbHandler;

        public GetModuleData() {
            super();
        }

        GetModuleData(String moduleName, String queryParam, DatabaseHandler dbHandler) {
            this.moduleName = moduleName;
            this.query = queryParam;
            this.dbHandler = dbHandler;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((SelectFilterView) getView()).showLoading();
        }

        @Override
        protected ArrayList<ModuleData> doInBackground(Void... voids) {
            // The query is a where-clause string passed unchanged to the adapter.
            return getDbAdapter().getData(moduleName, query, dbHandler);
        }

        @Override
        protected void onPostExecute(ArrayList<ModuleData> moduleData) {
            ((SelectFilterView) getView()).hideLoading();
            super.onPostExecute(moduleData);
            moduleRecordList.clear();
            moduleRecordList.addAll(moduleData);
            tempRecordList.addAll(moduleRecordList);

            ((SelectFilterView) getView()).onChangeModuleRecords(moduleRecordList);
        }
    }

}
