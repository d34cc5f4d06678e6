package com.torreza.tapcrm.ui.offline_sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The drawer's sync entries: refresh a stale module layout, and upload a record created offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SyncTest {
    private MainActivity main;

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
        main = Gate.enter();
    }

    @Test
    public void syncLayoutRefreshesStaleModule() {
        SyncLayoutModel stale = new SyncLayoutModel();
        stale.setModuleName("Accounts");
        stale.setLastSyncDate("2023-01-01 00:00:00"); // the server's layout changed after this
        AppController.mainSource.getDbHandler().updateSyncDate(stale);
        open("Sync Layout");
        shows("Accounts");
        main.findViewById(R.id.sync_all_layout_btn).performClick();
        shows("Already Updated");
    }

    @Test
    public void offlineRecordIsUploaded() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        open("Accounts");
        shows("Northwind Trading");
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        EditText[] name = new EditText[1];
        Screens.waitFor("the Name field", () -> (name[0] = (EditText) Screens.find(edit.getWindow().getDecorView(),
                v -> v instanceof EditText && v.isShown() && String.valueOf(((EditText) v).getHint()).startsWith("Name"))) != null);
        name[0].setText("Harbor Lights Ltd");
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit screen to close", edit::isFinishing);
        shadowOf(cm).setActiveNetworkInfo(online);
        open("Offline Monitor");
        shows("Sync All(1)");
        main.findViewById(R.id.sync_all_btn_ly).performClick();
        shows("No data found");
        open("Accounts");
        shows("Harbor Lights Ltd");
    }

    private void open(String entry) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery(entry, false);
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        View[] row = new View[1];
        Screens.waitFor(entry + " in the drawer", () -> (row[0] = text(drawer, entry)) != null);
        while (!row[0].hasOnClickListeners())
            row[0] = (View) row[0].getParent();
        row[0].performClick();
    }

    private void shows(String text) {
        Screens.waitFor("'" + text + "' on screen", () -> text(main.getWindow().getDecorView(), text) != null);
        Screens.shown(text(main.getWindow().getDecorView(), text));
    }

    private static View text(View root, String text) {
        return Screens.find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
    }
}
