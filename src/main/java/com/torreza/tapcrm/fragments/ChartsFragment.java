/*
 * Shows the chart dashlets in a list that is filled from one POST request, with a My records / All
 * records tab switch, a filter dialog for each chart and a settings dialog that picks and orders
 * the charts. init sets up the views, loads the saved or default filter dates and selections, and
 * starts loading the first page of campaigns. assignChartViews then builds the adapter over the
 * shared record lists and asks for every accessible chart at once. fetchChartData routes each
 * dashlet in the response to the simple parser, the stacked parser or the campaign map. It
 * rebuilds the whole list on a full load, or redraws one row after a filter change. Campaign pages
 * are added to allRecordsAl as the list scrolls, and tempRecordsAl keeps a copy without search
 * results so the campaign picker can restore the list after a search.
 */
package com.torreza.tapcrm.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.CampaignFilterAdapter;
import com.torreza.tapcrm.adapters.ChartViewAdapter;
import com.torreza.tapcrm.adapters.DashletAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.FilterAdapter;
import com.torreza.tapcrm.adapters.OnStartDragListener;
import com.torreza.tapcrm.adapters.SimpleItemTouchHelperCallback;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.model.ChartRecords;
import com.torreza.tapcrm.model.ChartStackData;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.roomDb.models.ChartData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;

/**
 * Implements OnStartDragListener so the DashletAdapter in the settings dialog can pass a row to
 * mItemTouchHelper and start a drag.
 */
public class ChartsFragment extends BaseFragment implements OnStartDragListener {

    @BindView(R.id.dashlet_view_list)
    RecyclerView chartList;
    @BindView(R.id.screen_title)
    TextView dashletTitle;
    @BindView(R.id.header_view)
    LinearLayout header;
    @BindView(R.id.image_action)
    ImageView setting;
    @BindView(R.id.dashlet_swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.chart_tab)
    TabLayout chartTabLayout;
    @BindView(R.id.desc_image)
    CircleImageView moduleIv;
    @BindView(R.id.back_btn)
    ImageView backBtnIv;
    private LinearLayoutManager manager;
    private ChartViewAdapter chartViewAdapter;
    private DbAdapter dbAdapter;
    UserPreferences userPreferences;
    private ArrayList<String> allModuleAl;
    /**
     * Stacked chart records, kept in the same order as stackChartKeys; each ChartViewAdapter gets
     * this same list.
     */
    private ArrayList<ChartRecords> chartRecords;
    /**
     * Simple chart records, kept in the same order as simpleChartKeys; the adapter gets this same
     * list.
     */
    private ArrayList<ChartRecords> simpleChartRecords;
    /**
     * Dashlet names in the order their records sit in simpleChartRecords, so putChartRecord can
     * find the index to overwrite; both lists are cleared together on a full load.
     */
    private ArrayList<String> simpleChartKeys = new ArrayList<>();
    private ArrayList<String> stackChartKeys = new ArrayList<>();
    /**
     * Created each time the settings dialog is built; onStartDrag uses it.
     */
    private ItemTouchHelper mItemTouchHelper;
    private int cx, cy;
    /**
     * Names of the chart dashlets the user can access, in display order. The adapter holds this
     * same list, so a row position maps to a chart name through get(position).
     */
    private ArrayList<String> chartModuleAl;
    private String currentChart;

    /**
     * Campaign rows shown in the campaign picker. It can hold one null entry as the loading row
     * while the next page loads, or it can hold search results in place of the paged list.
     */
    ArrayList<ModuleData> allRecordsAl;
    /**
     * Every paged campaign record loaded so far, with no search results and no null loading row;
     * refreshListView copies it back into allRecordsAl.
     */
    ArrayList<ModuleData> tempRecordsAl;
    private ArrayList<AppSettings> chartsSettingsAl;
    /**
     * Selected lead source keys. FilterAdapter edits this list directly, and fetchChartData sends
     * it with every chart request.
     */
    JSONArray leadSouceArray;
    JSONArray saleSagesArray;
    /**
     * Working sets that saveFilter refills from the selection arrays and hands to UserPreferences.
     */
    HashSet<String> leadSourceSet;
    HashSet<String> saleSagesSet;
    String filterStartDate = "";
    String filterEndDate = "";
    /**
     * Kept from onCreateView so the dialogs can inflate their layouts later.
     */
    LayoutInflater inflater;
    boolean isFilter = false;
    private String ALL_RECORDS;
    private String MY_RECORDS;
    ApiParser apiParser;
    Localizer localizer;
    PermissionManager permissionManager;

    /**
     * Offset for the next campaign page, taken from the server's next_offset value.
     */
    int allListOffset;

    CampaignFilterAdapter campaignFilterAdapter;
    boolean isSearch = false;
    /**
     * True while a further campaign page is loading. It stops the scroll listener from asking
     * twice and tells the response handler to remove the null loading row.
     */
    boolean isListLoading = false;
    /**
     * True only while the last campaign page response held a next_offset and did not report zero
     * results.
     */
    boolean isListDataAvailable = false;
    /**
     * Campaign id sent as recordId with every chart request; it is set from the first record of
     * the first campaign page.
     */
    String currentCampignId = "";
    /**
     * Holds the campaign ROI values parsed from the chart response and, under "name", the chosen
     * campaign; ChartViewAdapter gets the same map.
     */
    HashMap<String, String> campaignMap;

    /**
     * Holds the most recently constructed instance, because both the constructor and getInstance
     * assign it.
     */
    public static ChartsFragment fragment;

    public ChartsFragment() {
        fragment = this;
    }

