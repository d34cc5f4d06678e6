package com.torreza.tapcrm.ui.list;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.phone;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.CrmStubServer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.checkin.CheckInActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.ui.survey.survey_list.SurveyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The record list's jobs behind the login gate: mass actions on long-pressed rows, take survey and
 * check out from a row's actions, importing a device contact from the "+", and duplicates of a
 * record made in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListJobsTest {
    private CrmStubServer crm;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void seedData() throws Exception {
        crm = StubServers.startAll();
        crm.reset();
    }

    @Test
    public void massActionsOnLongPressedRows() throws Exception {
        open("Contacts", 3);
        row("Maria Lopez").performLongClick();
        row("Jonas Weber").performLongClick();
        View bar = main.findViewById(R.id.record_list_tab_layout);
        Screens.waitFor("the selection bar", () -> bar.getHeight() > 0);
        Screens.shown(bar.findViewById(R.id.tvMassDelete), bar.findViewById(R.id.tvMassExport),
                bar.findViewById(R.id.tvAddToTargetList), bar.findViewById(R.id.tvMassUpdate));
        Screens.screenshot(main, "list-selection");

        // add to target list: the list is picked among the server's target lists
        bar.findViewById(R.id.tvAddToTargetList).performClick();
        Activity picker = Screens.next(main);
        assertTrue(picker instanceof RelateFieldsActivity);
        tap(picker, "Spring mailing");
        back(picker, main);
        Screens.waitFor("the target list's members", () -> crm.relatedIds("ProspectLists", "plist-spring-mailing", "contacts")
                .containsAll(java.util.List.of("con-maria", "con-jonas")));
        // the app ends the selection only when it takes the server's reply; a long press before that would toggle Maria off
        Screens.waitFor("the app to take the target list's reply", () -> bar.getVisibility() == View.GONE);

        // mass update: the department of both
        row("Maria Lopez").performLongClick();
        row("Jonas Weber").performLongClick();
        bar.findViewById(R.id.tvMassUpdate).performClick();
        Activity edit = Screens.next(main);
        assertTrue(edit instanceof EditActivity);
        field(edit, "Department").setText("Field Sales");
        Screens.screenshot(edit, "mass-update");
        edit.findViewById(R.id.image_action).performClick();
        back(edit, main);
        assertEquals("Field Sales", crm.record("Contacts", "con-jonas").get("department"));
        assertEquals("Field Sales", crm.record("Contacts", "con-maria").get("department"));

        // export to CSV
        rows(3);
        row("Maria Lopez").performLongClick();
        bar.findViewById(R.id.tvMassExport).performClick();
        Screens.waitFor("the export's path", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".csv"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast()).exists());

        // delete
        row("Jonas Weber").performLongClick();
        bar.findViewById(R.id.tvMassDelete).performClick();
        tap(main, "Yes");
        rows(2);
        assertEquals("1", crm.record("Contacts", "con-jonas").get("deleted"));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void takeSurveyAndCheckOutFromRowActions() throws Exception {
        open("Accounts", 4);
        row("Northwind Trading").findViewById(R.id.list_menu).performClick();
        tap(main, "Take Survey");
        Intent survey = shadowOf(main).getNextStartedActivity();
        assertEquals(SurveyListActivity.class.getName(), survey.getComponent().getClassName());
        assertTrue(survey.getBooleanExtra("isForTakeSurvey", false));
        assertEquals("acc-northwind", survey.getStringExtra("accountId"));

        open("Visits", 2);
        row("Quarterly account review").findViewById(R.id.list_menu).performClick();
        tap(main, "Check out");
        Activity checkOut = Screens.next(main);
        assertTrue(checkOut instanceof CheckInActivity);
        Screens.shown(checkOut.findViewById(R.id.btn_checkin));
        assertEquals("Check out", ((TextView) checkOut.findViewById(R.id.btn_checkin)).getText().toString());
        Screens.screenshot(checkOut, "list-check-out");
    }

    @Test
    public void importDeviceContactFromThePlus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        open("Leads", 3);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        tap(main, "Import from contacts");
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        Activity edit = Screens.next(main);
        assertEquals("Ana", field(edit, "First Name").getText().toString());
        assertEquals("de la Cruz", field(edit, "Last Name").getText().toString());
        assertEquals("2065550177", phone(edit, "Mobile").getText().toString());
        edit.findViewById(R.id.image_action).performClick();
        back(edit, main);
        rows(4);
        Map<String, String> lead = crm.find("Leads", "last_name", "de la Cruz").get(0);
        assertEquals("Ana", lead.get("first_name"));
        assertEquals("2065550177", lead.get("phone_mobile"));
    }

    @Test
    public void duplicatesOfARecordMadeInTheApp() throws Exception {
        open("Accounts", 4);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Name").setText("Northwind");
        edit.findViewById(R.id.image_action).performClick();
        back(edit, main);
        assertEquals("no e-mail, no e-mail address kept", "", crm.find("Accounts", "name", "Northwind").get(0).get("email1"));
        rows(5);
        row("Northwind").findViewById(R.id.list_menu).performClick();
        tap(main, "Duplicate");
        rows(2);
        assertTrue(find(list, "Northwind Trading Outlet") != null);
    }

    /** The device's contacts: one person with a mobile number and one whose name ends in a space, as the contacts provider answers. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            if (path.startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                if (uri.getLastPathSegment().equals("7") || args != null && "7".equals(args[0]))
                    c.addRow(new Object[]{7, "Ana de la Cruz", "1"});
                if (uri.getLastPathSegment().equals("8") || args != null && "8".equals(args[0]))
                    c.addRow(new Object[]{8, "Ben Ortiz ", "0"});
                return c;
            }
            if (path.startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (args != null && "7".equals(args[0]))
                    c.addRow(new Object[]{ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "2065550177"});
                return c;
            }
            if (path.startsWith("/data/emails"))
                return new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE});
            return new MatrixCursor(new String[]{"contact_id", "display_name", "mimetype", "data1", "data2", "data3", "data4", "data5",
                    "data6", "data7", "data8", "data9", "data10"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- a user's steps ----

    private void open(String module, int count) throws Exception {
        if (main == null)
            main = Gate.enter();
        Screens.drawer(main, module);
        Screens.waitFor(module + " list", () -> (list = main.findViewById(R.id.record_list)) != null && list.isShown());
        rows(count);
    }

    private void rows(int count) {
        Screens.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private View row(String text) {
        View[] v = new View[1];
        Screens.waitFor("row " + text, () -> (v[0] = find(list, text)) != null);
        View r = v[0];
        while (r.getParent() != list)
            r = (View) r.getParent();
        return r;
    }
}
