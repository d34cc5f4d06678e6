/*
 * Builds and runs the navigation drawer of MainActivity. It attaches MainDrawerAdapter to the
 * activity's RecyclerView and fills a list of ModuleDrawerItem entries, each pairing a module
 * name, a label and a fragment, then hands that list to the adapter. Taps on drawer rows, add
 * buttons, the logout row, the user name and the edit-profile icon are all passed to one
 * OnDrawerActionListener, which the activity registers with setOnDrawerActionListener. The
 * constructor reads the activity's views and presenter, so those must exist first, and setup must
 * run before loadDashboard, which reads the first list entry.
 */
package com.torreza.tapcrm.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.fragments.ActivityStreamFragment;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.brandingActList.BrandingActListFragment;
import com.torreza.tapcrm.ui.call_log.CallLogFragment;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;
import com.torreza.tapcrm.ui.email.list.EmailListFragment;
import com.torreza.tapcrm.ui.list.ListFragment;
import com.torreza.tapcrm.ui.offline_sync.OfflineDataMonitor;
import com.torreza.tapcrm.ui.settings.SettingsFragment;
import com.torreza.tapcrm.ui.sync_layout.SyncLayoutFragment;

import java.util.ArrayList;

public class MainNavigationViewManager {
    private LinearLayoutManager linearLayoutManager;
    private MainDrawerAdapter adapter;
    private Localizer localizer;
    private RecyclerView recyclerView;
    private DbAdapter dbAdapter;
    /**
     * Returns the live field rather than a copy, so callers see the same list that setup clears
     * and refills.
     */
    public ArrayList<ModuleDrawerItem> getModuleArrayList() {
        return moduleArrayList;
    }

    /**
     * Entries in drawer order. After setup, index 0 is always the dashboard, which loadDashboard
     * relies on.
     */
    private ArrayList<ModuleDrawerItem> moduleArrayList ;
    private MainActivity mActivity;
    private OnDrawerActionListener onDrawerActionListener;

    /**
     * Runs init at once, so recyclerView, presenter, logoutItem and navigationSearch on the
     * activity must already be set.
     */
    MainNavigationViewManager(MainActivity mainActivity) {
        mActivity = mainActivity;
        init();
    }

    private void init() {

        recyclerView = mActivity.recyclerView;
        linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MainDrawerAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        dbAdapter = mActivity.presenter.getDataHelper().getDbAdapter();
        localizer = mActivity.getLocalizer();
        moduleArrayList = new ArrayList<>();

        // Item clicks go to the listener only when one is registered; before that they are
        // dropped. closeDrawer is routed back to this manager.
        adapter.setOnItemClickListener(new MainDrawerAdapter.OnItemClickListener() {
            @Override
            public void onDrawerItemClick(ModuleDrawerItem moduleDrawerItem, int position) {
                if(onDrawerActionListener != null){
                    onDrawerActionListener.onItemClick(moduleDrawerItem,position);
                }
            }

            @Override
            public void closeDrawer() {
                MainNavigationViewManager.this.closeDrawer();
            }
        });

        // Add-button taps follow the same rule and are dropped while no listener is set.
        adapter.setOnAddButtonClickListener((data, view) -> {
            if(onDrawerActionListener != null){
                onDrawerActionListener.onAddClick(data,view);
            }
        });

        setupClickHandlers();
    }

