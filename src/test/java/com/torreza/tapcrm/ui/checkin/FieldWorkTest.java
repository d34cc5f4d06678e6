package com.torreza.tapcrm.ui.checkin;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.CrmStubServer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Field work behind the login gate: technician tasks on the map (Tasks list), branding activities
 * and their approval steps (drawer), tour plans with their schedule line items and an expense.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FieldWorkTest {
    private CrmStubServer server;

    @Before
    public void seedData() throws Exception {
        server = StubServers.startAll();
        server.reset();
    }

    @Test
    public void technicianTasksOnTheMap() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Tasks");
        Screens.waitFor("the Tasks list", () -> main.findViewById(R.id.technician_task_map_iv) != null);
        main.findViewById(R.id.technician_task_map_iv).performClick();
        Activity map = Screens.next(main);
        View[] pin = new View[1];
        // the task visited today is placed where its visit was
        Screens.waitFor("the task's marker", () -> (pin[0] = Screens.find(map.getWindow().getDecorView(),
                v -> "Send final quote to Northwind".contentEquals(String.valueOf(v.getContentDescription())))) != null);
        Screens.shown(pin[0], map.findViewById(R.id.tvCurrentUser), map.findViewById(R.id.task_status_in_progress_tv));
        Screens.screenshot(map, "technician-tasks");
    }

    @Test
    public void brandingActivityApprovalSteps() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Branding Activities");
        View row = shows(main, "Northwind storefront wall");
        Screens.shown(row, shows(main, "REQ-2041"));
        Screens.screenshot(main, "branding-activities");
        menuOf(row).performClick();
        tap(main, "Approved by BO");
        tap(main, "Yes");
        Screens.waitFor("the approved activity stored", () -> "approved_by_bo".equals(record("biz_branding_activity", "ba-northwind-wall").get("branding_status")));
        Screens.waitFor("the approved activity gone from Pending", () -> find(main.getWindow().getDecorView(), "Northwind storefront wall") == null);
        // an activity without amount and size cannot be approved
        menuOf(shows(main, "Blue Harbor depot banner")).performClick();
        tap(main, "Approved by BO");
        assertEquals("pending", record("biz_branding_activity", "ba-blueharbor-banner").get("branding_status"));
        assertTrue(Screens.dialogText() != null && !Screens.dialogText().isEmpty());
    }

    @Test
    public void tourPlanScheduleLineAndExpense() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Tour Plans");
        tap(main, "Pacific Northwest dealer tour");
        Activity detail = Screens.next(main);
        shows(detail, "Pacific Northwest dealer tour");
        detail.findViewById(R.id.image_action).performClick();
        Activity edit = Screens.next(detail);
        shows(edit, "Portland");
        edit.findViewById(R.id.extra_panel_title_layout).performClick();
        Screens.screenshot(edit, "tour-line-items");
        tap(edit, "Add line item");
        Activity line = Screens.next(edit);
        ((EditText) line.findViewById(R.id.etPlaceFrom)).setText("Seattle");
        ((EditText) line.findViewById(R.id.etPlaceTo)).setText("Vancouver");
        Screens.shown(line.findViewById(R.id.etPlaceFrom), line.findViewById(R.id.tvStartDate), line.findViewById(R.id.btnSave));
        Screens.screenshot(line, "tour-line-item-edit");
        line.findViewById(R.id.btnSave).performClick();
        back(line, edit);
        shows(edit, "Vancouver");
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the new line item stored", () -> record("oepl_Tour_Planning", "tour-pacific-nw").getOrDefault("schedule", "").contains("Vancouver"));

        // an expense of the tour from the plan's row actions
        menuOf(shows(main, "Pacific Northwest dealer tour")).performClick();
        tap(main, "Add Expense");
        Activity expense = Screens.next(main);
        field(expense, "Name").setText("Hotel Portland");
        field(expense, "Amount").setText("240");
        field(expense, "Tour Plan").performClick();
        Activity picker = Screens.next(expense);
        tap(picker, "Pacific Northwest dealer tour");
        back(picker, expense);
        Screens.screenshot(expense, "tour-expense");
        expense.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the expense stored", () -> !StubServers.startAll().find("oepl_Tour_Expenses", "name", "Hotel Portland").isEmpty());
        Map<String, String> saved = StubServers.startAll().find("oepl_Tour_Expenses", "name", "Hotel Portland").get(0);
        assertEquals("tour-pacific-nw", saved.get("oepl_tour_planning_oepl_tour_expenses_1oepl_tour_planning_ida"));
        assertEquals("240", saved.get("oepl_amount").replaceAll("\\.0+$", ""));
    }

    // ---- a user's steps (CheckInTest uses them too) ----

    /** The action menu of the list row showing v. */
    static View menuOf(View v) {
        while (v.findViewById(R.id.list_menu) == null)
            v = (View) v.getParent();
        return v.findViewById(R.id.list_menu);
    }

    static java.util.Map<String, String> record(String module, String id) {
        return StubServers.startAll().record(module, id);
    }
}
