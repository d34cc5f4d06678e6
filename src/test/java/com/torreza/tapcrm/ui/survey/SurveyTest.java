package com.torreza.tapcrm.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The survey jobs behind the login gate: browse (from the drawer), details, take and submit a survey for an account; the dashboard summary per user and per account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SurveyTest {

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    public void browseTakeAndSubmit() throws Exception {
        Activity list = surveys(Gate.enter());
        RecyclerView surveys = list.findViewById(R.id.rvSurveyList);
        View audit = waitForText(surveys, "Store Audit");
        Screens.shown(audit, text(surveys, "2/4"));
        Screens.screenshot(list, "survey_list");
        row(surveys, audit).performClick();

        Activity details = Screens.next(list);
        RecyclerView accounts = details.findViewById(R.id.rvSurveyDetailAccounts);
        View blueHarbor = waitForText(accounts, "Blue Harbor Logistics");
        Screens.shown(details.findViewById(R.id.tvDescription), blueHarbor);
        assertEquals("Monthly check of shelves, stock and displays.", ((TextView) details.findViewById(R.id.tvDescription)).getText().toString());
        Screens.screenshot(details, "survey_details");
        row(accounts, blueHarbor).findViewById(R.id.btnTakeSurvey).performClick();

        Activity form = Screens.next(details);
        View start = form.findViewById(R.id.welcome_page_start_btn);
        Screens.shown(start);
        start.performClick();
        View page = form.findViewById(R.id.survey_form_act_page_container_ly);
        EditText manager = (EditText) Screens.find(page, v -> v instanceof EditText);
        Screens.waitFor("the first question", () -> manager.getWidth() > 0);
        Screens.shown(manager);
        Screens.screenshot(form, "survey_form");
        form.findViewById(R.id.survey_form_act_next_btn).performClick();
        assertNotNull("a required question left empty is refused", Screens.dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        manager.setText("Jonas Weber");
        next(form);
        tap(page, "Yes");
        next(form);
        tap(page, "Window");
        next(form);
        // the matrix as a grid: row labels down the side, column labels across, a cell for each
        View entrance = waitForText(page, "Entrance"), poor = waitForText(page, "Poor");
        assertTrue(entrance.getBottom() <= waitForText(page, "Checkout").getTop() && poor.getRight() <= waitForText(page, "Good").getLeft());
        ViewGroup grid = page.findViewById(R.id.matrix_sub_view);
        for (int r = 0; r < 4; r++) Screens.shown(((ViewGroup) grid.getChildAt(r / 2)).getChildAt(r % 2));
        Screens.screenshot(form, "survey_matrix");
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        next(form);
        assertEquals("Photo or signature of the shelf", ((TextView) form.findViewById(R.id.question_tv)).getText().toString());
        form.findViewById(R.id.choose_file_btn).performClick();
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Signature");
        Activity signature = Screens.next(form);
        View pad = signature.findViewById(R.id.signature_pad);
        Screens.shown(pad);
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 260}})
            pad.dispatchTouchEvent(MotionEvent.obtain(0, p[1], p[0], p[1], p[1], 0));
        Screens.screenshot(signature, "survey_signature");
        signature.findViewById(R.id.btn_save).performClick();
        Screens.back(signature, form);
        assertEquals("Selected : 1", ((TextView) form.findViewById(R.id.file_name_tv)).getText().toString());
        form.findViewById(R.id.choose_file_btn).performClick();
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Camera");
        Screens.camera(form);
        assertEquals("Selected : 2", ((TextView) form.findViewById(R.id.file_name_tv)).getText().toString());
        next(form);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the thanks page", () -> form.findViewById(R.id.reattemptHomeLayout).isShown());

        JsonObject given = call("mob_getsurvey_details", "{\"survey_id\":\"srv-store-audit\",\"account_id\":\"acc-blueharbor\"}")
                .getAsJsonObject("submitted_data");
        assertEquals("Jonas Weber", given.get("q-audit-manager").getAsString());
        assertEquals("[\"ans-stocked-yes\"]", given.get("q-audit-stocked").toString());
        assertEquals("[\"ans-disp-window\"]", given.get("q-audit-displays").toString());
        assertEquals("[\"1_2\",\"2_1\"]", given.get("q-audit-areas").toString());
        JsonObject taken = call("mob_get_Submission_Lists_Acc_detail", "{\"account_id\":\"acc-blueharbor\"}")
                .getAsJsonArray("survey_transaction").get(0).getAsJsonObject();
        assertEquals("Review_to_BM", taken.get("submission_status").getAsString());
        assertEquals(2, given.getAsJsonArray("q-audit-photo").size()); // the signature and the camera's picture
        JsonObject signed = given.getAsJsonArray("q-audit-photo").get(0).getAsJsonObject();
        assertTrue(signed.toString(), call("mob_survey_attached_docment", "{\"document_id\":\"" + signed.get("id").getAsString() + "\"}")
                .getAsJsonObject("document").get("file").getAsString().length() > 100);
    }

    @Test
    public void dashboardSummaryPerUserAndAccount() throws Exception {
        MainActivity main = Gate.enter();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        Screens.waitFor("the dashboard tabs", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        RecyclerView users = main.findViewById(R.id.rvSurveyCounts);
        View omar = waitForText(users, "Omar Haddad");
        View more = main.findViewById(R.id.tvViewMore);
        Screens.shown(main.findViewById(R.id.pie_chart), main.findViewById(R.id.tvSelectSurvey), omar, more);
        Screens.screenshot(main, "survey_summary");
        more.performClick();

        Activity perUser = Screens.next(main);
        View sally = waitForText(perUser.getWindow().getDecorView(), "Sally Bronsen");
        Screens.shown(sally);
        Screens.screenshot(perUser, "survey_summary_users");
        perUser.finish();

        row(users, omar).findViewById(R.id.tvPendingLabel).performClick();
        Activity accounts = Screens.next(main);
        RecyclerView rows = accounts.findViewById(R.id.rvAccountList);
        View blueHarbor = waitForText(rows, "Blue Harbor Logistics");
        Screens.shown(blueHarbor, row(rows, blueHarbor).findViewById(R.id.btnTakeSurvey));
        assertEquals(1, rows.getAdapter().getItemCount());
        Screens.screenshot(accounts, "survey_summary_accounts");
    }

    @Test
    public void statusFilterKeepsItsChoicesAfterASearch() throws Exception {
        MainActivity main = Gate.enter();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        Screens.waitFor("the dashboard tabs", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        RecyclerView users = main.findViewById(R.id.rvSurveyCounts);
        row(users, waitForText(users, "Omar Haddad")).findViewById(R.id.tvPendingLabel).performClick();
        Activity accounts = Screens.next(main);
        accounts.findViewById(R.id.ivAccountFilter).performClick();
        View filter = Screens.top(accounts);
        filter.findViewById(R.id.tvStatus).performClick();
        Screens.shows(() -> Screens.top(accounts), "Pending");
        ((EditText) Screens.find(Screens.top(accounts), v -> v instanceof EditText)).setText("Review");
        Screens.waitFor("the statuses searched", () -> Screens.find(Screens.top(accounts), "Pending") == null);
        Screens.tap(accounts, "CANCEL");
        filter.findViewById(R.id.tvStatus).performClick();
        Screens.shows(() -> Screens.top(accounts), "Pending");
    }

    // ---- helpers ----

    /** Opens the survey list from the main screen's drawer ("bc_survey"). */
    static Activity surveys(MainActivity main) {
        Screens.drawer(main, "Surveys");
        return Screens.next(main);
    }

    static void next(Activity form) {
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.survey_form_act_next_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no alert: " + Screens.dialogText(), d == null || !d.isShowing() || d instanceof AlertDialog
                && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null && Screens.dialogText() != null
                && Screens.dialogText().startsWith("Are you sure"));
    }

    static void tap(View root, String label) {
        View v = waitForText(root, label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View text(View root, String label) {
        return Screens.find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(label));
    }

    static View waitForText(View root, String label) {
        Screens.waitFor(label, () -> text(root, label) != null && text(root, label).isShown() && text(root, label).getWidth() > 0);
        return text(root, label);
    }

    /** Picks the labelled item of the list (a ListView) it is shown in. */
    static void pick(View root, String label) {
        View v = waitForText(root, label);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        ListView list = (ListView) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
    }

    /** The list row (a direct child of the list) that holds v. */
    static View row(RecyclerView list, View v) {
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Asks the stand-in server what it holds, with the app's session. */
    static JsonObject call(String method, String restData) throws Exception {
        JsonObject rd = JsonParser.parseString(restData).getAsJsonObject();
        rd.addProperty("session", UserPreferences.getInstance().getSession());
        HttpURLConnection c = (HttpURLConnection) new URL(StubServers.startAll().baseUrl() + "custom/service/mob_v4/rest.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("method=" + method + "&input_type=JSON&response_type=JSON&rest_data=" + URLEncoder.encode(rd.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