    /**
     * Rebuilds the drawer from scratch. The clear keeps repeated calls from stacking duplicate
     * entries. With Accounts view permission, two dynamic modules and no attendance entry, the
     * order is dashboard, activity_stream, two Accounts entries, the two dynamic modules,
     * Calendar, sync, sync_modules, sync_layout, settings, and then call_logs if enabled.
     */
    public void setup(){
        moduleArrayList.clear();

        addModule("dashboard", localizer.getString("lbl_dashboard"), DashboardFragment.getInstance(null));
        addModule("activity_stream", localizer.getString("lbl_activity_stream"), new ActivityStreamFragment());
        // The attendance entry is added when the employee company is empty or matches one fixed
        // company name, ignoring case. It carries a null fragment.
        if(TextUtils.isEmpty(UserPreferences.getInstance().getEmployeeCompany()) || UserPreferences.getInstance().getEmployeeCompany().equalsIgnoreCase("Acme Manufacturing Co")){
            addModule("attendance", localizer.getString("lbl_attendance"),null);
        }

        // Both entries share the module name "Accounts". They differ only in label and in the
        // sub_module value in their bundles, which is why setAsSelectedOnly takes a label as well
        // as a name.
        if (PermissionManager.getInstance(mActivity).hasPermission("Accounts", "view", null)) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name", "Accounts");
            bundle.putString("module_label", localizer.getString("portal_accounts"));
            bundle.putString("sub_module", "portal_accounts");
            bundle.putBoolean("showCounter", true);
            addModule("Accounts", localizer.getString("portal_accounts"), ListFragment.getInstance(bundle));

            // A fresh Bundle is built, so the two ListFragments are not handed the same Bundle
            // object.
            bundle = new Bundle();
            bundle.putString("module_name", "Accounts");
            bundle.putString("module_label", localizer.getString("lbl_disabled_portal_account"));
            bundle.putString("sub_module", "disabled_portal_accounts");
            bundle.putBoolean("showCounter", true);
            addModule("Accounts", localizer.getString("lbl_disabled_portal_account"), ListFragment.getInstance(bundle));
        }

        // Modules from the local database are placed between the Accounts entries and Calendar.
        addDynamicModules();

        addModule("Calendar", localizer.getString("lbl_calendar"), new CalendarFragment());

        addModule("sync", localizer.getString("lbl_offline_monitor"), new OfflineDataMonitor());
        addModule("sync_modules", localizer.getString("lbl_sync_modules"), new CalendarFragment());
        addModule("sync_layout", localizer.getString("title_sync_layout"), new SyncLayoutFragment());
        addModule("settings", localizer.getString("title_setting"), SettingsFragment.getInstance(null));
        // The call_logs entry exists only when isForUnknownSource is true, so it is always last
        // when present.
        if(UserPreferences.getInstance().isForUnknownSource()){
            addModule("call_logs", localizer.getString("call_log"), new CallLogFragment());
        }

        setUserDetails();

        // The logout row is a separate view outside the RecyclerView. Its text and icon are
        // refreshed on every setup call.
        TextView iconname = mActivity.logoutItem.findViewById(R.id.module_name);
        ImageView icon = mActivity.logoutItem.findViewById(R.id.module_icon);
        iconname.setText(mActivity.getLocalizer().getString("lbl_logout"));

