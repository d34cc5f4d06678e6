package com.torreza.tapcrm.ui.checkin;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.locateAt;
import static com.torreza.tapcrm.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

/**
 * Attendance from the drawer: the employee code check (sent without a session), the attendance
 * listing, an in entry at the device's place, and the report with its CSV export.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceTest {

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    public void employeeCodeThenReportAndExport() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Attendance");
        Activity code = Screens.next(main);
        EditText field = code.findViewById(R.id.teEmpCode);
        Screens.shown(field, code.findViewById(R.id.btnVerify), code.findViewById(R.id.btnClear));
        Screens.screenshot(code, "attendance-employee-code");
        field.setText("EMP-9999");
        code.findViewById(R.id.btnVerify).performClick();
        TextInputLayout layout = code.findViewById(R.id.tlEmpCode);
        Screens.waitFor("the refusal of an unknown code", () -> layout.getError() != null);
        assertTrue(layout.getError().toString().contains("EMP-9999"));
        field.setText("emp-1001");
        code.findViewById(R.id.btnVerify).performClick();
        Activity listing = Screens.next(code);
        assertEquals("Administrator (EMP-1001)", ((TextView) listing.findViewById(R.id.tvEmployee)).getText().toString());

        // an in entry, placed where the device is
        locateAt(47.6097, -122.3422);
        listing.findViewById(R.id.btnAddEntry).performClick();
        Activity entry = Screens.next(listing);
        Screens.shown(entry.findViewById(R.id.typeSpinner), entry.findViewById(R.id.etDate), entry.findViewById(R.id.btnSubmit));
        Screens.screenshot(entry, "attendance-entry");
        CheckInTest.click(entry.findViewById(R.id.btnSubmit));
        back(entry, listing);
        Map<String, String> in = StubServers.startAll().find("Mob_Attendance", "attendance_date", LocalDate.now().toString()).get(0);
        assertEquals("EMP-1001", in.get("emp_no"));
        assertEquals("I", in.get("inoutind"));
        assertEquals("47.6097", in.get("latitude"));
        ListView entries = listing.findViewById(R.id.lvEntries);
        Screens.waitFor("the entry listed", () -> entries.getChildCount() == 1);
        Screens.shown(entries.getChildAt(0));
        Screens.screenshot(listing, "attendance-listing");

        listing.findViewById(R.id.btnReport).performClick();
        Activity report = Screens.next(listing);
        report.findViewById(R.id.btnShow).performClick();
        // yesterday: in 09:00-12:30 and 13:30-17:45, so 7:45 spent of 8:45 from first in to last out
        Screens.shown(shows(report, "07:45"), shows(report, "08:45"), shows(report, "Spent Time"));
        Screens.screenshot(report, "attendance-report");
        report.findViewById(R.id.btnExport).performClick();
        TextView exported = report.findViewById(R.id.tvExported);
        Screens.waitFor("the exported file's path", exported::isShown);
        String csv = Files.readString(new File(exported.getText().toString()).toPath());
        assertTrue(csv, csv.contains("\"07:45\",\"08:45\""));
    }
}
