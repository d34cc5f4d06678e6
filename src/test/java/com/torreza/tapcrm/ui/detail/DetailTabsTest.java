package com.torreza.tapcrm.ui.detail;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tab;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.MapViewActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.stubserver.CrmStubServer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.convert_lead.ConvertActivity;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.utility.LocalFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The record detail's tabs and actions, each reached from the main screen's drawer, a list row and
 * the detail's tab bar or header: stream, media, quick notes, the survey and check-in tabs, a call's
 * reschedule history, a project's tasks and teams, a case's updates, converting a lead, the map entry, back
 * from a related list, and terms and conditions edited inline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTabsTest {
    private MainActivity main;

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    public void streamTabShowsTheRecordsEntries() throws Exception {
        Activity detail = detail("Accounts", "Northwind Trading");
        View page = tab(detail, "Activity Stream");
        shows(page, "created Account");
        assertEquals(false, page.findViewById(R.id.image_action).isShown()); // no "+" on a v4 server
        Screens.screenshot(detail, "detail-stream");
    }

    @Test
    public void mediaTabListsAndUploadsFiles() throws Exception {
        Activity detail = detail("Accounts", "Northwind Trading");
        View page = tab(detail, "Media");
        RecyclerView media = page.findViewById(R.id.rvMedia);
        Screens.waitFor("the stored media", () -> media.getAdapter().getItemCount() == 1);
        page.findViewById(R.id.fabMediaFragment).performClick();
        tap(DetailTabsTest::popupWindow, "Camera");
        Screens.camera(detail);
        Screens.waitFor("the uploaded image listed", () -> media.getAdapter().getItemCount() == 2);
        Screens.shown(media.getChildAt(0));
        Screens.screenshot(detail, "detail-media");
    }

    @Test
    public void quickNotesTabAddsANote() throws Exception {
        Activity detail = detail("Accounts", "Northwind Trading");
        View page = tab(detail, "Quick Notes");
        shows(page, "Customer asks for 60-day payment terms.");
        Dialog dialog = typedNote(page, "Wants a shelf demo in March.");
        dialog.findViewById(R.id.btnSaveNote).performClick();
        shows(page, "Wants a shelf demo in March.");
        Screens.screenshot(detail, "detail-quick-notes");
    }

    @Test
    public void quickNoteCancelledIsNotSavedLater() throws Exception {
        Activity detail = detail("Accounts", "Northwind Trading");
        View page = tab(detail, "Quick Notes");
        shows(page, "Customer asks for 60-day payment terms.");
        Dialog dialog = typedNote(page, "Draft I dropped.");
        dialog.findViewById(R.id.btnCancel).performClick();
        Screens.waitFor("the note dialog closed", () -> !dialog.isShowing());
        page.findViewById(R.id.fabSaveQuickNotes).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnSaveNote).performClick();
        assertEquals("Enter note.", ShadowToast.getTextOfLatestToast());
        assertEquals(true, again.isShowing());
    }

    @Test
    public void accountTabsForSurveysAndCheckIns() throws Exception {
        Activity detail = detail("Accounts", "Northwind Trading");
        View surveys = tab(detail, "Survey");
        shows(surveys, "Store Audit"); // the tab's reply has filled the list
        Screens.shown(surveys.findViewById(R.id.rvSurveyList));
        tap(detail, "Store Audit");
        Activity evaluation = Screens.next(detail);
        shows(evaluation.getWindow().getDecorView(), "Ann Lee");
        Screens.screenshot(evaluation, "detail-survey-evaluation");
        evaluation.finish();
        Screens.shown(tab(detail, "Checkin Events").findViewById(R.id.check_in_title));
        Screens.screenshot(detail, "detail-checkins");
    }

    @Test
    public void callRescheduleHistory() throws Exception {
        Activity detail = detail("Calls", "Follow up on renewal quote");
        View page = tab(detail, "History");
        shows(page, "Customer travelling");
        Screens.screenshot(detail, "detail-reschedule-history");
    }

    @Test
    public void projectTaskEditedAndTeamsChanged() throws Exception {
        Activity detail = detail("Projects", "Northwind store rollout");
        View page = tab(detail, "Project Task");
        shows(page, "Install the shelves");
        tap(detail, "Install the shelves");
        View form = (View) waitView(() -> Screens.find(detail.getWindow().getDecorView(), v -> v.getId() == R.id.convert_module_list && v.isShown())).getParent();
        shows(form, "Project Task Details");
        form.findViewById(R.id.image_action).performClick(); // the form's own edit icon
        shows(form, "Edit Project Task");
        EditText name = (EditText) waitView(() -> Screens.find(form, v -> v instanceof EditText && v.isEnabled() && "Install the shelves".equals(((EditText) v).getText().toString())));
        name.setText("Install the shelves and displays");
        Screens.screenshot(detail, "detail-project-task-form");
        Screens.shown(form.findViewById(R.id.save_record_layout));
        form.findViewById(R.id.save_record_layout).performClick();
        Screens.waitFor("the form closed", () -> !form.isShown());
        shows(page, "Install the shelves and displays");
        assertEquals("Install the shelves and displays", crm().record("ProjectTask", "ptask-install-shelves").get("name"));
        Screens.screenshot(detail, "detail-project-tasks");
        // the project's teams: two added and Global dropped in the picker, then one removed from the
        // tab's list; the record holds what the tab shows
        View teams = tab(detail, "Teams");
        shows(teams, "Global");
        teams.findViewById(R.id.edit_label_tv).performClick();
        Activity picker = Screens.next(detail);
        tap(picker, "Sales West");
        tap(picker, "Field Service");
        tap(picker, "Global");
        picker.findViewById(R.id.image_action).performClick();
        back(picker, detail);
        Screens.waitFor("the picked teams saved", () -> teams(crm()).contains("team-field-service"));
        Screens.settled(); // the save's reply taken
        View fieldService = find(teams, "Field Service");
        while (fieldService.findViewById(R.id.remove) == null) fieldService = (View) fieldService.getParent();
        fieldService.findViewById(R.id.remove).performClick();
        Screens.waitFor("the removal saved", () -> !teams(crm()).contains("team-field-service"));
        shows(teams, "Sales West");
        assertNull(find(teams, "Global"));
        assertNull(find(teams, "Field Service"));
        assertEquals("[team-sales-west]", teams(crm()));
        Screens.screenshot(detail, "detail-teams");
    }

    @Test
    public void caseUpdateAdded() throws Exception {
        Activity detail = detail("Cases", "Invoice shows the wrong tax rate");
        View page = tab(detail, "Case Updates");
        RecyclerView list = page.findViewById(R.id.case_update_list);
        Screens.waitFor("the stored update", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) page.findViewById(R.id.case_update_comment)).setText("The tax rate is fixed on the new invoice.");
        ((CheckBox) page.findViewById(R.id.case_update_internal)).setChecked(true);
        page.findViewById(R.id.case_update_send).performClick();
        Screens.waitFor("the new update", () -> list.getAdapter().getItemCount() == 2);
        tap(detail, "Administrator");
        shows(page, "The tax rate is fixed on the new invoice.");
        assertEquals("1", crm().find("AOP_Case_Updates", "description", "The tax rate is fixed on the new invoice.").get(0).get("internal"));
        assertNotEquals("internal and public updates in their own colours", fill(list.getChildAt(0)), fill(list.getChildAt(1)));
        // the older update's attachment, fetched from the server, opens in a viewer
        list.getChildAt(1).performClick();
        tap(detail, "tax-settings.txt");
        Intent[] viewer = new Intent[1];
        Screens.waitFor("the attachment's viewer", () -> (viewer[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("text/plain", viewer[0].getType());
        assertEquals("Tax rate on invoice 1043 is 19%, the settings say 7%.\n", new String(Files.readAllBytes(
                Paths.get(LocalFileUtils.getOtherDirectory(detail), viewer[0].getData().getLastPathSegment()))));
        Screens.screenshot(detail, "detail-case-updates");
    }

    @Test
    public void leadConvertedToAnExistingAccountAndANewContact() throws Exception {
        Activity detail = detail("Leads", "Tom Becker");
        detail.findViewById(R.id.convert_tv).performClick();
        Activity convert = Screens.next(detail);
        assertEquals(ConvertActivity.class, convert.getClass());
        shows(convert.getWindow().getDecorView(), "Convert To Account");
        // nothing chosen yet: the contact, which the server marks required, stops the save
        convert.findViewById(R.id.save_record_layout).performClick();
        Screens.waitFor("the required contact's alert", () -> "Contact Convert lead validation.".equals(Screens.dialogText()));
        tap(convert, "OK");
        View row = ((View) find(convert.getWindow().getDecorView(), "Convert To Account").getParent());
        ((CheckBox) row.findViewById(R.id.checkbox_convert)).setChecked(true);
        tap(convert, "Select Account");
        Activity picker = Screens.next(convert);
        tap(picker, "Blue Harbor Logistics");
        back(picker, convert);
        shows(convert.getWindow().getDecorView(), "Blue Harbor Logistics");
        // and to a new contact, filled in on the edit form, which hands it back unsaved
        View contactRow = ((View) find(convert.getWindow().getDecorView(), "Convert To Contact").getParent());
        ((CheckBox) contactRow.findViewById(R.id.checkbox_convert)).setChecked(true);
        tap(convert, "Create New Contact");
        Activity form = Screens.next(convert);
        field(form, "First Name").setText("Tom");
        field(form, "Last Name").setText("Becker");
        form.findViewById(R.id.image_action).performClick();
        back(form, convert);
        shows(convert.getWindow().getDecorView(), "Tom Becker");
        Screens.screenshot(convert, "detail-convert-lead");
        convert.findViewById(R.id.save_record_layout).performClick();
        back(convert, detail);
        Screens.waitFor("the convert action gone", () -> !detail.findViewById(R.id.convert_tv).isShown());
        tap(detail, "Related");
        shows(detail.getWindow().getDecorView(), "Converted");
        List<Map<String, String>> contacts = crm().find("Contacts", "last_name", "Becker");
        assertEquals("one new contact", 1, contacts.size());
        assertEquals(contacts.get(0).get("id"), crm().record("Leads", "lead-tom").get("contact_id"));
        assertEquals("acc-blueharbor", contacts.get(0).get("account_id"));
    }

    @Test
    public void mapEntryOpensTheAddress() throws Exception {
        Activity detail = detail("Accounts", "Northwind Trading");
        tap(detail, "Map");
        tap(detail, "Billing address");
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the map screen started", map);
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("12 Pike Street,Seattle,WA,98101,USA", map.getStringExtra("address"));
    }

    @Test
    public void backFromARelatedListReturnsToItsSubpanels() throws Exception {
        Activity detail = detail("Accounts", "Northwind Trading");
        tap(detail, "Related");
        tap(detail, "Contacts");
        shows(detail.getWindow().getDecorView(), "Maria Lopez");
        detail.onBackPressed();
        Screens.waitFor("the subpanels again", () -> find(detail.getWindow().getDecorView(), "Maria Lopez") == null);
        assertNull(shadowOf(detail).getResultIntent());
        tap(detail, "Contacts");
        detail.findViewById(R.id.related_list_back_ly).performClick();
        Screens.waitFor("the subpanels after the list's back", () -> find(detail.getWindow().getDecorView(), "Maria Lopez") == null);
    }

    @Test
    public void termsAndConditionsEditedInline() throws Exception {
        Activity detail = detail("Opportunities", "Northwind annual renewal");
        tap(detail, "Related");
        RecyclerView subpanels = detail.findViewById(R.id.relate_list);
        Screens.waitFor("the subpanels", () -> subpanels.getAdapter().getItemCount() > 0);
        subpanels.scrollToPosition(subpanels.getAdapter().getItemCount() - 1);
        tap(detail, "Terms and Conditions");
        shows(detail.getWindow().getDecorView(), "Payment within 30 days of the invoice date.");
        View edit = waitView(() -> Screens.find(detail.getWindow().getDecorView(), v -> v.getId() == R.id.inline_edit && v.isShown()));
        edit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = (EditText) Screens.find(dialog.getWindow().getDecorView(),
                v -> v instanceof EditText && ((EditText) v).getText().toString().startsWith("Payment within"));
        text.setText("Payment within 45 days of the invoice date.");
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shows(detail.getWindow().getDecorView(), "Payment within 45 days of the invoice date.");
    }

    // ---- a user's steps ----

    /** Logs in behind the gate, opens the module from the drawer and the record from its list. */
    private Activity detail(String module, String record) throws Exception {
        main = Gate.enter();
        return Screens.detail(main, module, record);
    }

    /** The Quick Notes tab's "+": the note dialog with the text typed in it. */
    private static Dialog typedNote(View page, String text) {
        page.findViewById(R.id.fabSaveQuickNotes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNote)).setText(text);
        return dialog;
    }

    private static CrmStubServer crm() {
        return StubServers.startAll();
    }

    /** The ids of the project's teams as the server holds them. */
    private static String teams(CrmStubServer crm) {
        return Utils.parseTeamResponse(crm.record("Project", "proj-northwind-rollout").get("team_name")).stream()
                .map(Team::getId).collect(Collectors.toList()).toString();
    }

    private static int fill(View row) {
        return ((GradientDrawable) row.findViewById(R.id.main_container).getBackground()).getColor().getDefaultColor();
    }

    private static View waitView(Supplier<View> view) {
        View[] found = new View[1];
        Screens.waitFor("a view", () -> (found[0] = view.get()) != null);
        return found[0];
    }

    /** The newest window on screen (a popup menu's list), or null. */
    private static View popupWindow() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            String[] names = (String[]) global.getClass().getMethod("getViewRootNames").invoke(global);
            return names.length == 0 ? null : (View) global.getClass().getMethod("getRootView", String.class).invoke(global, names[names.length - 1]);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
