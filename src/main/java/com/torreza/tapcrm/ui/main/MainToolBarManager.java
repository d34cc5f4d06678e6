/*
 * Styles the main activity's toolbar for whichever screen is shown. Either a drawer entry, or a
 * fragment matched back to its drawer entry, decides the title, background color, navigation icon
 * and what tapping that icon does. Every call first resets the toolbar to a default look: the
 * module label as title, the theme color as background, and a white menu icon that opens the
 * drawer. It then overrides parts of that look by the fragment's class, so the result never
 * depends on the previous screen. It reads and writes the activity's mainToolbar, appIcon and
 * navigationViewManager fields directly.
 */
package com.torreza.tapcrm.ui.main;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.fragments.ActivityStreamFragment;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.fragments.ChartsFragment;
import com.torreza.tapcrm.fragments.FollowUpsModuleFragment;
import com.torreza.tapcrm.fragments.RecentRecordFragment;
import com.torreza.tapcrm.fragments.TodaysActivityFragment;
import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.brandingActList.BrandingActListFragment;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;
import com.torreza.tapcrm.ui.email.list.EmailListFragment;
import com.torreza.tapcrm.ui.list.ListFragment;
import com.torreza.tapcrm.ui.offline_sync.OfflineDataMonitor;
import com.torreza.tapcrm.ui.settings.SettingsFragment;
import com.torreza.tapcrm.ui.sync_layout.SyncLayoutFragment;

import java.util.ArrayList;

public class MainToolBarManager {

    private MainActivity activity;
    private Handler handler;

    MainToolBarManager(MainActivity activity) {
        this.activity = activity;
        this.handler = new Handler();
    }

    /**
     * A null item leaves the toolbar untouched. The branches are checked in order. The dashboard
     * shows the logo on the secondary color, with the menu icon tinted in the theme color. The
     * four summary screens look the same but swap in a back arrow. The listed top-level screens
     * keep the defaults. Any other fragment keeps the theme background and title but gets a white
     * back arrow.
     */
    public void manage(ModuleDrawerItem moduleDrawerItem) {
        if (moduleDrawerItem == null) return;
        Fragment fragment = moduleDrawerItem.getFragment();

        //Set default status
        showAppIcon(false);
        setTitle(moduleDrawerItem.getModuleLabel());
        activity.mainToolbar.setBackgroundColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
        activity.mainToolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_white_navigation_menu));
        // The tint is applied to the drawable just installed, so each branch that swaps the icon
        // must tint the new one again.
        Utils.changeImageColor(activity.mainToolbar.getNavigationIcon(), Color.WHITE);
        activity.mainToolbar.setNavigationOnClickListener(v -> activity.navigationViewManager.openDrawer());

        if (fragment instanceof DashboardFragment) {
            // A null title clears the label, so the app icon shown next takes its place.
            setTitle(null);
            showAppIcon(true);
            activity.mainToolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.secondry));
            Utils.changeImageColor(activity.mainToolbar.getNavigationIcon(), Color.parseColor(ThemeFunctions.getThemeColorString()));
        } else if (fragment instanceof TodaysActivityFragment || fragment instanceof RecentRecordFragment || fragment instanceof ChartsFragment || fragment instanceof FollowUpsModuleFragment) {
            setTitle(null);
            showAppIcon(true);
            activity.mainToolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.secondry));
            activity.mainToolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
            activity.mainToolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_white));
            Utils.changeImageColor(activity.mainToolbar.getNavigationIcon(), Color.parseColor(ThemeFunctions.getThemeColorString()));
        } else if (
                fragment instanceof ListFragment ||
                        fragment instanceof CalendarFragment ||
                        fragment instanceof EmailListFragment ||
                        fragment instanceof ActivityStreamFragment ||
                        fragment instanceof OfflineDataMonitor ||
                        fragment instanceof SettingsFragment ||
                        fragment instanceof SyncLayoutFragment ||
                        fragment instanceof BrandingActListFragment
        ) {
            // Top-level screens keep the default drawer navigation
        } else {
            activity.mainToolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
            activity.mainToolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_white));
            Utils.changeImageColor(activity.mainToolbar.getNavigationIcon(), Color.WHITE);
        }
    }

    /**
     * Finds the drawer entry whose fragment equals the given one by a linear scan; the first match
     * wins. If nothing matches, the item stays null and manage(ModuleDrawerItem) returns without
     * changing the toolbar.
     */
    public void manage(Fragment fragment) {
        ArrayList<ModuleDrawerItem> moduleArrayList = activity.navigationViewManager.getModuleArrayList();
        ModuleDrawerItem moduleDrawerItem = null;

        for (int i = 0; i < moduleArrayList.size(); i++) {
            if (moduleArrayList.get(i).getFragment().equals(fragment)) {
                moduleDrawerItem = moduleArrayList.get(i);
                break;
            }
        }
        manage(moduleDrawerItem);
    }

    public void setTitle(String title) {
        activity.getSupportActionBar().setTitle(title);
    }

    private void showAppIcon(boolean showIcon) {
        // GONE rather than INVISIBLE, so a hidden logo takes no toolbar space. The image is still
        // refreshed on every call.
        activity.appIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        activity.appIcon.setImageResource(Utils.getToolbarLogoImage(activity));
    }
}
