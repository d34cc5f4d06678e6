package com.torreza.tapcrm.ui.offline_sync;

import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.ui.module_sync.ModuleSyncItem;
import com.torreza.tapcrm.ui.module_sync.ModuleSyncService;
import com.torreza.tapcrm.ui.module_sync.SyncUtils;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The drawer's sync entries: refresh a stale module layout, upload a record created offline, sync modules with too little storage. */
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
        drawer(main, "Sync Layout");
        shows("Accounts");
        main.findViewById(R.id.sync_all_layout_btn).performClick();
        shows("Already Updated");
    }

    @Test
    public void offlineRecordIsUploaded() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        drawer(main, "Contacts");
        shows("Maria Lopez");
        shadowOf(cm).setActiveNetworkInfo(null);
        createContactOffline("Ruiz");
        shows("Ana Ruiz"); // listed by its name
        Screens.screenshot(main, "offline_contacts");
        shadowOf(cm).setActiveNetworkInfo(online);
        drawer(main, "Offline Monitor");
        shows("Sync All(1)");
        main.findViewById(R.id.sync_all_btn_ly).performClick();
        shows("No data found");
        Screens.waitFor("the uploaded contact", () -> !StubServers.startAll().find("Contacts", "name", "Ana Ruiz").isEmpty());
    }

    @Test
    public void offlineNameKeepsItsApostrophe() {
        drawer(main, "Contacts");
        shows("Maria Lopez");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        createContactOffline("O'Neil");
        shows("Ana O'Neil");
    }

    @Test
    public void quoteDeletedOfflineIsDeletedOnTheServer() {
        drawer(main, "Sync Modules");
        Activity sync = Screens.next(main);
        sync.findViewById(R.id.sync_all_btn_ly).performClick();
        Robolectric.buildService(ModuleSyncService.class, shadowOf(sync).getNextStartedService()).create().startCommand(0, 1);
        Screens.waitFor("the modules synced", () -> "Synced.".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor("the quote stored", () -> AppController.mainSource.getDbAdapter().contain("AOS_Quotes", "quote-northwind-2024"));
        sync.onBackPressed();
        Screens.back(sync, main);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        drawer(main, "Quotes");
        shows("Northwind shelving 2024");
        shadowOf(cm).setActiveNetworkInfo(null);
        View row = text(main.getWindow().getDecorView(), "Northwind shelving 2024");
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.findViewById(R.id.list_menu).performClick();
        Screens.tap(main, "Delete");
        Screens.tap(main, "Yes");
        Screens.waitFor("the quote deleted offline", () -> "Record deleted offline.".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(cm).setActiveNetworkInfo(online);
        drawer(main, "Offline Monitor");
        shows("Sync All(1)");
        main.findViewById(R.id.sync_all_btn_ly).performClick();
        shows("No data found");
        assertEquals("1", StubServers.startAll().record("AOS_Quotes", "quote-northwind-2024").get("deleted"));
    }

    @Test
    public void moduleSyncStopsOnInsufficientStorageThenSyncs() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10); // 40 KB free
        drawer(main, "Sync Modules");
        Activity sync = Screens.next(main);
        sync.findViewById(R.id.sync_all_btn_ly).performClick();
        Robolectric.buildService(ModuleSyncService.class, shadowOf(sync).getNextStartedService()).create().startCommand(0, 1);
        Screens.shows(() -> Screens.top(sync), "Insufficient storage.");
        for (ModuleSyncItem m : SyncUtils.getModules(sync))
            assertNull(m.getModuleName(), AppController.mainSource.getUserPreferences().getModuleLastSyncDate(m.getModuleName()));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20); // 4 GB free
        Screens.tap(() -> Screens.top(sync), "Retry");
        for (ModuleSyncItem m : SyncUtils.getModules(sync))
            Screens.waitFor(m.getModuleName() + " synced", () -> AppController.mainSource.getUserPreferences().getModuleLastSyncDate(m.getModuleName()) != null);
    }

    /** The Contacts list's "+" -> Create New, with the network off: Ana and the last name saved, then the list's Offline Contacts. */
    private void createContactOffline(String lastName) {
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Screens.tap(main, "Create New");
        Activity edit = Screens.next(main);
        field(edit, "First Name").setText("Ana");
        field(edit, "Last Name").setText(lastName);
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit screen to close", edit::isFinishing);
        main.findViewById(R.id.filterContainerLayout).performClick();
        Screens.tap(main, "Offline Contacts");
    }

    private void shows(String text) {
        Screens.waitFor("'" + text + "' on screen", () -> text(main.getWindow().getDecorView(), text) != null);
        Screens.shown(text(main.getWindow().getDecorView(), text));
    }
}
