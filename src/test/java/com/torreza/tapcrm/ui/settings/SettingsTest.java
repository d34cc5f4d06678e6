package com.torreza.tapcrm.ui.settings;

import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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
        drawer(main, "Settings");
        Screens.waitFor("the settings screen", () -> current() instanceof SettingsFragment);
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
    public void hiddenMainMenuModuleStaysHiddenAtTheNextLogin() throws Exception {
        tap(main, "Main menu");
        Activity order = Screens.next(main);
        RecyclerView rows = order.findViewById(R.id.module_selection_dynamic_list_view);
        Screens.waitFor("the module rows", () -> rows.getChildCount() > 0);
        String hidden = ((DashletAdapter) rows.getAdapter()).getSettingItems().get(0).getModule();
        rows.getChildAt(0).findViewById(R.id.access_switch).performClick();
        Menu menu = ((Toolbar) order.findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
        Screens.waitFor("the choice saved", order::isFinishing);
        Gate.enter();
        // the modules the drawer lists
        assertFalse(AppController.mainSource.getDbHandler().getAccessibleModuleList("type_main_menu").contains(hidden));
    }

    @Test
    public void listRowsAreNotStoredWithOfflineStoreOff() {
        View row = text(main.findViewById(R.id.fragment_container), "Store data offline");
        ((View) row.getParent()).findViewById(R.id.switch1).performClick();
        drawer(main, "Accounts");
        Screens.waitFor("the Accounts list", () -> main.findViewById(R.id.record_list) != null
                && ((RecyclerView) main.findViewById(R.id.record_list)).getAdapter().getItemCount() == 4);
        assertFalse(AppController.mainSource.getDbAdapter().contain("Accounts", "acc-cedarpeak"));
    }

    @Test
    public void chosenLanguageIsTheNextLoginsLanguage() {
        CustomSpinner languages = (CustomSpinner) Screens.find(main.findViewById(R.id.fragment_container),
                v -> v instanceof CustomSpinner && "English (US)".equals(((CustomSpinner) v).getSelectedValue()));
        languages.getEditTextView().performClick();
        tap(main, "Espa\u00f1ol");
        tap(main, "Continue");
        Activity login = Screens.next(main);
        assertEquals("INICIAR SESI\u00d3N", ((TextView) login.findViewById(R.id.login_btn_perform_login)).getText().toString());
    }

    private static String label(String module) {
        return AppController.mainSource.getDbHandler().getModuleLabel(module);
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
