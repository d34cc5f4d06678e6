package com.torreza.tapcrm.ui.checkin;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.locateAt;
import static com.torreza.tapcrm.Screens.photo;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tab;
import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.ui.checkin.FieldWorkTest.menuOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
        Activity detail = Screens.detail(main, "Accounts", "Blue Harbor Logistics");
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
        // no place picked on the map: the visit is placed at the device's location, the typed address stays
        ((EditText) checkIn.findViewById(R.id.select_location_tv)).setText("Harbor Road 4, Tacoma");
        click(date);
        Screens.waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Harbor Road 4, Tacoma", ((EditText) checkIn.findViewById(R.id.select_location_tv)).getText().toString());
        click(checkIn.findViewById(R.id.btn_checkin));
        Screens.settled();
        back(checkIn, detail);
        Map<String, String> visit = server.find("Mob_Visit", "meeting_id", "task-prepare-workshop").get(0);
        assertEquals("Manual", visit.get("visitior_entry"));
        assertEquals("47.6097", visit.get("latitude"));
        assertEquals("acc-blueharbor", visit.get("customer_id"));
        // back on the tab (its list reloads when it is shown again) the task shows its check-in
        tab(detail, "Details");
        tab(detail, "Checkin Events");
        View checkedIn = shows(detail, "Checked In");
        Screens.screenshot(detail, "check-in-events");
        // checked in, not out: its red icon opens the check-out
        rowOf(checkedIn, R.id.check_in_iv).findViewById(R.id.check_in_iv).performClick();
        shows(Screens.next(detail), "Check out");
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
        Screens.settled();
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
        // the list shows the visit without its check-out action, once its reload's reply is taken
        Screens.settled();
        menuOf(shows(main, "Quarterly account review")).performClick();
        Screens.waitFor("the row's actions", () -> find(main.getWindow().getDecorView(), "Edit") != null
                || Screens.dialogText() != null);
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Check out"));
    }

    @Test
    public void directCheckInFromTheTourSchedule() throws Exception {
        MainActivity main = Gate.enter();
        locateAt(45.5231, -122.6765);
        Activity detail = Screens.detail(main, "Tour Plans", "Pacific Northwest dealer tour");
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

    /** A tap, once the taps before it have settled (the bound click listeners ignore a second tap in one frame). */
    static void click(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
    }

    /** The list row around v: the nearest parent holding the view with that id. */
    static View rowOf(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }
}
