package com.torreza.tapcrm.ui.edit;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.phone;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.qrscanner.SimpleScannerActivity;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.stubserver.CrmStubServer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;

/** The edit form's jobs: a relate field's pick is saved (and marks records edited), a QR vCard fills the form, an audio note fills a file field. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditJobsTest {
    private CrmStubServer crm;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void seedData() throws Exception {
        crm = StubServers.startAll();
        crm.reset();
    }

    @Test
    public void relatePickIsSavedAndMarksRecordsEdited() throws Exception {
        Activity edit = editNorthwindRenewal();
        field(edit, "Account Name").performClick();
        Activity picker = Screens.next(edit);
        tap(picker, "Cedar Peak Software");
        back(picker, edit);
        assertEquals("Cedar Peak Software", field(edit, "Account Name").getText().toString());
        Function.is_record_edit = false;
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit form to close", edit::isFinishing);
        assertTrue(Function.is_record_edit);
        String id = crm.find("Opportunities", "name", "Northwind annual renewal").get(0).get("id");
        assertEquals("acc-cedarpeak", crm.record("Opportunities", id).get("account_id"));
    }

    @Test
    public void currencyFoundBySearchIsSaved() throws Exception {
        Activity edit = editNorthwindRenewal();
        CustomSpinner currency = edit.findViewById(R.id.currency_spinner);
        Screens.waitFor("the currencies", () -> currency.getOptionList() != null && !currency.getOptionList().isEmpty());
        currency.getEditTextView().performClick();
        ((SearchView) Screens.find(Screens.top(edit), v -> v instanceof SearchView)).setQuery("\u20ac", false);
        Screens.waitFor("only the Euro row", () -> Screens.find(Screens.top(edit), "US Dollars") == null);
        tap(edit, "\u20ac : Euro");
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit form to close", edit::isFinishing);
        assertEquals("cur-eur", crm.record("Opportunities", "opp-northwind-renewal").get("currency_id"));
    }

    @Test
    public void nameWithOnlyItsCaseChangedIsSaved() throws Exception {
        Activity edit = editNorthwindRenewal();
        field(edit, "Opportunity Name").setText("Northwind Annual Renewal");
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit form to close", edit::isFinishing);
        assertEquals("Northwind Annual Renewal", crm.record("Opportunities", "opp-northwind-renewal").get("name"));
    }

    @Test
    public void qrCodeVCardFillsTheForm() throws Exception {
        open("Contacts", 3);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        tap(main, "Create New");
        Activity edit = Screens.next(main);
        Screens.shown(edit.findViewById(R.id.ivScanCard));
        edit.findViewById(R.id.ivScanCard).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem qr = popup.getMenu().findItem(R.id.popup_qr_code);
        assertEquals("V Card", qr.getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(qr);
        Intent scan = shadowOf(edit).getNextStartedActivity();
        assertEquals(SimpleScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("vCARD",
                "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Okafor;Chidi;;;\r\nFN:Chidi Okafor\r\nTITLE:Buyer\r\n"
                        + "TEL;TYPE=cell:2065550190\r\nEMAIL:chidi@example.com\r\nADR:;;5 Pike St;Seattle;WA;98101;USA\r\nEND:VCARD\r\n"));
        assertEquals("Chidi", field(edit, "First Name").getText().toString());
        assertEquals("chidi@example.com", field(edit, "Email Address").getText().toString());
        assertEquals("Okafor", field(edit, "Last Name").getText().toString());
        Screens.screenshot(edit, "edit-qr-filled");
        assertEquals("2065550190", phone(edit, "Mobile").getText().toString());
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit form to close", edit::isFinishing);
        Map<String, String> saved = crm.find("Contacts", "last_name", "Okafor").get(0);
        assertEquals("Buyer", saved.get("title"));
        assertEquals("2065550190", saved.get("phone_mobile"));
        assertTrue(saved.get("email1").contains("chidi@example.com"));
        assertEquals("Seattle", saved.get("primary_address_city"));
    }

    @Test
    public void audioNoteIsRecordedIntoTheFileField() throws Exception {
        microphone(176400); // a second of stereo sound at 44.1 kHz: Robolectric's own gives silence as fast as it is read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open("Notes", 4);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Subject").setText("Call notes");
        field(edit, "Attachment").performClick();
        tap(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Audio");
        Activity note = Screens.next(edit), recorder = Screens.next(note);
        Screens.screenshot(recorder, "edit-audio-recorder");
        tap(recorder, "Stop"); // "Recording is not available" while the recorder refuses its buffer
        back(recorder, note);
        back(note, edit);
        assertTrue(field(edit, "Attachment").getText().toString().endsWith(".wav"));
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the edit form to close", edit::isFinishing);
        assertTrue(crm.find("Notes", "name", "Call notes").get(0).get("filename").endsWith(".wav"));
    }

    @Test
    public void audioNoteStopsAtTheSizeCapWithACompleteWav() throws Exception {
        microphone(7901 * 1024); // a little over the 7,900 KB cap
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open("Notes", 4);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Attachment").performClick();
        tap(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Audio");
        Activity note = Screens.next(edit), recorder = Screens.next(note);
        String maxSize = Localizer.getInstance(note).getString("msg_reached_max_file_size");
        Screens.waitFor("the max-size alert", () -> maxSize.equals(Screens.dialogText()));
        Screens.screenshot(note, "edit-audio-max-size");
        back(recorder, note);
        back(note, edit);
        File wav = new File(shadowOf(note).getResultIntent().getStringExtra("data"));
        assertEquals(wav.getName(), field(edit, "Attachment").getText().toString());
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath()), 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header.array(), 0, 4));
        assertEquals(wav.length() - 8, header.getInt(4));
        assertEquals(wav.length() - 44, header.getInt(40));
    }

    // ---- a user's steps ----

    /** The opportunity "Northwind annual renewal": its row, its detail, then the detail's edit action; returns the form. */
    private Activity editNorthwindRenewal() throws Exception {
        open("Opportunities", 3);
        tap(main, "Northwind annual renewal");
        Activity detail = Screens.next(main);
        detail.findViewById(R.id.image_action).performClick();
        return Screens.next(detail);
    }

    private void open(String module, int count) throws Exception {
        if (main == null)
            main = Gate.enter();
        Screens.drawer(main, module);
        Screens.waitFor(module + " list", () -> (list = main.findViewById(R.id.record_list)) != null && list.isShown());
        Screens.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** The device's microphone: BYTES of sound, then nothing more. */
    private static void microphone(long bytes) {
        long[] left = {bytes};
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                int n = (int) Math.min(size, left[0]);
                left[0] -= n;
                return n;
            }
        });
    }
}
