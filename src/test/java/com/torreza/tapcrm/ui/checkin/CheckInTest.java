package com.torreza.tapcrm.ui.checkin;

import static com.torreza.tapcrm.ui.checkin.FieldWorkTest.back;
import static com.torreza.tapcrm.ui.checkin.FieldWorkTest.drawer;
import static com.torreza.tapcrm.ui.checkin.FieldWorkTest.find;
import static com.torreza.tapcrm.ui.checkin.FieldWorkTest.menuOf;
import static com.torreza.tapcrm.ui.checkin.FieldWorkTest.shows;
import static com.torreza.tapcrm.ui.checkin.FieldWorkTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.stubserver.CrmStubServer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Visits: a check-in from a record's check-in tab, a check-out from the Visits list's row action
 * and a direct check-in from a tour plan's schedule, each with the check-in screen's own rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckInTest {
    private CrmStubServer server;

    @Before
    public void seedData() throws Exception {
        server = StubServers.startAll();
        server.reset();
    }

    @Test
    public void checkInFromTheRecordsCheckInTab() throws Exception {
        MainActivity main = Gate.enter();
        locateAt(47.6097, -122.3422);
        drawer(main, "Accounts");
        tap(main, "Blue Harbor Logistics");
        Activity detail = Screens.next(main);
        tab(detail, "Checkin Events");
        View event = shows(detail, "Prepare workshop agenda");
        rowOf(event, R.id.check_in_iv).findViewById(R.id.check_in_iv).performClick();
        Activity checkIn = Screens.next(detail);
        Screens.screenshot(checkIn, "check-in-manual");
        // the task ended yesterday: a manual check-in, with a typed address and a date
        CustomEditText date = checkIn.findViewById(R.id.date_time_combo_tv);
        Screens.shown(checkIn.findViewById(R.id.select_meeting_tv), checkIn.findViewById(R.id.select_location_tv), date);
        click(checkIn.findViewById(R.id.btn_checkin));
        assertEquals("Address err.", Screens.dialogText());
        tap(checkIn, "OK");
        // the place is picked on the map, which starts at the device's location
        click(checkIn.findViewById(R.id.ivMap));
        Activity map = Screens.next(checkIn);
        Screens.waitFor("the device's place picked", () -> field(map, "mLatLng") != null);
        settled();
        click(map.findViewById(R.id.save_record_layout));
        back(map, checkIn);
        ((EditText) checkIn.findViewById(R.id.select_location_tv)).setText("Harbor Road 4, Tacoma");
        click(date);
        Screens.waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(checkIn.findViewById(R.id.btn_checkin));
        settled();
        back(checkIn, detail);
        Map<String, String> visit = server.find("Mob_Visit", "meeting_id", "task-prepare-workshop").get(0);
        assertEquals("Manual", visit.get("visitior_entry"));
        assertEquals("47.6097", visit.get("latitude"));
        assertEquals("acc-blueharbor", visit.get("customer_id"));
        // back on the tab (its list reloads when it is shown again) the task shows its check-in
        tab(detail, "Details");
        tab(detail, "Checkin Events");
        shows(detail, "Checked In");
        Screens.screenshot(detail, "check-in-events");
    }

    @Test
    public void checkOutFromTheVisitsList() throws Exception {
        MainActivity main = Gate.enter();
        // 1.3 km from where the visit was checked in
        locateAt(47.6205, -122.3493);
        drawer(main, "Visits");
        menuOf(shows(main, "Quarterly account review")).performClick();
        tap(main, "Check out");
        Activity checkOut = Screens.next(main);
        settled();
        click(checkOut.findViewById(R.id.btn_checkin));
        assertEquals("Camera pic error.", Screens.dialogText());
        tap(checkOut, "OK");
        click(checkOut.findViewById(R.id.camera_file_tv));
        photo(checkOut, "visit.png");
        Screens.shown(checkOut.findViewById(R.id.camera_file_tv), checkOut.findViewById(R.id.related_record_tv));
        Screens.screenshot(checkOut, "check-out");
        // away from the check-in place a comment is needed
        click(checkOut.findViewById(R.id.btn_checkin));
        assertEquals("Alert enter comment.", Screens.dialogText());
        click(checkOut.findViewById(R.id.tvCheckOutComments));
        EditText comment = (EditText) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        comment.setText("Met the buyer at the showroom");
        tap(checkOut, "OK");
        click(checkOut.findViewById(R.id.btn_checkin));
        back(checkOut, main);
        Map<String, String> visit = server.record("Mob_Visit", "visit-northwind-review");
        assertTrue(visit.get("check_out_time"), !visit.get("check_out_time").isEmpty());
        assertTrue(visit.get("description"), visit.get("description").startsWith("Met the buyer at the showroom"));
        assertEquals("47.6205", visit.get("checkout_latitude"));
        assertEquals(1, server.find("Notes", "parent_id", "visit-northwind-review").size());
        // the list shows the visit without its check-out action
        Screens.waitFor("the list reloaded", () -> find(main.getWindow().getDecorView(), "Quarterly account review") != null);
        menuOf(shows(main, "Quarterly account review")).performClick();
        Screens.waitFor("the row's actions", () -> find(main.getWindow().getDecorView(), "Edit") != null
                || Screens.dialogText() != null);
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Check out"));
    }

    @Test
    public void directCheckInFromTheTourSchedule() throws Exception {
        MainActivity main = Gate.enter();
        locateAt(45.5231, -122.6765);
        drawer(main, "Tour Plans");
        tap(main, "Pacific Northwest dealer tour");
        Activity detail = Screens.next(main);
        View page = tab(detail, "Tour");
        click(rowOf(shows(detail, "Seattle To Portland"), R.id.ivCheckIn).findViewById(R.id.ivCheckIn));
        Activity checkIn = Screens.next(detail);
        assertEquals("Pacific Northwest dealer tour:Seattle To Portland", ((CustomEditText) checkIn.findViewById(R.id.etName)).getText());
        ((CustomEditText) checkIn.findViewById(R.id.etPhoneNumber)).setText("555 12");
        click(checkIn.findViewById(R.id.btn_checkin));
        assertEquals("Camera pic error.", Screens.dialogText());
        click(checkIn.findViewById(R.id.camera_file_tv));
        photo(checkIn, "dealer.png");
        click(checkIn.findViewById(R.id.btn_checkin));
        assertEquals("Phone err.", Screens.dialogText());
        tap(checkIn, "OK");
        ((CustomEditText) checkIn.findViewById(R.id.etPhoneNumber)).setText("555 1234");
        Screens.screenshot(checkIn, "direct-check-in");
        click(checkIn.findViewById(R.id.btn_checkin));
        back(checkIn, detail);
        Map<String, String> visit = server.find("Mob_Visit", "schedule_id", "tour-line-sea-pdx").get(0);
        assertEquals("555 1234", visit.get("checkin_phone"));
        assertEquals(visit.get("check_in_time"), visit.get("check_out_time"));
        assertEquals("45.5231", visit.get("latitude"));
        assertEquals(1, server.find("Notes", "parent_id", visit.get("id")).size());
        // the schedule reloads: the line is checked in
        Screens.waitFor("the line's check-in gone", () -> {
            View line = find(page, "Seattle To Portland");
            return line != null && !rowOf(line, R.id.ivCheckIn).findViewById(R.id.ivCheckIn).isShown();
        });
        Screens.screenshot(detail, "tour-schedule");
    }

    /** Grants location and puts the device at lat/lng. */
    static void locateAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(l);
    }

    /** A tap, once the taps before it have settled (the bound click listeners ignore a second tap in one frame). */
    static void click(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
    }

    /** Waits until no progress dialog shows. */
    static void settled() {
        Screens.waitFor("the screen to settle", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The list row around v: the nearest parent holding the view with that id. */
    static View rowOf(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }

    /** What the screen holds in a field the user sees only drawn (the map's picked place). */
    static Object field(Activity a, String name) {
        try {
            java.lang.reflect.Field f = a.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the camera screen the activity opened with a picture. */
    static void photo(Activity a, String name) throws Exception {
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(a.getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", png.getPath()));
    }

    /** Taps the detail's tab with that label; returns the page it shows. */
    static View tab(Activity detail, String label) {
        ViewPager pager = detail.findViewById(R.id.detail_viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        tap(() -> detail.findViewById(R.id.detail_tab_view), label);
        Screens.waitFor("the " + label + " tab", () -> label.contentEquals(adapter.getPageTitle(pager.getCurrentItem())));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the pager's scroll to the page ends
        Fragment page = adapter.getItem(pager.getCurrentItem());
        View[] v = new View[1];
        Screens.waitFor("the " + label + " page", () -> (v[0] = page.getView() != null && page.getView().isShown() ? page.getView() : null) != null);
        return v[0];
    }
}
