/*
 * Shows a paged, selectable list of one module's records so the caller can pick existing records
 * to link, or pick a single record when opened from a convert flow. onCreate reads the module name
 * and permissions, builds the views in initializeViews, then setRecordData loads the first page
 * through fetchAllRecords. Scrolling to the end appends a null placeholder row and requests the
 * next page by listOffset, or by searchOffset while a search is active. Search results replace
 * recordsAl, while tempRecordsAl keeps the loaded pages so resetRecyclerView can restore them.
 * Save returns the chosen ids and records as the activity result.
 */
package com.torreza.tapcrm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkRecordListActivity extends BaseActivity {

    RelativeLayout rootView;
    ImageView backBtn;
    Localizer localizer;
    TextView headerTv, noExistingRecordFoundTv;
    LinearLayout saveLayout;
    private GridLayoutManager linkRecordLayoutManager;
    /**
     * Copy of recordsAl taken after each full-list fetch; resetRecyclerView copies it back when a
     * search ends, so the pages loaded before the search reappear without another request.
     */
    private ArrayList<ModuleData> tempRecordsAl;
    private ArrayList<String> selectedRecordIdsAl;
    private RecyclerView linkRecordsRecyclerView;
    NewListAdapter recordListAdapter;
    UserPreferences userPreferences;
    /**
     * Backing list shared with recordListAdapter, so edits show after a notify call. While a page
     * is loading it holds a trailing null element that the adapter shows as a loading row.
     */
    private ArrayList<ModuleData> recordsAl;
    PermissionManager permissionManager;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout noExistingRecordFoundLy;
    DbAdapter dbAdapter;
    ApiParser apiParser;
    RelativeLayout searchLayout;
    EditText linkSearchEdt;
    TextView saveText;
    Button findBtn;
    /**
     * Set when the load-more placeholder is added and cleared when the response or failure is
     * handled; it stops a second page request while one is pending.
     */
    boolean isListLoading = false;
    /**
     * Load-more runs only while this is true; it is cleared when the server sends no next_offset,
     * a next_offset of -1, or an empty result.
     */
    boolean hasMoreData = false;
    /**
     * Chooses which request load-more and swipe refresh use: the global search call when true, the
     * module list call when false.
     */
    boolean isSearch = false;
    /**
     * Sent with every list request as the show-all parameter; cleared in onCreate when the user
     * has owner permission on the module.
     */
    boolean isShowAll = true;
    boolean noAccessPermision = false;
    boolean isGroupPermission = false;
    /**
     * Offset of the next list page, taken from the server's next_offset, or set to the cached
     * record count by resetRecyclerView.
     */
    int listOffset = 0;
    boolean isFromConvert=false;
    /**
     * Offset of the next search page. Zero marks a first page: the loading dialog is shown and
     * recordsAl is cleared before the results are added.
     */
    private int searchOffset;
    SearchView searchView;
    FrameLayout searchViewLayout;
    ImageView searchBtn;
    String moduleName, selectedName, moduleLabel;
    /**
     * Record ids from the "selected_ids" extra, handed to the adapter so those rows start out
     * selected.
     */
    private ArrayList<String> mSelectedTags = new ArrayList<>();
    @BindView(R.id.fabAddTag)
    FloatingActionButton fabAddTag;

    /**
     * Request code for EditActivity; a RESULT_OK for it makes onActivityResult reload the whole
     * list.
     */
    public static final int RC_CREATE_TARGET_LIST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        // The layout must be set and bound here before initializeViews looks up the other views.
        setContentView(R.layout.activity_link_record_list);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

        dbAdapter = AppController.mainSource.getDbAdapter();
        permissionManager = PermissionManager.getInstance(this);
        apiParser = ApiParser.getInstance(this);
        Utils.lockPortraitOnPhones(this);
        userPreferences = UserPreferences.getInstance();
        localizer = Localizer.getInstance(this);
        isFromConvert = getIntent().getBooleanExtra("is_from_convert", false);
        moduleName = getIntent().getStringExtra("module_name");
        // initializeViews must run before the permission check below, because
        // noPermissionToAccessList uses swipeRefreshLayout, the recycler view and searchBtn, which
        // are assigned there.
        initializeViews();

        // isOwnerPermission and isGroupPermission are read only after hasPermission succeeds for
        // the "list" action.
        if (permissionManager.hasPermission(moduleName, "list", null)) {
            if (permissionManager.isOwnerPermission()) {
                isShowAll = false;
            }
            if (permissionManager.isGroupPermission()) {
                isGroupPermission = true;

            }
        }
        // With no permission, the list and search button are hidden and the no-permission message
        // takes their place.
        if (permissionManager.isNone()) {
            noPermissionToAccessList();
        }
        moduleLabel = AppController.mainSource.getDbHandler().getModuleLabel(moduleName);
        // Falls back to the module name when the label is null or blank; moduleLabel feeds the
        // search hint and the empty-list message.
        moduleLabel = moduleLabel != null && !moduleLabel.trim().isEmpty() ? moduleLabel : moduleName;

        headerTv.setText(AppController.mainSource.getDbHandler().getModuleLabel(moduleName));
        backBtn.setOnClickListener(view -> onBackPressed());

        // In convert mode a tap returns a single record at once, so the multi-select save bar is
        // hidden.
        if(isFromConvert) {
            saveLayout.setVisibility(View.GONE);
        }else {
            saveLayout.setVisibility(View.VISIBLE);
        }
        // Loads the first page only if the module has list fields and nothing is loaded yet.
        setRecordData();
        initCreateNew();
        setSearchVisible();
    }
    private void setSearchVisible() {
        // The tags module shows the search button even when no global search fields are set for
        // it.
        if(moduleName.equalsIgnoreCase(Function.getTagsModule())){
            searchBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initCreateNew() {
        // The create button is offered only for the tags module; a null or empty module name never
        // shows it.
        if (!TextUtils.isEmpty(moduleName) && moduleName.equalsIgnoreCase(Function.getTagsModule())) {
            fabAddTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens EditActivity in add-new mode with the module's field map prefilled with the current
     * user as assignee. Nothing starts if the user lacks edit permission. A saved record comes
     * back through onActivityResult, which reloads the list from the first page.
     */
    @OnClick(R.id.fabAddTag)
    void openEditActivity() {

        HashMap<String, String> map = MainSource.getInstance(this).getDbAdapter().getMap(moduleName, AppController.mainSource.getDbHandler());
        map.put("assigned_user_name", userPreferences.getLastName());
        map.put("assigned_user_id", userPreferences.getUserId());
        Intent i = new Intent(this, EditActivity.class);
        i.putExtra("is_add_new", true);
        i.putExtra("is_create_duplicate", false);
        i.putExtra("is_from_import_contact", false);
        i.putExtra("map", map);
        i.putExtra("module_name", moduleName);
        if (PermissionManager.getInstance(this).hasPermission(moduleName, "edit", map, true)) {
            if (PermissionManager.getInstance(this).isOwnerPermission()) {
                i.putExtra("is_owner_permission", true);
            }
            startActivityForResult(i, RC_CREATE_TARGET_LIST);
        }
    }

    private void noPermissionToAccessList() {
        // Flags the screen as having no access and shows the permission message in the empty-state
        // area instead of the list.
        noAccessPermision = true;
        swipeRefreshLayout.setVisibility(View.GONE);
        linkRecordsRecyclerView.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        noExistingRecordFoundLy.setVisibility(View.VISIBLE);
        noExistingRecordFoundTv.setText(localizer.getString("msg_no_view_permission"));
    }
    public void initializeViews() {
        rootView = findViewById(R.id.link_record_root_layout);
        backBtn = findViewById(R.id.back_btn);
        noExistingRecordFoundLy = findViewById(R.id.no_existing_record_found_layout);
        noExistingRecordFoundTv = findViewById(R.id.no_existing_found_tv);
        searchLayout = findViewById(R.id.link_record_search_layout);
        linkSearchEdt = findViewById(R.id.link_act_search_edt);
        // The hint is built from localized strings around the module label, for example "Search
        // by" + label + "name".
        linkSearchEdt.setHint(localizer.getString("lbl_search_by") + " " + AppController.mainSource.getDbHandler().getModuleLabel(moduleName) + " " + localizer.getString("name"));
        findBtn = findViewById(R.id.link_record_find_btn);
        saveLayout = findViewById(R.id.save_record_layout);
        saveText = findViewById(R.id.link_save_selection_tv);
        saveText.setText(localizer.getString("lbl_save"));
        headerTv = findViewById(R.id.screen_title);
        swipeRefreshLayout = findViewById(R.id.link_record_swip_refresh_view);
        // Pull-to-refresh stays off until isPortalLayoutSet finds list fields for the module.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_end_color, R.color.blue_end_color, R.color.blue_end_color, R.color.blue_end_color);
        // The lists are created here, so every fetch or search must start after initializeViews.
        recordsAl = new ArrayList<ModuleData>();
        tempRecordsAl = new ArrayList<ModuleData>();
        selectedRecordIdsAl = new ArrayList<String>();


        linkRecordsRecyclerView = findViewById(R.id.link_record_recyclerview);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // One column on phones and two on tablets, read from the isTablet boolean resource.
        int columnCount = 1;
        if (isTablet) {
            columnCount = 2;
        }
        linkRecordLayoutManager = new GridLayoutManager(this, columnCount);
        linkRecordsRecyclerView.setLayoutManager(linkRecordLayoutManager);
        if (isTablet) {
            // On tablets the null loading placeholder spans both columns, so the loading row is
            // full width. For example, with five records plus the placeholder, position 5 returns
            // 2 and positions 0 to 4 return 1.
            linkRecordLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int groupPosition) {
                    if (recordsAl.get(groupPosition) == null) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
        recordListAdapter = new NewListAdapter(this, recordsAl, dbAdapter, moduleName);

        if (getIntent().hasExtra("selected_ids")) {
            // The extra is cast unchecked to a list of strings; the adapter uses these ids to mark
            // the initial selection.
            mSelectedTags = (ArrayList<String>) getIntent().getSerializableExtra("selected_ids");
            recordListAdapter.setSelectedIds(mSelectedTags);
        }

        linkRecordsRecyclerView.setAdapter(recordListAdapter);
        // Turns on selection mode, so taps toggle rows instead of opening records.
        recordListAdapter.setSelectionMode(true);

        isListLoading = false;
        // Starts true so that the first scroll to the end can request a second page.
        hasMoreData = true;
        linkRecordsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!hasMoreData) {
                    return;
                }
                int totalCount = linkRecordLayoutManager.getItemCount();
                int lastVisibleItemPosition = linkRecordLayoutManager.findLastVisibleItemPosition();
                // Fires when the last row is visible. For example, with 20 items and the last
                // visible position at 19, 20 <= 20 holds and the next page is requested, unless a
                // request is already pending.
                if (!isListLoading && totalCount <= (lastVisibleItemPosition + 1)) {
                    //load more list items:
                    recordsAl.add(null);
                    recordListAdapter.notifyItemInserted(recordsAl.size() - 1);
                    isListLoading = true;
                    if (!isSearch) {
                        fetchAllRecords(false, null, userPreferences.getPaginationLimit(), Function.TYPE_MORE);
                    } else {
                        // In search mode the query comes from searchView when the search bar is
                        // open. Searches started from the find button take it from the find box.
                        if (searchView != null && searchView.getParent() != null) {
                            fetchSearchRecords(searchView.getQuery().toString());
                        } else {
                            fetchSearchRecords(linkSearchEdt.getText().toString());
                        }
                    }
                }

            }
        });

        recordListAdapter.setOnListItemActionListener(new NewListAdapter.OnListItemActionListener() {
            @Override
            public void onItemClick(View view, ModuleData data, int position) {
                // In convert mode a tap returns the tapped record's id and name, plus the caller's
                // "pos" extra (default -1), then calls onBackPressed. Otherwise the tap toggles
                // the row's selection.
                if(isFromConvert) {
                    Intent intent = new Intent();
                    intent.putExtra("id", recordsAl.get(position).map.get("id"));
                    intent.putExtra("name", recordsAl.get(position).map.get("name"));
                    intent.putExtra("pos",getIntent().getIntExtra("pos",-1));
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }else {
                    recordListAdapter.toggleSelection(position);
                }
            }

            // The remaining list actions are not used on this screen and do nothing.
            @Override
            public void onEdit(ModuleData data, int position) {

            }

            @Override
            public void onDelete(ModuleData data, int position) {

            }

            @Override
            public void onDuplicate(ModuleData data, int position) {

            }

            @Override
            public void onBrandingStatusChange(ModuleData data, String status, boolean isFromTask) {

            }

            @Override
            public void onSelect(View view, ModuleData data, int position) {
                // Selecting a row behaves exactly like tapping it.
                onItemClick(view, data, position);
            }

            @Override
            public void onApproved(ModuleData data, int position, boolean isPending) {

            }

            @Override
            public void onRejected(ModuleData data, int position, boolean isPending) {

            }

            @Override
            public void onCheckOut(ModuleData data, int position) {

            }

            @Override
            public void onSubDealerViewClick(ModuleData moduleData, int position) {

            }

            @Override
            public void onPlumberViewClick(ModuleData moduleData, int position) {

            }

            @Override
            public void onTakeSurveyClick(ModuleData moduleData, int position) {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Outside search, a pull fetches changes newer than the first record. During search it
            // only stops the indicator, because results are not refreshed.
            if (!isSearch) {
                startRefresh();
            } else {
                stopRefresh();
            }
        });

        initSearchView();

        findBtn.setText(localizer.getString("lbl_find"));
        findBtn.setOnClickListener(v -> {
            // The button's own text holds its state: showing "find" starts a search, and showing
            // "cancel" ends it.
            if (findBtn.getText().toString().equals(localizer.getString("lbl_find"))) {
                Utils.hideKeyBoard(LinkRecordListActivity.this);

                // Blank or whitespace-only input does not search and shows a prompt instead.
                if (!linkSearchEdt.getText().toString().trim().equals("")) {
                    findBtn.setText(localizer.getString("lbl_cancel"));

                    // The list is emptied and searchOffset is reset, so the results start from the
                    // first page with the loading dialog.
                    recordsAl.clear();
                    isSearch = true;
                    searchOffset = 0;
                    fetchSearchRecords(linkSearchEdt.getText().toString());
                } else {
                    Constants.displayToast(LinkRecordListActivity.this, localizer.getString("msg_search_text"));

                }
            } else {
                Utils.hideKeyBoard(LinkRecordListActivity.this);

                // Cancel restores the cached full list only when a search actually ran.
                if (isSearch) {
                    resetRecyclerView();
                }
                findBtn.setText(localizer.getString("lbl_find"));
            }
        });

        linkSearchEdt.setOnKeyListener((v, keyCode, event) -> {
            // Enter on key down hides the keyboard and presses the find button. Returning false
            // leaves the key event unconsumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                findBtn.performClick();

            }
            return false;
        });

        saveLayout.setOnClickListener(view -> {
            // Linking needs a network connection, so the save is refused offline with a message.
            if (!Utils.isInternetAvailable(this)) {
                toast(localizer.getString("msg_cant_link_existing_records_offline"));
                return;
            }
            // Returns the ids under "related_list" and the selected records under
            // "selected_items". Any "data" extra from the caller is passed back unchanged.
            if (recordListAdapter.getSelectedItems().size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("related_list", getSelectedItemIds());
                intent.putExtra("selected_items", getSelectedItems());

                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data", getIntent().getSerializableExtra("data"));
                }
                setResult(RESULT_OK, intent);
                onBackPressed();
            } else {
                toast(getLocalizer().getString("msg_please_select_at_least_one_record"));
            }
        });
    }

    /**
     * Looks up the search container and button and tints the icon white. The button shows only
     * when the module has global search fields configured.
     */
    private void initSearchView() {
        searchViewLayout = findViewById(R.id.container);
        searchBtn = findViewById(R.id.image_action);
        searchBtn.setImageResource(R.drawable.mockup_ic_search);
        Utils.changeImageColor(searchBtn, ContextCompat.getColor(this, R.color.white));
        if (userPreferences.getGlobalSearchFields(moduleName) != null) {
            searchBtn.setVisibility(View.VISIBLE);
        }
        searchBtn.setOnClickListener(view -> openSearchView());
    }

    public void openSearchView() {
        if (searchViewLayout != null) {
            // A new SearchView is built on each open and added to the container; closeSearchBar
            // removes it again after its close animation.
            searchView = new SearchView(this);
            // Finds the platform SearchView's internal text field by resource name so its text
            // color can follow the theme color.
            int searchEditIconId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchEdt = searchView.findViewById(searchEditIconId);
            searchEdt.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            searchView.setLayoutParams(layoutParams);
            searchView.setIconified(false);
            searchView.setQueryHint(localizer.getString("lbl_search") + " " + moduleLabel);
            searchView.setBackgroundResource(R.drawable.blue_search_rect);
            // The platform search plate is made transparent so only the custom rectangle
            // background shows.
            int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            View searchPlateView = searchView.findViewById(searchPlateId);
            searchPlateView.setBackgroundResource(android.R.color.transparent);

            // Closing the view ends search mode and animates the bar away. Returning false keeps
            // the SearchView's default close handling.
            searchView.setOnCloseListener(() -> {
                isSearch = false;
                closeSearchBar();
                return false;
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Each submit starts over at offset zero, so the results replace the current
                    // list.
                    searchView.clearFocus();
                    isSearch = true;
                    searchOffset = 0;
                    fetchSearchRecords(s);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Clearing the query restores the cached full list at once, without waiting
                    // for a submit.
                    if (s.isEmpty()) {
                        resetRecyclerView();
                    }
                    return false;
                }
            });
            searchViewLayout.addView(searchView);

            // animation
            ScaleAnimation translateAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
            translateAnimation.setDuration(500);
            searchView.startAnimation(translateAnimation);

            // Hiding the button marks the bar as open; closeSearchBar and refreshListView check
            // this visibility.
            searchBtn.setVisibility(View.GONE);

        }
    }

    public void closeSearchBar() {
        // A visible search button, or a search view that is missing or detached, means the bar is
        // already closed or was never opened, so there is nothing to animate or remove.
        if (searchBtn.getVisibility() == View.VISIBLE || searchView == null || searchView.getParent() == null) {
            return;
        }
        // The reverse animation shrinks the bar toward its right edge over 300 ms.
        ScaleAnimation translateAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation.setDuration(300);
        searchView.startAnimation(translateAnimation);
        searchView.setVisibility(View.GONE);
        // Paging is re-enabled for the full list that the search is leaving.
        hasMoreData = true;
        // The view is removed and the button restored only after the 300 ms animation ends, so the
        // shrink stays visible.
        new Handler().postDelayed(() -> {
            searchBtn.setVisibility(View.VISIBLE);
            searchViewLayout.removeView(searchView);
        }, 300);

    }

    /**
     * Requests one page of module records at listOffset and adds them to recordsAl through
     * insertRecordInDatabase. The page size comes from pageLimit, and firstModifiedDate is set
     * only for refreshes. The dialog is shown only when isLoadingShow is true. On success it
     * updates listOffset and hasMoreData from the response, removes the placeholder, re-caches the
     * list and refreshes the view.
     */
    public void fetchAllRecords(boolean isLoadingShow, String firstModifiedDate, String pageLimit, int type) {
        if (isLoadingShow) {
            showLoadingDialog();
        }
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setFirstModifiedDate(firstModifiedDate);
        params.setOffset(listOffset);
        params.setPageLimit(pageLimit);
        params.setShowAll(isShowAll);
        params.setType(type);

        apiParser.onPerformApiCall("For fetch link " + moduleName + " records", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();
                if (response != null) {
                    // Version 4 responses carry records in "entry_list"; other versions carry them
                    // in "records" and are parsed against the module's field list.
                    if (userPreferences.getCrmVersion() == 4) {
                        // CRM version 4
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or unreadable next_offset stays -1, which stops further
                            // paging.
                            int nextOffset = -1;
                            try {
                                if (jsonObject.has("next_offset")) {
                                    nextOffset = jsonObject.getInt("next_offset");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (nextOffset != -1) {
                                listOffset = nextOffset;
                            } else {
                                hasMoreData = false;
                            }
                            // A result_count of 0 also ends paging, even when a next_offset was
                            // given.
                            if (jsonObject.has("result_count") && jsonObject.getInt("result_count") == 0) {
                                hasMoreData = false;
                            }
                            // JSONObject.NULL equals null, so this check skips an entry_list that
                            // is JSON null as well as one that is absent.
                            if (jsonObject.has("entry_list") && !jsonObject.get("entry_list").equals(null) &&
                                    jsonObject.get("entry_list") != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("entry_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = Utils.parseListData(jsonArray.getJSONObject(i));

                                    map.put("is_offline_record", "0");
                                    map.put("is_relate_field", "0");

                                    // Records from the calls, meetings and tasks modules are also
                                    // marked as not part of today's activities.
                                    if (moduleName.equalsIgnoreCase("calls") || moduleName.equalsIgnoreCase("meetings") || moduleName.equalsIgnoreCase("tasks")) {
                                        map.put("is_todays_activity", "0");
                                    }

                                    // Adds the record to recordsAl in default and load-more mode.
                                    // In refresh mode the record goes to the database, or replaces
                                    // its copy in the list.
                                    insertRecordInDatabase(map, recordsAl, type);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            ArrayList<String> fieldAl = AppController.mainSource.getDbHandler().getFields(moduleName);
                            int nextOffset = -1;
                            try {
                                if (jsonObject.has("next_offset")) {
                                    nextOffset = jsonObject.getInt("next_offset");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (nextOffset != -1) {
                                listOffset = nextOffset;
                            } else {
                                hasMoreData = false;
                            }
                            if (jsonObject.has("records")) {
                                // An empty records array ends paging even when next_offset was
                                // present.
                                if (jsonObject.getJSONArray("records").length() == 0) {
                                    hasMoreData = false;
                                } else {
                                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HashMap<String, String> map = Utils.parseListDataV7(jsonArray.getJSONObject(i), fieldAl);
                                        map.put("is_offline_record", "0");
                                        map.put("is_relate_field", "0");
                                        insertRecordInDatabase(map, recordsAl, type);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isLoadingShow) {
                    hideLoadingDialog();
                }
                if (isListLoading) {
                    // remove(null) drops the first null element, which is the placeholder added
                    // before the new records were appended, so the new rows move up into its
                    // place.
                    recordsAl.remove(null);
                    isListLoading = false;
                }
                // recordsAl holds every loaded page, so the cache that resetRecyclerView restores
                // is replaced with it and each record appears once.
                tempRecordsAl.clear();
                tempRecordsAl.addAll(recordsAl);
                refreshListView();
                // A pull-to-refresh that started this request is stopped here.
                if (swipeRefreshLayout.isRefreshing()) {
                    stopRefresh();
                }

            }

            @Override
            public void onFailure(Object error) {
                // On failure the placeholder is dropped so the next scroll can request the same
                // page again; the error is then shown by Constants.handleFailure.
                dropLoadingRow();
                hideLoadingDialog();
                Constants.handleFailure(error, LinkRecordListActivity.this);
            }
        });

    }

    /**
     * Loads the first page with the loading dialog, but only when the module has list fields and
     * recordsAl is empty. Called at start and after a new record is created.
     */
    public void setRecordData() {
        if (!isPortalLayoutSet())
            return;
        if (recordsAl.isEmpty()) {
            fetchAllRecords(true, null, userPreferences.getPaginationLimit(), Function.TYPE_DEFAULT);
        }
    }

    /** Drops the load-more placeholder of a page that failed, so scrolling can request it again. */
    private void dropLoadingRow() {
        if (isListLoading) {
            recordsAl.remove(null);
            isListLoading = false;
            recordListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves search mode and puts the cached pages back. listOffset becomes the number of restored
     * rows, so with 40 cached records the next page is requested from offset 40. The find box is
     * emptied too.
     */
    public void resetRecyclerView() {
        linkSearchEdt.setText("");
        isSearch = false;
        recordsAl.clear();
        recordsAl.addAll(tempRecordsAl);
        listOffset = recordsAl.size();
        refreshListView();
    }

    /**
     * Shows either the list with its save bar or the empty-state message, then redraws the
     * adapter. Nothing changes when the module has no list layout.
     */
    public void refreshListView() {
        if (!isPortalLayoutSet())
            return;

        if (!recordsAl.isEmpty()) {
            saveLayout.setVisibility(View.VISIBLE);
            // The search button returns only if the search container is not on screen, so it never
            // shows beside an open search bar.
            if (searchViewLayout == null || !searchViewLayout.isShown()) {
                searchBtn.setVisibility(View.VISIBLE);
            }
            noExistingRecordFoundLy.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.GONE);
            saveLayout.setVisibility(View.GONE);
            noExistingRecordFoundLy.setVisibility(View.VISIBLE);
            // The empty message is built from localized words around the module label, for example
            // "No" + label + "found".
            noExistingRecordFoundTv.setText(localizer.getString("lbl_no") + " " + moduleLabel + " " + localizer.getString("lbl_found"));
        }
        recordListAdapter.notifyDataSetChanged();
    }


    /**
     * With records loaded, it asks only for changes since the first record's date_modified, in
     * refresh mode; an empty list loads the first page normally.
     */
    public void startRefresh() {
        if (recordsAl.isEmpty()) {
            fetchAllRecords(false, null, userPreferences.getPaginationLimit(), Function.TYPE_DEFAULT);
        } else {
            fetchAllRecords(false, recordsAl.get(0).map.get("date_modified"), userPreferences.getPaginationLimit(), Function.TYPE_REFRESH);
        }
    }

    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A module with no list fields has no layout to show, so the "no layout" message appears,
     * refresh is disabled and the method returns false. During a search the save and search
     * buttons keep their state.
     */
    public boolean isPortalLayoutSet() {
        if (AppController.mainSource.getDbHandler().getModuleListFields(moduleName).isEmpty()) {

            noExistingRecordFoundTv.setText(localizer.getString("msg_no_layout"));
            noExistingRecordFoundLy.setVisibility(View.VISIBLE);
            if (!isSearch) {
                saveLayout.setVisibility(View.GONE);
                searchBtn.setVisibility(View.GONE);
            }
            swipeRefreshLayout.setEnabled(false);
            return false;
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
        return true;
    }

    /**
     * In refresh mode: when offline mode is on, the record is deleted, updated or inserted in the
     * local database and recordsAl is left alone; otherwise the record replaces its copy in the
     * list. In other modes, records marked deleted are skipped, the rest are written to the
     * database when offline mode is on and appended to recordsAl. Any exception, such as a map
     * with no "deleted" value, is caught, and that one record is skipped.
     */
    public void insertRecordInDatabase(HashMap<String, String> map, ArrayList<ModuleData> recordsAl, int type) {
        try {
            if (type == Function.TYPE_REFRESH) {
                if (userPreferences.isOfflineModeEnabled()) {
                    if (map.get("deleted").equals("1")) {
                        dbAdapter.delete(moduleName, map.get("id"));
                    } else if (dbAdapter.contain(moduleName, map.get("id"))) {
                        dbAdapter.update(moduleName, map, AppController.mainSource.getDbHandler());

                    } else {
                        dbAdapter.insert(map, moduleName);
                    }
                } else {
                    updateRecordFromArrayList(recordsAl, map);
                }
            } else {
                if (!map.get("deleted").equals("1")) {
                    if (userPreferences.isOfflineModeEnabled()) {
                        if (dbAdapter.contain(moduleName, map.get("id"))) {
                            dbAdapter.update(moduleName, map, AppController.mainSource.getDbHandler());
                        } else {
                            dbAdapter.insert(map, moduleName);
                        }
                    }
                    recordsAl.add(new ModuleData(map));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first record with the same id, then puts the new version at the top unless it is
     * marked deleted. For example, a changed record at index 7 moves to index 0, and a deleted one
     * is only removed.
     */
    public void updateRecordFromArrayList(ArrayList<ModuleData> recordsAl, HashMap<String, String> map) {
        for (int i = 0; i < recordsAl.size(); i++) {
            if (recordsAl.get(i).map.get("id").equals(map.get("id"))) {
                recordsAl.remove(i);
                break;
            }
        }
        if (map.get("deleted").equals("0")) {
            recordsAl.add(0, new ModuleData(map));
        }
    }

    /**
     * Removes every record whose "deleted" value is "1", in place. For example, with [a:1, b:1,
     * c:0], index 0 drops a, the loop stays on index 0 and drops b, and then c is kept.
     */
    public void removeDeletedRecordFromArrayList(ArrayList<ModuleData> recordsAl) {
        for (int i = 0; i < recordsAl.size(); i++) {
            if (recordsAl.get(i).map.get("deleted").equals("1")) {
                recordsAl.remove(i);
                // stay on the same index, the next record has moved into it
                i--;
            }
        }
    }


    /**
     * Delegates to the loading indicator of the base activity.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // While a search is active, back closes the search bar, restores the full list and resets
        // the find button instead of leaving the screen.
        if (isSearch) {
            isSearch = false;
            closeSearchBar();
            resetRecyclerView();
            findBtn.setText(localizer.getString("lbl_find"));
            return;
        }
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * The adapter reports selected positions, each mapped to the record at that index in the
     * current recordsAl, so the positions must match what is shown now.
     */
    private ArrayList<String> getSelectedItemIds() {
        ArrayList<String> selectedItemsAl = new ArrayList<>();
        List<Integer> selectedItems = recordListAdapter.getSelectedItems();
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedItemsAl.add(recordsAl.get(selectedItems.get(i)).map.get("id"));
        }
        return selectedItemsAl;
    }

    /**
     * Returns the selected records themselves, in the adapter's order of positions.
     */
    private ArrayList<ModuleData> getSelectedItems() {
        ArrayList<ModuleData> selectedItemsAl = new ArrayList<>();
        List<Integer> selectedItems = recordListAdapter.getSelectedItems();
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedItemsAl.add(recordsAl.get(selectedItems.get(i)));
        }
        return selectedItemsAl;
    }

    /**
     * Runs a global search limited to this module, with a single-element module array, from
     * searchOffset. A zero offset shows the loading dialog and replaces the list. Later pages
     * append to it.
     */
    public void fetchSearchRecords(String query) {
        if (searchOffset == 0) {
            showLoadingDialog();
        }
        Params params = new Params();
        params.setQuery(query);
        org.json.simple.JSONArray selectedModules = new org.json.simple.JSONArray();
        selectedModules.add(moduleName);
        params.setOffset(searchOffset);
        params.setModuleName(moduleName);
        params.setSelectedModules(selectedModules);

        apiParser.onPerformApiCall("For Global Search records", "GET", 31, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (searchOffset == 0) {
                            recordsAl.clear();
                        }
                        // The response is an object keyed by module name; a present, non-null
                        // "msg" means no records were returned, and the list keeps what was
                        // cleared or loaded.
                        if (jsonObject.isNull("msg")) {
                            JSONArray names = jsonObject.names();
                            for (int i = 0; i < names.length(); i++) {
                                if (userPreferences.getCrmVersion() == 7) {
                                    JSONObject moduleJsonObj = jsonObject.getJSONObject(names.getString(i));
                                    if (!moduleJsonObj.isNull("entry_list")) {
                                        JSONArray entryListArray = moduleJsonObj.getJSONArray("entry_list");
                                        // next_offset drives search paging; -1 ends it, so
                                        // hasMoreData becomes false.
                                        searchOffset = moduleJsonObj.getInt("next_offset");
                                        hasMoreData = searchOffset != -1;
                                        for (int j = 0; j < entryListArray.length(); j++) {
                                            HashMap<String, String> map = Utils.parseListDataV7(entryListArray.getJSONObject(j), null);
                                            map.put("is_offline_record", "0");
                                            map.put("is_relate_field", "0");
                                            ModuleData moduleData = new ModuleData();
                                            moduleData.map = map;
                                            // Each result keeps the module key it was listed
                                            // under.
                                            moduleData.module = names.getString(i);
                                            recordsAl.add(moduleData);
                                        }
                                    }
                                } else {
                                    // Other versions are parsed with parseListData in the same
                                    // per-module structure.
                                    JSONObject moduleJsonObj = jsonObject.getJSONObject(names.getString(i));
                                    if (!moduleJsonObj.isNull("entry_list")) {
                                        JSONArray entryListArray = moduleJsonObj.getJSONArray("entry_list");
                                        searchOffset = moduleJsonObj.getInt("next_offset");
                                        hasMoreData = searchOffset != -1;
                                        for (int j = 0; j < entryListArray.length(); j++) {
                                            HashMap<String, String> map = Utils.parseListData(entryListArray.getJSONObject(j));
                                            map.put("is_offline_record", "0");
                                            map.put("is_relate_field", "0");
                                            ModuleData moduleData = new ModuleData();
                                            moduleData.map = map;
                                            moduleData.module = names.getString(i);
                                            recordsAl.add(moduleData);
                                        }
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isListLoading) {
                    // The load-more placeholder sits before the appended results, and remove(null)
                    // drops it.
                    recordsAl.remove(null);
                    isListLoading = false;
                }
                hideLoadingDialog();
                refreshListView();
            }

            @Override
            public void onFailure(Object error) {
                // On failure the placeholder is dropped so the page can be requested again, and
                // the error is handed to Constants.handleFailure.
                dropLoadingRow();
                hideLoadingDialog();
                Constants.handleFailure(error, LinkRecordListActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view under a fixed screen name each time the screen resumes.
        AppController.getInstance().trackScreenView(this, "link_existing_record_screen");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create leads to a reload; other results and request codes change
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_CREATE_TARGET_LIST:
                    // All lists and offsets are reset so setRecordData sees an empty list and
                    // fetches from the first page.
                    recordsAl.clear();
                    selectedRecordIdsAl.clear();
                    tempRecordsAl.clear();
                    listOffset = 0;
                    searchOffset = 0;
                    hasMoreData = true;
                    setRecordData();
                    break;
            }

        }
    }
}
