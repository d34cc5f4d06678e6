package com.torreza.tapcrm.ui.main;

import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;
import com.torreza.tapcrm.ui.global_search.GlobalSearchFragment;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.ui.settings.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

/** Behind the gate: the steps after the licence check, the main screen, logout and reopening. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Gate.enter();
    }

    @Test
    public void stepsAfterLicenceStoreLayoutsAndLanguagePack() {
        DatabaseHandler db = AppController.mainSource.getDbHandler();
        assertFalse(db.getLayoutFields("Accounts", "editviewdefs").isEmpty());
        assertFalse(db.getLanguageList().isEmpty());
        assertFalse(AppController.mainSource.getUserPreferences().isLogout());
    }

    @Test
    public void drawerListsDashboardModulesAndSettings() {
        List<String> names = main.navigationViewManager.getModuleArrayList().stream()
                .map(ModuleDrawerItem::getModuleName).collect(Collectors.toList());
        assertEquals("dashboard", names.get(0));
        assertTrue(names.toString(), names.containsAll(List.of("Accounts", "Contacts", "settings")));
    }

    @Test
    public void dashboardIsTheDefaultScreen() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DashboardFragment);
        RecyclerView tiles = main.findViewById(R.id.dashlet_recycler_view);
        Screens.waitFor("the dashboard's tiles", () -> tiles.getChildCount() > 0);
        Screens.shown(tiles, tiles.getChildAt(0));
    }

    @Test
    public void reportTileKeepsItsTitleAtTheNextLogin() throws Exception {
        MainActivity again = Gate.enter();
        Screens.shows(() -> again.findViewById(R.id.dashlet_recycler_view), "Accounts Report");
    }

    @Test
    public void chartsTileDrawsTheServersCharts() {
        RecyclerView tiles = main.findViewById(R.id.dashlet_recycler_view);
        tap(() -> tiles, "Chart");
        View[] name = new View[1];
        Screens.waitFor("the first chart", () -> (name[0] = text(main.findViewById(R.id.fragment_container), "Outcome by Month")) != null);
        View row = (View) name[0].getParent().getParent();
        Screens.waitFor("its bars", () -> row.findViewById(R.id.vertical_bar_chart).isShown());
        Screens.shown(name[0], row.findViewById(R.id.vertical_bar_chart));
    }

    @Test
    public void chartFilterStoresADeselectedLeadSourceAsDeselected() {
        tap(() -> main.findViewById(R.id.dashlet_recycler_view), "Chart");
        View[] name = new View[1];
        Screens.waitFor("the lead source chart", () -> (name[0] = text(main.findViewById(R.id.dashlet_view_list), "All Opportunities by Lead Source")) != null);
        View row = (View) name[0].getParent().getParent();
        // saved once with every source ticked, then again with Cold Call unticked
        for (String untick : new String[]{null, "Cold Call"}) {
            row.findViewById(R.id.db_chart_filter_btn_iv).performClick();
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            if (untick != null) {
                View[] source = new View[1];
                Screens.waitFor(untick, () -> (source[0] = Screens.find(dialog.getWindow().getDecorView(), untick)) != null);
                source[0].performClick();
            }
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settled();
        }
        assertFalse(UserPreferences.getInstance().getLeadSources().contains("Cold Call"));
    }

    @Test
    public void pipelineTilesOpenTheirFilter() throws Exception {
        androidx.appcompat.widget.Toolbar bar = main.findViewById(R.id.app_bar_layout);
        for (String tile : new String[]{"Sales Pipeline", "Sales", "Opportunity Pipeline"}) {
            tap(() -> main.findViewById(R.id.dashlet_recycler_view), tile);
            Screens.waitFor("the Filter of " + tile, () -> Screens.item(bar, "Filter") != null);
            bar.getMenu().performIdentifierAction(Screens.item(bar, "Filter").getItemId(), 0);
            Screens.shown(Screens.shows(() -> Screens.top(main), "Start Date"));
            Screens.screenshot(main, "filter_" + tile.replace(' ', '_'));
            tap(main, "Cancel");
            main.onBackPressed();
        }
    }

    @Test
    public void quickFilterFromTheDashboardKeepsTheCountersUsers() throws Exception {
        // the account counters' user filter: Raj only
        main.findViewById(R.id.ivCountHeaderFilter).performClick();
        android.app.Activity users = Screens.next(main);
        tap(() -> users.findViewById(R.id.rvRecords), "Raj Mehta");
        users.findViewById(R.id.image_action).performClick();
        Screens.back(users, main);
        // the quick filter's add button, beside its title
        View title = Screens.shows(() -> main.findViewById(R.id.dashlet_recycler_view), "Quick Filter");
        ((android.view.ViewGroup) title.getParent()).getChildAt(1).performClick();
        tap(main, "Media");
        android.app.Activity form = Screens.next(main);
        View fields = form.findViewById(R.id.save_search_container);
        android.widget.EditText[] name = new android.widget.EditText[1];
        Screens.waitFor("the Name criterion", () -> (name[0] = (android.widget.EditText) Screens.find(fields, v -> v instanceof android.widget.EditText)) != null);
        name[0].setText("Price list");
        ((android.widget.EditText) Screens.find(form.findViewById(R.id.filter_name), v -> v instanceof android.widget.EditText)).setText("Price lists");
        form.findViewById(R.id.save_search).performClick();
        Screens.back(form, main);
        // the counters keep the user picked for them
        assertEquals(List.of("Raj Mehta"), UserPreferences.getInstance().getDashletCountSelectedId().stream().map(i -> i.getName()).collect(Collectors.toList()));
    }

    @Test
    public void settingsOpensFromTheDrawer() {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery("Settings", false);
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        Screens.waitFor("the settings entry alone in the drawer", () -> drawer.getChildCount() == 1);
        drawer.getChildAt(0).performClick();
        Screens.waitFor("the settings screen", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
    }

    @Test
    public void logoutReturnsToLogin() {
        main.findViewById(R.id.logout_item).performClick();
        assertTrue(Screens.next(main) instanceof NewLoginActivity);
    }

    @Test
    public void reopeningWhenLoggedInOpensMain() {
        assertTrue(Screens.next(Screens.launch()) instanceof MainActivity);
    }

    /** Recreated (a tablet turned) over global search opened on settings: both screens stay, back returns to settings. */
    @Test
    public void recreationKeepsTheScreensShown() throws Exception {
        Screens.drawer(main, "Settings");
        Screens.waitFor("the settings screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        androidx.appcompat.widget.Toolbar bar = main.findViewById(R.id.app_bar_layout);
        bar.getMenu().performIdentifierAction(Screens.item(bar, "Global Search").getItemId(), 0);
        Screens.waitFor("global search", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GlobalSearchFragment);
        ActivityController<MainActivity> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        MainActivity again = screen.recreate().get();
        Screens.waitFor("global search again", () -> again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GlobalSearchFragment);
        Screens.screenshot(again, "recreated_global_search");
        again.onBackPressed();
        Screens.waitFor("settings under it", () -> again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        assertEquals("Settings", again.getSupportActionBar().getTitle());
    }
}
