/*
 * Shows the modules related to one parent record as a list of sub-panels and, once one is tapped,
 * slides in a paged list of that sub-panel's records with actions to create, link, open, edit and
 * unlink them. Loading starts in init, which requests the sub-panel list for the parent module
 * name and record id taken from the fragment arguments. Tapping a sub-panel sets relateModuleName,
 * getRelatedFiled and panelData, which the later fetch, link and unlink calls read. Records build
 * up in relateRecordAl, paged by listOffset and hasMoreData, with a null entry standing for the
 * loading row at the end. Without a connection, records come from the local relationship table
 * when offline mode is on. A host registers an OnRelateActionListener to hear sub-panel selection
 * and back navigation.
 */
package com.torreza.tapcrm.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.LinkRecordListActivity;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.adapters.RelateModuleAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.SubPanelData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.ui.email.detail.EmailDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NewListAdapter.OnListItemActionListener so each row of the related-record list
 * reports clicks, edits and deletes back here; the callbacks this screen does not act on are left
 * empty.
 */
public class RelateFragment extends BaseFragment implements NewListAdapter.OnListItemActionListener {

    /**
     * Request code for EditActivity started from onEdit; onActivityResult refreshes the open list
     * when that activity returns RESULT_OK.
     */
    private static final int REQ_EDIT_FROM_RELATED = 6455;
    /**
     * Holds the most recently created instance; both the constructor and getInstance overwrite it.
     */
    public static RelateFragment fragment;
    RelativeLayout detailSubLayout;
    TextView relatedListHeader, noDataFoundTv;
    LinearLayoutManager linearLayoutManager;
    LinearLayout relateReocrdListLayout;
    @BindView(R.id.related_list_title_layout)
    RelativeLayout innerHeader;
    @BindView(R.id.relate_record_list_layout)
    public LinearLayout relatedRecordList;
    @BindView(R.id.no_related_mod_found)
    NoDataView noDataView;
    /**
     * Set by each fetch to whether the last response page held any rows.
     */
    boolean isDataAvailable;
    /**
     * When true, getSubPanelDataCall skips the loading placeholder, so a sub-panel reload after
     * linking, unlinking or the 700 result keeps the current list on screen; backPress sets it
     * back to false.
     */
    boolean isFromLinkActivity = false;
    /**
     * Set when the user leaves this screen to create or open a related record.
     */
    boolean isFromRelatedRecord = false;
    LinearLayout detailTabLy;
    SwipeRefreshLayout detailSwipeRefreshLayout;
    @BindView(R.id.no_subsription_layout)
    FrameLayout noSubscription;
    String relatedModuleLabel;

    /**
     * Rows of the open sub-panel. A trailing null is the load-more placeholder: the scroll
     * listener appends it, a finished fetch removes it, and on tablets the span lookup gives it
     * the full row width.
     */
    ArrayList<ModuleData> relateRecordAl;
    boolean isListLoading;
    RecyclerView relateRecordsRecyclerView;
    GridLayoutManager relateRecordLayoutManager;

    LinearLayout addRelationDropDownLy;
    /**
     * Module name and link field of the open sub-panel, or of the activity type chosen in the
     * spinner; set on each sub-panel tap and spinner selection.
     */
    String relateModuleName, getRelatedFiled;
    /**
     * Set from next_offset after each online fetch; the scroll listener requests another page only
     * while this is true.
     */
    boolean hasMoreData;
    /**
     * Offset of the next page to request; reset to 0 whenever the list is rebuilt and advanced
     * from the response's next_offset.
     */
    int listOffset = 0;

    RelativeLayout noRelatedRecordFoundLy;
    String moduleName;
    private ModuleData moduleData;
    /**
     * Ids returned by LinkRecordListActivity under "related_list"; linkExistingRecords sends them.
     */
    ArrayList<String> selectedRecordIdsAl;

    ArrayList<SubPanelData> subPanelData;
    ApiParser apiParser;
    /**
     * Sub-panel currently open. fetchRelatedRecord reads its sub-panel name, so a sub-panel must
     * be tapped before any record fetch.
     */
    SubPanelData panelData;
    /**
     * Null until the host calls setRelateActionListener; the back button and backPress call it
     * without a null check, so it must be set before the records list can be closed.
     */
    OnRelateActionListener relateActionListener;


