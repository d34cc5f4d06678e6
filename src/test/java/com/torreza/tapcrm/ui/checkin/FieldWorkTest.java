package com.torreza.tapcrm.ui.checkin;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.stubserver.CrmStubServer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.technician_task.TaskUtils;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // the legend takes each status's marker colour
        String[] statuses = {TaskUtils.STATUS_NOT_STARTED, TaskUtils.STATUS_IN_PROGRESS, TaskUtils.STATUS_PENDING_INPUT, TaskUtils.STATUS_COMPLETED, TaskUtils.STATUS_DEFERRED};
        int[] legend = {R.id.task_status_not_started_tv, R.id.task_status_in_progress_tv, R.id.task_status_pending_input_tv, R.id.task_status_completed_tv, R.id.task_status_deferred_tv};
        for (int i = 0; i < legend.length; i++)
            assertEquals(statuses[i], Color.parseColor(TaskUtils.getMarkerColor(statuses[i])), ((TextView) map.findViewById(legend[i])).getCurrentTextColor());
        // the admin picks another user, whom the label then names
        map.findViewById(R.id.mainUserContainerLayout).performClick();
        Activity picker = Screens.next(map);
        tap(picker, "Sally Bronsen");
        back(picker, map);
        assertEquals("Sally Bronsen", ((TextView) map.findViewById(R.id.tvCurrentUser)).getText().toString());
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
    public void brandingActivityAddedWithPicture() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Branding Activities");
        shows(main, "Northwind storefront wall");
        main.findViewById(R.id.addNewBrandingActFab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Name").setText("Cedar Peak window decal");
        edit.findViewById(R.id.extra_panel_title_layout).performClick();
        tap(edit, "Add New Attachment");
        tap(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Camera");
        Screens.photo(edit, "decal.png");
        Screens.waitFor("the picture uploaded", () -> find(edit.getWindow().getDecorView(), v -> v.getId() == R.id.ivDeleteFile && v.isShown()) != null);
        Screens.screenshot(edit, "branding-activity-new");
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the form closed", edit::isFinishing);
        // the new activity is the user's: it shows in the list (its tab reloads when shown again), its picture filed under it
        tap(() -> main.findViewById(R.id.tabView), "In Review");
        tap(() -> main.findViewById(R.id.tabView), "Pending");
        shows(main, "Cedar Peak window decal");
        Map<String, String> saved = server.find("biz_branding_activity", "name", "Cedar Peak window decal").get(0);
        assertEquals(saved.get("id"), server.find("Notes", "filename", "decal.png").get(0).get("parent_id"));
    }

    @Test
    public void tourPlanScheduleLineAndExpense() throws Exception {
        MainActivity main = Gate.enter();
        Activity detail = Screens.detail(main, "Tour Plans", "Pacific Northwest dealer tour");
        detail.findViewById(R.id.image_action).performClick();
        Activity edit = Screens.next(detail);
        shows(edit, "Portland");
        edit.findViewById(R.id.extra_panel_title_layout).performClick();
        Screens.screenshot(edit, "tour-line-items");
        CheckInTest.rowOf(shows(edit, "Portland To Seattle"), R.id.ivEdit).findViewById(R.id.ivEdit).performClick();
        Activity old = Screens.next(edit);
        ((EditText) old.findViewById(R.id.etPlaceTo)).setText("Tacoma");
        old.findViewById(R.id.btnSave).performClick();
        back(old, edit);
        tap(edit, "Add line item");
        Activity line = Screens.next(edit);
        ((EditText) line.findViewById(R.id.etPlaceFrom)).setText("Seattle");
        ((EditText) line.findViewById(R.id.etPlaceTo)).setText("Vancouver");
        Screens.shown(line.findViewById(R.id.etPlaceFrom), line.findViewById(R.id.tvStartDate), line.findViewById(R.id.btnSave));
        Screens.screenshot(line, "tour-line-item-edit");
        line.findViewById(R.id.btnSave).performClick();
        back(line, edit);
        shows(edit, "Vancouver");
        shows(edit, "Portland To Tacoma");
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the new and the changed line item stored", () -> record("oepl_Tour_Planning", "tour-pacific-nw").getOrDefault("schedule", "").contains("Vancouver"));
        assertTrue(record("oepl_Tour_Planning", "tour-pacific-nw").get("schedule").contains("\"place_to\":\"Tacoma\""));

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
        // a tour expense: the plan's advance and balance instead of the currency
        Screens.shown(expense.findViewById(R.id.advanceAmountContainer), expense.findViewById(R.id.balanceAmountContainer));
        Screens.screenshot(expense, "tour-expense");
        expense.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the expense stored", () -> !StubServers.startAll().find("oepl_Tour_Expenses", "name", "Hotel Portland").isEmpty());
        Map<String, String> saved = StubServers.startAll().find("oepl_Tour_Expenses", "name", "Hotel Portland").get(0);
        assertEquals("tour-pacific-nw", saved.get("oepl_tour_planning_oepl_tour_expenses_1oepl_tour_planning_ida"));
        assertEquals("240", saved.get("oepl_amount").replaceAll("\\.0+$", ""));
        // the save answers the balance left of the 1500 advance after the train (62) and the hotel
        Screens.waitFor("the expense form closed", expense::isFinishing);
        assertEquals(1198, Double.parseDouble((String) ((Map<?, ?>) shadowOf(expense).getResultIntent().getSerializableExtra("map")).get("oepl_balance_amount")), 0);
    }

    @Test
    public void tourExpenseEditShowsPlanAdvanceAndBalance() throws Exception {
        MainActivity main = Gate.enter();
        Activity detail = Screens.detail(main, "Tour Expenses", "Train Seattle to Portland");
        detail.findViewById(R.id.image_action).performClick();
        Activity edit = Screens.next(detail);
        // the plan's advance (1500) and what the train (62) left of it
        EditText advance = (EditText) find(edit.findViewById(R.id.advanceAmountContainer), v -> v instanceof EditText);
        EditText balance = (EditText) find(edit.findViewById(R.id.balanceAmountContainer), v -> v instanceof EditText);
        Screens.waitFor("the plan's advance and balance", () -> balance.isShown() && balance.getText().length() > 0);
        Screens.shown(advance, balance);
        Screens.screenshot(edit, "tour-expense-edit");
        assertEquals(Utils.formatNumber("1500"), advance.getText().toString());
        assertEquals(Utils.formatNumber("1438"), balance.getText().toString());
        // its category from the app's tour list
        assertEquals("Fare", field(edit, "Category").getText().toString());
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
