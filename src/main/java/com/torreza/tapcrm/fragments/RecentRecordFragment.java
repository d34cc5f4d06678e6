/*
 * Shows a dashboard screen that lists records grouped by module, in one of two modes set by the
 * "for_recent_view" argument: recent records or recently viewed records. onCreateView binds the
 * views and calls init, which sets up the header and adapter and then calls setUpRecentRecords.
 * That method is the single reload point: it refreshes the module lists and rebuilds
 * recentRecodArrayList, which the adapter shows. Recent records come from the API when online and
 * from the local database otherwise, while recently viewed records always come from the database.
 * Saving the module settings dialog reloads the screen, and so does onResume when the record-edit
 * flag is set.
 */
package com.torreza.tapcrm.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torreza.tapcrm.adapters.DashletAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.OnStartDragListener;
import com.torreza.tapcrm.adapters.RecentRecordAdapter;
import com.torreza.tapcrm.adapters.SimpleItemTouchHelperCallback;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ProgressSnackBar;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;

import java.util.ArrayList;

/**
 * Implements OnStartDragListener so that the settings dialog's adapter, which receives this
 * fragment, can start a drag through the dialog's ItemTouchHelper.
 */
public class RecentRecordFragment extends BaseFragment implements OnStartDragListener {
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView, so they are null before
     * that call and after the binding is released.
     */
    @BindView(R.id.dashlet_view_list) RecyclerView recentRecordList;
    @BindView(R.id.no_data_found) NoDataView noDataView;
    @BindView(R.id.screen_title) TextView dashletTitle;
    @BindView(R.id.description_layout) LinearLayout descLayout;
    @BindView(R.id.sticky_header) LinearLayout stickyHeader;
    @BindView(R.id.dashlet_swipe_refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.image_action) ImageView recentRecordSettingBtnIv;
    @BindView(R.id.desc_image) CircleImageView moduleIv;
    @BindView(R.id.back_btn) ImageView backBtnIv;
    @BindView(R.id.header_view) LinearLayout header;

    ApiParser apiParser;
    UserPreferences userPreferences;
    PermissionManager permissionManager;
    DbAdapter dbAdapter;
    Localizer localizer;
    ProgressSnackBar progressSnackBar;
    LayoutInflater inflater;

    RecentRecordAdapter adapter;
    LinearLayoutManager manager;
    /**
     * Passed to the adapter when it is created, and never reassigned after that; each loader
     * clears and refills it in place, then calls notifyDataSetChanged.
     */
    ArrayList<RecentRecordData> recentRecodArrayList;
    /**
     * allModuleAl holds every module configured for "type_recent_record" and feeds the settings
     * dialog. recentRecordModAl holds only the accessible modules, and those are the ones actually
     * loaded and shown.
     */
    private ArrayList<String> allModuleAl, recentRecordModAl;
    private int cx, cy;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Rebuilt from scratch on each click of the settings icon, one AppSettings entry per module in
     * allModuleAl.
     */
    private ArrayList<AppSettings> recentSettingsAl;
    /**
     * Holds the most recently constructed instance, because both the constructor and getInstance
     * assign it.
     */
    public static RecentRecordFragment fragment;
    /**
     * Read once from the arguments in init; it picks the title, the icon, the data source and the
     * analytics screen name.
     */
    boolean isForRecentView;

    /**
     * A null bundle leaves the arguments unset, and init then treats the fragment as the
     * recent-records mode.
     */
    public static RecentRecordFragment getInstance(Bundle args) {
        fragment = new RecentRecordFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Assigns the static field here as well, so an instance the system recreates without
     * getInstance also becomes the current one.
     */
    public RecentRecordFragment() {
        fragment = RecentRecordFragment.this;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.dashlet_container_layout, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // Both a missing bundle and a missing key give false, which selects the recent-records
        // mode.
        isForRecentView = getArguments() != null && getArguments().getBoolean("for_recent_view");
        // Swipe-to-refresh is switched off, so reloads happen only through setUpRecentRecords.
        refreshLayout.setEnabled(false);
        apiParser = ApiParser.getInstance(getActivity());
        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = UserPreferences.getInstance();

        manager = new LinearLayoutManager(getActivity());
        localizer = Localizer.getInstance(getActivity());
        recentRecordList.setLayoutManager(manager);
        recentRecodArrayList = new ArrayList<>();
        allModuleAl = new ArrayList<>();
        recentSettingsAl = new ArrayList<>();

        if (!isForRecentView) {
            dashletTitle.setText(localizer.getString("title_recent"));
        } else {
            dashletTitle.setText(localizer.getString("title_recent_view"));
        }

        dashletTitle.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
        header.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.secondry));