    UserPreferences userPreferences;
    Localizer localizer;
    @BindView(R.id.relate_list)
    RecyclerView relateList;
    @BindView(R.id.content_loader)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.activity_spinner)
    Spinner activitySpinner;


    RelateModuleAdapter adapter;
    PermissionManager permissionManager;

    DbAdapter dbAdapter;
    NewListAdapter relatedListAdapter;
    boolean canShowRevenueLineItems;

    /**
     * Registers itself in the static field, so an instance the system recreates also becomes the
     * one held there.
     */
    public RelateFragment() {
        fragment = this;
    }

    /**
     * The bundle must carry "moduleName" and a serializable "moduleData", because init reads both
     * with no check.
     */
    public static RelateFragment getInstance(Bundle bundle) {
        fragment = new RelateFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.relate_fragment_layout, container, false);
        // Binding must come before init, which uses the bound relateList, innerHeader and
        // noDataView.
        ButterKnife.bind(this, view);
        userPreferences = UserPreferences.getInstance();
        permissionManager = PermissionManager.getInstance(getActivity());
        // Runs before init because the sub-panel tap handler set up there uses relateRecordAl and
        // relateRecordsRecyclerView, which this creates.
        initializeRelateRecordListViews(view);
        init();
        return view;
    }

    /**
     * Sets up the sub-panel list and its tap handler, then starts the request for sub-panels; the
     * record list stays hidden until a sub-panel is tapped.
     */
    private void init() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        relateList.setLayoutManager(linearLayoutManager);
        apiParser = ApiParser.getInstance(getActivity());

        subPanelData = new ArrayList<>();
        dbAdapter = AppController.mainSource.getDbAdapter();
        // Opens the shared database adapter, which the offline query, the create-new map and
        // NewListAdapter all use.
        dbAdapter.open();
        localizer = Localizer.getInstance(getActivity());
        innerHeader.setOnClickListener(null);

        moduleName = getArguments().getString("moduleName");
        moduleData = (ModuleData) getArguments().getSerializable("moduleData");
        adapter = new RelateModuleAdapter(getActivity(), subPanelData);
        relateList.setAdapter(adapter);

        // Each tap resets paging, empties the record list and builds a fresh NewListAdapter for
        // the chosen module, so no rows from a previous sub-panel remain.
        adapter.setOnItemClickListener(new RelateModuleAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Opening a sub-panel needs a connection; without one only a message is shown and
                // the sub-panel list stays in place.
                if (!Utils.isInternetAvailable(getActivity())) {
                    toast(localizer.getString("msg_cant_get_related_records_without_internet"));
                    return;
                }
                panelData = subPanelData.get(position);
                listOffset = 0;
                relateModuleName = panelData.getModuleName();
                getRelatedFiled = panelData.getRelatedModuleName();
                // The new adapter wraps this same list object, so clearing it first makes the
                // adapter start empty, and later appends by the fetch appear in it.
                relateRecordAl.clear();
                relatedListAdapter = new NewListAdapter(getActivity(), relateRecordAl, dbAdapter, relateModuleName);
                relatedListAdapter.setFromRelated(true);
                relatedListAdapter.setDuplicateEnable(false);
                relatedListAdapter.setOnListItemActionListener(RelateFragment.this);
                relateRecordsRecyclerView.setAdapter(relatedListAdapter);
                // Inline editing of order number and description is turned on only for rows of the
                // OEPL_Terms_Conditions module.
                if (relateModuleName.equals("OEPL_Terms_Conditions")) {
                    relatedListAdapter.setInlineEditEnable(true);
                    relatedListAdapter.setOnInlineEditClickListener((v1, data, position1) -> showInlineEditDialog(data));
                }

                // Loads the next page when the list is scrolled near its end
                relateRecordsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (!Utils.isInternetAvailable(getActivity()))
                            return;
                        if (detailSwipeRefreshLayout.isRefreshing())
                            return;

                        int totalItemCount = relateRecordLayoutManager.getItemCount();
                        int lastVisibleItem = relateRecordLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (!relateRecordAl.contains(null) && totalItemCount <= lastVisibleItem + 2 && hasMoreData) {
                            relateRecordAl.add(null);
                            relatedListAdapter.notifyItemInserted(relateRecordAl.size() - 1);
                            setRelatedRecordData();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });

                // Access flags passed to the listener, in the order create then select.
                boolean[] canAccess = {
                        panelData.canCreate(),
                        panelData.canSelect(),
                };
                // A sub-panel with no activity collection is fetched at once; otherwise a spinner
                // of activity types is shown and the fetch waits for a selection.
                if (panelData.getActivitiesCollection() == null || panelData.getActivitiesCollection().isEmpty()) {
                    activitySpinner.setVisibility(View.GONE);
                    setRelatedRecordData();
                } else {
                    ArrayList<SubPanelData> list = Utils.getActivityCollection(getActivity(), panelData.getActivitiesCollection());


                    ArrayList<SubPanelData> finalList = new ArrayList<>();
                    activitySpinner.setVisibility(View.VISIBLE);

                    ArrayList<String> moduleList = AppController.mainSource.getDbHandler().getModuleList();

                    ArrayList<String> finalDataList = new ArrayList<>();

                    // Sorting by module name fixes the spinner order; the loop then keeps only
                    // types whose module is in the local module list, so finalDataList and
                    // finalList stay index-aligned with the spinner positions.
                    Collections.sort(list,
                            (a, b) -> a.getModuleName().compareTo(b.getModuleName()));

                    for (int i = 0; i < list.size(); i++) {
                        if (moduleList.contains(list.get(i).getModuleName())) {
                            finalDataList.add(list.get(i).getModuleName());
                            finalList.add(list.get(i));
                        }
                    }

                    // When no activity type is enabled, this returns before the header is set, the
                    // list slides in or the listener hears of the tap, so the sub-panel list stays
                    // showing.
                    if (finalList.size() <= 0) {
                        Constants.displayToast(getActivity(), localizer.getString("msg_no_module_enable"));
                        return;
                    }
                    activitySpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, finalDataList));
                    activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            relateRecordAl.clear();
                            listOffset = 0;
                            getRelatedFiled = finalList.get(position).getRelatedModuleName();
                            relateModuleName = finalList.get(position).getModuleName();
                            relatedListAdapter.setModuleName(relateModuleName);
                            panelData.setSubPanelName(getRelatedFiled);
                            panelData.setSetSubPanelDataField(finalList.get(position).getSubPanelName());
                            relatedListAdapter.notifyDataSetChanged();
                            panelData.getModuleName().equals("History");
                            setRelatedRecordData();
                            if (relateActionListener != null) {
                                relateActionListener.onItemClick(relateModuleName, getRelatedFiled, canAccess);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // The first fetch in this branch comes from onItemSelected for position 0
                    // rather than from a direct call.
                    activitySpinner.setSelection(0);
                }

                // Uses the panel's title when it has any non-blank text, otherwise the module
                // label stored locally for relateModuleName.
                relatedModuleLabel = panelData.getTitle() != null &&
                        !panelData.getTitle().trim().isEmpty() ?
                        panelData.getTitle() : AppController.mainSource.getDbHandler().getModuleLabel(relateModuleName);

                relatedListHeader.setText(relatedModuleLabel);
                // Slides the record list in over the sub-panel list; the back button and backPress
                // slide it out again.
                Utils.slideInRight(relatedRecordList, relateList, null);
                if (relateActionListener != null) {
                    relateActionListener.onItemClick(relateModuleName, getRelatedFiled, canAccess);
                }
            }
        });
        getSubPanelDataCall();
    }

    /**
     * Finds the record-list views, creates the empty id and record lists, sets up the grid and
     * pull-to-refresh, and wires the create, link and back controls.
     */
    public void initializeRelateRecordListViews(View v) {
        noRelatedRecordFoundLy = v.findViewById(R.id.no_related_record_found_layout);
        noDataFoundTv = v.findViewById(R.id.no_related_record_found_tv);
        LinearLayout relateRecordListBackBtn = v.findViewById(R.id.related_list_back_ly);
        addRelationDropDownLy = v.findViewById(R.id.add_relation_dropdown_layout);
        addRelationDropDownLy.setVisibility(View.GONE);
        TextView relatedCreateNewTv = v.findViewById(R.id.related_create_new_tv);
        TextView relatedLinkWithExistingTv = v.findViewById(R.id.realted_link_with_existing_tv);
        relatedListHeader = v.findViewById(R.id.related_list_header_tv);

        relateRecordsRecyclerView = v.findViewById(R.id.relate_record_recycler_view);
        selectedRecordIdsAl = new ArrayList<>();
        relateRecordAl = new ArrayList<>();

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // Two grid columns on tablets and one otherwise. On tablets the span lookup gives the null
        // placeholder both columns: for [A, B, C, null], A and B share a row, C sits alone and the
        // loading row spans the full width.
        int gridColumnCount = isTablet ? 2 : 1;

        relateRecordLayoutManager = new GridLayoutManager(getActivity(), gridColumnCount);

        relateRecordsRecyclerView.setLayoutManager(relateRecordLayoutManager);

        if (isTablet) {
            relateRecordLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (relateRecordAl.get(position) == null) ? 2 : 1;
                }
            });
        }

        detailSwipeRefreshLayout = v.findViewById(R.id.detail_relate_swipe_refresh_layout);
        detailSwipeRefreshLayout.setColorSchemeResources(
                R.color.blue_end_color,
                R.color.blue_end_color,
                R.color.blue_end_color,
                R.color.blue_end_color);

        // Pull-to-refresh reloads the open sub-panel from offset 0.
        detailSwipeRefreshLayout.setOnRefreshListener(this::startRefresh);
        
        // Opens EditActivity in create mode with the parent module, parent id and link field, so
        // the new record is created as related to the parent; the field map comes from the local
        // database for relateModuleName.
        relatedCreateNewTv.setOnClickListener(v1 -> {
            isFromRelatedRecord = true;
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("is_create_duplicate", false);
            intent.putExtra("is_add_new", true);
            intent.putExtra("is_create_relationship", true);
            HashMap<String, String> map = dbAdapter.getMap(relateModuleName, AppController.mainSource.getDbHandler());
            intent.putExtra("map", map);
            intent.putExtra("module_name", relateModuleName);
            intent.putExtra("link_field", getRelatedFiled);
            intent.putExtra("parent_module_name", moduleName);
            intent.putExtra("parent_id", moduleData.map.get("id"));
            if (addRelationDropDownLy.getVisibility() == View.VISIBLE) {
                addRelationDropDownLy.setVisibility(View.GONE);
            }
            startActivity(intent);
        });

        // Opens the record picker for relateModuleName with request code 600; onActivityResult
        // reads the chosen ids and links them.
        relatedLinkWithExistingTv.setOnClickListener(v12 -> {
            Intent intent = new Intent(getActivity(), LinkRecordListActivity.class);
            intent.putExtra("module_name", relateModuleName);
            if (addRelationDropDownLy.getVisibility() == View.VISIBLE) {
                addRelationDropDownLy.setVisibility(View.GONE);
            }
            startActivityForResult(intent, 600);
        });
        // Acts only while the record list is showing: it slides the list out and tells the
        // listener.
        relateRecordListBackBtn.setOnClickListener(v13 -> {
            if (relatedRecordList.getVisibility() == View.VISIBLE) {
                Utils.slideOutRight(relatedRecordList, relateList, null);
                relateActionListener.onBackClick();
            }
        });
    }

    public void setRelateActionListener(OnRelateActionListener relateActionListener) {
        this.relateActionListener = relateActionListener;
    }

    /**
     * Loads the open sub-panel's records. It stops at once when the module has no list layout;
     * online it fetches the page at listOffset with the loading dialog, offline with offline mode
     * it reads every stored row, and offline without offline mode it does nothing.
     */
    public void setRelatedRecordData() {
        //Here we get all the record as per our parent_module_id
        if (!isPortalLayoutSet()) return;
        if (!Utils.isInternetAvailable(getActivity())) {
            if (userPreferences.isOfflineModeEnabled()) {
                // sqlEscapeString wraps each value in single quotes and doubles any quote inside;
                // String.valueOf turns a null into the text "null" instead of throwing.
                String query = "parent_module_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(moduleName))
                        + " and parent_record_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(moduleData.map.get("id")))
                        + " and sub_panel_module_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(relateModuleName))
                        + " and deleted='0'";
                // The local read returns the whole stored set rather than one page, so the list is
                // cleared first to avoid duplicates.
                relateRecordAl.clear();
                dbAdapter.getRelationshipData(relateRecordAl, relateModuleName, query, AppController.mainSource.getDbHandler());
                removeDeletedRecordFromArrayList(relateRecordAl);
                relatedListAdapter.notifyDataSetChanged();
                refreshListView();
            }
        } else {
            fetchRelatedRecord(true, moduleData.map.get("id"), relateModuleName, getRelatedFiled, Function.TYPE_DEFAULT);
        }
    }

    /**
     * Removes every row whose "deleted" value is "1"; each row must carry that key. The index
     * steps back after each removal so the element shifted into slot i is checked next: for
     * [x(deleted), y(deleted), z], x is removed, i returns to 0, y is removed, and z is kept.
     */
    public void removeDeletedRecordFromArrayList(ArrayList<ModuleData> al) {
        for (int i = 0; i < al.size(); i++) {
            ModuleData data = al.get(i);
            if (data.map.get("deleted").equals("1")) {
                al.remove(i);
                i--;
            }
        }
    }

    /**
     * Loads the sub-panel list for the parent record. The loading placeholder is shown only when
     * isFromLinkActivity is false, the old entries are cleared, and a POST request is made with
     * the parent module name and record id.
     */
    private void getSubPanelDataCall() {
        if (!isFromLinkActivity) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTitle(localizer.getString("msg_loading"), 0);
        }
        subPanelData.clear();
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setRecordId(moduleData.map.get("id"));
        apiParser.onPerformApiCall("For fetch subPanel modules", "POST", 21, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {
                // The response can arrive after the fragment is detached; returning then avoids
                // touching views without an activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    noDataView.setVisibility(View.GONE);
                    userPreferences.isAllowRevenueLineItem();
                    // Only an ArrayList result is added; any other result leaves the list empty,
                    // which shows the "no related" placeholder below.
                    if (object instanceof ArrayList) {
                        subPanelData.addAll((ArrayList<SubPanelData>) object);
                    }
                    adapter.notifyDataSetChanged();
                    progressBar.hide();
                    if (subPanelData.isEmpty()) {
                        noDataView.setTitle(localizer.getString("msg_no_related_found"), R.drawable.mockup_ic_round_no_data);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object object) {
                Constants.handleFailure(object, getActivity());
                if (subPanelData.isEmpty()) {
                    noDataView.setTitle(localizer.getString("msg_no_related_found"), R.drawable.mockup_ic_round_no_data);
                    noDataView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Restarts the open list from offset 0 without the blocking dialog; the pull-to-refresh
     * spinner shows progress and is stopped when the fetch finishes.
     */
    public void startRefresh() {
        String moduleId = moduleData.map.get("id");
        listOffset = 0;
        relateRecordAl.clear();
        fetchRelatedRecord(false, moduleId, relateModuleName, getRelatedFiled, Function.TYPE_DEFAULT);
    }

    public void stopRefresh() {
        detailSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the empty-state text, built as the localized "no", the sub-panel label and the
     * localized "found", when the list is empty, and redraws the adapter; it does nothing when the
     * module has no list layout.
     */
    public void refreshListView() {

        if (!isPortalLayoutSet()) return;
        if (!relateRecordAl.isEmpty()) {
            noRelatedRecordFoundLy.setVisibility(View.GONE);
        } else {
            noRelatedRecordFoundLy.setVisibility(View.VISIBLE);
            noDataFoundTv.setText(String.format("%s %s %s", localizer.getString("lbl_no"), relatedModuleLabel, localizer.getString("lbl_found")));
        }
        relatedListAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of related records and appends or merges them into relateRecordAl. The
     * blocking dialog is shown only when asked for and no placeholder is pending, so a load-more
     * shows just the in-list loading row.
     */
    public void fetchRelatedRecord(boolean isProgressRequired, String parentId, String relateModuleName, String getRelateFiled, int requestType) {
        if (isProgressRequired && !relateRecordAl.contains(null))
            showLoadingDialog();
        Params param = new Params();
        param.setModuleName(relateModuleName);
        param.setParentModule(moduleName);

        param.setSubPanelName(panelData.getSubPanelName());
        param.setSubPanelData(panelData);

        param.setModuleId(parentId);
        param.setRelateFiledName(getRelateFiled);
        // Hides the empty view while the request runs; refreshListView decides again once it ends.
        noRelatedRecordFoundLy.setVisibility(View.GONE);
        param.setOffset(listOffset);
        param.setType(requestType);

        apiParser.onPerformApiCall("For fetch relationship record", "GET", 18, param, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {
                String response = object.toString();
                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Version 4 responses carry next_offset, total_count and entry_list; other
                        // versions carry next_offset and records.
                        if (userPreferences.getCrmVersion() == 4) {
                            if (Utils.isSessionExpired(jObj)) {
                                GlobalVariable.isSessionExpired = true;
                            }
                            // A next_offset of -1 leaves listOffset unchanged. More data is
                            // flagged only when total_count is present and 0 < next_offset <
                            // total: next 20 of 45 gives true, next 40 of 40 gives false. Without
                            // total_count, hasMoreData keeps its previous value.
                            if (!jObj.isNull("next_offset")) {
                                int nextOffset = jObj.getInt("next_offset");
                                if (nextOffset != -1) {
                                    listOffset = nextOffset;
                                }
                                if (!jObj.isNull("total_count")) {
                                    int totalCount = jObj.getInt("total_count");
                                    hasMoreData = (nextOffset > 0 && nextOffset < totalCount);
                                }
                            }
                            // JSONObject.NULL.equals(null) returns true, so an entry_list that is
                            // explicitly JSON null is skipped here.
                            if (jObj.has("entry_list") && !jObj.get("entry_list").equals(null)) {
                                if (jObj.get("entry_list") != null) {
                                    JSONArray jsonArray = jObj.getJSONArray("entry_list");
                                    isDataAvailable = jsonArray.length() != 0;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject newObj = jsonArray.getJSONObject(i);
                                        HashMap<String, String> map = Utils.parseListData(newObj);
                                        // Each row is tagged with the parent module, parent id and
                                        // sub-panel module, the same columns the offline query
                                        // filters on.
                                        map.put("is_offline_record", "0");
                                        map.put("is_relate_field", "0");
                                        map.put("parent_module_name", moduleName);
                                        map.put("parent_record_id", parentId);
                                        map.put("sub_panel_module_name", relateModuleName);
                                        insertRecordInDatabase(map, relateRecordAl, requestType);
                                    }
                                }
                            }
                        } else {
                            // The records are parsed against the field list stored locally for the
                            // module. A next_offset of -1 ends paging; any other value becomes the
                            // next offset.
                            ArrayList<String> fieldList = AppController.mainSource.getDbHandler().getFields(relateModuleName);
                            if (!jObj.isNull("next_offset")) {
                                int nextOffset = jObj.getInt("next_offset");
                                hasMoreData = nextOffset != -1;
                                if (hasMoreData) {
                                    listOffset = nextOffset;
                                }
                            }
                            if (jObj.has("records")) {
                                JSONArray jsonArray = jObj.getJSONArray("records");
                                if (jsonArray.length() == 0) {
                                    isDataAvailable = false;
                                } else {
                                    isDataAvailable = true;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject newObj = jsonArray.getJSONObject(i);
                                        HashMap<String, String> map = Utils.parseListDataV7(newObj, fieldList);
                                        map.put("is_offline_record", "0");
                                        map.put("is_relate_field", "0");
                                        map.put("parent_module_name", moduleName);
                                        map.put("parent_record_id", parentId);
                                        map.put("sub_panel_module_name", relateModuleName);
                                        insertRecordInDatabase(map, relateRecordAl, requestType);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // New rows were appended after the placeholder, so removing the null leaves them
                // at the end; remove(Object) drops only the first null, and the scroll check keeps
                // at most one in the list.
                relateRecordAl.remove(null);
                if (detailSwipeRefreshLayout.isRefreshing()) {
                    stopRefresh();
                }
                refreshListView();
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Object object) {
                hideLoadingDialog();
                relateRecordAl.remove(null);
                if (detailSwipeRefreshLayout.isRefreshing()) {
                    stopRefresh();
                }
                // A "not_found" result skips the generic failure message; both paths redraw so the
                // empty state appears.
                if (object.toString().equals("not_found")) {
                    refreshListView();
                } else {
                    Constants.handleFailure(object, getActivity());
                    refreshListView();
                }
            }
        });
    }

    /**
     * Adds or replaces the row in the in-memory list only; nothing here writes to a database. A
     * refresh request merges by id; any other request appends the row unless it is marked deleted
     * or the user lacks list permission for it. Any exception is printed and that row is skipped.
     */
    public void insertRecordInDatabase(HashMap<String, String> map, ArrayList<ModuleData> relateRecordAl, int requestType) {
        try {

            if (requestType == Function.TYPE_REFRESH) {
                updateRecordFromArrayList(relateRecordAl, map);
            } else {
                if (!(Utils.changeBoolean(map.get("deleted")).equals("1")) && permissionManager.hasPermission(relateModuleName, "list", map)) {
                    relateRecordAl.add(new ModuleData(map));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first row with the same id, then puts the new row at the top unless it is marked
     * deleted. Example: [A, B, C] with an update to B gives [B', A, C]; a deleted B gives [A, C].
     * Both maps must carry "id" and the new one "deleted".
     */
    public void updateRecordFromArrayList(ArrayList<ModuleData> recentlyViewedAl, HashMap<String, String> map) {
        for (int i = 0; i < recentlyViewedAl.size(); i++) {
            ModuleData data = recentlyViewedAl.get(i);
            if (data.map.get("id").equals(map.get("id"))) {
                recentlyViewedAl.remove(i);
                break;
            }
        }
        if (map.get("deleted").equals("0")) {
            recentlyViewedAl.add(0, new ModuleData(map));
        }
    }

    /**
     * Thin wrappers over the base fragment's loading indicator, used by every request here.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * Reports whether the module has local list fields. When it has none it shows the "no layout"
     * message and turns pull-to-refresh off; otherwise it turns pull-to-refresh back on, so
     * calling it also sets that state.
     */
    public boolean isPortalLayoutSet() {
        if (AppController.mainSource.getDbHandler().getModuleListFields(relateModuleName).isEmpty()) {
            noDataFoundTv.setText(localizer.getString("msg_no_layout"));
            noRelatedRecordFoundLy.setVisibility(View.VISIBLE);
            detailSwipeRefreshLayout.setEnabled(false);
            return false;
        } else {
            detailSwipeRefreshLayout.setEnabled(true);
            return true;
        }
    }

    /**
     * Handles three results: 600 links the ids picked in the record picker, REQ_EDIT_FROM_RELATED
     * refreshes the open list, and 700 reloads both the records and the sub-panel list without the
     * loading placeholder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 600:
                if (resultCode == Activity.RESULT_OK) {
                    selectedRecordIdsAl = data.getStringArrayListExtra("related_list");
                    if (selectedRecordIdsAl != null && !selectedRecordIdsAl.isEmpty()) {
                        isFromLinkActivity = true;
                        linkExistingRecords();
                    }
                }
                break;
            case REQ_EDIT_FROM_RELATED:
                if (resultCode == Activity.RESULT_OK) {
                    // Turning the swipe indicator on first lets the fetch's isRefreshing check
                    // stop it, and keeps the scroll listener from loading more meanwhile.
                    detailSwipeRefreshLayout.setRefreshing(true);
                    startRefresh();
                    Function.is_record_edit = false;
                }
                break;
            case 700:
                if (resultCode == Activity.RESULT_OK) {
                    listOffset = 0;
                    relateRecordAl.clear();
                    relatedListAdapter.notifyDataSetChanged();
                    setRelatedRecordData();
                    isFromLinkActivity = true;
                    Function.is_record_edit = false;
                    getSubPanelDataCall();
                }
                break;
        }
    }

    /**
     * Links the picked records to the parent through the open link field, sent with deleted 0. On
     * success it reloads the records from offset 0 and the sub-panel list; version 4 counts as
     * success only when "failed" is not "1".
     */
    public void linkExistingRecords() {
        showLoadingDialog();
        Params params = new Params();
        params.setParentModule(moduleName);
        params.setModuleId(moduleData.map.get("id"));
        params.setLinkFieldName(getRelatedFiled);
        params.setDeleted(0);
        params.setRecordIdsAl(selectedRecordIdsAl);
        apiParser.onPerformApiCall("For set relationship", "POST", 19, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                String response = object.toString();
                try {
                    if (userPreferences.getCrmVersion() == 4) {
                        if (response != null) {
                            JSONObject jObj = new JSONObject(response);
                            // A response without "failed" throws JSONException, which is printed
                            // and ends handling with no message.
                            if (!jObj.getString("failed").equals("1")) {
                                listOffset = 0;
                                relateRecordAl.clear();
                                Constants.displayToast(getActivity(), localizer.getString("msg_linked"));
                                setRelatedRecordData();
                                getSubPanelDataCall();
                            } else
                                Constants.displayToast(getActivity(), localizer.getString("msg_relation_link_error"));
                        }
                    } else {
                        listOffset = 0;
                        relateRecordAl.clear();
                        Constants.displayToast(getActivity(), localizer.getString("msg_linked"));
                        setRelatedRecordData();
                        getSubPanelDataCall();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object object) {
                hideLoadingDialog();
                Constants.handleFailure(object, getActivity());
                refreshListView();
            }
        });
    }

    /**
     * Same as the back button, and also resets isFromLinkActivity so the next sub-panel reload
     * shows the loading placeholder.
     */
    public void backPress() {
        if (relatedRecordList.getVisibility() == View.VISIBLE) {
            Utils.slideOutRight(relatedRecordList, relateList, null);
            relateActionListener.onBackClick();
            isFromLinkActivity = false;
        }
    }

    /**
     * Asks for confirmation before unlinking the row. The unlink runs only when online; otherwise
     * the dialog just closes.
     */
    public void deleteAccountDialog(ModuleData data, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(localizer.getString("lbl_delete") + " " + data.map.get("name"));
        builder.setMessage(localizer.getString("msg_are_you_sure"));
        builder.setCancelable(true);
        builder.setPositiveButton(localizer.getString("lbl_yes"), (dialog, which) -> {
            if (Utils.isInternetAvailable(getActivity())) {
                deleteRecordCall(data);
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(localizer.getString("lbl_no"), (dialog, which) -> dialog.dismiss());
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Opens the tapped row. Email rows open the compose screen when their status is "draft" and
     * the email detail screen otherwise; other modules open NewDetailActivity with the record
     * under an extra named by the lower-cased module name. Nothing opens without view permission
     * on the row.
     */
    @Override
    public void onItemClick(View view, ModuleData data, int position) {
        if (addRelationDropDownLy.getVisibility() == View.VISIBLE) {
            addRelationDropDownLy.setVisibility(View.GONE);
        }
        isFromRelatedRecord = true;

        Intent i;
        if (!relateModuleName.equals("Emails")) {
            i = new Intent(getActivity(), NewDetailActivity.class);
            i.putExtra("is_from_record_same_class", true);
            i.putExtra("module_name", relateModuleName);
            i.putExtra(relateModuleName.toLowerCase(), relateRecordAl.get(position));
        } else {
            Class intentClass;
            if (data.map.get("status").equals("draft")) {
                intentClass = EmailComposeActivity.class;
            } else {
                intentClass = EmailDetailActivity.class;
            }
            i = new Intent(getActivity(), intentClass);
            i.putExtra("details", data);
        }

        if (permissionManager.hasPermission(relateModuleName, "view", relateRecordAl.get(position).map)) {
            startActivity(i);
        }
    }

    @Override
    public void onDelete(ModuleData data, int position) {
        if (permissionManager.hasPermission(relateModuleName, "delete", data.map)) {
            deleteAccountDialog(data, position);
        }
    }

    @Override
    public void onDuplicate(ModuleData data, int position) {

    }

    @Override
    public void onSelect(View v, ModuleData data, int position) {

    }

    @Override
    public void onEdit(ModuleData data, int position) {
        Intent i = new Intent(getActivity(), EditActivity.class);
        i.putExtra("is_create_duplicate", false);
        i.putExtra("is_add_new", false);
        i.putExtra("module_name", relateModuleName);
        i.putExtra("map", data.map);
        if (permissionManager.hasPermission(relateModuleName, "edit", data.map)) {
            if (permissionManager.isOwnerPermission()) {
                i.putExtra("is_owner_permission", true);
            }
            startActivityForResult(i, REQ_EDIT_FROM_RELATED);
        }
    }

    @Override
    public void onRejected(ModuleData data, int position, boolean isMangerAuth) {

    }

    @Override
    public void onApproved(ModuleData data, int position, boolean isMangerAuth) {

    }

    @Override
    public void onSubDealerViewClick(ModuleData data, int position) {

    }

    @Override
    public void onPlumberViewClick(ModuleData data, int position) {

    }

    @Override
    public void onCheckOut(ModuleData data, int position) {

    }

    @Override
    public void onTakeSurveyClick(ModuleData data, int position) {

    }

    @Override
    public void onBrandingStatusChange(ModuleData moduleData, String value, boolean isApprove) {

    }

    /**
     * Removes the relationship between the parent and one row through the same call used for
     * linking, sent as DELETE with deleted 1. Only the first comma-separated part of the link
     * field is sent: "a,b" gives "a".
     */
    public void deleteRecordCall(ModuleData selectedRecord) {
        showLoadingDialog();
        ArrayList<String> list = new ArrayList();
        list.add(selectedRecord.map.get("id"));
        Params params = new Params();
        params.setParentModule(moduleName);
        params.setModuleId(moduleData.map.get("id"));
        params.setLinkFieldName(TextUtils.split(getRelatedFiled, ",")[0]);
        params.setDeleted(1);
        params.setRecordIdsAl(list);

        apiParser.onPerformApiCall("For set relationship", "DELETE", 19, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                // Version 4 needs "success" to be true before the row is removed and the sub-panel
                // list reloaded; other versions treat any successful response as removed.
                if (userPreferences.getCrmVersion() == 4) {
                    String response = object.toString();
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.isNull("success")) {
                                if (jsonObject.getBoolean("success")) {
                                    relateRecordAl.remove(selectedRecord);
                                    getSubPanelDataCall();
                                    refreshListView();
                                    Constants.displayToast(getActivity(), localizer.getString("msg_record_deleted"));
                                } else {
                                    Constants.displayToast(getActivity(), localizer.getString("msg_delete_failed"));
                                }
                            } else {
                                Constants.displayToast(getActivity(), localizer.getString("msg_delete_failed"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Constants.displayToast(getActivity(), localizer.getString("msg_record_deleted"));
                    relateRecordAl.remove(selectedRecord);
                    getSubPanelDataCall();
                    refreshListView();
                }
                // Set after the response is handled, so later sub-panel reloads skip the loading
                // placeholder.
                isFromLinkActivity = true;
            }

            @Override
            public void onFailure(Object object) {
                hideLoadingDialog();
                Constants.handleFailure(object,getActivity());
            }
        });
    }

    /**
     * Callbacks to the host: onItemClick gets the module, the link field and the create and select
     * flags whenever a sub-panel or activity type is opened; onBackClick fires when the record
     * list is closed.
     */
    public interface OnRelateActionListener {
        void onItemClick(String moduleName, String linkField, boolean[] canAccess);

        void onBackClick();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a dialog to edit the order number and description of a terms and conditions record.
     * @param data
     */
    final void showInlineEditDialog(ModuleData data) {
        // Builds the dialog's layout in code with a numeric order field and a multi-line
        // description field, both filled from the row.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(l1);
        String orderNO = data.map.get("oepl_order_no");
        CustomEditText orderByEt = new CustomEditText(getActivity());
        orderByEt.setPadding(0, 20, 0, 0);
        orderByEt.setLayoutParams(l1);
        orderByEt.setHint("Order By");
        orderByEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        orderByEt.setClearEnable(false);
        orderByEt.setText(orderNO);


        String description = data.map.get("description");
        CustomEditText descriptionEt = new CustomEditText(getActivity());
        descriptionEt.setPadding(0, 20, 0, 0);
        descriptionEt.setLayoutParams(l1);
        descriptionEt.setHint("Description");
        descriptionEt.setSingleLine(false);
        descriptionEt.setMinHeight(250);
        descriptionEt.setTextGravity(Gravity.TOP);
        descriptionEt.setText(description);

        linearLayout.addView(orderByEt);
        linearLayout.addView(descriptionEt);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(linearLayout);
        builder.setTitle("Edit");
        // The Save listener is attached after show because a listener given here would close the
        // dialog on every press; the later one closes it only when both fields have text.
        builder.setPositiveButton(localizer.getString("lbl_save"), null);
        builder.setNegativeButton(localizer.getString("lbl_cancel"), (dialog1, which) -> {
            Utils.hideKeyBoard(getActivity());
        });
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(getActivity());
                String orderBy = orderByEt.getText();
                String des = descriptionEt.getText();
                // Both fields must be non-empty; otherwise a message is shown and the dialog stays
                // open for correction.
                if (orderBy.isEmpty() || des.isEmpty()) {
                    Constants.displayToast(getActivity(), "Please Enter value");
                } else {
                    dialog.dismiss();
                    saveTermsAndConditions(data.map.get("id"), orderBy, des);
                }
            }
        });
    }

    /**
     * Saves the order number and description of a terms and conditions record.
     * @param userId
     * @param orderBy
     * @param description
     */
    private void saveTermsAndConditions(String userId, String orderBy, String description) {
        // Sends the order and description as JSON in the filter parameters, with the row's id as
        // the record id; a successful save reloads the list from offset 0.
        com.torreza.tapcrm.model.Params params = new com.torreza.tapcrm.model.Params();
        params.setRecordId(userId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_by", orderBy);
            jsonObject.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setFilterParams(jsonObject);
        showLoadingDialog();
        MainSource.getInstance(getActivity()).getVolleyRestCall().saveTermsAndConditions(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                startRefresh();
            }

            @Override
            public void onFailure(Object error) {
                hideLoadingDialog();
                VolleyErrorHelper.getMessage(getActivity(), error);
            }

            @Override
            public void onNetworkFailure(String msg) {
                hideLoadingDialog();
                Constants.displayToast(getActivity(), msg);
            }
        });
    }

    /**
     * Returns the live list the adapter shows, so any change by a caller changes what is
     * displayed.
     */
    public ArrayList<ModuleData> getRelateRecordAl() {
        return relateRecordAl;
    }

}
