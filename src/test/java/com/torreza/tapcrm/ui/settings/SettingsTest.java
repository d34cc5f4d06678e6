package com.torreza.tapcrm.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.adapters.DashletAdapter;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Settings reached from the main screen's drawer; each change is checked where the app uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StubServers.startAll().reset();
        main = Gate.enter();
        open("Settings");
        Screens.waitFor("the settings screen", () -> current() instanceof SettingsFragment);
    }

    /** Opens the drawer entry, as the user does through the drawer's search box. */
    private void open(String entry) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery(entry, false);
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        View[] row = new View[1];
        Screens.waitFor("the " + entry + " entry", () -> {
            for (int i = 0; i < drawer.getChildCount() && row[0] == null; i++)
                if (Screens.find(drawer.getChildAt(i), v -> v instanceof TextView && entry.contentEquals(((TextView) v).getText())) != null)
                    row[0] = drawer.getChildAt(i);
            return row[0] != null;
        });
        row[0].performClick();
    }

    @Test
    public void chosenLaunchScreenOpensNextTime() {
        tap(main, "Launch screen setup");
        Activity choose = Screens.next(main);
        ((RadioButton) Screens.find(choose.getWindow().getDecorView(),
                v -> v instanceof RadioButton && "Accounts".equals(v.getTag()))).performClick();
        MainActivity again = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.waitFor("the Accounts list first", () -> again.findViewById(R.id.record_list) != null
                && ((RecyclerView) again.findViewById(R.id.record_list)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void mainMenuOrderIsTheDrawerOrder() {
        tap(main, "Main menu");
        Activity order = Screens.next(main);
        RecyclerView rows = order.findViewById(R.id.module_selection_dynamic_list_view);
        Screens.shown(order.findViewById(R.id.toolbar), rows);
        DashletAdapter adapter = (DashletAdapter) rows.getAdapter();
        String first = adapter.getSettingItems().get(0).getModule(), second = adapter.getSettingItems().get(1).getModule();
        adapter.onItemMove(0, 1); // what a drag of the first row's handle one step down reports
        Menu menu = ((Toolbar) order.findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        Screens.waitFor("the order saved", order::isFinishing);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery("", false);
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        List<String> shown = new ArrayList<>();
        Screens.waitFor("the drawer reordered", () -> {
            shown.clear();
            for (int i = 0; i < drawer.getChildCount(); i++)
                Screens.find(drawer.getChildAt(i), v -> v instanceof TextView && shown.add(((TextView) v).getText().toString()) && false);
            return shown.indexOf(label(second)) >= 0 && shown.indexOf(label(second)) < shown.indexOf(label(first));
        });
    }

    @Test
    public void listRowsAreNotStoredWithOfflineStoreOff() {
        View row = Screens.find(main.findViewById(R.id.fragment_container), v -> v instanceof TextView && "Store data offline".contentEquals(((TextView) v).getText()));
        ((View) row.getParent()).findViewById(R.id.switch1).performClick();
        open("Accounts");
        Screens.waitFor("the Accounts list", () -> main.findViewById(R.id.record_list) != null
                && ((RecyclerView) main.findViewById(R.id.record_list)).getAdapter().getItemCount() == 4);
        assertFalse(AppController.mainSource.getDbAdapter().contain("Accounts", "acc-cedarpeak"));
    }

    @Test
    public void chosenLanguageIsTheNextLoginsLanguage() {
        CustomSpinner languages = (CustomSpinner) Screens.find(main.findViewById(R.id.fragment_container),
                v -> v instanceof CustomSpinner && "English (US)".equals(((CustomSpinner) v).getSelectedValue()));
        languages.getEditTextView().performClick();
        View[] option = new View[1];
        Screens.waitFor("the language choices", () -> (option[0] = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "Espa\u00f1ol".contentEquals(((TextView) v).getText()))) != null);
        ListView options = (ListView) option[0].getParent();
        options.performItemClick(option[0], options.getPositionForView(option[0]), 0);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue");
        Activity login = Screens.next(main);
        assertEquals("INICIAR SESI\u00d3N", ((TextView) login.findViewById(R.id.login_btn_perform_login)).getText().toString());
    }

    private static String label(String module) {
        return AppController.mainSource.getDbHandler().getModuleLabel(module);
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View[] found = new View[1];
        Screens.waitFor("'" + text + "' to tap", () -> (found[0] = Screens.find(root,
                v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()))) != null);
        View v = found[0];
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }
}
