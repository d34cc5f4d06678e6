/*
 * Shows a pageable list of records from one CRM module so the user can pick a related record, then
 * returns the choice to the calling screen. onCreate reads the caller's extras and wires the list,
 * search and create buttons, then getRecords loads page one from the server, or from the local
 * database when offline. Scrolling near the end adds a null placeholder and asks for the next
 * page, from fetchRecords or fetchSearchRecords depending on isSearch. A tap on a row in
 * single-selection mode, or the save bar in multi-selection mode, puts the result in an Intent and
 * finishes the activity.
 */
package com.torreza.tapcrm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.RelateRecyclerAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;

public class RelateFieldsActivity extends BaseActivity {

    /**
     * Static paging flag shared with other classes; it is reset to false in onCreate and again in
     * onStop.
     */
    public static boolean load_more;
    /**
     * Name of the key that holds the related record's id inside map or lineItemMap, not an id
     * value itself. It comes from the "id" extra, or from the database handler when that extra is
     * absent or blank.
     */
    String id = "";
    /**
     * field_name and tag are both read from the "field_name" extra; tag is the key under which the
     * chosen record's name is written back.
     */
    String parentModule, moduleName, field_name, selectedId, tag, moduleLabel;
    @BindView(R.id.rvRelateList)
    RecyclerView rvRelateList;
    @BindView(R.id.save_record_layout)
    LinearLayout saveRecordLayout;
    String strQuery;
    SearchView searchView;
    TextView header;
    NoDataView noDataView;
    ImageView addNew, back, searchBtn;
    FrameLayout searchViewLayout;
    boolean isSearch;
    UserPreferences userPreferences;
    /**
     * Request code for the create-record screen; a RESULT_OK reply with this code reloads the list
     * from offset 0.
     */
    public static final int RC_CREATE_TARGET_LIST = 101;
    RelateRecyclerAdapter mAdapter;
    /**
     * Rows backing the adapter. While a page is loading, its last entry is a null placeholder that
     * notifyData removes.
     */
    public ArrayList<ModuleData> relatelist;
    /**
     * Copy of relatelist taken when search opens, so an emptied query can restore the list that
     * was shown before.
     */
    public ArrayList<ModuleData> tempRelateList;
    /**
     * Server offset of the next plain page; fetchRecords sets it from the "next_offset" field, or
     * to -1 when that field is absent.
     */
    private int offset;
    /**
     * Tells the scroll listener whether another page exists; both fetch paths and both CRM
     * response formats set it.
     */
    private boolean hasMoreData;
    /**
     * Set when a page request starts and cleared by notifyData, so that only one page request runs
     * at a time.
     */
    private boolean isListLoading;
    private boolean isSingleSelectionMode = true;
    /**
     * Offset for the next search page; it is reset to 0 when a new query is submitted and set from
     * "next_offset" in the response.
     */
    private int searchOffset = 0;
    /**
     * Field map passed in by the caller, updated with the selected record and returned in the
     * "map" result extra.
     */
    private HashMap<String, String> map;
    private HashMap<String, String> lineItemMap;
    DbAdapter dbAdapter;
    Localizer localizer;
    ApiParser apiParser;
    boolean isLineItem = false;
    private static boolean lodingmore;
    private static View footerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_relate_fields);
        ButterKnife.bind(this);
        overridePendingTransition(
                R.anim.slide_left, R.anim.slide_right);
        // Single selection is the default. When false, rows can be checked and the save bar
        // returns all checked records instead.
        isSingleSelectionMode = getIntent().getBooleanExtra("is_single_selection_mode", true);
        map = new HashMap<>();
        lineItemMap = new HashMap<>();
        // Clears the relation paging offsets held by Function and ApiParser so this screen does
        // not continue a previous screen's paging.
        Function.relation_offset = 0;
        ApiParser.relation_offset = 0;
        RelateFieldsActivity.load_more = false;
        Utils.lockPortraitOnPhones(this);
        dbAdapter = AppController.mainSource.getDbAdapter();
        localizer = Localizer.getInstance(this);
        relatelist = new ArrayList<>();
        tempRelateList = new ArrayList<>();
        apiParser = ApiParser.getInstance(this);
        userPreferences = UserPreferences.getInstance();
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerview = inflater.inflate(R.layout.list_footer_item,
                null, false);
        if (getIntent().hasExtra("isLineItem")) {
            isLineItem = true;
        }

        parentModule = getIntent().getStringExtra("parent_module");
        moduleName = getIntent().getStringExtra("module_name");
        moduleLabel = AppController.mainSource.getDbHandler().getModuleLabel(moduleName);
        // Falls back to the raw module name when the database has no label or only a blank one.
        moduleLabel = moduleLabel != null && !moduleLabel.trim().isEmpty() ? moduleLabel : moduleName;
        field_name = getIntent().getStringExtra("field_name");
        tag = getIntent().getStringExtra("field_name");
        id = getIntent().getStringExtra("id");
        if (id == null || id.trim().isEmpty()) {
            // A derived key depends on both the field name and the parent module.
            id = AppController.mainSource.getDbHandler().getIdName(tag, parentModule);
        }
        // The preselected id is read in order from map, then line_item_map, then selected_id. Each
        // later source overrides the earlier one, so an explicit "selected_id" extra always wins.
        if (getIntent().hasExtra("map")) {
            map = (HashMap) getIntent().getSerializableExtra("map");
            if (map != null) {
                selectedId = map.get(id);
            }
        }

        if (getIntent().hasExtra("line_item_map")) {
            lineItemMap = (HashMap) getIntent().getSerializableExtra("line_item_map");
            if (lineItemMap != null) {
                selectedId = lineItemMap.get(id);
            }
        }

        if (getIntent().hasExtra("selected_id")) {
            selectedId = getIntent().getStringExtra("selected_id");
        }

        back = findViewById(R.id.back_btn);
        header = findViewById(R.id.screen_title);
        noDataView = findViewById(R.id.no_record_found);
        noDataView.setVisibility(View.GONE);

        // The adapter shares the relatelist instance, so every change must be made to this same
        // list and then announced with a notify call.
        mAdapter = new RelateRecyclerAdapter(this, moduleName, relatelist, isSingleSelectionMode, selectedId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvRelateList.setLayoutManager(linearLayoutManager);
        rvRelateList.setAdapter(mAdapter);
        rvRelateList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offline, no paging request is made; the offline list is loaded in a single query
                // by getRelatedRecordOffline.
                if (!Utils.isInternetAvailable(RelateFieldsActivity.this)) {
                    return;
                }
                int totalRecord = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // A null already in the list means a page request is still running, so no second
                // request is started.
                if (!relatelist.contains(null)) {
                    // Loads more when the last fully visible row is within two of the end. For
                    // example, with 20 items and row 18 fully visible, 20 <= 20 triggers the load,
                    // while row 17 gives 20 <= 19 and does not.
                    if (totalRecord <= (lastVisibleItem + 2)) {
                        if (hasMoreData && !isListLoading) {
                            // Adds the null placeholder and sets isListLoading before the request.
                            // If the listener fires again before a response arrives, it sees both
                            // guards and returns.
                            relatelist.add(null);
                            isListLoading = true;
                            mAdapter.notifyItemInserted(relatelist.size() - 1);
                            // Scrolls to the placeholder so the pending page's loading row is
                            // visible.
                            recyclerView.scrollToPosition(relatelist.size() - 1);
                            // Uses the query stored by the last submitted search, so the next page
                            // continues that search rather than the plain list.
                            if (isSearch) {
                                fetchSearchRecords(strQuery);
                            } else {
                                fetchRecords(false);
                            }
                        }
                    }
                }
            }
        });
        // Row taps go to setSingleSelectionResult with the tapped adapter position, which indexes
        // relatelist directly.
        mAdapter.setOnItemClickListener(this::setSingleSelectionResult);
        initSearchView();
        initCreateNew();
        header.setText(moduleLabel);
        getRecords();
        back.setOnClickListener(v -> onBackPressed());
        saveRecordLayout.setVisibility(isSingleSelectionMode ? View.GONE : View.VISIBLE);
        saveRecordLayout.setOnClickListener(v -> setMultiSelectRecordsResult());
    }

    /**
     * Returns the adapter's checked records as "selected_records". Any "email_type" extra is
     * passed back unchanged so the caller can match the reply to its request.
     */
    private void setMultiSelectRecordsResult() {
        ArrayList<ModuleData> selectedRecords = mAdapter.getSelectedRecords();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("selected_records", selectedRecords);
        if (getIntent().hasExtra("email_type")) {
            returnIntent.putExtra("email_type", getIntent().getIntExtra("email_type", 0));
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Resets paging and empties both lists before loading page one, so nothing from an earlier
     * load or search snapshot stays. The adapter is notified at once so it never shows the cleared
     * rows.
     */
    private void getRecords() {
        offset = 0;
        tempRelateList.clear();
        relatelist.clear();
        mAdapter.notifyDataSetChanged();
        if (Utils.isInternetAvailable(this)) {
            fetchRecords(true);
        } else {
            getRelatedRecordOffline();
        }
    }

    /**
     * The search button shares the toolbar action slot; it is only shown when setSearchVisible
     * allows it.
     */
    private void initSearchView() {
        searchViewLayout = findViewById(R.id.container);
        searchBtn = findViewById(R.id.image_action);
        searchBtn.setImageResource(R.drawable.mockup_ic_search);
        setSearchVisible();
        searchBtn.setOnClickListener(v -> openSearchView());
    }

    private void setSearchVisible() {
        // Shows the search button when global search fields are saved for the module or the caller
        // asked for it. This method never hides the button; refreshList hides it when the list is
        // empty.
        if (userPreferences.getGlobalSearchFields(moduleName) != null || getIntent().getBooleanExtra("isSearchVisible", false)) {
            searchBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initCreateNew() {
        ImageView plusIcon = findViewById(R.id.image_action_two);
        plusIcon.setImageResource(R.drawable.ic_vector_add);
        // The create button is only made visible for the ProspectLists module; on other modules it
        // stays hidden even though it has a click listener.
        if (!TextUtils.isEmpty(moduleName) && moduleName.equalsIgnoreCase("ProspectLists")) {
            plusIcon.setVisibility(View.VISIBLE);
        }
        plusIcon.setOnClickListener(v -> openEditActivity());
    }

    /**
     * Opens the edit screen prefilled with the module's default field map and the current user as
     * assignee. It is only started when PermissionManager grants edit permission; otherwise the
     * click does nothing.
     */
    private void openEditActivity() {
        HashMap<String, String> map = MainSource.getInstance(this).getDbAdapter().getMap(moduleName, AppController.mainSource.getDbHandler());
        map.put("assigned_user_name", userPreferences.getLastName());
        map.put("assigned_user_id", userPreferences.getUserId());
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("is_add_new", true);
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("is_from_import_contact", false);
        intent.putExtra("map", map);
        intent.putExtra("module_name", moduleName);
        boolean hasPermission = PermissionManager.getInstance(this).hasPermission(moduleName, "edit", map, true);
        if (hasPermission) {
            if (PermissionManager.getInstance(this).isOwnerPermission()) {
                // Passes the owner-only permission flag on to EditActivity.
                intent.putExtra("is_owner_permission", true);
            }
            // The result comes back to onActivityResult, which reloads the list so the new record
            // appears.
            startActivityForResult(intent, RC_CREATE_TARGET_LIST);
        }
    }

    public void openSearchView() {
        if (searchViewLayout != null) {
            /*
             Copying the original list into the temp list when the search view opens, so the list
             can be reverted to its original state when the search is cancelled
             */
            tempRelateList.clear();
            tempRelateList.addAll(relatelist);
            // Builds a fresh SearchView each time search opens; closeSearchBar removes it from the
            // container again.
            searchView = new SearchView(this);
            //set theme color for text field in search bar
            int searchSrcTextId = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView searchEditText = searchView.findViewById(searchSrcTextId);
            searchEditText.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            //end theme color for text
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            searchView.setLayoutParams(params);
            searchView.setIconified(false);
            searchView.setQueryHint(localizer.getString("lbl_search") + " " + moduleLabel);
            searchView.setBackgroundResource(R.drawable.blue_search_rect);
            int searchPlateId = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_plate", null, null);
            // Getting the 'search plate' linear layout.
            View searchPlateView = searchView.findViewById(searchPlateId);
            // Making the background of the 'search plate' transparent.
            searchPlateView.setBackgroundResource(android.R.color.transparent);
            searchView.setOnCloseListener(() -> {
                closeSearchBar();
                // Returning false lets the SearchView run its own close handling after the bar is
                // animated away.
                return false;
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    isSearch = true;
                    searchOffset = 0;
                    fetchSearchRecords(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only an emptied query ends the search and restores the snapshot; typing
                    // other text does not query until submit.
                    if (newText.isEmpty()) {
                        isSearch = false;
                        searchOffset = 0;
                        refresh();
                    }
                    return false;
                }
            });
            searchViewLayout.addView(searchView);
            // Scales X from 0 to 1 with the pivot at the view's right edge (pivotX 1.0), so the
            // bar grows leftward out of the search button's spot.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            searchView.startAnimation(scaleAnimation);
            // A hidden search button is what closeSearchBar and refreshList use to tell that the
            // search bar is open.
            searchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the rows saved by openSearchView and redraws through refreshList.
     */
    private void refresh() {
        relatelist.clear();
        relatelist.addAll(tempRelateList);
        refreshList();
    }

    public void closeSearchBar() {
        // A visible search button means the bar is already closed, so a second close does nothing.
        if (searchBtn.getVisibility() == View.VISIBLE) {
            return;
        }
        isSearch = false;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        searchViewLayout.startAnimation(scaleAnimation);
        // The removal waits 300 ms, the animation's length, so the bar is not removed before the
        // animation ends.
        new Handler().postDelayed(
                () -> {
                    searchBtn.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.GONE);
                    searchViewLayout.removeView(searchView);
                }, 300);
    }

    /**
     * Runs a global search limited to this module, either online with paging by searchOffset or
     * offline against the local database. Both paths end in refreshList, which also clears any
     * paging placeholder.
     */
    public void fetchSearchRecords(final String strQuery) {
        searchView.clearFocus();
        this.strQuery = strQuery;
        if (!Utils.isInternetAvailable(this)) {
            searchOffline(strQuery);
        } else {
            // The blocking dialog only appears for a first page; later pages show only the in-list
            // placeholder.
            if (searchOffset == 0) {
                showLoadingDialog();
            }
            Params params = new Params();
            params.setQuery(strQuery);
            // Parameters are sent as a one-item module list so the global search endpoint searches
            // only this module.
            JSONArray arr = new JSONArray();
            arr.add(moduleName);
            params.setOffset(searchOffset);
            params.setSelectedModules(arr);
            apiParser.onPerformApiCall("For Global Search records", "GET", 31, params, new ApiParser.InterfaceApiResponse() {
                @Override
                public void onSuccess(Object result) {
                    String response = result.toString();
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A first page replaces the rows, while later pages append after the
                            // existing ones.
                            if (searchOffset == 0) {
                                relatelist.clear();
                            }
                            // Results are only read when "msg" is null. Otherwise nothing is
                            // added, so a first page leaves the list empty and refreshList shows
                            // the no-data view.
                            if (jsonObject.isNull("msg")) {
                                // The response is keyed by module name; each key's object holds
                                // "entry_list" and "next_offset", and the key becomes each row's
                                // module.
                                org.json.JSONArray jsonArray = jsonObject.names();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Version 7 rows go through parseListDataV7 with no field
                                    // list; other versions use parseListData. Both mark rows as
                                    // online, non-relate records.
                                    if (userPreferences.getCrmVersion() == 7) {
                                        JSONObject moduleObject = jsonObject.getJSONObject(jsonArray.getString(i));
                                        if (!moduleObject.isNull("entry_list")) {
                                            org.json.JSONArray arrModule = moduleObject.getJSONArray("entry_list");
                                            searchOffset = moduleObject.getInt("next_offset");
                                            // A next_offset of -1 ends search paging. For example,
                                            // next_offset 20 allows another page, but -1 stops the
                                            // scroll listener from asking again.
                                            hasMoreData = searchOffset != -1;
                                            for (int j = 0; j < arrModule.length(); j++) {
                                                HashMap<String, String> row = Utils.parseListDataV7(arrModule.getJSONObject(j), null);
                                                row.put("is_offline_record", "0");
                                                row.put("is_relate_field", "0");
                                                ModuleData obj = new ModuleData();
                                                obj.map = row;
                                                obj.module = jsonArray.getString(i);
                                                relatelist.add(obj);
                                            }
                                        }
                                    } else {
                                        JSONObject moduleObject = jsonObject.getJSONObject(jsonArray.getString(i));
                                        if (!moduleObject.isNull("entry_list")) {
                                            org.json.JSONArray arrModule = moduleObject.getJSONArray("entry_list");
                                            searchOffset = moduleObject.getInt("next_offset");
                                            hasMoreData = searchOffset != -1;

                                            for (int j = 0; j < arrModule.length(); j++) {
                                                HashMap<String, String> row = Utils.parseListData(arrModule.getJSONObject(j));
                                                row.put("is_offline_record", "0");
                                                row.put("is_relate_field", "0");
                                                ModuleData obj = new ModuleData();
                                                obj.map = row;
                                                obj.module = jsonArray.getString(i);
                                                relatelist.add(obj);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    hideLoadingDialog();
                    refreshList();
                }

                @Override
                public void onFailure(Object error) {
                    // On failure, notifyData clears the placeholder and the loading flag so a
                    // later scroll can retry.
                    notifyData();
                    hideLoadingDialog();
                    Constants.handleFailure(error, RelateFieldsActivity.this);
                }
            });
        }

    }

    /**
     * Builds an OR query over the module's saved global search fields, excludes rows marked
     * deleted (or with a null flag), and fills relatelist from the local database.
     */
    private void searchOffline(String strQuery) {
        relatelist.clear();
        org.json.JSONArray strSelectedFields = userPreferences.getGlobalSearchFields(moduleName);
        String query = Utils.generateOrQuery(moduleName, strSelectedFields, strQuery, null);
        query += " and (deleted IN ('0','false') OR deleted IS NULL)";
        dbAdapter.getData(relatelist, moduleName, query, AppController.mainSource.getDbHandler());
        refreshList();
    }

    /**
     * Loads every local row of the module with no filter; it is used when getRecords runs without
     * a network connection.
     */
    public void getRelatedRecordOffline() {
        dbAdapter.getData(relatelist, moduleName, null, AppController.mainSource.getDbHandler());
        refreshList();
    }

    /**
     * Switches between the list and the no-data view based on row count, then notifies the
     * adapter. A NullPointerException while doing this falls back to the no-data view.
     */
    public void refreshList() {
        try {
            if (relatelist.size() > 0) {
                rvRelateList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                // The search button is restored only when no search bar is attached; while
                // searching it stays hidden.
                if (searchView == null || searchView.getParent() == null) {
                    setSearchVisible();
                }
            } else {
                rvRelateList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                searchBtn.setVisibility(View.GONE);
            }
            notifyData();
        } catch (NullPointerException e) {
            rvRelateList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the loading flag and the null placeholder before a full adapter refresh. remove(null)
     * removes only the first null, and the scroll guard keeps the list from holding more than one.
     */
    public void notifyData() {
        try {
            if (isListLoading) {
                isListLoading = false;
            }
            relatelist.remove(null);
        } catch (NullPointerException e) {
            relatelist.remove(null);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the single-selection result from the tapped row and closes the screen. For line items
     * the product fields go into lineItemMap; otherwise the id and name go into map under the
     * caller's keys.
     */
    public void setSingleSelectionResult(int pos) {
        ModuleData mData = relatelist.get(pos);
        HashMap<String, String> row = mData.map;
        String id = row.get("id");
        String name = row.get("name");
        Intent rest = new Intent();
        if (isLineItem) {
            if (userPreferences.getCrmVersion() == 7) {
                // For version 7, the product id is stored under the caller's id key and the price
                // fields keep the row's own names.
                lineItemMap.put(this.id, id);
                lineItemMap.put("name", name);
                lineItemMap.put("mft_part_num", row.get("mft_part_num"));
                lineItemMap.put("list_price", row.get("list_price"));
                lineItemMap.put("cost_price", row.get("cost_price"));
                lineItemMap.put("discount_price", row.get("discount_price"));
                lineItemMap.put("list_usdollar", row.get("list_usdollar"));
                lineItemMap.put("cost_usdollar", row.get("cost_usdollar"));
                lineItemMap.put("discount_usdollar", row.get("discount_usdollar"));
                lineItemMap.put("weight", row.get("weight"));
                lineItemMap.put("currency_id", row.get("currency_id"));
                lineItemMap.put("description", row.get("description"));
            } else {
                // For other versions, fixed keys are used: the id goes under "product_id" and the
                // row's "price" becomes "product_list_price".
                lineItemMap.put("product_id", id);
                lineItemMap.put("name", name);
                lineItemMap.put("part_number", row.get("part_number"));
                lineItemMap.put("product_list_price", row.get("price"));
                lineItemMap.put("currency_id", row.get("currency_id"));
                lineItemMap.put("description", row.get("description"));
            }
            rest.putExtra("line_item_map", lineItemMap);
        } else {
            // With a field name, the id goes under the derived id key and the name under the field
            // name. For example, id key "account_id" and tag "account_name" receive the row's id
            // and name.
            if (tag != null) {
                map.put(this.id, id);
                map.put(tag, name);

            } else {
                map.put("id", id);
                map.put("name", name);
            }
            if (userPreferences.getCrmVersion() == 7) {
                // For version 7, selecting from ProductTemplates also copies the part number,
                // price and weight fields into map.
                if (moduleName.equals("ProductTemplates")) {
                    map.put("mft_part_num", row.get("mft_part_num"));//when selecting productTemplates
                    map.put("list_price", row.get("list_price"));
                    map.put("cost_price", row.get("cost_price"));
                    map.put("discount_price", row.get("discount_price"));
                    map.put("list_usdollar", row.get("list_usdollar"));
                    map.put("cost_usdollar", row.get("cost_usdollar"));
                    map.put("discount_usdollar", row.get("discount_usdollar"));
                    map.put("weight", row.get("weight"));
                }
            }
        }
        // map is always sent, and in the line-item case it is sent unchanged. The raw row is also
        // sent as "relateMap" for callers that need more fields.
        rest.putExtra("field_name", tag);
        rest.putExtra("map", map);
        rest.putExtra("relateMap", row);
        rest.putExtra("module", moduleName);
        this.setResult(RESULT_OK, rest);
        // Finishes through onBackPressed so the search field loses focus and the exit animation
        // runs.
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (searchView != null) {
            searchView.clearFocus();
        }
        this.finish();
        this.overridePendingTransition(
                R.anim.animation_leave, R.anim.animation_enter);

    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(this, "assing_record_list_screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        RelateFieldsActivity.load_more = false;
        // Leaving the screen resets the shared paging state so another list does not start at this
        // screen's offset.
        ApiParser.relation_offset = 0;
    }

    /**
     * Requests one page of the module's records at the current offset with the user's page limit.
     * Each row is added to relatelist and also written to the local database through
     * Function.insertRecordInDatabase.
     */
    private void fetchRecords(boolean isDialogShow) {
        if (isDialogShow) {
            showLoadingDialog();
        }
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setOffset(offset);
        params.setPageLimit(userPreferences.getPaginationLimit());
        params.setShowAll(true);
        params.setShowFavorites(false);
        apiParser.onPerformApiCall("For fetch " + moduleName + " records ", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();
                // Starts at -1, so a response without "next_offset" or one that fails to parse
                // leaves the stored offset at -1.
                int offset = -1;
                JSONObject jsonObject = new JSONObject();
                if (response != null) {
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.has("next_offset")) {
                            offset = jsonObject.getInt("next_offset");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                RelateFieldsActivity.this.offset = offset;
                org.json.JSONArray array;
                int crmVersion = userPreferences.getCrmVersion();
                // Version 4 responses use "entry_list" and "total_count". More data is assumed
                // only while next_offset is inside the total. For example, 20 of 45 keeps paging,
                // while 20 of 20 stops.
                if (crmVersion == 4) {
                    try {
                        if (offset != -1) {
                            RelateFieldsActivity.this.offset = offset;
                        }
                        if (!jsonObject.isNull("total_count")) {
                            int totalCount = jsonObject.getInt("total_count");
                            // If "total_count" is missing, hasMoreData keeps its previous value on
                            // this path.
                            RelateFieldsActivity.this.hasMoreData = offset > 0 && offset < totalCount;
                        }
                        if (jsonObject.has("entry_list") && jsonObject.get("entry_list") != null) {
                            if (jsonObject.get("entry_list") != null) {
                                array = jsonObject.getJSONArray("entry_list");
                                for (int count = 0; count < array.length(); count += 1) {
                                    HashMap<String, String> map = Utils.parseListData(array.getJSONObject(count));
                                    map.put("is_offline_record", "0");
                                    map.put("is_relate_field", "0");
                                    relatelist.add(new ModuleData(map, moduleName));
                                    Function.insertRecordInDatabase(map, dbAdapter, moduleName, userPreferences);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Other versions return "records", which are parsed against the module's
                        // stored field list; any next_offset other than -1 means another page
                        // exists.
                        ArrayList<String> listFields = AppController.mainSource.getDbHandler().getFields(moduleName);
                        if (offset != -1) {
                            RelateFieldsActivity.this.offset = offset;
                            RelateFieldsActivity.this.hasMoreData = true;
                        } else {
                            RelateFieldsActivity.this.hasMoreData = false;
                        }
                        if (jsonObject.has("records") && jsonObject.getJSONArray("records").length() > 0) {
                            array = jsonObject.getJSONArray("records");
                            for (int count = 0; count < array.length(); count += 1) {
                                HashMap<String, String> map = Utils.parseListDataV7(array.getJSONObject(count), listFields);
                                map.put("is_offline_record", "0");
                                map.put("is_relate_field", "0");
                                relatelist.add(new ModuleData(map, moduleName));
                                Function.insertRecordInDatabase(map, dbAdapter, moduleName, userPreferences);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Both formats end by hiding the dialog and calling refreshList, which removes the
                // placeholder the scroll listener added.
                hideLoadingDialog();
                refreshList();
            }

            @Override
            public void onFailure(Object error) {
                // After a failure the placeholder is dropped and isListLoading cleared, so
                // scrolling can request the page again.
                notifyData();
                Constants.handleFailure(error, RelateFieldsActivity.this);
                hideLoadingDialog();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful create from openEditActivity reloads the list; other results and
        // cancels are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_CREATE_TARGET_LIST) {
                getRecords();
            }

        }
    }

}