        ThemeFunctions.setDrawableColor(moduleIv);
        if (!isForRecentView) {
            moduleIv.setImageResource(R.drawable.mockup_ic_round_recent_record);
        } else {
            moduleIv.setImageResource(R.drawable.mockup_ic_white_recent_view);
        }
        moduleIv.setVisibility(View.VISIBLE);
        backBtnIv.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        recentRecordSettingBtnIv.setVisibility(View.VISIBLE);
        recentRecordSettingBtnIv.setImageResource(R.drawable.mockup_ic_setting);
        ThemeFunctions.setDrawableColor(recentRecordSettingBtnIv);

        permissionManager = PermissionManager.getInstance(getActivity());

        // The adapter must exist before setUpRecentRecords, because every loader ends by notifying
        // it.
        adapter = new RecentRecordAdapter(getActivity(), recentRecodArrayList);
        recentRecordList.setAdapter(adapter);
        setUpRecentRecords();
    }

    private void setUpRecentRecords() {
        // Clearing is followed by reassignment from the database, so allModuleAl always ends up as
        // the fresh list returned by getSettingsModuleList.
        allModuleAl.clear();
        recentRecodArrayList.clear();
        allModuleAl = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_recent_record");
        // The listener reads the allModuleAl field when the click happens, so it always uses the
        // list from the latest reload. It fetches the stored "recent_record" setting for each
        // module, keeping their order, before it opens the dialog.
        recentRecordSettingBtnIv.setOnClickListener(view1 -> {
            recentSettingsAl.clear();
            for (int i = 0; i < allModuleAl.size(); i++) {
                AppSettings appSettings = AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule(
                        "recent_record",
                        allModuleAl.get(i)
                );
                recentSettingsAl.add(appSettings);
            }
            showCardModuleSelectionDialog(
                    localizer.getString("title_recent"),
                    "recent_record",
                    "type_recent_record",
                    recentSettingsAl
            );
        });
        // Only these accessible modules are loaded. For example, if three modules are configured
        // but two are accessible, the list shows at most two sections.
        recentRecordModAl = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_recent_record");
        if (!isForRecentView) {
            setupRecentData();
        } else {
            // In recently-viewed mode the settings icon is hidden, so the module selection dialog
            // can only be opened in recent-records mode.
            recentRecordSettingBtnIv.setVisibility(View.GONE);
            setRecentViewRecord();
        }
    }

    private void setupRecentData() {
        // When online, the loading indicator is shown first, and both the success and failure
        // callbacks hide it. When offline, the list is built straight from the database.
        if (Utils.isInternetAvailable(getActivity())) {
            showLoadingDialog();
            fetchRecentRecord();
        } else {
            setRecentRecord();
        }
    }

    public void fetchRecentRecord() {
        // Asks ApiParser for dashboard recent records with request code 12 and empty parameters,
        // and handles the result in the callback below.
        apiParser.onPerformApiCall("For dashboard recent record",
                "GET", 12,
                new Params(), new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        // On success the whole list is replaced with the response, which is cast
                        // to ArrayList<RecentRecordData>; the empty-state views are not touched on
                        // this path.
                        recentRecodArrayList.clear();
                        recentRecodArrayList.addAll((ArrayList<RecentRecordData>) response);
                        adapter.notifyDataSetChanged();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(Object response) {
                        // Falls back to setRecentRecord, which reloads from the database only if
                        // the connection check now fails; in every case it updates the empty-state
                        // views.
                        setRecentRecord();
                        hideLoadingDialog();
                        Constants.handleFailure(response, getActivity());
                    }
                });
    }

    public void setRecentRecord() {
        // The list is rebuilt only when offline. When online, the existing contents are kept, and
        // only the empty-state views and the adapter are refreshed.
        if (!Utils.isInternetAvailable(getActivity())) {
            recentRecodArrayList.clear();
            for (int i = 0; i < recentRecordModAl.size(); i++) {
                RecentRecordData recentRecordData = new RecentRecordData();
                ArrayList<ModuleData> moduleAl = new ArrayList<>();
                try {
                    // A module without "list" permission is still added, with an empty record
                    // list. This differs from setRecentViewRecord, which skips such modules.
                    if (permissionManager.hasPermission(recentRecordModAl.get(i), "list", null)) {

                        String ownerFilter =null;
                        // With owner-only permission, the query is limited to rows whose
                        // assigned_user_id equals the current user's id; otherwise the filter
                        // stays null.
                        if (permissionManager.isOwnerPermission()){
                            ownerFilter = "assigned_user_id='"+userPreferences.getUserId()+"'";
                        }
                        dbAdapter.getDashboardRecordData(moduleAl, recentRecordModAl.get(i), ownerFilter, AppController.mainSource.getDbHandler());
                    }
                    recentRecordData.setModuleName(recentRecordModAl.get(i));
                    recentRecordData.setRecentRecordAl(moduleAl);
                    recentRecodArrayList.add(recentRecordData);
                    //clear pool of recycler view
                    recentRecordList.getRecycledViewPool().clear();
                } catch (SQLException | Resources.NotFoundException e) {
                    // The exception is caught inside the loop, so one failing module does not stop
                    // the rest. The module whose call threw is left out of the list.
                    e.printStackTrace();
                }

            }
        }
        // The empty state depends only on whether any accessible module exists, not on how many
        // records were found. Modules that exist but have no records still show the list.
        noDataView.setTitle("No Module Found", 0);
        noDataView.setVisibility(recentRecordModAl.isEmpty() ? View.VISIBLE : View.GONE);
        recentRecordList.setVisibility(recentRecordModAl.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
        hideLoadingDialog();
    }

    /**
     * settingsAl is handed to DashletAdapter, and the changes made in the dialog are read back
     * through getSettingsItems when the user saves.
     */
    public void showCardModuleSelectionDialog(String title, String moduleName, String settingType, ArrayList<AppSettings> settingsAl) {
        AlertDialog.Builder builder;
        View view = inflater.inflate(R.layout.dashboard_module_selection_dialog_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.dashlet_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        TextView dialogTitleTV = view.findViewById(R.id.action_dialog_title_tv);
        dialogTitleTV.setText(title);
        builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setView(view);
        //populate Selection Dialog recycler views
        DashletAdapter dashletAdapter = new DashletAdapter(getActivity(), settingsAl, moduleName, settingType, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dashletAdapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dashletAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // A null listener here lets the button be created, and the real handler is attached after
        // show(). That keeps the dialog open when validation fails, because AlertDialog's own
        // listener always dismisses it.
        builder.setPositiveButton(localizer.getString("lbl_save"), null);
        builder.setNegativeButton(localizer.getString("lbl_cancel"),
                (dialog1, id) -> dialog1.dismiss());

        // With no settings to show, the title becomes a no-data message and the positive button is
        // removed by clearing its text and listener.
        if (settingsAl.isEmpty()) {
            dialogTitleTV.setText(localizer.getString("lbl_no_data_found"));
            builder.setPositiveButton(null, null);
        }
        AlertDialog dialog = builder.create();
        // getButton only returns the buttons once the dialog has been shown, so the colours and
        // the override have to come after this call.
        dialog.show();

        (dialog.getButton(DialogInterface.BUTTON_POSITIVE))
                .setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));
        (dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
                .setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));
        //for positive button over ride
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
            // Only settings that pass validation are saved. After saving, the screen reloads
            // through setUpRecentRecords, and only then is the dialog dismissed.
            if (Utils.validateSettings(getActivity(), moduleName, dashletAdapter.getSettingItems())) {
                Utils.saveUpdatedSettings(dashletAdapter.getSettingItems());
                setUpRecentRecords();
                dialog.dismiss();
            }
        });
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getActivity(), isForRecentView ? "recent_viewed_screen" : "recent_record_screen", getClass().getSimpleName());
        // The static flag is reset before reloading, so one edit causes exactly one reload when
        // the screen is resumed.
        if (Function.is_record_edit) {
            Function.is_record_edit = false;
            setUpRecentRecords();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void backPress() {
        // Replaces the fragment container with a new DashboardFragment and adds the change to the
        // back stack, so pressing back returns to this screen.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.animation_leave, R.anim.animation_enter)
                .replace(R.id.fragment_container, new DashboardFragment())
                .addToBackStack(null)
                .setCustomAnimations(R.anim.animation_leave, R.anim.animation_enter).commit();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is assigned only in showCardModuleSelectionDialog, so a drag is only
        // possible after that dialog has been opened.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Builds the list from the locally stored recently viewed records, whether or not the device
     * is online. For example, with accessible modules A and B and list permission only on A, the
     * result holds one section, for A.
     */
    public void setRecentViewRecord() {
        recentRecodArrayList.clear();
        for (int i = 0; i < recentRecordModAl.size(); i++) {
            RecentRecordData recentRecordData = new RecentRecordData();
            ArrayList<ModuleData> moduleAl = new ArrayList<>();
            try {
                if (permissionManager.hasPermission(recentRecordModAl.get(i), "list", null)) {
                    AppController.mainSource.getDbHandler().getRecentViewedRecords(moduleAl, recentRecordModAl.get(i));
                } else {
                    continue;
                }
            } catch (SQLException | Resources.NotFoundException e) {
                // When the lookup throws, the module is still added with whatever records were
                // collected before the failure.
                e.printStackTrace();
            }
            recentRecordData.setModuleName(recentRecordModAl.get(i));
            recentRecordData.setRecentRecordAl(moduleAl);
            recentRecodArrayList.add(recentRecordData);
        }

        recentRecordList.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        noDataView.setTitle("No Module Found", 0);
        // As in setRecentRecord, the empty state checks the module list rather than the number of
        // sections added. So if no module has list permission, the list view stays visible with no
        // rows.
        noDataView.setVisibility(recentRecordModAl.isEmpty() ? View.VISIBLE : View.GONE);
        recentRecordList.setVisibility(recentRecordModAl.isEmpty() ? View.GONE : View.VISIBLE);
        hideLoadingDialog();
    }
}