        icon.setImageResource(R.drawable.mockup_ic_logout);
        ThemeFunctions.setDrawableColor(icon);
        // The adapter gets the list only after every entry has been added.
        adapter.addData(moduleArrayList);


    }

    private void addDynamicModules() {

        // Each name in the main-menu module list gets its label from the database and goes through
        // the two-argument addModule, in the order returned.
        ArrayList<String> arrayList = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_main_menu");
        for (int i = 0; i < arrayList.size(); i++) {
            String moduleName = arrayList.get(i);
            addModule(moduleName, AppController.mainSource.getDbHandler().getModuleLabel(moduleName));
        }
    }


    /**
     * Every overload ends here. isDefault becomes the item's selected flag, and every caller in
     * this class passes false.
     */
    private void addModule(String moduleName, String moduleLabel, boolean isDefault,Fragment fragment) {

        ModuleDrawerItem moduleDrawerItem = new ModuleDrawerItem();
        moduleDrawerItem.setModuleName(moduleName);
        moduleDrawerItem.setModuleLabel(moduleLabel);
        moduleDrawerItem.setSelected(isDefault);
        moduleDrawerItem.setFragment(fragment);
        moduleArrayList.add(moduleDrawerItem);
    }

    /**
     * Clears the search text without submitting it, marks the dashboard as selected with an empty
     * label, and sends entry 0 to the listener. This assumes setup has already put the dashboard
     * first.
     */
    public void loadDashboard(){

        mActivity.navigationSearch.setQuery("", false);
        setAsSelectedOnly("dashboard", "");
        onDrawerActionListener.onItemClick(moduleArrayList.get(0),0);
        
    }

    /**
     * Chooses the fragment by module name, ignoring case. "Emails" gets EmailListFragment,
     * "biz_branding_activity" gets BrandingActListFragment, and any other name gets a
     * ListFragment. The bundle is built every time but is used only by that last branch.
     */
    private void addModule(String moduleName, String moduleLabel) {

        Bundle bundle = new Bundle();
        bundle.putString("module_name", moduleName);
        bundle.putString("module_label", moduleLabel);

        if (moduleName.equalsIgnoreCase("Emails")) {
            addModule(moduleName, moduleLabel, false, new EmailListFragment());
        } else if(moduleName.equalsIgnoreCase("biz_branding_activity")){
            addModule(moduleName,moduleLabel,new BrandingActListFragment());
        }else {
            addModule(moduleName, moduleLabel, false, ListFragment.getInstance(bundle));
        }

    }

    private void addModule(String moduleName, String moduleLabel, Fragment fragment) {
        addModule(moduleName,moduleLabel,false,fragment);
    }

    /**
     * Clearing the query fires onQueryTextChange with "", which resets the adapter filter before
     * selecting.
     */
    public void setSelected(int position) {

        mActivity.navigationSearch.setQuery("", false);
        mActivity.navigationSearch.clearFocus();

        // A row that is laid out is clicked, so it takes the same path as a user tap. An
        // off-screen row has no view, so only the adapter's selection state is changed.
        View view = linearLayoutManager.findViewByPosition(position);
        if (view != null) {
            view.performClick();
        } else
            adapter.setSelected(position);
    }

    public void setAsSelectedOnly(String moduleName, String moduleLabel) {
        adapter.setAsSelected(moduleName, moduleLabel);
    }


    /**
     * The lint check on the gravity constant is suppressed for Gravity.START here and in
     * openDrawer.
     */
    @SuppressLint("WrongConstant")
    public void closeDrawer() {
        mActivity.drawerLayout.closeDrawer(Gravity.START);
    }

    @SuppressLint("WrongConstant")
    public void openDrawer() {
        mActivity.drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Setup user image and other details in HeaderView
     */
    public  void setUserDetails() {
        // Each call replaces the click listeners on the edit icon and the user name, so calling
        // this again does not stack handlers.
        Utils.setUserImage(mActivity, mActivity.avatar);
        mActivity.tvUserName.setText(mActivity.presenter.getDataHelper().getUserPreferences().getLastName());

        mActivity.ivEditProfile.setOnClickListener(v -> {
            closeDrawer();
            // Loads the signed-in user's record from the local Users table and passes it to the
            // listener for editing.
            ModuleData moduleData = mActivity.presenter.getDataHelper().getDbAdapter().getRecordDetail("Users",mActivity.presenter.getDataHelper().getUserPreferences().getUserId(), AppController.mainSource.getDbHandler());
            onDrawerActionListener.onUserEditClick(moduleData);
        });

        mActivity.tvUserName.setOnClickListener(v -> {
            closeDrawer();
            onDrawerActionListener.onUserDetailClick();
        });

    }

    private void setupClickHandlers() {

        mActivity.logoutItem.setOnClickListener(v -> {
            if(onDrawerActionListener != null){
                onDrawerActionListener.onLogoutClick();
            }
        });

        // Filtering runs on both submit and every change, using the trimmed text. Returning false
        // leaves SearchView's default submit handling in place.
        mActivity.navigationSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query.trim());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText.trim());
                return false;
            }
        });

    }

    /**
     * Only one listener is kept. A later call replaces the earlier one.
     */
    public void setOnDrawerActionListener(OnDrawerActionListener onDrawerActionListener) {
        this.onDrawerActionListener = onDrawerActionListener;
    }

    /**
     * Callbacks the host implements to act on drawer taps. This class itself does no navigation or
     * logout.
     */
    interface OnDrawerActionListener{
        void onItemClick(ModuleDrawerItem moduleDrawerItem, int clickPos);
        void onUserDetailClick();

        void onLogoutClick();

        void onAddClick(ModuleDrawerItem data, View view);

        void onUserEditClick(ModuleData moduleData);
    }

}
