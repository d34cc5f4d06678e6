package com.torreza.tapcrm;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The jobs that rest on slips mended in the app's code, from the app's start: the logo on the start
 * screens and in notifications, a new record with a dropdown value in the "My" filter, the record
 * whose unset fields the server sends empty, a new call's default status and its reschedule (and
 * the server's refusal once the call is deleted), the flags the login gives (map icon, follow-ups,
 * card scanner), the portal counter's list, the session renewed once a minute for a Retrofit call,
 * the device's address at check-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaultsTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    public void logoOnStartScreensAndOverdueNotification() throws Exception {
        Activity splash = Screens.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        ImageView logo = splash.findViewById(R.id.splash_logo);
        assertEquals(R.drawable.app_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        Screens.shown(logo);
        Screens.screenshot(splash, "faults_splash");
        // the splash opens its next screen a second later on the looper's clock, which the waits below advance: taken
        // here, so that a slow reply does not let Gate take it for the login's next screen
        Screens.waitFor("the splash's next screen", () -> shadowOf(splash).getNextStartedActivity() != null);
        Activity login = Gate.loginScreen();
        ImageView loginLogo = login.findViewById(R.id.login_iv_logo);
        assertEquals(R.drawable.app_logo, shadowOf(loginLogo.getDrawable()).getCreatedFromResId());
        Screens.shown(loginLogo);
        UserPreferences.getInstance().setIsShowOverdueActivityNotification(true);
        main = Gate.enter();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor("the overdue activities notification", () -> shadowOf(nm).getNotification(102) != null);
        assertTrue(shadowOf(nm).getNotification(102).extras.getString("android.text").endsWith(
                Localizer.getInstance().getString("title_overdue_activities")));
    }

    @Test
    public void newAccountWithTypeChosenShowsInMyFilter() throws Exception {
        open("Accounts", 4);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Name").setText("Harbor Lights Ltd");
        field(edit, "Type").performClick();
        tap(edit, "Prospect");
        assertEquals("Prospect", field(edit, "Type").getText().toString());
        Screens.screenshot(edit, "faults_new_account");
        edit.findViewById(R.id.image_action).performClick();
        back(edit, main);
        rows(5);
        main.findViewById(R.id.filterContainerLayout).performClick();
        tap(main, "My Accounts");
        rows(3);
        Screens.shown(find(list, "Harbor Lights Ltd"));
        JsonObject saved = entry("Accounts", "accounts.name = 'Harbor Lights Ltd'");
        assertEquals("Prospect", value(saved, "account_type"));
        assertEquals("0", value(saved, "deleted"));
    }

    @Test
    public void recordWithoutEmailOpensFromTheList() throws Exception {
        open("Accounts", 4);
        tap(main, "Cedar Peak Software");
        Activity detail = Screens.next(main);
        shows(detail, "Cedar Peak Software");
        shows(detail, "Partner");
        Screens.screenshot(detail, "faults_detail_without_email");
    }

    @Test
    public void newCallIsPlannedAndReschedules() throws Exception {
        open("Calls", 3);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Subject").setText("Check the delivery");
        assertEquals("Planned", field(edit, "Status").getText().toString());
        field(edit, "Start Date").performClick();
        Screens.waitFor("the date dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Screens.screenshot(edit, "faults_date_dialog");
        Dialog date = ShadowDialog.getLatestDialog();
        Screens.shown(((AlertDialog) date).getButton(DialogInterface.BUTTON_POSITIVE));
        ((AlertDialog) date).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.image_action).performClick();
        back(edit, main);
        rows(4);
        assertEquals("Planned", value(entry("Calls", "calls.name = 'Check the delivery'"), "status"));
        row("Check the delivery").findViewById(R.id.list_menu).performClick();
        tap(main, Localizer.getInstance().getString("lbl_reschedule"));
        Activity reschedule = Screens.next(main);
        JsonObject call = entry("Calls", "calls.name = 'Check the delivery'");
        reschedule.findViewById(R.id.tvRescheduleNewDate).performClick();
        Screens.waitFor("the date picker", () -> ShadowDialog.getLatestDialog() != date);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView newDate = reschedule.findViewById(R.id.tvRescheduleNewDate);
        Screens.waitFor("the new date", () -> newDate.getText().length() > 0);
        Screens.screenshot(reschedule, "faults_reschedule");
        ((EditText) reschedule.findViewById(R.id.etRescheduleReason)).setText("Customer away");
        reschedule.findViewById(R.id.btnReschedule).performClick();
        Screens.waitFor("the reschedule saved", reschedule::isFinishing);
        assertEquals(Localizer.getInstance().getString("msg_call_rescheduled"), ShadowToast.getTextOfLatestToast());
        JsonObject history = entry("Calls_Reschedule", "call_id = '" + value(call, "id") + "'");
        assertEquals(value(call, "date_start"), value(history, "old_date_start"));
        assertEquals("Customer away", value(history, "reason"));
        assertEquals(value(history, "new_date_start"), value(entry("Calls", "calls.id = '" + value(call, "id") + "'"), "date_start"));
        // someone deletes the call meanwhile: the server's refusal is shown and the screen stays
        JsonObject delete = new JsonObject();
        delete.addProperty("module_name", "Calls");
        delete.add("module_id", JsonParser.parseString("[\"" + value(call, "id") + "\"]"));
        post("mob_deleterecords", delete);
        row("Check the delivery").findViewById(R.id.list_menu).performClick();
        tap(main, Localizer.getInstance().getString("lbl_reschedule"));
        Activity again = Screens.next(main);
        Dialog before = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tvRescheduleNewDate).performClick();
        Screens.waitFor("the date picker", () -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the new date", () -> ((TextView) again.findViewById(R.id.tvRescheduleNewDate)).getText().length() > 0);
        again.findViewById(R.id.btnReschedule).performClick();
        Screens.waitFor("the server's refusal", () -> "The record has been deleted.".equals(Screens.dialogText()));
        assertFalse(again.isFinishing());
        assertEquals(value(history, "new_date_start"), StubServers.startAll().record("Calls", value(call, "id")).get("date_start"));
        assertEquals(1, StubServers.startAll().find("Calls_Reschedule", "call_id", value(call, "id")).size());
    }

    @Test
    public void refusedSessionIsRenewedOnceAMinute() throws Exception {
        main = Gate.enter();
        tap(main, "Accounts Report");
        Activity report = Screens.next(main);
        Screens.waitFor("the report loaded", FaultsTest::settled);
        // the CRM's session timeout passes: the app renews the session and repeats the call
        StubServers.startAll().forgetSessions();
        pickDate(report, R.id.tvStartDate, 2023, 10, 1);
        Screens.waitFor("the report in a new session", () -> StubServers.startAll().regenerations() == 1 && settled());
        shows(report, "Customer");
        // refused again within the minute: no second renewal, the refusal is shown, the spinner gone
        StubServers.startAll().forgetSessions();
        pickDate(report, R.id.tvEndDate, 2030, 0, 1);
        Screens.waitFor("the refusal", () -> "The session ID is invalid".equals(Screens.dialogText()));
        assertTrue(settled());
        assertEquals(1, StubServers.startAll().regenerations());
    }

    @Test
    @Config(shadows = FaultsTest.DeviceGeocoder.class)
    public void checkOutShowsAndSavesTheDevicesAddress() throws Exception {
        Screens.locateAt(47.6097, -122.3422);
        open("Visits", 2);
        row("Quarterly account review").findViewById(R.id.list_menu).performClick();
        tap(main, "Check out");
        Activity checkOut = Screens.next(main);
        TextView address = checkOut.findViewById(R.id.select_location_tv);
        Screens.waitFor("the device's address", () -> DeviceGeocoder.PIKE_STREET.equals(address.getText().toString()) && settled());
        Screens.shown(address);
        Screens.screenshot(checkOut, "faults_check_out_address");
        checkOut.findViewById(R.id.camera_file_tv).performClick();
        Screens.photo(checkOut, "visit.png");
        ShadowLooper.idleMainLooper();
        checkOut.findViewById(R.id.btn_checkin).performClick();
        Screens.waitFor("the check-out saved", checkOut::isFinishing);
        assertEquals(DeviceGeocoder.PIKE_STREET, StubServers.startAll().record("Mob_Visit", "visit-northwind-review").get("checkout_address"));
    }

    @Test
    public void loginFlagsShowMapIconFollowUpsAndRunTheCardScan() throws Exception {
        main = Gate.enter();
        tap(main, "Follow Ups");
        RecyclerView[] modules = new RecyclerView[1];
        Screens.waitFor("the follow-ups modules", () -> (modules[0] = main.findViewById(R.id.dashlet_view_list)) != null
                && modules[0].getAdapter() != null && modules[0].getAdapter().getItemCount() == 4);
        Screens.shown(find(modules[0], "Accounts"), find(modules[0], "Opportunities"));
        Screens.screenshot(main, "faults_follow_ups");
        main.onBackPressed();
        open("Accounts", 4);
        Screens.shown(main.findViewById(R.id.map_iv));
        Screens.screenshot(main, "faults_accounts_list");
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        edit.findViewById(R.id.ivScanCard).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.popup_gallery));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File card = new File(edit.getCacheDir(), "card.jpg");
        Files.write(card.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", card.getPath()));
        Screens.waitFor("the card reader's reply", () -> Screens.dialogText() != null);
        assertEquals(Localizer.getInstance().getString("msg_unknown_err"), Screens.dialogText());
        Screens.screenshot(edit, "faults_card_scan");
    }

    @Test
    public void portalCounterOpensTheProspectsItCounts() throws Exception {
        main = Gate.enter();
        main.findViewById(R.id.ivCountHeaderArrow).performClick();
        TextView count = main.findViewById(R.id.tvCountDisabledProspect);
        Screens.waitFor("the prospect count", () -> "1".equals(count.getText().toString()));
        Screens.shown(count);
        Screens.screenshot(main, "faults_portal_counter");
        main.findViewById(R.id.layoutDisabledProspectCount).performClick();
        Screens.waitFor("the prospects list", () -> (list = main.findViewById(R.id.record_list)) != null);
        rows(1);
        Screens.shown(find(list, "Blue Harbor Logistics"));
        Screens.screenshot(main, "faults_portal_list");
    }

    // ---- a user's steps ----

    /** Sets the date in the picker the view opens. */
    private static void pickDate(Activity a, int view, int year, int month, int day) {
        a.findViewById(view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** No progress dialog shows. */
    private static boolean settled() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Logs in behind the gate (unless done), opens the module from the drawer and waits for its first page. */
    private void open(String module, int count) throws Exception {
        if (main == null)
            main = Gate.enter();
        Screens.drawer(main, module);
        Screens.waitFor(module + " list", () -> (list = main.findViewById(R.id.record_list)) != null);
        rows(count);
    }

    private void rows(int count) {
        Screens.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private View row(String text) {
        View v = find(list, text);
        while (v.getParent() != list)
            v = (View) v.getParent();
        return v;
    }

    // ---- what the server holds, asked as any client of its v4 protocol ----

    private static JsonObject entry(String module, String query) throws Exception {
        JsonObject rd = new JsonObject();
        rd.addProperty("module_name", module);
        rd.addProperty("query", query);
        JsonArray rows = post("mob_getEntryList", rd).getAsJsonArray("entry_list");
        assertFalse(module + " where " + query, rows.size() == 0);
        return rows.get(0).getAsJsonObject().getAsJsonObject("name_value_list");
    }

    private static String value(JsonObject nvl, String field) {
        return nvl.getAsJsonObject(field).get("value").getAsString();
    }

    /** The method's reply, in a session of its own. */
    private static JsonObject post(String method, JsonObject rd) throws Exception {
        JsonObject auth = new JsonObject(), login = new JsonObject();
        auth.addProperty("user_name", "admin");
        auth.addProperty("password", "admin");
        login.add("user_auth", auth);
        rd.addProperty("session", send("mob_login", login).getAsJsonObject("UserPreferences").get("id").getAsString());
        return send(method, rd);
    }

    private static JsonObject send(String method, JsonObject rd) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServers.startAll().baseUrl() + "custom/service/mob_v4/rest.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("method=" + method + "&input_type=JSON&response_type=JSON&rest_data="
                    + URLEncoder.encode(rd.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The device's geocoding service: one address, at 12 Pike Street; its list is not an ArrayList. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static final String PIKE_STREET = "12 Pike Street, Seattle, WA 98101, USA";

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            if (Math.abs(lat - 47.6097) > 0.001 || Math.abs(lng + 122.3422) > 0.001)
                return Collections.emptyList();
            Address a = new Address(Locale.US);
            a.setAddressLine(0, PIKE_STREET);
            a.setLocality("Seattle");
            a.setPostalCode("98101");
            return Collections.singletonList(a);
        }
    }
}
