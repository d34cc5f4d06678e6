package com.torreza.tapcrm.ui.email;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.failed;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.smssender.views.SMSComposerViewActivity;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** SMS with a template; a quote's row actions (PDF, e-mailed PDF, invoice), line items viewed and edited; CRM, account, hierarchy and check-in reports; follow-ups: each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MailQuoteReportTest extends MailSteps {

    @Test
    public void smsFromTemplateIsLogged() throws Exception {
        // the device's messaging app, which takes the composed message
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.example.sms";
        sms.activityInfo.name = "Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+1 206 555 0141")), sms);
        MainActivity main = Gate.enter();
        Activity detail = Screens.detail(main, "Contacts", "Maria Lopez");
        tap(detail, "SMS");
        tap(detail, "+1 206 555 0141");
        SMSComposerViewActivity composer = (SMSComposerViewActivity) Screens.next(detail);
        Screens.waitFor("the templates action", () -> Screens.find(composer.findViewById(R.id.toolbar), v -> v instanceof androidx.appcompat.view.menu.ActionMenuItemView) != null);
        Screens.find(composer.findViewById(R.id.toolbar), v -> v instanceof androidx.appcompat.view.menu.ActionMenuItemView).performClick();
        tap(composer, "Meeting reminder");
        tap(composer, "Yes");
        EditText message = composer.findViewById(R.id.edt_message_content);
        Screens.waitFor("the template in the message", () -> message.getText().toString().startsWith("Reminder: we meet tomorrow"));
        Screens.shown(message, composer.findViewById(R.id.edt_recipient), composer.findViewById(R.id.iv_send));
        Screens.screenshot(composer, "sms_composer");
        composer.findViewById(R.id.iv_send).performClick();
        Map<String, String> logged = stored("bc_sms", "parent_id", "con-maria");
        assertEquals("composed", logged.get("status"));
        assertEquals("Reminder: we meet tomorrow at 10:00. See you then!", new String(Base64.decode(logged.get("description"), Base64.DEFAULT)));
        Screens.waitFor("the composer to close", composer::isFinishing);
    }

    @Test
    public void quoteActionsFromTheListMenu() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Quotes");
        rowOf(shows(() -> top(main), "Northwind shelving 2024")).findViewById(R.id.list_menu).performClick();
        tap(main, "Download PDF");
        tap(main, "Standard quote");
        tap(main, "OK");
        Intent[] viewer = new Intent[1];
        Screens.waitFor("the PDF viewer", () -> (viewer[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        assertTrue(viewer[0].getData().toString().endsWith("Northwind_shelving_2024.pdf"));

        rowOf(shows(() -> top(main), "Northwind shelving 2024")).findViewById(R.id.list_menu).performClick();
        tap(main, "Email PDF");
        tap(main, "Standard quote");
        tap(main, "OK");
        EmailComposeActivity compose = (EmailComposeActivity) Screens.next(main);
        Screens.shown(shows(() -> top(compose), "Northwind_shelving_2024.pdf"), shows(() -> top(compose), "maria.lopez@northwind.example"), shows(() -> top(compose), "Quotes"));
        Screens.screenshot(compose, "quote_email_pdf");
        compose.finish();

        rowOf(shows(() -> top(main), "Northwind shelving 2024")).findViewById(R.id.list_menu).performClick();
        tap(main, "Convert To Invoice");
        Activity invoice = Screens.next(main);
        shows(() -> top(invoice), "Line Items");
        EditText title = (EditText) Screens.find(invoice.getWindow().getDecorView(), v -> v instanceof EditText && String.valueOf(((EditText) v).getHint()).startsWith("Title"));
        title.setText("Northwind shelving invoice");
        Screens.screenshot(invoice, "quote_to_invoice");
        invoice.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the invoice form to close", invoice::isFinishing);
        Map<String, String> made = stored("AOS_Invoices", "name", "Northwind shelving invoice");
        Screens.waitFor("the quote's lines on the invoice", () -> StubServers.startAll().find("AOS_Products_Quotes", "parent_id", made.get("id")).size() == 2);
        assertEquals(java.util.List.of(made.get("id")), StubServers.startAll().relatedIds("AOS_Quotes", "quote-northwind-2024", "aos_quotes_aos_invoices"));
    }

    @Test
    public void newQuoteTakesLineItemGroups() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Quotes");
        shows(() -> top(main), "Northwind shelving 2024");
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        tap(edit, "Line Items");
        Screens.shown(shows(() -> top(edit), "Add Group"));
        Screens.screenshot(edit, "new_quote_line_items");
    }

    @Test
    public void quoteLineItemsFromTheDetail() throws Exception {
        MainActivity main = Gate.enter();
        Activity detail = Screens.detail(main, "Quotes", "Northwind shelving 2024");
        tap(detail, "Line Items");
        tap(detail, "Seattle store");
        Activity group = Screens.next(detail);
        Screens.shown(shows(() -> top(group), "Shelf unit"), shows(() -> top(group), "Window display"), shows(() -> top(group), "$ 1600.00"));
        Screens.screenshot(group, "quote_group");
        tap(group, "Shelf unit");
        Activity line = Screens.next(group);
        Screens.shown(shows(() -> top(line), "SH-120"), shows(() -> top(line), "1200"));
        Screens.screenshot(line, "quote_line_item");
    }

    @Test
    public void quoteLineItemEditedAndSaved() throws Exception {
        Activity edit = northwindQuoteLineItems();
        rowOf(shows(() -> top(edit), "Seattle store")).findViewById(R.id.group_item_edit_iv).performClick();
        Activity group = Screens.next(edit);
        Screens.screenshot(group, "quote_group_edit");
        rowOf(shows(() -> top(group), "Shelf unit")).findViewById(R.id.group_item_edit_iv).performClick();
        EditText listPrice = fieldOf(shows(() -> top(group), "List Price"));
        listPrice.setText("130");
        group.findViewById(R.id.btnSaveLine).performClick();
        Screens.waitFor("the group's new total", () -> group.findViewById(R.id.add_group_grand_total_tv) != null
                && fieldOf(group.findViewById(R.id.add_group_grand_total_tv)).getText().toString().contains("1700"));
        Screens.shown(group.findViewById(R.id.add_group_grand_total_tv), shows(() -> top(group), "Shelf unit"));
        shadowOf(group).clickMenuItem(R.id.popup_save);
        back(group, edit);
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit screen to close", edit::isFinishing);
        assertEquals("1300.0", stored("AOS_Products_Quotes", "product_list_price", "130.0").get("product_total_price"));
        Screens.waitFor("the quote's new total", () -> "1700".equals(StubServers.startAll().find("AOS_Quotes", "id", "quote-northwind-2024").get(0).get("total_amount")));
    }

    @Test
    public void quoteShippingCountsInTheTotal() throws Exception {
        Activity edit = northwindQuoteLineItems();
        Screens.field(edit, "Shipping").setText("50");
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit screen to close", edit::isFinishing);
        Screens.waitFor("the quote's total with shipping", () -> "1650".equals(StubServers.startAll().find("AOS_Quotes", "id", "quote-northwind-2024").get(0).get("total_amount")));
    }

    @Test
    public void removedGroupIsDeletedOnSave() throws Exception {
        Activity edit = northwindQuoteLineItems();
        rowOf(shows(() -> top(edit), "Seattle store")).findViewById(R.id.group_item_remove_iv).performClick();
        // the user starts a new group, then goes back without one
        tap(edit, "Add Group");
        Screens.next(edit).finish();
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit screen to close", edit::isFinishing);
        Screens.waitFor("the group deleted", () -> "1".equals(StubServers.startAll().find("AOS_Line_Item_Groups", "id", "group-northwind-store").get(0).get("deleted")));
    }

    /** The quote "Northwind shelving 2024": its detail, the detail's edit action, the form's Line Items; returns the form. */
    private static Activity northwindQuoteLineItems() throws Exception {
        Activity detail = Screens.detail(Gate.enter(), "Quotes", "Northwind shelving 2024");
        detail.findViewById(R.id.image_action).performClick();
        Activity edit = Screens.next(detail);
        tap(edit, "Line Items");
        return edit;
    }

    /** The text field of the form row that shows the label. */
    private static EditText fieldOf(View label) {
        View row = label;
        while (Screens.find(row, v -> v instanceof EditText) == null) row = (View) row.getParent();
        return (EditText) Screens.find(row, v -> v instanceof EditText);
    }

    /** The list row that holds the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void reportFromRecentRecords() throws Exception {
        MainActivity main = Gate.enter();
        tap(main, "Recent");
        try {
            Screens.waitFor("the recent records", () -> main.findViewById(R.id.fragment_container).findViewById(R.id.image_action) != null
                    && main.findViewById(R.id.fragment_container).findViewById(R.id.image_action).isShown());
        } catch (AssertionError e) {
            failed(main);
            throw e;
        }
        main.findViewById(R.id.fragment_container).findViewById(R.id.image_action).performClick();
        androidx.recyclerview.widget.RecyclerView modules = (androidx.recyclerview.widget.RecyclerView) Screens.find(top(main), v -> v instanceof androidx.recyclerview.widget.RecyclerView);
        toggle(modules, shows(() -> top(main), "Media")); // five modules at most
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        toggle(modules, shows(() -> top(main), "Reports"));
        tap(main, "Save");

        // the reports group comes last, below the screen's end
        androidx.recyclerview.widget.RecyclerView recent = main.findViewById(R.id.fragment_container).findViewById(R.id.dashlet_view_list);
        Screens.waitFor("the reports group", () -> {
            recent.scrollToPosition(recent.getAdapter().getItemCount() - 1);
            return find(top(main), "Pipeline by sales stage") != null;
        });
        tap(main, "Pipeline by sales stage");
        Activity report = Screens.next(main);
        com.github.mikephil.charting.charts.RadarChart chart = shows(() -> top(report), "Radar Chart").getRootView().findViewById(R.id.radar_chart);
        Screens.waitFor("the report laid out", () -> chart.getHeight() > 0);
        Screens.shown(chart, report.findViewById(R.id.screen_title));
        // the stages' totals, on the chart shown and on the one the PDF export draws
        java.util.List<Float> totals = java.util.List.of(30000f, 48000f, 125000f);
        assertEquals(totals, values(chart));
        android.widget.ListView forPdf = report.findViewById(R.id.data_list_view);
        assertEquals(totals, values(forPdf.getAdapter().getView(0, null, forPdf).findViewById(R.id.radar_chart)));
        Screens.screenshot(report, "report_chart");
        // a tap on the third stage's point (the largest, on the web's rim) names that stage
        float r = Math.min(chart.getWidth(), chart.getHeight()) / 2f - 24 * chart.getResources().getDisplayMetrics().density;
        double a = Math.toRadians(-90 + 360.0 * 2 / 3);
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                chart.getWidth() / 2f + (float) Math.cos(a) * r, chart.getHeight() / 2f + (float) Math.sin(a) * r, 0));
        assertEquals("Qualification", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(report, "Details");
        shows(() -> top(report), "Blue Harbor fleet tracking");
        Screens.screenshot(report, "report_details");
    }

    @Test
    public void followUpsOfAModule() throws Exception {
        MainActivity main = Gate.enter();
        tap(main, "Follow Ups");
        tap(main, "Accounts");
        Activity followUps = Screens.next(main);
        Screens.shown(shows(() -> top(followUps), "Check renewal signature"));
        Screens.screenshot(followUps, "follow_ups");
    }

    @Test
    public void accountsReportOfAPeriod() throws Exception {
        MainActivity main = Gate.enter();
        tap(main, "Accounts Report");
        Activity report = Screens.next(main);
        Screens.settled(); // the stored period's report first, as the user sees it
        report.findViewById(R.id.tvStartDate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2023, 10, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settled(); // the chosen period's reply taken, not the earlier report's
        View chart = report.findViewById(R.id.pie_chart);
        shows(() -> top(report), "Customer");
        Screens.waitFor("the period's pie laid out", () -> chart.isShown() && chart.getHeight() > 0);
        Screens.shown(chart, report.findViewById(R.id.vertical_bar_chart), report.findViewById(R.id.tvStartDate));
        Screens.screenshot(report, "accounts_report");
    }

    @Test
    public void hierarchyAndCheckInReports() throws Exception {
        MainActivity main = Gate.enter();
        tap(main, "Accounts Hierarchy Report");
        Activity report = Screens.next(main);
        Screens.settled(); // the stored period's report first, as the user sees it
        report.findViewById(R.id.tvStartDate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2023, 10, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settled(); // the chosen period's reply taken, not the earlier report's
        // the accounts of the user's reports (Sally's partner) count too
        com.github.mikephil.charting.charts.BarChart bars = report.findViewById(R.id.vertical_bar_chart);
        Screens.waitFor("the team's account types", () -> labels(bars).contains("Partner") && labels(bars).contains("Customer"));
        Screens.shown(bars, report.findViewById(R.id.pie_chart));
        Screens.screenshot(report, "accounts_hierarchy_report");
        report.finish();

        tap(main, "Check In Report");
        Activity checkIns = Screens.next(main);
        com.github.mikephil.charting.charts.BarChart visits = checkIns.findViewById(R.id.vertical_bar_chart);
        Screens.waitFor("today's visits", () -> labels(visits).containsAll(java.util.List.of("Checked in", "Checked out")));
        Screens.shown(visits, checkIns.findViewById(R.id.pie_chart), checkIns.findViewById(R.id.tvStartDate));
        Screens.screenshot(checkIns, "check_in_report");
    }

    /** The values the radar chart holds. */
    private static java.util.List<Float> values(com.github.mikephil.charting.charts.RadarChart chart) throws Exception {
        java.lang.reflect.Field data = com.github.mikephil.charting.charts.Chart.class.getDeclaredField("data");
        data.setAccessible(true);
        com.github.mikephil.charting.data.RadarDataSet set = ((com.github.mikephil.charting.data.RadarData) data.get(chart)).getDataSetByIndex(0);
        java.util.List<Float> values = new java.util.ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }

    /** The bar chart's labels, as its axis shows them. */
    private static java.util.List<String> labels(com.github.mikephil.charting.charts.BarChart chart) {
        java.util.List<String> labels = new java.util.ArrayList<>();
        com.github.mikephil.charting.components.XAxis axis = chart.getXAxis();
        for (int i = 0; axis.getValueFormatter() != null && !axis.getValueFormatter().getFormattedValue(i, axis).isEmpty(); i++)
            labels.add(axis.getValueFormatter().getFormattedValue(i, axis));
        return labels;
    }

    /** Flips the switch in the list row that shows the label. */
    private static void toggle(androidx.recyclerview.widget.RecyclerView list, View label) {
        View row = label;
        while (row.getParent() != list) row = (View) row.getParent();
        Screens.find(row, v -> v instanceof android.widget.CompoundButton).performClick();
    }
}
