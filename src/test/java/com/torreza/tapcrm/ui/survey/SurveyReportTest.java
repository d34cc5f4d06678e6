package com.torreza.tapcrm.ui.survey;

import static com.torreza.tapcrm.ui.survey.SurveyTest.call;
import static com.torreza.tapcrm.ui.survey.SurveyTest.row;
import static com.torreza.tapcrm.ui.survey.SurveyTest.tap;
import static com.torreza.tapcrm.ui.survey.SurveyTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The survey reports behind the login gate, from the survey list's "analyse" action: the status report, a question's
 * question-wise report, a submission's evaluation (its attached document, a status change), and the report filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SurveyReportTest {

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    public void statusQuestionWiseAndIndividualReports() throws Exception {
        Activity report = analyse(Gate.enter());
        TextView total = report.findViewById(R.id.tvTotalValue);
        RecyclerView list = report.findViewById(R.id.rvCombinedReport);
        Screens.waitFor("the status report", () -> "4".equals(total.getText().toString()) && list.getChildCount() > 0);
        Screens.shown(total, report.findViewById(R.id.tvPendingValue), list.getChildAt(0));
        assertEquals("2", ((TextView) report.findViewById(R.id.tvCompletedValue)).getText().toString());
        Screens.screenshot(report, "survey_report_status");

        ((Spinner) report.findViewById(R.id.report_type_spinner)).setSelection(1);
        tap(list, "Are the shelves fully stocked?");
        Activity questionWise = Screens.next(report);
        View yes = waitForText(questionWise.findViewById(R.id.rv_qw_report), "Yes");
        TextView answered = questionWise.findViewById(R.id.tvAnsweredPerson);
        Screens.shown(yes, answered);
        assertTrue(answered.getText().toString(), answered.getText().toString().endsWith(": 3"));
        Screens.screenshot(questionWise, "survey_report_question_wise");
        questionWise.finish();
        tap(list, "Rate each area");
        Activity matrix = Screens.next(report);
        Screens.shown(waitForText(matrix.findViewById(R.id.rv_qw_report), "1 (50.0%)"));
        Screens.screenshot(matrix, "survey_report_matrix");
        matrix.finish();

        ((Spinner) report.findViewById(R.id.report_type_spinner)).setSelection(2);
        tap(list, "Northwind Trading");
        Activity evaluation = Screens.next(report);
        RecyclerView answers = evaluation.findViewById(R.id.rvQuestionsList);
        Screens.shown(waitForText(answers, "Ann Lee"));
        Screens.screenshot(evaluation, "survey_report_individual");
        tap(evaluation.findViewById(R.id.recyclerView_page_indicator), "2");
        tap(answers, "shelf-northwind.txt");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor("the document's notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);

        shadowOf(evaluation).clickMenuItem(R.id.item_inprogress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the evaluation to close", evaluation::isFinishing);
        JsonArray taken = call("mob_get_Submission_Lists_Acc_detail", "{\"account_id\":\"acc-northwind\"}").getAsJsonArray("survey_transaction");
        for (int i = 0; i < taken.size(); i++)
            if (taken.get(i).getAsJsonObject().get("survey_id").getAsString().equals("srv-store-audit"))
                assertEquals("In_progress", taken.get(i).getAsJsonObject().get("submission_status").getAsString());
    }

    @Test
    public void reportFilterSavedAppliedAndDeleted() throws Exception {
        Activity report = analyse(Gate.enter());
        ((Spinner) report.findViewById(R.id.report_type_spinner)).setSelection(2);
        RecyclerView list = report.findViewById(R.id.rvCombinedReport);
        waitForText(list, "Cedar Peak Software");
        View filterIcon = report.findViewById(R.id.ivSurveyFilter);
        Screens.shown(filterIcon);
        filterIcon.performClick();

        Activity filters = Screens.next(report);
        tap(filters.getWindow().getDecorView(), "Add New Filter");
        Activity builder = Screens.next(filters);
        EditText name = (EditText) Screens.find(builder.findViewById(R.id.etFilterName), v -> v instanceof EditText);
        name.setText("Northwind only");
        tap(builder.findViewById(R.id.layoutContainer), "Add Module Filter");
        View field = builder.findViewById(R.id.spField);
        Screens.waitFor("the module filter row", () -> field.isShown());
        Screens.find(field, View::hasOnClickListeners).performClick();
        SurveyTest.pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Name");
        EditText value = (EditText) Screens.find(builder.findViewById(R.id.etValue), v -> v instanceof EditText);
        value.setText("Northwind Trading");
        Screens.shown(field, value, builder.findViewById(R.id.tvApplyAndSave));
        Screens.screenshot(builder, "survey_report_filter");
        builder.findViewById(R.id.tvApplyAndSave).performClick();
        Screens.back(builder, filters);
        Screens.waitFor("the filter list to close", filters::isFinishing);
        JsonArray saved = savedFilters();
        assertEquals(1, saved.size());
        assertEquals("Northwind Trading", saved.get(0).getAsJsonObject().getAsJsonArray("details").get(0).getAsJsonObject()
                .getAsJsonArray("logic").get(0).getAsJsonObject().get("value_one").getAsString());

        filterIcon.performClick();
        Activity pick = Screens.next(report);
        RecyclerView names = pick.findViewById(R.id.rvFilterList);
        View northwindOnly = waitForText(names, "Northwind only");
        Screens.shown(northwindOnly);
        Screens.screenshot(pick, "survey_report_filter_list");
        tap(names, "Northwind only");
        Screens.waitFor("the filter list to close", pick::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(report);
        Screens.waitFor("the filtered report", () -> SurveyTest.text(list, "Cedar Peak Software") == null && SurveyTest.text(list, "Northwind Trading") != null);
        assertEquals(1, list.getAdapter().getItemCount());

        filterIcon.performClick();
        Activity edit = Screens.next(report);
        RecyclerView rows = edit.findViewById(R.id.rvFilterList);
        row(rows, waitForText(rows, "Northwind only")).findViewById(R.id.ivDelete).performClick();
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing())
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the filter deleted", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, savedFilters().size());
    }

    @Test
    public void moduleFilterSavedAfterItsFieldChangedToOneWithFewerValues() throws Exception {
        Activity report = analyse(Gate.enter());
        report.findViewById(R.id.ivSurveyFilter).performClick();
        Activity filters = Screens.next(report);
        tap(filters.getWindow().getDecorView(), "Add New Filter");
        Activity builder = Screens.next(filters);
        ((EditText) Screens.find(builder.findViewById(R.id.etFilterName), v -> v instanceof EditText)).setText("Dealers");
        tap(builder.findViewById(R.id.layoutContainer), "Add Module Filter");
        Screens.waitFor("the module filter row", () -> builder.findViewById(R.id.spField).isShown());
        // Type, then one of its later values; then Dealer Type, whose values are fewer, left empty
        int[] spinners = {R.id.spField, R.id.spOperator, R.id.spValue, R.id.spField, R.id.spOperator};
        String[] picks = {"Type", "Equals to", "Customer", "Dealer Type", "Equals to"};
        for (int i = 0; i < picks.length; i++) {
            Screens.find(builder.findViewById(spinners[i]), View::hasOnClickListeners).performClick();
            View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((SearchView) Screens.find(chooser, v -> v instanceof SearchView)).setQuery(picks[i].toLowerCase(), false);
            SurveyTest.pick(chooser, picks[i]);
        }
        builder.findViewById(R.id.tvApplyAndSave).performClick();
        Screens.back(builder, filters);
        Screens.waitFor("the filter list to close", filters::isFinishing);
        assertEquals(1, savedFilters().size());
    }

    @Test
    public void statusSummaryOfAUserWithoutSubmissions() throws Exception {
        Activity report = analyse(Gate.enter());
        TextView total = report.findViewById(R.id.tvTotalValue);
        Screens.waitFor("the status report", () -> "4".equals(total.getText().toString()));
        report.findViewById(R.id.ivFilter).performClick();
        Activity users = Screens.next(report);
        tap(users.findViewById(R.id.rvRecords), "Raj Mehta");
        users.findViewById(R.id.image_action).performClick();
        Screens.back(users, report);
        // Raj took no store audit: no figures, and the filter stays to pick another user
        Screens.waitFor("the summary without data", () -> report.findViewById(R.id.no_status_data_found_layout).getVisibility() == View.VISIBLE);
        assertEquals("", total.getText().toString());
        Screens.shown(report.findViewById(R.id.ivFilter));
    }

    /** Opens the survey list from the drawer and the store audit's report with its "analyse" action. */
    static Activity analyse(MainActivity main) {
        Activity list = SurveyTest.surveys(main);
        RecyclerView surveys = list.findViewById(R.id.rvSurveyList);
        row(surveys, waitForText(surveys, "Store Audit")).findViewById(R.id.btnAnalyse).performClick();
        return Screens.next(list);
    }

    static JsonArray savedFilters() throws Exception {
        JsonObject o = call("mob_modulefilterListing", "{\"surveyId\":\"srv-store-audit\",\"user_id\":\"" + UserPreferences.getInstance().getUserId() + "\"}");
        return o.getAsJsonArray("filter_content");
    }
}
