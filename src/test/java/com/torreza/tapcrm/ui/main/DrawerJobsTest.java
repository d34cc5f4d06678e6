package com.torreza.tapcrm.ui.main;

import static com.torreza.tapcrm.Screens.drawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.stubserver.FixedHostsStub;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.checkin.CheckInActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.list.ListJobsTest;
import com.torreza.tapcrm.ui.module_sync.ModuleSyncActivity;
import com.torreza.tapcrm.ui.request_demo.RequestDemoActivity;
import com.torreza.tapcrm.ui.survey.survey_list.SurveyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer entries that open screens of their own, a drawer "+" importing a device contact, the
 * rating prompt at the app's start, and the pending check-out notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerJobsTest {

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    public void surveysSyncAndTapTrackerOpenTheirScreens() throws Exception {
        MainActivity main = Gate.enter();
        assertTrue(drawer(main, "Surveys") instanceof SurveyListActivity);
        assertTrue(drawer(main, "Sync Modules") instanceof ModuleSyncActivity);

        // not purchased: the add-on is presented and a demo can be requested
        Activity demo = drawer(main, "Tap Tracker");
        assertTrue(demo instanceof RequestDemoActivity);
        Screens.shown(demo.findViewById(R.id.tvExplanation), demo.findViewById(R.id.btnRequest));
        Screens.screenshot(demo, "request-demo");
        demo.findViewById(R.id.btnRequest).performClick();
        Screens.waitFor("the request form", () -> demo.findViewById(R.id.btnSchedule).getHeight() > 0);
        int before = FixedHostsStub.DEMO_REQUESTS.size();
        type(demo, R.id.etFirstName, "Ada");
        type(demo, R.id.etMobile, "9876543210");
        type(demo, R.id.etCompanyName, "Northwind Trading");
        ((CheckBox) demo.findViewById(R.id.cbPrivacyPolicy)).setChecked(true);
        Screens.screenshot(demo, "request-demo-form");
        demo.findViewById(R.id.btnSchedule).performClick();
        Screens.waitFor("the thank-you panel", () -> demo.findViewById(R.id.thank_you_layout).isShown());
        Screens.screenshot(demo, "request-demo-sent");
        assertTrue(UserPreferences.getInstance().hasSubmittedRequestDemo());
        assertEquals(before + 1, FixedHostsStub.DEMO_REQUESTS.size());
        assertEquals("Northwind Trading", FixedHostsStub.DEMO_REQUESTS.get(before).get("company"));
    }

    @Test
    public void ratingPromptComesAtTheTenthLaunch() throws Exception {
        Gate.enter();
        UserPreferences.getInstance().setLaunches(9L);
        UserPreferences.getInstance().setDaysLaunches(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity main = Screens.next(Screens.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)));
        assertTrue(main instanceof MainActivity);
        String prompt = Localizer.getInstance(main).getString("msg_like_to_rate_app");
        // the dashboard's loading dialogs may come over it
        Screens.waitFor("the rating prompt", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) instanceof TextView
                && prompt.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())));
    }

    @Test
    public void pendingCheckOutNotificationOpensTheCheckOut() throws Exception {
        MainActivity main = Gate.enter();
        // the Visits list keeps its records in the local store
        drawerRow(main, "Visits").performClick();
        Screens.waitFor("the visits", () -> main.findViewById(R.id.record_list) instanceof RecyclerView
                && ((RecyclerView) main.findViewById(R.id.record_list)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.record_list)).getAdapter().getItemCount() == 2);
        // the settings switch for the notification, then the next start of the app
        UserPreferences.getInstance().setIsShowPendingCheckoutNotification(true);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Screens.next(Screens.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification[] n = new Notification[1];
        Screens.waitFor("the pending check-out notification", () -> (n[0] = shadowOf(nm).getNotification(101)) != null);
        assertEquals(Localizer.getInstance(main).getString("title_pending_checkouts"), shadowOf(n[0]).getContentTitle().toString());

        Activity checkOut = Screens.next(Screens.start(shadowOf(n[0].contentIntent).getSavedIntent()));
        assertTrue(checkOut instanceof CheckInActivity);
        Screens.shown(checkOut.findViewById(R.id.btn_checkin));
        assertEquals("Check out", ((TextView) checkOut.findViewById(R.id.btn_checkin)).getText().toString());
        assertEquals("visit-northwind-review", ((ModuleData) checkOut.getIntent().getSerializableExtra("checkin_data")).map.get("id"));
    }

    @Test
    public void plusOfAPersonModuleImportsADeviceContact() throws Exception {
        Activity edit = importFromTheLeadsPlus("7");
        assertTrue(edit instanceof EditActivity);
        assertEquals("Leads", edit.getIntent().getStringExtra("module_name"));
        View[] first = new View[1];
        Screens.waitFor("the contact's first name on the form", () -> (first[0] = Screens.find(edit.getWindow().getDecorView(),
                v -> v instanceof EditText && v.isShown() && "Ana".contentEquals(((EditText) v).getText()))) != null);
        Screens.shown(first[0]);
    }

    @Test
    public void plusImportsADeviceContactWhoseNameEndsInASpace() throws Exception {
        Activity edit = importFromTheLeadsPlus("8");
        assertEquals("Ben", Screens.field(edit, "First Name").getText().toString());
        assertEquals("Ortiz", Screens.field(edit, "Last Name").getText().toString());
    }

    /** The drawer's Leads "+", "Import from contacts", and the device contact picked; returns the form it opens. */
    private static Activity importFromTheLeadsPlus(String contactId) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ListJobsTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        MainActivity main = Gate.enter();
        drawerRow(main, "Leads").findViewById(R.id.add).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Import from contacts", choices.getAdapter().getItem(1));
        Screens.screenshot(main, "main-plus-choice");
        choices.performItemClick(null, 1, 1);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
        return Screens.next(main);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) Screens.find(a.findViewById(id), v -> v instanceof EditText)).setText(text);
    }

    /** Taps the drawer entry; returns the screen it starts. */
    private static Activity drawer(MainActivity main, String label) {
        drawerRow(main, label).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing started from " + label, started != null);
        return Screens.start(started);
    }
}