    /**
     * Creates a new fragment and sets the bundle as its arguments only when one is given.
     */
    public static ChartsFragment getInstance(Bundle b) {
        fragment = new ChartsFragment();
        if (b != null)
            fragment.setArguments(b);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.dashlet_container_layout, container, false);
        ButterKnife.bind(this, view);
        // init must run first, because assignChartViews reads the views, filter dates and
        // selections that init sets up.
        init();
        assignChartViews();
        return view;
    }

    /**
     * Sets up the tabs, header and working lists, loads the saved filter or its defaults, and
     * starts the request for the first campaign page; it draws no chart itself.
     */
    public void init() {

        chartModuleAl = new ArrayList<>();
        chartTabLayout.setVisibility(View.VISIBLE);
        localizer = Localizer.getInstance(getActivity());
        permissionManager = PermissionManager.getInstance(getActivity());

        // The tab labels join the localized "my" or "all" word with the upper-cased records label.
        MY_RECORDS = localizer.getString("lbl_my") + " " + localizer.getString("lbl_records").toUpperCase();
        ALL_RECORDS = localizer.getString("lbl_all") + " " + localizer.getString("lbl_records").toUpperCase();
        // Order matters: index 0 is My records and index 1 is All records, and the tab listener
        // relies on that.
        String[] tabs = new String[]{MY_RECORDS, ALL_RECORDS};

        header.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.secondry));
        // Pull-to-refresh is turned off; charts reload through the filter and settings dialogs
        // instead.
        refreshLayout.setEnabled(false);

        for (String tabitem : tabs) {
            chartTabLayout.addTab(chartTabLayout.newTab().setText(tabitem));
        }

        chartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("Label", tab.getText().toString());
                // Tab position 0, My records, passes false and position 1, All records, passes
                // true; then every row is redrawn.
                chartViewAdapter.setShowAll(tab.getPosition() != 0);
                chartViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        allModuleAl = new ArrayList<>();
        chartRecords = new ArrayList<>();
        simpleChartRecords = new ArrayList<>();
        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = UserPreferences.getInstance();

        // This replaces the empty list with the module list from the database;
        // setPositionsOfCharts later clears it, and the settings click refills it with the chart
        // settings list.
        allModuleAl = AppController.mainSource.getDbHandler().getModuleList();

        chartsSettingsAl = new ArrayList<>();
        apiParser = ApiParser.getInstance(getActivity());
        allRecordsAl = new ArrayList<>();
        tempRecordsAl = new ArrayList<>();
        campaignMap = new HashMap<>();

        dashletTitle.setText(localizer.getString("lbl_charts"));
        // The title uses the text colour that Utils gives for the Calls module.
        dashletTitle.setTextColor(Color.parseColor(Utils.getModuleTextColor("Calls")));
        moduleIv.setVisibility(View.VISIBLE);
        backBtnIv.setVisibility(View.GONE);

        moduleIv.setImageResource(R.drawable.mockup_ic_green_round_chart);
        ThemeFunctions.setDrawableColor(moduleIv);
        setting.setVisibility(View.VISIBLE);
        setting.setImageResource(R.drawable.mockup_ic_setting);
        ThemeFunctions.setDrawableColor(setting);

        manager = new LinearLayoutManager(getActivity());
        chartList.setLayoutManager(manager);

        leadSouceArray = new JSONArray();
        saleSagesArray = new JSONArray();
        leadSourceSet = new HashSet<>();
        saleSagesSet = new HashSet<>();

        // This must run after leadSouceArray and saleSagesArray are created just above, because it
        // adds to them.
        initLeadSourceAndSalesSatges();

        // When no start date is stored, today's date in yyyy-MM-dd is used and saved at once, so
        // later opens reuse it; the filter dialog's Save parses the same pattern.
        if (userPreferences.getFilterStartDate() == null) {
            filterStartDate = Utils.getTodaysDate("yyyy-MM-dd");
            userPreferences.setFilterStartDate(filterStartDate);
        } else {
            filterStartDate = userPreferences.getFilterStartDate();
        }
        // When no end date is stored, the value from Utils.nextWeeksFromNow(24) is used and saved
        // at once.
        if (userPreferences.getFilterEndDate() == null) {
            filterEndDate = Utils.nextWeeksFromNow(24);
            userPreferences.setFilterEndDate(filterEndDate);
        } else
            filterEndDate = userPreferences.getFilterEndDate();

        getResources().getStringArray(R.array.lead_sources);
        // TYPE_DEFAULT marks the first page. Its first record becomes the current campaign, and
        // the response handler does not notify campaignFilterAdapter, which exists only once the
        // campaign dialog has opened.
        fetchCampaignRecords(false, null, userPreferences.getPaginationLimit(), Function.TYPE_DEFAULT);
    }

    /**
     * Reloads the accessible chart names into chartModuleAl in place, so an adapter that already
     * holds the list sees the new order, and attaches the settings icon handler.
     */
    private void setPositionsOfCharts() {

        allModuleAl.clear();
        chartModuleAl.clear();

        // "type_chart" selects the chart entries; the order of this list is the row order in the
        // adapter.
        chartModuleAl.addAll(AppController.mainSource.getDbHandler().getAccessibleModuleList("type_chart"));

        setting.setOnClickListener(v -> {
            chartsSettingsAl.clear();
            // Builds one AppSettings for each chart module in the settings list, so the dialog can
            // show, switch and reorder them.
            allModuleAl = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_chart");
            for (int i = 0; i < allModuleAl.size(); i++) {
                chartsSettingsAl.add(AppController.mainSource.getDbHandler()
                        .getAppSettingsByNameAndModule("charts", allModuleAl.get(i)));
            }

            showCardModuleSelectionDialog(localizer.getString("lbl_charts"), "charts",
                    "type_chart", chartsSettingsAl);

        });
    }

    /**
     * Rebuilds the adapter over the shared record lists, resets to the My records tab and requests
     * every accessible chart in one call. It also runs again after the chart settings are saved.
     */
    public void assignChartViews() {
        setPositionsOfCharts();
        chartViewAdapter = new ChartViewAdapter(getActivity(), chartModuleAl, chartRecords, simpleChartRecords, campaignMap);
        // select() on a tab that is already selected triggers only onTabReselected, so
        // setShowAll(false) is also called directly.
        chartTabLayout.getTabAt(0).select();
        chartViewAdapter.setShowAll(false);

        // Without a connection the method returns before fetching, so the new adapter is not set
        // on chartList and gets no filter listener.
        if (!Utils.isInternetAvailable(getActivity())) {
            toast(localizer.getString("msg_cant_load_charts_without_internet"));
            return;
        }
        JSONArray array = new JSONArray();
        array.addAll(chartModuleAl);
        // An itemPos of -1 asks for a full load: the response handler clears every chart list
        // first and sets the adapter on chartList afterwards.
        fetchChartData(array, filterStartDate, filterEndDate, leadSouceArray, saleSagesArray, currentCampignId, -1);

        // The campaign ROI chart opens the campaign picker; every other chart opens the date and
        // selection filter for its row.
        chartViewAdapter.setOnFilterClickListener((view, position) -> {
            if (!chartModuleAl.get(position).equals("CampaignROIChartDashlet"))
                chartFilterDialog(chartModuleAl.get(position), position);
            else
                showCampaignFilterDialog(position);
        });
    }

    /**
     * Fills the filter selections from the saved preference sets when they exist. Otherwise it
     * uses every lead_source and sales_stage key of Opportunities, so a first run filters on all
     * values.
     */
    public void initLeadSourceAndSalesSatges() {

        if (userPreferences.getLeadSources() == null) {
            ArrayList<String> tempLeadSourceAl = AppController.mainSource.getDbHandler().fetchEnumDataKeys(
                    "lead_source", "Opportunities", PermissionManager.getInstance(getContext()));
            leadSouceArray.addAll(tempLeadSourceAl);
        } else {
            leadSouceArray.addAll(userPreferences.getLeadSources());
        }
        if (userPreferences.getSalestages() == null) {
            ArrayList<String> tempSalesStageAl = AppController.mainSource.getDbHandler().fetchEnumDataKeys(
                    "sales_stage", "Opportunities", PermissionManager.getInstance(getContext()));
            saleSagesArray.addAll(tempSalesStageAl);
        } else {
            saleSagesArray.addAll(userPreferences.getSalestages());
        }
    }

    /**
     * Posts the chosen modules and filter values, then parses the response into the shared chart
     * lists. With itemPos below zero every list is rebuilt; otherwise parsed charts overwrite
     * their own entries by name and only that adapter row is redrawn.
     */
    private void fetchChartData(JSONArray modulesArray, String startDate, String endDate, JSONArray selectedLeadsArr,
                                JSONArray selectedSalesArr, String recordId, int itemPos) {

        Params p = new Params();
        p.setSelectedModules(modulesArray);
        p.setStartDate(startDate);
        p.setEndDate(endDate);
        p.setLeadsSource(selectedLeadsArr);
        p.setSaleStages(selectedSalesArr);
        p.setRecordId(recordId);

        showLoadingDialog();
        apiParser.onPerformApiCall("For fetch chart data", "POST", 16, p, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                String strResponse = response.toString();
                Log.d("ChartResponse", strResponse);

                try {
                    // An empty or "null" body stops here before any list is cleared, so the charts
                    // already shown stay as they are.
                    if (strResponse == null || strResponse.trim().equals("null") || strResponse.trim().isEmpty()) {
                        hideLoadingDialog();
                        return;
                    }
                    JSONObject jObject = new JSONObject(strResponse);
                    // Each key of the response is the name of a dashlet
                    org.json.JSONArray dashletNamesArray = jObject.names();
                    // Clearing each key list together with its record list keeps both in the same
                    // order for putChartRecord.
                    if (itemPos < 0) {
                        chartRecords.clear();
                        simpleChartRecords.clear();
                        simpleChartKeys.clear();
                        stackChartKeys.clear();
                    }

                    for (int i = 0; i < dashletNamesArray.length(); i++) {
                        String key = dashletNamesArray.getString(i);
                        JSONObject jInnerObject = jObject.getJSONObject(key);

                        // Routing is by dashlet name. For example, a PipelineBySalesStageDashlet
                        // key goes to the simple parser, OutcomeByMonthDashlet goes to the stacked
                        // parser, and any name not listed, such as the campaign ROI chart, goes to
                        // parseCampaignChartData.
                        switch (key) {
                            case "OutcomeByMonthDashlet":
                            case "OpportunitiesByLeadSourceByOutcomeDashlet":
                                parseStackChartData(jInnerObject, key);
                                break;
                            case "PipelineBySalesStageDashlet":
                            case "OpportunitiesByLeadSourceDashlet":
                                parseSimpleChartData(jInnerObject, key);
                                break;
                            default:
                                parseCampaignChartData(jInnerObject);
                                break;
                        }
                    }

                    // After a full load the adapter is set again so every row is bound afresh; a
                    // filtered reload only redraws its own row.
                    if (itemPos < 0)
                        chartList.setAdapter(chartViewAdapter);
                    else {
                        chartViewAdapter.notifyItemChanged(itemPos);
                    }
                    hideLoadingDialog();
                } catch (JSONException e) {
                    // A malformed response still redraws whatever was parsed before the error and
                    // closes the loading dialog.
                    e.printStackTrace();
                    chartViewAdapter.notifyDataSetChanged();
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Object response) {

                // On failure the loading dialog closes, Constants.handleFailure deals with the
                // response, and the rows are redrawn from the lists as they are.
                hideLoadingDialog();
                Constants.handleFailure(response, getActivity());
                chartViewAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Single-chart form used by the filter dialogs and the campaign picker; it wraps the name in a
     * one-element array.
     */
    private void fetchChartData(String module, String startDate, String endDate, JSONArray selectedLeadsArr,
                                JSONArray selectedSalesArr, String recordId, int itemPos) {

        JSONArray modulesArray = new JSONArray();
        modulesArray.add(module);
        fetchChartData(modulesArray, startDate, endDate, selectedLeadsArr, selectedSalesArr, recordId, itemPos);
    }


    /**
     * Copies every field of AllResult into campaignMap as a string and overwrites earlier values
     * with the same name; a response without AllResult leaves the map as it was.
     */
    private void parseCampaignChartData(JSONObject jInnerObject) {
        try {
            JSONObject allResultObject = null;
            if (jInnerObject.has("AllResult")) {
                allResultObject = jInnerObject.getJSONObject("AllResult");
            }
            if (allResultObject != null) {
                org.json.JSONArray allResultArray = allResultObject.names();
                for (int j = 0; j < allResultArray.length(); j++) {
                    if (allResultObject.has(allResultArray.getString(j))) {
                        campaignMap.put(allResultArray.getString(j), allResultObject.getString(allResultArray.getString(j)));
                    } else {
                        campaignMap.put(allResultArray.getString(j), "0");
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads AllResult and MyResult into flat ChartData lists and stores them as one ChartRecords.
     * The chart type is looked up by dashlet name.
     */
    public void parseSimpleChartData(JSONObject jSimpleChartObject, String key) {
        JSONObject allResultObj = null;
        JSONObject myResultObj = null;

        ArrayList<ChartData> allResultList = new ArrayList<>();
        ArrayList<ChartData> myResultList = new ArrayList<>();

        try {
            // isNull is true for a missing key or JSON null. The instanceof check skips a value of
            // another type, such as an array, instead of throwing, and leaves that list empty.
            if (!jSimpleChartObject.isNull("AllResult") && jSimpleChartObject.get("AllResult") instanceof JSONObject) {
                allResultObj = jSimpleChartObject.getJSONObject("AllResult");
            }
            if (!jSimpleChartObject.isNull("MyResult") && jSimpleChartObject.get("MyResult") instanceof JSONObject) {
                myResultObj = jSimpleChartObject.getJSONObject("MyResult");
            }

            if (allResultObj != null) {
                parseInnerObject(allResultObj, allResultList);
            }
            if (myResultObj != null) {
                parseInnerObject(myResultObj, myResultList);
            }

            // Parsed results replace the earlier entry for the same chart, or are appended when
            // the chart has none yet.
            putChartRecord(simpleChartRecords, simpleChartKeys, key, new ChartRecords(allResultList, myResultList, AppController.mainSource.getDbHandler().getChartType(key)));
            if (getActivity() == null) {
                return;
            }
        } catch (JSONException e) {
            // On a parse error the record is still stored with the items read so far, so the
            // chart's row is replaced and does not keep stale data.
            putChartRecord(simpleChartRecords, simpleChartKeys, key, new ChartRecords(allResultList, myResultList, AppController.mainSource.getDbHandler().getChartType(key)));
            e.printStackTrace();
        }
    }

    /**
     * Stacked form. Each name under AllResult or MyResult is a group with its own name-to-values
     * object, parsed into one ChartStackData; for example, {"G1":{"Web":{...}}} gives group G1
     * holding one ChartData named Web.
     */
    public void parseStackChartData(JSONObject jStackChartObject, String key) {
        JSONObject allResultObj = null;
        JSONObject myResultObj = null;

        try {
            if (!jStackChartObject.isNull("AllResult") && jStackChartObject.get("AllResult") instanceof JSONObject) {
                allResultObj = jStackChartObject.getJSONObject("AllResult");
            }
            if (!jStackChartObject.isNull("MyResult") && jStackChartObject.get("MyResult") instanceof JSONObject) {
                myResultObj = jStackChartObject.getJSONObject("MyResult");
            }

            ArrayList<ChartStackData> allResultList = new ArrayList<>();
            ArrayList<ChartStackData> myResultList = new ArrayList<>();

            JSONObject getCurrMonthObj;
            if (allResultObj != null) {

                for (int j = 0; j < allResultObj.names().length(); j++) {
                    getCurrMonthObj = allResultObj.getJSONObject(allResultObj.names().getString(j));
                    ArrayList<ChartData> allResultListData = new ArrayList<>();
                    parseInnerObject(getCurrMonthObj, allResultListData);
                    allResultList.add(new ChartStackData(allResultObj.names().getString(j), allResultListData));
                }
            }

            if (myResultObj != null) {
                for (int i = 0; i < myResultObj.names().length(); i++) {
                    // Empty group names are skipped for MyResult only; AllResult keeps them.
                    if (!myResultObj.names().getString(i).isEmpty()) {
                        JSONObject myObject = myResultObj.getJSONObject(myResultObj.names().getString(i));
                        ArrayList<ChartData> myResultListData = new ArrayList<>();
                        parseInnerObject(myObject, myResultListData);
                        myResultList.add(new ChartStackData(myResultObj.names().getString(i), myResultListData));
                    }
                }
            }
            // As with simple charts, a successful parse replaces the earlier entry for the same
            // chart in chartRecords.
            putChartRecord(chartRecords, stackChartKeys, key, new ChartRecords(AppController.mainSource.getDbHandler().getChartType(key), allResultList, myResultList));

            if (getActivity() == null) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps records and keys in the same order. With keys [PipelineBySalesStageDashlet], a result
     * for OpportunitiesByLeadSourceDashlet is added at index 1, and a later Pipeline result
     * overwrites index 0, so a chart never takes two rows.
     */
    private void putChartRecord(ArrayList<ChartRecords> records, ArrayList<String> keys, String key, ChartRecords record) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            records.set(index, record);
        } else {
            keys.add(key);
            records.add(record);
        }
    }

    /**
     * Turns each non-empty name in jObject into a ChartData whose value is that name, copying
     * total and opt_count as strings when they are not null. For example,
     * {"Web":{"total":"1200","opt_count":"3"}} adds value Web, total 1200 and count 3. A value
     * that is not an object throws and ends the loop.
     */
    private void parseInnerObject(JSONObject jObject, ArrayList<ChartData> mData) throws JSONException {
        for (int j = 0; j < jObject.names().length(); j++) {
            if (!jObject.names().getString(j).isEmpty()) {
                JSONObject innerObject = jObject.getJSONObject(jObject.names().getString(j));
                ChartData cdData = new ChartData();
                if (!innerObject.isNull("total"))
                    cdData.setTotal(innerObject.getString("total"));
                if (!innerObject.isNull("opt_count"))
                    cdData.setOppCount(innerObject.getString("opt_count"));
                cdData.setValue(jObject.names().getString(j));
                mData.add(cdData);

            }
        }
    }


    /**
     * The dialog edits leadSouceArray and saleSagesArray in place; itemArray keeps the selection
     * from before the last select-all or clear so Cancel, back or a tap outside can restore it.
     */
    public void chartFilterDialog(String currentChart, final int position) {
        // Also filled with the selection when the dialog opens, so cancelling before pressing
        // either button restores the opening state.
        final ArrayList<String> itemArray = new ArrayList<>();

        View filterView = inflater.inflate(R.layout.chart_filter_dialog_layout, null);

        TextView headerTv = filterView.findViewById(R.id.header_tv);
        headerTv.setText(AppController.mainSource.getDbHandler().getChartLabel(currentChart));
        TextView startTv = filterView.findViewById(R.id.start_tv);
        startTv.setText(Utils.convertToTitleCase(localizer.getString("msg_start_date")));
        TextView endTv = filterView.findViewById(R.id.end_tv);
        endTv.setText(localizer.getString("lbl_end_date"));

        TextView cancelButton = filterView.findViewById(R.id.cancel_tv);
        cancelButton.setText(localizer.getString("lbl_clear_filter").toUpperCase());
        TextView selectAllButton = filterView.findViewById(R.id.select_all_tv);
        selectAllButton.setText(localizer.getString("lbl_select_all").toUpperCase());

        // Select-all and clear start hidden and appear only for charts that show a selection list.
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(filterView);

        final LinearLayout dateLayout = filterView.findViewById(R.id.date_layout);
        final TextView startDate = filterView.findViewById(R.id.start_date_tv);
        startDate.setHint(localizer.getString("lbl_select_date"));
        final TextView endDate = filterView.findViewById(R.id.end_date_tv);
        endDate.setHint(localizer.getString("lbl_select_date"));

        // Only these two charts use dates. The fields start from the current filter dates and open
        // a date picker when tapped.
        if (currentChart.equals("OutcomeByMonthDashlet") || currentChart.equals("PipelineBySalesStageDashlet")) {
            dateLayout.setVisibility(View.VISIBLE);
            startDate.setText(filterStartDate);
            endDate.setText(filterEndDate);
            startDate.setOnClickListener(v -> Utils.showDatePicker(((TextView) v), getActivity()));
            endDate.setOnClickListener(v -> Utils.showDatePicker(((TextView) v), getActivity()));
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        final LinearLayout filterSaleLayout = filterView.findViewById(R.id.sales_filter_layout);
        final LinearLayout filterLeadLayout = filterView.findViewById(R.id.leads_filter_layout);

        Log.d("currentChart", currentChart);
        if (currentChart.equals("OpportunitiesByLeadSourceDashlet")
                || currentChart.equals("OpportunitiesByLeadSourceByOutcomeDashlet")) {

            // Options come from the lead_source enum of Opportunities; the empty option is removed
            // so it cannot be ticked.
            ArrayList<String> leadSources = AppController.mainSource.getDbHandler().fetchEnumDataKeys("lead_source",
                    "Opportunities", PermissionManager.getInstance(getContext()));
            leadSources.remove("");
            ListView lead_source_list = filterView.findViewById(R.id.lead_source_list);

            filterLeadLayout.setVisibility(View.VISIBLE);
            // The adapter gets leadSouceArray itself, so each tick changes the live selection.
            FilterAdapter fad = new FilterAdapter(getActivity(), "Leads",
                    "lead_source", leadSources, leadSouceArray, false);
            lead_source_list.setAdapter(fad);

            cancelButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);

            itemArray.clear();
            itemArray.addAll(leadSouceArray);

            selectAllButton.setOnClickListener(v -> {
                // Runs only when not every source is ticked. With 5 sources and 2 ticked,
                // itemArray keeps those 2 and the selection becomes all 5; with all 5 ticked
                // nothing happens.
                if (leadSouceArray.size() != leadSources.size()) {
                    itemArray.clear();
                    itemArray.addAll(leadSouceArray);
                    leadSouceArray.clear();
                    leadSouceArray.addAll(leadSources);
                    fad.notifyDataSetChanged();
                }
            });

            // Saves the current ticks into itemArray before emptying the selection, so Cancel can
            // bring them back.
            cancelButton.setOnClickListener(view -> {
                itemArray.clear();
                itemArray.addAll(leadSouceArray);
                leadSouceArray.clear();
                fad.notifyDataSetChanged();
            });

            // Cancel puts the snapshot back, redraws the ticks and closes the dialog.
            alertDialogBuilder.setNegativeButton(localizer.getString("lbl_cancel"), (dialog, which) -> {
                leadSouceArray.clear();
                leadSouceArray.addAll(itemArray);
                fad.notifyDataSetChanged();
                dialog.dismiss();
            });
            // Back or a tap outside restores the same snapshot; no redraw is needed because the
            // dialog is closing.
            alertDialogBuilder.setOnCancelListener(dialog -> {
                leadSouceArray.clear();
                leadSouceArray.addAll(itemArray);
            });

        } else if (currentChart.equals("PipelineBySalesStageDashlet")) {

            // The same flow for sales stages: options come from the sales_stage enum of
            // Opportunities, without the empty option.
            ArrayList<String> salesStage = AppController.mainSource.getDbHandler().fetchEnumDataKeys("sales_stage",
                    "Opportunities", PermissionManager.getInstance(getContext()));
            salesStage.remove("");
            ListView sales_stage_list = filterView.findViewById(R.id.sales_stage_list);
            filterSaleLayout.setVisibility(View.VISIBLE);
            final FilterAdapter adapter = new FilterAdapter(getActivity(), "Opportunities",
                    "sales_stage", salesStage, saleSagesArray, false);
            sales_stage_list.setAdapter(adapter);

            cancelButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            itemArray.clear();
            itemArray.addAll(saleSagesArray);

            // Runs only when not every stage is ticked; the earlier ticks go into itemArray first.
            selectAllButton.setOnClickListener(v -> {
                if (saleSagesArray.size() != salesStage.size()) {
                    itemArray.clear();
                    itemArray.addAll(saleSagesArray);
                    saleSagesArray.clear();
                    saleSagesArray.addAll(salesStage);
                    adapter.notifyDataSetChanged();
                }
            });

            cancelButton.setOnClickListener(view -> {
                itemArray.clear();
                itemArray.addAll(saleSagesArray);
                saleSagesArray.clear();
                adapter.notifyDataSetChanged();
            });

            alertDialogBuilder.setNegativeButton(localizer.getString("lbl_cancel"), (dialog, which) -> {
                saleSagesArray.clear();
                saleSagesArray.addAll(itemArray);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            });
            alertDialogBuilder.setOnCancelListener(dialog -> {
                saleSagesArray.clear();
                saleSagesArray.addAll(itemArray);
            });

        }

        // Save checks the dates only when they are shown. If the end is before the start, it shows
        // a message and returns without saving or fetching, and AlertDialog still closes itself.
        // Text that cannot be parsed is logged and kept as typed.
        alertDialogBuilder.setPositiveButton(localizer.getString("lbl_save"), (dialog, which) -> {

            if (dateLayout.getVisibility() == View.VISIBLE) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d1;
                try {
                    d1 = sdf.parse(startDate.getText().toString());
                    Date d2 = sdf.parse(endDate.getText().toString());
                    if (d2.before(d1)) {
                        Constants.displayToast(getActivity(), localizer.getString("msg_enddate_small"));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                filterStartDate = startDate.getText().toString();
                filterEndDate = endDate.getText().toString();
            }
            // Both selection lists are saved and sent, whichever chart was filtered.
            saveFilter(filterStartDate, filterEndDate);
            // Passing the row position makes the response redraw only that row.
            fetchChartData(currentChart, filterStartDate, filterEndDate, leadSouceArray,
                    saleSagesArray, currentCampignId, position);
        });

        final AlertDialog alert11 = alertDialogBuilder.create();
        alert11.show();
    }

    /**
     * Persists the dates and selections to preferences. The sets are refilled from the current
     * selections on each save.
     */
    private void saveFilter(String sdate, String edate) {
        filterStartDate = sdate;
        filterEndDate = edate;
        userPreferences.setFilterStartDate(filterStartDate);
        userPreferences.setFilterEndDate(filterEndDate);
        // Clearing before addAll drops values that were unticked since the last save.
        leadSourceSet.clear();
        leadSourceSet.addAll(leadSouceArray);
        userPreferences.setLeadSources(leadSourceSet);
        saleSagesSet.clear();
        saleSagesSet.addAll(saleSagesArray);
        userPreferences.setSalestages(saleSagesSet);
        isFilter = true;
    }

    /**
     * Resets the selections and dates in memory; the in-memory end date comes from
     * Utils.nextWeeksFromNow(3). The stored values are set to null, which init and
     * initLeadSourceAndSalesSatges treat as nothing saved.
     */
    private void clearFilter() {
        leadSouceArray.clear();
        saleSagesArray.clear();
        filterStartDate = Utils.getTodaysDate("yyyy-MM-dd");
        filterEndDate = Utils.nextWeeksFromNow(3);
        userPreferences.setFilterStartDate(null);
        userPreferences.setFilterEndDate(null);
        userPreferences.setSalestages(null);
        userPreferences.setLeadSources(null);
        isFilter = true;
    }

    /**
     * Shows the given settings as a list that can be dragged to reorder. This fragment is passed
     * as the drag listener, so a row can start a drag through mItemTouchHelper.
     */
    public void showCardModuleSelectionDialog(String title, String settingName, String viewType, ArrayList<AppSettings> dashletList) {
        RecyclerView dashletView;
        View settingsLayout = inflater.inflate(R.layout.dashboard_module_selection_dialog_view, null);
        dashletView = settingsLayout.findViewById(R.id.dashlet_list);
        LinearLayoutManager dashletManager = new LinearLayoutManager(getActivity());
        TextView dialogTitleTv = settingsLayout.findViewById(R.id.action_dialog_title_tv);
        dialogTitleTv.setText(title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setView(settingsLayout);
        final DashletAdapter dashBoardAdapter = new DashletAdapter(getActivity(), dashletList, settingName, viewType, this);
        dashletView.setLayoutManager(dashletManager);
        dashletView.setAdapter(dashBoardAdapter);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(dashBoardAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(dashletView);

        // A null listener is set first so the button exists; the real handler is attached after
        // show(), once getButton can return it.
        builder.setPositiveButton(localizer.getString("lbl_save"), null);
        builder.setNegativeButton(localizer.getString("lbl_cancel"),
                (dialog, id) -> dialog.dismiss());
        final AlertDialog alert = builder.create();
        alert.show();

        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));

        // Replaces the default listener so the dialog stays open when validation fails
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {

            // Settings are saved only when they are valid. Saving then rebuilds the charts through
            // assignChartViews, which reloads every chart.
            if (Utils.validateSettings(getActivity(), settingName, dashBoardAdapter.getSettingItems())) {
                Utils.saveUpdatedSettings(dashBoardAdapter.getSettingItems());
                assignChartViews();
                alert.dismiss();
            }
        });

    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * Replaces the container with a new DashboardFragment and adds the change to the back stack,
     * so back returns to the charts.
     */
    public void backPress() {
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.animation_leave, R.anim.animation_enter)
                .replace(R.id.fragment_container, new DashboardFragment())
                .addToBackStack(null).commit();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Campaign picker for the ROI chart at position. Picking a campaign reloads only that chart
     * with the campaign's id. A search swaps its results into allRecordsAl, and clearing the
     * search or cancelling the dialog puts the paged list back.
     */
    private void showCampaignFilterDialog(int position) {
        AlertDialog.Builder campaignDialog = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.campaign_filter_dialog_layout, null, false);
        campaignDialog.setView(v);

        TextView header_tv = v.findViewById(R.id.header_tv);
        header_tv.setText(chartModuleAl.get(position));
        RecyclerView campaign_list = v.findViewById(R.id.campaign_list);
        EditText search_campaign = v.findViewById(R.id.search_campaign);
        ImageView clear_search = v.findViewById(R.id.clear_search);
        TextView no_record_found = v.findViewById(R.id.no_module_found);

        AlertDialog mdialog = campaignDialog.create();

        // With no campaigns loaded, the list and search box are hidden and the empty message is
        // shown.
        if (allRecordsAl.isEmpty()) {
            no_record_found.setVisibility(View.VISIBLE);
            campaign_list.setVisibility(View.GONE);
            search_campaign.setVisibility(View.GONE);
            clear_search.setVisibility(View.GONE);
            v.findViewById(R.id.search_box_layout).setVisibility(View.GONE);
        }
        mdialog.setOnCancelListener(dialogInterface -> refreshListView());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        campaign_list.setLayoutManager(manager);

        // The adapter is created once and reused, so it keeps pointing at allRecordsAl across
        // dialogs.
        if (campaignFilterAdapter == null)
            campaignFilterAdapter = new CampaignFilterAdapter(getActivity(), allRecordsAl);
        campaign_list.setAdapter(campaignFilterAdapter);

        // pos indexes allRecordsAl, which may hold search results at that moment, so the name and
        // id come from the row that was tapped.
        campaignFilterAdapter.setOnItemClickListener((view, pos) -> {
            campaignMap.put("name", allRecordsAl.get(pos).map.get("name"));
            fetchChartData("CampaignROIChartDashlet", filterStartDate, filterEndDate,
                    leadSouceArray, saleSagesArray, allRecordsAl.get(pos).map.get("id"), position);
            // A pick made during a search restores the paged list before the dialog closes.
            if (isSearch)
                clear_search.performClick();
            mdialog.dismiss();
        });


        // Loads the next page of campaigns when the end of the list is reached
        campaign_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isListDataAvailable)
                    return;
                // getItemCount is the total row count. Loading starts when the last row is
                // visible; for example, 20 rows with last visible position 19 gives 20 <= 20.
                int visibleItemCount = manager.getItemCount();
                int lastItem = manager.findLastVisibleItemPosition();

                if (!isListLoading && visibleItemCount <= lastItem + 1) {
                    // The null row acts as the loading indicator. It sits before the next page's
                    // records and is removed when the response arrives.
                    allRecordsAl.add(null);
                    campaignFilterAdapter.notifyItemInserted(allRecordsAl.size() - 1);
                    isListLoading = true;
                    fetchCampaignRecords(false, null, userPreferences.getPaginationLimit(), Function.TYPE_MORE);
                }
            }
        });


        search_campaign.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only the search action with non-empty text replaces the list. Returning false leaves
            // the action unconsumed.
            if (i == EditorInfo.IME_ACTION_SEARCH && !search_campaign.getText().toString().equals("")) {
                isSearch = true;
                allRecordsAl.clear();
                fetchSearchRecords(false, search_campaign.getText().toString(), true);
            }
            return false;
        });

        // The paged list is restored only when a search had replaced it.
        clear_search.setOnClickListener(view -> {
            Utils.hideKeyBoard(getActivity());
            search_campaign.setText("");
            if (isSearch) {
                refreshListView();
                isSearch = false;
            }
        });

        mdialog.show();
        // The size is set after show(): full screen width and a height of 1000 pixels.
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 1000);
    }

    /**
     * Restores the paged campaign list and drops any search results or loading row.
     */
    public void refreshListView() {
        allRecordsAl.clear();
        allRecordsAl.addAll(tempRecordsAl);
        campaignFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches one page of Campaigns starting at allListOffset and adds it to both allRecordsAl and
     * tempRecordsAl. It returns at once without list permission; without a connection it only
     * clears a pending loading row.
     */
    public void fetchCampaignRecords(boolean isShowProgress, String modifiedDate,
                                            String paginationLimit, int requestType) {

        if (!permissionManager.hasPermission("Campaigns", "list", null))
            return;
        if (!Utils.isInternetAvailable(getActivity())) {
            resetListLoading();
            return;
        }

        if (isShowProgress)
            showLoadingDialog();

        Params params = new Params();
        params.setModuleName("Campaigns");
        params.setFirstModifiedDate(modifiedDate);
        params.setOffset(allListOffset);
        params.setPageLimit(paginationLimit);
        params.setShowAll(true);
        params.setType(requestType);

        apiParser.onPerformApiCall("For fetch Campaigns records", "GET", 14,
                params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        String strResponse = response.toString();

                        // CRM version 4 returns records under entry_list. Other versions return
                        // them under records, which are parsed against the Campaigns field list.
                        if (userPreferences.getCrmVersion() == 4) {

                            if (strResponse != null) {
                                try {
                                    JSONObject jObject = new JSONObject(strResponse);
                                    if (Utils.isSessionExpired(jObject)) {
                                        GlobalVariable.isSessionExpired = true;
                                    }

                                    // -1 means there is no next page. For example, next_offset 40
                                    // stores 40 as the offset for the next request and allows
                                    // further loads on scroll.
                                    int tempCrOffset = -1;
                                    try {
                                        ///For availability of remaining records
                                        if (jObject.has("next_offset"))
                                            tempCrOffset = jObject.getInt("next_offset");
                                    } catch (JSONException e) {
                                        tempCrOffset = -1;
                                        e.printStackTrace();
                                    }

                                    //will give us the offset from where to load next records
                                    if (tempCrOffset != -1) {
                                        allListOffset = tempCrOffset;
                                        isListDataAvailable = true;
                                    } else
                                        isListDataAvailable = false;

                                    // A result_count of 0 stops further loads even when
                                    // next_offset was present.
                                    if (jObject.has("result_count") && jObject.getInt("result_count") == 0) {
                                        isListDataAvailable = false;
                                    }

                                    if (jObject.has("entry_list")
                                            && !jObject.get("entry_list").equals(null) && jObject.get("entry_list") != null) {

                                        org.json.JSONArray jEntryArray = jObject.getJSONArray("entry_list");

                                        for (int i = 0; i < jEntryArray.length(); i++) {
                                            JSONObject jRecordObject = jEntryArray.getJSONObject(i);
                                            HashMap<String, String> map = Utils.parseListData(jRecordObject);
                                            map.put("is_offline_record", "0");
                                            map.put("is_relate_field", "0");
                                            if (i == 0 && requestType == Function.TYPE_DEFAULT) {
                                                // The first record of the first page sets the
                                                // current campaign id and name.
                                                currentCampignId = map.get("id");
                                                campaignMap.put("name", map.get("name"));
                                            }
                                            allRecordsAl.add(new ModuleData(map));
                                        }
                                        // Only this page's records, the last ones in allRecordsAl,
                                        // are added to tempRecordsAl.
                                        tempRecordsAl.addAll(allRecordsAl.subList(allRecordsAl.size() - jEntryArray.length(), allRecordsAl.size()));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            try {
                                JSONObject jObject = new JSONObject(strResponse);
                                ArrayList<String> CAMPAIGN_ARRAY = AppController.mainSource.getDbHandler().getFields("Campaigns");
                                int tempCrOffset = -1;
                                try {
                                    ///For availability of remaining records
                                    if (jObject.has("next_offset"))
                                        tempCrOffset = jObject.getInt("next_offset");
                                } catch (JSONException e) {
                                    tempCrOffset = -1;
                                    e.printStackTrace();
                                }

                                //will give us the offset from where to load next records
                                if (tempCrOffset != -1) {
                                    allListOffset = tempCrOffset;
                                    isListDataAvailable = true;
                                } else {
                                    isListDataAvailable = false;
                                }

                                if (jObject.has("records")) {
                                    // An empty records array stops further loads and adds nothing.
                                    if (jObject.getJSONArray("records").length() == 0) {
                                        isListDataAvailable = false;
                                    } else {
                                        org.json.JSONArray jEntryArray = jObject.getJSONArray("records");
                                        for (int i = 0; i < jEntryArray.length(); i++) {
                                            JSONObject jRecordObject = jEntryArray.getJSONObject(i);
                                            HashMap<String, String> map = Utils.parseListDataV7(jRecordObject, CAMPAIGN_ARRAY);
                                            map.put("is_offline_record", "0");
                                            map.put("is_relate_field", "0");
                                            // As in the version 4 branch, the first record of the
                                            // first page becomes the current campaign.
                                            if (i == 0 && requestType == Function.TYPE_DEFAULT) {
                                                currentCampignId = map.get("id");
                                                campaignMap.put("name", map.get("name"));
                                            }
                                            allRecordsAl.add(new ModuleData(map));
                                        }
                                        // For example, 20 earlier records, the null row and 20 new
                                        // ones give a size of 41, and subList(21, 41) takes
                                        // exactly the new page.
                                        tempRecordsAl.addAll(allRecordsAl.subList(allRecordsAl.size() - jEntryArray.length(), allRecordsAl.size()));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        if (isShowProgress)
                            hideLoadingDialog();
                        // The null row is removed after the new records were added after it, so
                        // the records stay in order.
                        if (isListLoading) {
                            allRecordsAl.remove(null);
                            isListLoading = false;
                        }

                        // The first page arrives before campaignFilterAdapter exists, so only
                        // later pages notify it.
                        if (requestType != Function.TYPE_DEFAULT) {
                            campaignFilterAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        hideLoadingDialog();
                        Constants.handleFailure(response, getActivity());
                        resetListLoading();
                    }
                });
    }

    /**
     * Acts only when a page load was pending; by then the scroll listener has run, so
     * campaignFilterAdapter exists.
     */
    private void resetListLoading() {
        if (isListLoading) {
            allRecordsAl.remove(null);
            isListLoading = false;
            campaignFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the search matches for searchKeyWord to allRecordsAl, which the caller clears first.
     * tempRecordsAl, the offset and the paging flags are left alone, so clearing the search can
     * restore the paged list.
     */
    public void fetchSearchRecords(boolean isShowProgress, String searchKeyWord, boolean showAllRecords) {

        if (!permissionManager.hasPermission("Campaigns", "list", null))
            return;

        if (isShowProgress)
            showLoadingDialog();

        Params params = new Params();
        params.setModuleName("Campaigns");
        params.setShowAll(showAllRecords);
        params.setQuery(searchKeyWord);
        params.setDeleted(0);

        apiParser.onPerformApiCall("For search Campaigns records", "GET", 15,
                params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        String strResponse = response.toString();

                        // As with page loads, version 4 reads entry_list and other versions read
                        // records.
                        if (userPreferences.getCrmVersion() == 4) {

                            if (strResponse != null) {
                                try {
                                    JSONObject jObject = new JSONObject(strResponse);
                                    if (Utils.isSessionExpired(jObject)) {
                                        GlobalVariable.isSessionExpired = true;
                                    }
                                    if (jObject.has("entry_list")
                                            && !jObject.get("entry_list").equals(null) && jObject.get("entry_list") != null) {

                                        org.json.JSONArray jEntryArray = jObject.getJSONArray("entry_list");

                                        for (int i = 0; i < jEntryArray.length(); i++) {
                                            JSONObject jRecordObject = jEntryArray.getJSONObject(i);
                                            HashMap<String, String> map = Utils.parseListData(jRecordObject);
                                            map.put("is_offline_record", "0");
                                            map.put("is_relate_field", "0");
                                            allRecordsAl.add(new ModuleData(map));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            try {
                                JSONObject jObject = new JSONObject(strResponse);
                                ArrayList<String> CAMPAIGN_ARRAY = AppController.mainSource.getDbHandler().getFields("Campaigns");
                                if (jObject.has("records") && jObject.getJSONArray("records").length() != 0
                                        && !jObject.get("records").equals(null) && jObject.get("records") != null) {
                                    org.json.JSONArray jEntryArray = jObject.getJSONArray("records");
                                    for (int i = 0; i < jEntryArray.length(); i++) {
                                        JSONObject jRecordObject = jEntryArray.getJSONObject(i);
                                        HashMap<String, String> map = Utils.parseListDataV7(jRecordObject, CAMPAIGN_ARRAY);
                                        map.put("is_offline_record", "0");
                                        map.put("is_relate_field", "0");
                                        allRecordsAl.add(new ModuleData(map));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        if (isShowProgress)
                            hideLoadingDialog();

                        // The adapter is always notified here, because this request starts only
                        // from the open dialog, where the adapter exists.
                        campaignFilterAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object response) {
                        hideLoadingDialog();
                        Constants.handleFailure(response, getActivity());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the chart_screen view to the app's screen tracking on every resume.
        AppController.getInstance().trackScreenView(getActivity(), "chart_screen", getClass().getSimpleName());
    }
}
