package com.torreza.tapcrm.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.Supplier;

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

    /** The edit form's text field whose hint starts with label. */
    static EditText field(Activity a, String label) {
        View[] found = new View[1];
        Screens.waitFor("field " + label, () -> (found[0] = Screens.find(a.getWindow().getDecorView(),
                v -> v instanceof EditText && v.isShown() && String.valueOf(((EditText) v).getHint()).startsWith(label))) != null);
        return (EditText) found[0];
    }

    // ---- a user's steps (AttendanceTest uses them too) ----

    /** The action menu of the list row showing v. */
    static View menuOf(View v) {
        while (v.findViewById(R.id.list_menu) == null)
            v = (View) v.getParent();
        return v.findViewById(R.id.list_menu);
    }

    /** Hands a closed screen's result to the screen that opened it, as the system does. */
    static void back(Activity from, Activity to) {
        Screens.waitFor(from.getClass().getSimpleName() + " to close", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static java.util.Map<String, String> record(String module, String id) {
        return StubServers.startAll().record(module, id);
    }

    /** Opens the drawer entry with this label. */
    static void drawer(MainActivity main, String label) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery(label, false);
        tap(() -> main.findViewById(R.id.drawer_list), label);
    }

    static View shows(Activity a, String text) {
        View[] v = new View[1];
        Screens.waitFor("'" + text + "' on screen", () -> (v[0] = find(a.getWindow().getDecorView(), text)) != null);
        return v[0];
    }

    /** Taps the text in the dialog on top, else on the screen. */
    static void tap(Activity a, String text) {
        tap(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.getWindow().getDecorView().isShown() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
        }, text);
    }

    static void tap(Supplier<View> root, String text) {
        View[] found = new View[1];
        Screens.waitFor("'" + text + "' to tap", () -> (found[0] = find(root.get(), text)) != null);
        for (View v = found[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) v.getParent();
                int pos = av.getPositionForView(v);
                av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
                return;
            }
            if (v.hasOnClickListeners() || v != found[0] && v.isClickable()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap at '" + text + "'");
    }

    /** The shown text whose text is the given one, else the first that contains it. */
    static View find(View root, String text) {
        View exact = Screens.find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().equals(text));
        return exact != null ? exact : Screens.find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }
}
