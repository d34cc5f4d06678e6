/*
 * Shows the user's activities for today, or their overdue activities, grouped into one section per
 * module. The "is_over_due" argument picks the mode. setUpActivities reloads the module lists and
 * then fills the shared activityRecordAl list from the calendar API when online, or from the local
 * database when offline or when the request fails. The adapter is notified after each change. A
 * settings dialog reorders and saves the module choice and then reloads. Closing a call from a row
 * updates it on the server, reloads the list, and can open the edit screen with a planned copy of
 * that call.
 */
package com.torreza.tapcrm.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.DashletAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.adapters.OnStartDragListener;
import com.torreza.tapcrm.adapters.RecentRecordAdapter;
import com.torreza.tapcrm.adapters.SimpleItemTouchHelperCallback;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Contacts;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.resource.ContactsProviders;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TodaysActivityFragment extends BaseFragment implements OnStartDragListener, NewListAdapter.OnListItemActionListener {
	/**
	 * Holds the most recently constructed instance; both the constructor and getInstance assign
	 * it, so it changes whenever a new instance is made.
	 */
	public static TodaysActivityFragment fragment;
	LayoutInflater inflater;
	@BindView(R.id.dashlet_view_list)
	RecyclerView activityList;
	@BindView(R.id.no_data_found)
	NoDataView noDataView;
	ArrayList<RecentRecordData> activityRecordAl;
	LinearLayoutManager manager;
	ApiParser apiParser;
	Localizer localizer;
	@BindView(R.id.header_view)
	LinearLayout header;
	@BindView(R.id.desc_image)
	CircleImageView moduleIv;
	@BindView(R.id.back_btn)
	ImageView backBtnIv;
	@BindView(R.id.description_layout)
	LinearLayout descLayout;
	@BindView(R.id.screen_title)
	TextView dashletTitle;
	@BindView(R.id.dashlet_swipe_refresh_layout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.image_action)
    ImageView todaysActSettingBtnIv;
	private ArrayList<String> allModuleAl;
	private boolean isOverDue = false;
	private ArrayList<String> todayActModuleAl;
    RecentRecordAdapter todaysActivityAdapter;
	private ItemTouchHelper mItemTouchHelper;
	private DbAdapter dbAdapter;
	private UserPreferences userPreferences;

	private ArrayList<AppSettings> activitySettingsAl;
	/**
	 * Declared but not read or written anywhere in this class.
	 */
	private int cx, cy;

	/**
	 * Records the new instance in the static field, so an instance the system recreates also
	 * replaces it.
	 */
	public TodaysActivityFragment() {
		fragment = this;
	}

	/**
	 * With a null bundle no arguments are set, so init reads isOverDue as false and the fragment
	 * opens in today mode.
	 */
	public static TodaysActivityFragment getInstance(Bundle bundle) {
		fragment = new TodaysActivityFragment();
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.dashlet_container_layout, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
	}

	/**
	 * Reads the arguments first, because isOverDue selects the icon, the title and whether the
	 * settings button shows before any data is loaded.
	 */
	private void init() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			isOverDue = bundle.getBoolean("is_over_due", false);
		}
        // Pull-to-refresh is switched off; the list reloads only through setUpActivities.
        refreshLayout.setEnabled(false);
        apiParser = ApiParser.getInstance(getActivity());
		userPreferences = UserPreferences.getInstance();
		dbAdapter = DbAdapter.getInstance();
		localizer = Localizer.getInstance(getActivity());
		allModuleAl = new ArrayList<>();
		activityRecordAl = new ArrayList<>();
		activitySettingsAl = new ArrayList<>();
        // The adapter holds the same activityRecordAl instance that the record methods clear and
        // refill in place. Replacing that field with a new list would leave the adapter showing
        // the old one.
        todaysActivityAdapter = new RecentRecordAdapter(getActivity(), activityRecordAl);
        todaysActivityAdapter.setOnListItemActionListener(this);
		manager = new LinearLayoutManager(getActivity());
        activityList.setLayoutManager(manager);
        activityList.setAdapter(todaysActivityAdapter);
		dashletTitle.setTextColor(Color.parseColor(Utils.getModuleTextColor("Calendar")));
		moduleIv.setImageResource(isOverDue ? R.drawable.ic_overdue_activity :R.drawable.mockup_ic_round_event);
		moduleIv.setVisibility(View.VISIBLE);
		ThemeFunctions.setDrawableColor(moduleIv);
		header.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.secondry));
		backBtnIv.setVisibility(View.GONE);
		descLayout.setVisibility(View.GONE);
		todaysActSettingBtnIv.setImageResource(R.drawable.mockup_ic_setting);
		// In overdue mode the settings button is hidden, so the module selection dialog can only
		// be opened in today mode.
		if (isOverDue) {
			dashletTitle.setText(localizer.getString("title_overdue_activities"));
            todaysActSettingBtnIv.setVisibility(View.GONE);
		} else {
			dashletTitle.setText(localizer.getString("title_today_act"));
            todaysActSettingBtnIv.setVisibility(View.VISIBLE);
		}
		ThemeFunctions.setDrawableColor(todaysActSettingBtnIv);
        setUpActivities();
	}

	/**
	 * Called from init, from onResume after a record edit, after settings are saved and after a
	 * call is closed. It clears the list and notifies at once, so old rows vanish while the new
	 * data loads.
	 */
	private void setUpActivities() {
		allModuleAl.clear();
		activityRecordAl.clear();
		todaysActivityAdapter.notifyDataSetChanged();
		todayActModuleAl = new ArrayList<>();
		// todayActModuleAl sets which groups appear and in what order. allModuleAl feeds the
		// settings dialog and also gates which modules the offline today query reads.
		todayActModuleAl = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_todays_act");
		allModuleAl = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_todays_act");
        // The click handler rebuilds activitySettingsAl from allModuleAl on every click. It keeps
        // the "All" entry and any module present in getModuleList, so a settings module missing
        // from that list gets no row in the dialog.
        todaysActSettingBtnIv.setOnClickListener(v -> {
            activitySettingsAl.clear();
            for (int i = 0; i < allModuleAl.size(); i++) {
                if (allModuleAl.get(i).equals("All") || AppController.mainSource.getDbHandler().getModuleList().
                        contains(allModuleAl.get(i))) {
                    activitySettingsAl.add(AppController.mainSource.getDbHandler().getAppSettingsByNameAndModule("todays_activity", allModuleAl.get(i)));
                }
            }
            showCardModuleSelectionDialog(localizer.getString("title_today_act"), "todays_activity", "type_todays_act", activitySettingsAl);
        });
		if (Utils.isInternetAvailable(getActivity())) {
			showLoadingDialog();
            // The server window runs from yesterday to tomorrow in yyyy-MM-dd. If today is day D,
            // fromDate is D-1 and toDate is D+1. setTodaysActivityRecord later keeps only records
            // whose start, in device time, falls on D.
            String currentDate = Utils.getTodaysDate("yyyy-MM-dd");
            noDataView.setVisibility(View.GONE);
            String fromDate = Utils.addDay(currentDate, -1, "yyyy-MM-dd");
            String toDate = Utils.addDay(currentDate, +1, "yyyy-MM-dd");
            Params params = new Params();
            params.setUserId(MainSource.getInstance(getActivity()).getUserPreferences().getUserId());
            params.setStartDate(fromDate);
            params.setEndDate(toDate);
            params.setOverDue(isOverDue);
            // On success the result is cast to a list of ModuleData and passed to the method for
            // the current mode. Both of those methods hide the loading dialog themselves.
            AppController.mainSource.getVolleyRestCall().doCalenderApiCall(params, new VolleyCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (isOverDue)
                        setOverduelActivityRecord((ArrayList<ModuleData>) result);
                    else
                        setTodaysActivityRecord((ArrayList<ModuleData>) result);
                }

                @Override
                public void onFailure(Object error) {
                    hideLoadingDialog();
                    VolleyErrorHelper.getMessage(getActivity(), error);
                    // A failed request falls back to the local database in both modes.
                    if (isOverDue)
                        setOverduelActivityRecordOffline();
                    else
                        setTodaysActivityRecord(null);
                }

                @Override
                public void onNetworkFailure(String result) {
                    hideLoadingDialog();
                }
            });
        } else {
			// Without internet the local database is read directly, and no loading dialog is
			// shown.
			if(isOverDue)
				setOverduelActivityRecordOffline();
			else
		        setTodaysActivityRecord(null);
        }
	}

	/**
	 * A null argument means offline. For each module in todayActModuleAl the name is matched
	 * case-insensitively to "Tasks", "Calls", "Meetings" or "Mob_followups", and anything else
	 * becomes "All". One group is added per entry, even when it has no items, in todayActModuleAl
	 * order.
	 */
	public void setTodaysActivityRecord(ArrayList<ModuleData> moduleMapArrayList) {
        activityRecordAl.clear();
        String fromDate = Utils.getTodaysDate("yyyy-MM-dd");
        // Computed once, before the loop, because the offline branch sets moduleMapArrayList to a
        // list on each pass. A null test inside the loop would turn false after the first group.
        boolean isOffline = moduleMapArrayList == null;
		for (int i = 0; i < todayActModuleAl.size(); i++) {
            RecentRecordData recentRecordData = new RecentRecordData();
            ArrayList<ModuleData> itemList = new ArrayList<>();
            String moduleName;
            if (todayActModuleAl.get(i).equalsIgnoreCase("Tasks")) {
                moduleName = "Tasks";
            } else if (todayActModuleAl.get(i).equalsIgnoreCase("Calls")) {
                moduleName = "Calls";
            } else if (todayActModuleAl.get(i).equalsIgnoreCase("Meetings")) {
                moduleName = "Meetings";
            } else if (todayActModuleAl.get(i).equalsIgnoreCase("Mob_followups")) {
                moduleName = "Mob_followups";
            } else {
                moduleName = "All";
            }
            if (isOffline) {
                // Each group reads only the local records of its own module.
                moduleMapArrayList = new ArrayList<>();
                try {
                    // Each module is queried only when it is also in allModuleAl, with today as
                    // both the start and end date. The "All" group matches none of these checks,
                    // so offline it stays empty.
                    if (moduleName.equals("Tasks") && allModuleAl.contains("Tasks")) {
                        itemList.addAll(AppController.mainSource.getDbAdapter().getDataForCalendar("Tasks", fromDate, fromDate, AppController.mainSource.getDbHandler()));
                    }
                    if (moduleName.equals("Calls") && allModuleAl.contains("Calls"))
                        itemList.addAll(AppController.mainSource.getDbAdapter().getDataForCalendar("Calls", fromDate, fromDate, AppController.mainSource.getDbHandler()));
                    if (moduleName.equals("Meetings") && allModuleAl.contains("Meetings")) {
                        itemList.addAll(AppController.mainSource.getDbAdapter().getDataForCalendar("Meetings", fromDate, fromDate, AppController.mainSource.getDbHandler()));
                    }
                    if (moduleName.equals("Mob_followups") && allModuleAl.contains("Mob_followups")) {
                        itemList.addAll(AppController.mainSource.getDbAdapter().getDataForCalendar("Mob_followups", fromDate, fromDate, AppController.mainSource.getDbHandler()));
                    }
                } catch (SQLException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            // An online item is kept only if it has date_start, its start converted to device time
            // begins with today's yyyy-MM-dd, and its module equals the group name exactly. For
            // example, a Calls item converting to today at 10:30 joins the Calls group, while one
            // converting to yesterday is dropped. The switch adds only for the four named modules.
            for (int j = 0; j < moduleMapArrayList.size(); j++) {
                if (moduleMapArrayList.get(j).map.containsKey("date_start")
                        && Utils.toDeviceTime(moduleMapArrayList.get(j).map.get("date_start"), Utils.getFormat()).startsWith(fromDate)
                        && moduleName.equals(moduleMapArrayList.get(j).module)) {
                    switch (moduleName) {
                        case "Calls":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                        case "Meetings":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                        case "Tasks":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                        case "Mob_followups":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                    }
                }
            }
            recentRecordData.setModuleName(moduleName);
            recentRecordData.setRecentRecordAl(itemList);
            activityRecordAl.add(recentRecordData);
        }
        todaysActivityAdapter.notifyDataSetChanged();
        hideLoadingDialog();

    }

	/**
	 * Same module matching as the today method, but there is no date filter, because the request
	 * already carried the overdue flag. The argument must be non-null; it is only called from the
	 * API success path.
	 */
	public void setOverduelActivityRecord(ArrayList<ModuleData> moduleMapArrayList) {
        activityRecordAl.clear();
        for (int i = 0; i < todayActModuleAl.size(); i++) {
            RecentRecordData recentRecordData = new RecentRecordData();
            ArrayList<ModuleData> itemList = new ArrayList<>();
            String moduleName;
            if (todayActModuleAl.get(i).equalsIgnoreCase("Tasks")) {
                moduleName = "Tasks";
            } else if (todayActModuleAl.get(i).equalsIgnoreCase("Calls")) {
                moduleName = "Calls";
            } else if (todayActModuleAl.get(i).equalsIgnoreCase("Meetings")) {
                moduleName = "Meetings";
            }else if (todayActModuleAl.get(i).equalsIgnoreCase("Mob_followups")) {
                moduleName = "Mob_followups";
            } else {
                moduleName = "All";
            }
            for (int j = 0; j < moduleMapArrayList.size(); j++) {
                if (moduleMapArrayList.get(j).map.containsKey("date_start")
                        && moduleName.equals(moduleMapArrayList.get(j).module)) {
                    switch (moduleName) {
                        case "Calls":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                        case "Meetings":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                        case "Tasks":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                        case "Mob_followups":
                            itemList.add(moduleMapArrayList.get(j));
                            break;
                    }
                }
            }
            recentRecordData.setModuleName(moduleName);
            recentRecordData.setRecentRecordAl(itemList);
            // A group is shown only when it has at least one item and the user has list permission
            // on that module. Empty or forbidden modules therefore leave no section.
            if(itemList.size() > 0 && PermissionManager.getInstance(getContext()).hasPermission(moduleName, "list",null) )
                activityRecordAl.add(recentRecordData);
        }
        todaysActivityAdapter.notifyDataSetChanged();
        hideLoadingDialog();
    }


    /**
     * Builds one group per entry of todayActModuleAl, using the module name as stored, from the
     * local overdue query. It adds every group, even an empty one, without the list-permission
     * check used online.
     */
    public void setOverduelActivityRecordOffline() {
		activityRecordAl.clear();
		for (int i = 0; i < todayActModuleAl.size(); i++) {
			RecentRecordData recentRecordData = new RecentRecordData();
			String module = todayActModuleAl.get(i);
			ArrayList<ModuleData> itemList = new ArrayList<>(AppController.mainSource.getDbAdapter().getDataForOverdueActivity(module, AppController.mainSource.getDbHandler()));
			recentRecordData.setModuleName(todayActModuleAl.get(i));
			recentRecordData.setRecentRecordAl(itemList);
			activityRecordAl.add(recentRecordData);
		}
		todaysActivityAdapter.notifyDataSetChanged();
		hideLoadingDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppController.getInstance().trackScreenView(getActivity(), "todays_act_screen", getClass().getSimpleName());
        // The static edit flag is cleared before reloading, so later resumes do not reload again
        // unless an edit sets it once more.
        if (Function.is_record_edit) {
            Function.is_record_edit=false;
			setUpActivities();
        }
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Thin wrapper around the base fragment's loading indicator, used by the API callbacks and
	 * record methods.
	 */
	public void showLoadingDialog() {
		showLoading();
	}

	public void hideLoadingDialog() {
		hideLoading();
	}

    /**
     * Sets each AppSettings label in place: "All" gets the localized label and other modules get
     * their label from the database. The DashletAdapter receives this fragment as its drag
     * listener, so drags reach onStartDrag, which uses the ItemTouchHelper made here.
     */
    public void showCardModuleSelectionDialog(String title, final String screenType, final String settingType, ArrayList<AppSettings> settingItems) {
        View view = inflater.inflate(R.layout.dashboard_module_selection_dialog_view, null);
        RecyclerView sortableList = view.findViewById(R.id.dashlet_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        TextView dialogTitle = view.findViewById(R.id.action_dialog_title_tv);
        dialogTitle.setText(title);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setCancelable(true);
        alertDialog.setView(view);

        for (int i = 0; i < settingItems.size(); i++) {
            if (settingItems.get(i).getModule().equals("All"))
                settingItems.get(i).setLabel(localizer.getString("lbl_all"));
            else
                settingItems.get(i).setLabel(AppController.mainSource.getDbHandler().getModuleLabel(settingItems.get(i).getModule()));
        }
        final DashletAdapter mAdapter = new DashletAdapter(getActivity(), settingItems, screenType, settingType, this);
        sortableList.setLayoutManager(llm);
        sortableList.setAdapter(mAdapter);
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(sortableList);
        alertDialog.setNegativeButton(localizer.getString("lbl_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The save button gets a null listener here and its real handler after show(). A View
        // click listener does not dismiss the dialog on its own, so an invalid selection keeps it
        // open.
        alertDialog.setPositiveButton(localizer.getString("lbl_save"), null);

        // With no settings rows, the title is replaced by the "no data" text and the save button
        // is removed.
        if (settingItems.isEmpty()) {
            dialogTitle.setText(localizer.getString("lbl_no_data_found"));
            alertDialog.setPositiveButton(null, null);
        }

        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        // Save first validates the adapter's current items, then saves them, reloads the list and
        // closes the dialog. A validation failure leaves the dialog open and nothing is saved.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.validateSettings(getActivity(), screenType, mAdapter.getSettingItems())) {
                    Utils.saveUpdatedSettings(mAdapter.getSettingItems());
                    setUpActivities();
                    dialog.dismiss();
                }
            }
        });
        // Button colours are set after show(), since the dialog's buttons are set up when it is
        // shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));
    }

	/**
	 * Replaces the container with a new DashboardFragment and adds this transaction to the back
	 * stack, so the back key can return here.
	 */
	public void backPress() {
		getFragmentManager().beginTransaction().setCustomAnimations(R.anim.animation_leave, R.anim.animation_enter)
				                      .replace(R.id.fragment_container, new DashboardFragment()).addToBackStack(null).setCustomAnimations(R.anim.animation_leave, R.anim.animation_enter).commit();
	}

	/**
	 * Called by DashletAdapter when a row's drag starts. mItemTouchHelper is set only by
	 * showCardModuleSelectionDialog, so drags work only while that dialog's list is in use.
	 */
	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
	}

	/**
	 * Clears the menu so this screen shows no option items.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

    /**
     * This callback and the others down to onItemClick have empty bodies, so those row actions do
     * nothing on this screen; only onSelect reacts.
     */
    @Override
    public void onCheckOut(ModuleData moduleData, int position) {

    }

    @Override
    public void onDuplicate(ModuleData moduleData, int position) {

    }

    @Override
    public void onApproved(ModuleData moduleData, int position, boolean b) {

    }

	@Override
	public void onDelete(ModuleData moduleData, int position) {

	}

    @Override
    public void onEdit(ModuleData moduleData, int position) {

    }

    @Override
    public void onTakeSurveyClick(ModuleData moduleData, int position) {

    }

    @Override
    public void onPlumberViewClick(ModuleData moduleData, int position) {

    }

    @Override
    public void onRejected(ModuleData moduleData, int position, boolean b) {

    }

    @Override
    public void onBrandingStatusChange(ModuleData moduleData, String status, boolean approveStatus) {

    }

    @Override
    public void onSubDealerViewClick(ModuleData moduleData, int position) {

    }

    /**
     * Only the close-call view is handled. Its status is set to "Held" in the item's own map
     * before the request is sent. A tag of "close_new" also asks for a new planned call; the tag
     * must be non-null.
     */
    @Override
    public void onSelect(View view, ModuleData moduleData, int position) {
        if (view.getId()== R.id.close_call_id){
            moduleData.map.put("status", "Held");
            boolean isCloseNew = view.getTag().equals("close_new");
            closeCall(moduleData, isCloseNew, position);
        }
    }

    @Override
    public void onItemClick(View view, ModuleData moduleData, int pos) {

    }
    /**
     * Sends an update, not a create: addNew, sync and duplicate are all false. The request uses
     * POST by default. When the CRM version is 7 it uses PUT and passes the record id from the
     * map.
     */
    public void closeCall(ModuleData moduleData, boolean isCloseNew, int position){
        showLoading();
        Params params = new Params();
        params.setModuleName(moduleData.module);
        params.setSelectedRecordMap(moduleData.map);
        String methodType = "POST";
        params.setAddNew(false);
        params.setSync(false);
        params.setCreateDuplicate(false);
        if(userPreferences.getCrmVersion() == 7) {
            methodType = "PUT";
            params.setRecordId(moduleData.map.get("id"));
        }
        ApiParser.getInstance(getActivity()).onPerformApiCall("For create/update record", methodType, 20, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // Only a HashMap result moves on to onCallClosed; any other success result just
                // hides the loading indicator.
                if (result instanceof HashMap) {
                    onCallClosed(moduleData, isCloseNew, position);
                }
            }

            @Override
            public void onFailure(Object error) {
                hideLoading();
                // On failure the item map still holds status "Held", set in onSelect, until the
                // next reload.
                Constants.handleFailure(error, getActivity());
            }
        });

    }
    /**
     * The list reloads first. With isCloseNew, a copy with status "Planned" and an empty id goes
     * to addNewRecord. Because that map is not null, the assigned-user fields are not overwritten.
     */
    public void onCallClosed(ModuleData moduleData, boolean isCloseNew, int position) {
        setUpActivities();
        // when closing with a new one, open a planned copy of the closed call for editing
        if(isCloseNew){
            ModuleData newModuleData = new ModuleData(moduleData.map,moduleData.module);
            newModuleData.map.put("status","Planned");
            newModuleData.map.put("id","");
            addNewRecord(null,newModuleData.map);
        }
    }
    /**
     * Three cases pick the starting map. A contact Uri builds it from that contact. No Uri and no
     * map uses the default Calls map from the database. A given map is used as it is. isMapMissing
     * is captured before map is reassigned, so the current user is set as the assignee only when
     * the caller passed no map.
     */
    public void addNewRecord(Uri contacts, HashMap<String,String> map) {
        boolean isMapMissing = map == null;
        boolean isFromContact = contacts != null;
        if(!isFromContact)
            if (map == null)
                map = dbAdapter.getMap("Calls", AppController.mainSource.getDbHandler());
        if (isFromContact) {
			// Reads the _id of the first row of the contact query; with no rows, contactId stays
			// null.
			Cursor cursor = getActivity().getContentResolver().query(contacts, null, null, null, null);
			String contactId = null;
			if (cursor.moveToFirst()) {
				contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
			}
			Log.d("Contact_id", contactId);
			Contacts contacts1 = ContactsProviders.getContact(getActivity(), contactId);
			cursor.close();
			map = contactToMap(contacts1);
		}
        if (isMapMissing) {
            map.put("assigned_user_name", userPreferences.getLastName());
            map.put("assigned_user_id", userPreferences.getUserId());
        }
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("is_add_new", true); // adding a new call
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("is_from_import_contact", isFromContact);
        intent.putExtra("map", map);
        intent.putExtra("module_name", "Calls");
        boolean isEdit = PermissionManager.getInstance(getActivity()).hasPermission("Calls", "edit",map,true);
        // With both edit and owner permission, is_from_import_contact is overwritten to true and
        // the owner flag is added.
        if (isEdit && PermissionManager.getInstance(getActivity()).isOwnerPermission()) {
            intent.putExtra("is_from_import_contact", true);
            intent.putExtra("is_owner_permission",true);
        }
        startActivity(intent);
    }

    /**
     * Starts from the default Calls map and, when contacts is null, returns it unchanged. Each
     * field is filled only if the key exists and, for the non-name fields, the Calls layout has
     * that field.
     */
    private HashMap<String, String> contactToMap(Contacts contacts){
        HashMap<String, String> map = dbAdapter.getMap("Calls", getDataHelper().getDbHandler());
        if (contacts != null) {
            if (map.containsKey("first_name")) {
                // The name is split at the first space. For "First Second", indexOf returns 5, so
                // first_name is "First" and last_name is " Second", keeping the space. A one-word
                // name fills first_name only, and last_name keeps its default value.
                if (contacts.getName().contains(" ")) { //for first name
                    map.put("first_name", contacts.getName().trim().substring(0, contacts.getName().indexOf(" ")));
                } else
                    map.put("first_name", contacts.getName());
            }
            if (map.containsKey("last_name")) {    // for last name
                if (contacts.getName().contains(" "))
                    map.put("last_name", contacts.getName().trim().substring(contacts.getName().indexOf(" "), contacts.getName().length()));
            }
            if (map.containsKey("phone_mobile")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "phone_mobile")) {
                    map.put("phone_mobile", contacts.getNumber());
                }
            }
            if (map.containsKey("phone_work")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "phone_work")) {
                    map.put("phone_work", contacts.getNumberOffice());
                }
            }
            if (map.containsKey("phone_other")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "phone_other")) {
                    map.put("phone_other", contacts.getNumberOther());
                }
            }
            if (map.containsKey("email1")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "email1")) {
                    map.put("email1", contacts.getEmail());
                }
            }

            if (map.containsKey("primary_address_street")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "primary_address_street")) {
                    map.put("primary_address_street", contacts.getStreet());
                }
            }
            if (map.containsKey("primary_address_city")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "primary_address_city")) {
                    map.put("primary_address_city", contacts.getCity());
                }
            }
            if (map.containsKey("primary_address_country")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "primary_address_country")) {
                    map.put("primary_address_country", contacts.getCountry());
                }
            }
            if (map.containsKey("primary_address_postalcode")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "primary_address_postalcode")) {
                    map.put("primary_address_postalcode", contacts.getPostCode());
                }
            }
            if (map.containsKey("primary_address_state")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "primary_address_state")) {
                    map.put("primary_address_state", contacts.getState());
                }
            }

            if (map.containsKey("phone_fax")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "phone_fax")) {
                    map.put("phone_fax", contacts.getFaxNumber());
                }
            }

            if (map.containsKey("birthdate")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "birthdate")) {
                    map.put("birthdate", contacts.getBirthDate());
                }
            }
            if (map.containsKey("title")) {
                if (getDataHelper().getDbHandler().isLayoutFieldExists("Calls", "title")) {
                    map.put("title", contacts.getTitle());
                }
            }
        }
        return map;
    }

    /**
     * Returns the MainSource instance for the current activity. contactToMap reads the database
     * handler through it, while the other methods use AppController.mainSource.
     */
    private MainSource getDataHelper() {
        return MainSource.getInstance(getActivity());
    }
}
