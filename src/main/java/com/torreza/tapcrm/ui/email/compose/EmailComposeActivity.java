package com.torreza.tapcrm.ui.email.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.customviews.MyTagView;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.email.EmailConstants;
import com.torreza.tapcrm.ui.email.editor.EditorActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Writes an email: from account, to/cc/bcc tags, subject, body (edited in EditorActivity),
 * attachments uploaded as notes, and the record it relates to. The "details" extra opens a draft
 * or prefills a new mail (to_addrs, parent_*, file_path). Sending or saving the draft returns
 * RESULT_OK.
 */
public class EmailComposeActivity extends BaseActivity implements EmailComposeView {
    private static final int REQ_EDITOR = 11, REQ_RELATE = 12, REQ_ATTACHMENT = 13;
    private static final int MENU_SEND = 1, MENU_DRAFT = 2, MENU_ATTACH = 3, MENU_TEMPLATE = 4, MENU_SIGNATURE = 5, MENU_DISCARD = 6;
    /**
     * Modules a mail can be related to; only those the user has are offered.
     */
    private static final List<String> PARENT_MODULES = Arrays.asList("Accounts", "Contacts", "Leads", "Prospects", "Opportunities", "Cases", "Project", "AOS_Quotes", "AOS_Invoices");

    @BindView(R.id.email_compose_toolbar) Toolbar mToolBar;
    @BindView(R.id.spinnerRelatedTo) Spinner spinnerRelatedTo;
    @BindView(R.id.tvRelatedToLbl) TextView tvRelatedToLbl;
    @BindView(R.id.tvRelatedField) TextView tvRelatedField;
    @BindView(R.id.relatedTvContainer) LinearLayout relatedTvContainer;
    @BindView(R.id.tvFromLbl) TextView tvFromLbl;
    @BindView(R.id.spinnerFrom) Spinner spinnerFrom;
    @BindView(R.id.toTagView) MyTagView toTagView;
    @BindView(R.id.ccTagView) MyTagView ccTagView;
    @BindView(R.id.bccTagView) MyTagView bccTagView;
    @BindView(R.id.ivExpandCollapse) ImageView ivExpandCollapse;
    @BindView(R.id.tvToLbl) TextView tvToLbl;
    @BindView(R.id.tvCcLbl) TextView tvCcLbl;
    @BindView(R.id.tvBccLbl) TextView tvBccLbl;
    @BindView(R.id.ccAndBccContainer) LinearLayout ccAndBccContainer;
    @BindView(R.id.tvSubjectLbl) TextView tvSubjectLbl;
    @BindView(R.id.etSubject) EditText etSubject;
    @BindView(R.id.tvBodyLbl) TextView tvBodyLbl;
    @BindView(R.id.btnOpenEditor) Button btnOpenEditor;
    @BindView(R.id.rvAttachmentsContainer) RecyclerView rvAttachmentsContainer;
    @BindView(R.id.tvAttachmentsLbl) TextView tvAttachmentsLbl;
    @BindView(R.id.ivShowAttachments) ImageView ivShowAttachments;
    @BindView(R.id.main_attachment_container) LinearLayout mainAttachmentContainer;
    @BindView(R.id.ivClearRelate) ImageView ivClearRelate;

    private EmailComposePresenter<EmailComposeView> presenter;
    private final ArrayList<String> parentModules = new ArrayList<>();
    private final ArrayList<ModelFrom> fromAccounts = new ArrayList<>();
    private final ArrayList<ModelAttachment> attachments = new ArrayList<>();
    private final ArrayList<ArrayList<String>> addresses = new ArrayList<>(Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
    private AttachmentsAdapter attachmentsAdapter;
    private ModuleData details;
    private String bodyHtml = "", parentId = "", parentName = "", fromAccount = "";
    private boolean isSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_compose);
        ButterKnife.bind(this);
        presenter = new EmailComposePresenterImpl<>(this);
        presenter.setView(this);
        details = (ModuleData) getIntent().getSerializableExtra("details");
        if (details == null) details = new ModuleData();

        setSupportActionBar(mToolBar);
        mToolBar.setTitle(getLocalizer().getString("lbl_email"));
        mToolBar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        tvRelatedToLbl.setText(getLocalizer().getString("lbl_related_to"));
        tvFromLbl.setText(getLocalizer().getString("lbl_from"));
        tvToLbl.setText(getLocalizer().getString("lbl_to"));
        tvCcLbl.setText(getLocalizer().getString("lbl_cc"));
        tvBccLbl.setText(getLocalizer().getString("lbl_bcc"));
        tvSubjectLbl.setText(getLocalizer().getString("lbl_subject"));
        tvBodyLbl.setText(getLocalizer().getString("lbl_body"));
        tvAttachmentsLbl.setText(getLocalizer().getString("lbl_attachments"));

        attachmentsAdapter = new AttachmentsAdapter(this, attachments);
        attachmentsAdapter.setOnClickListener(this::onAttachmentClick);
        rvAttachmentsContainer.setLayoutManager(new LinearLayoutManager(this));
        rvAttachmentsContainer.setAdapter(attachmentsAdapter);

        setupRelatedTo();
        fillFromDetails();
        showLoading();
        presenter.getAllFromAccounts();
    }

    private void setupRelatedTo() {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> userModules = presenter.getDataHelper().getDbHandler().getModuleList();
        for (String module : PARENT_MODULES) {
            if (userModules.contains(module)) {
                parentModules.add(module);
                labels.add(presenter.getDataHelper().getDbHandler().getModuleLabel(module));
            }
        }
        spinnerRelatedTo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
    }

    /**
     * Fills the form from a draft or from the values a caller prefilled.
     */
    private void fillFromDetails() {
        String[] keys = {"to_addrs", "cc_addrs", "bcc_addrs"};
        MyTagView[] tagViews = {toTagView, ccTagView, bccTagView};
        for (int i = 0; i < keys.length; i++) {
            String value = details.map.get(keys[i]);
            if (TextUtils.isEmpty(value)) continue;
            for (String address : value.split("[,;]"))
                if (!address.trim().isEmpty()) addAddress(tagViews[i], i, address.trim());
        }
        if (!addresses.get(1).isEmpty() || !addresses.get(2).isEmpty()) expandCollapse();
        etSubject.setText(details.map.get("name"));
        setBody(!TextUtils.isEmpty(details.map.get("description_html")) ? details.map.get("description_html") : details.map.get("description"));
        setParent(details.map.get("parent_type"), details.map.get("parent_id"), details.map.get("parent_name"));
        try {
            JSONArray draftFiles = new JSONArray(TextUtils.isEmpty(details.map.get("attachment_data")) ? "[]" : details.map.get("attachment_data"));
            for (int i = 0; i < draftFiles.length(); i++) {
                JSONObject file = draftFiles.getJSONObject(i);
                ModelAttachment attachment = new ModelAttachment();
                attachment.setNoteId(file.optString("id"));
                attachment.setFileName(file.optString("name", file.optString("filename")));
                attachment.setFromDraft(true);
                attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
                attachments.add(attachment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(details.map.get("file_path"))) uploadAttachment(details.map.get("file_path"));
        attachmentsAdapter.notifyDataSetChanged();
    }

    private void setBody(String html) {
        bodyHtml = html == null ? "" : html;
        btnOpenEditor.setText(bodyHtml.isEmpty() ? getLocalizer().getString("lbl_body") : Html.fromHtml(bodyHtml).toString().trim());
    }

    private void setParent(String module, String id, String name) {
        parentId = id == null ? "" : id;
        parentName = name == null ? "" : name;
        if (module != null && parentModules.contains(module)) spinnerRelatedTo.setSelection(parentModules.indexOf(module));
        tvRelatedField.setText(parentName);
        ivClearRelate.setVisibility(parentId.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void addAddress(MyTagView tagView, int type, String address) {
        MyTag tag = new MyTag(address);
        tag.isDeletable = true;
        tagView.addTag(tag);
        addresses.get(type).add(address);
        tagView.setOnTagDeleteListener((view, deleted, position) -> {
            view.remove(position);
            addresses.get(type).remove(position);
        });
    }

    /**
     * Asks for an address and adds it to the to (0), cc (1) or bcc (2) list.
     */
    private void askAddress(MyTagView tagView, int type) {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint(getLocalizer().getString("msg_enter_email_address"));
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(getLocalizer().getString("lbl_add"), (dialog, which) -> {
                    String address = input.getText().toString().trim();
                    if (Patterns.EMAIL_ADDRESS.matcher(address).matches()) addAddress(tagView, type, address);
                    else toast(getLocalizer().getString("msg_please_enter_valid_email"));
                })
                .setNegativeButton(getLocalizer().getString("lbl_cancel"), null)
                .show();
    }

    void addToTag(View view) {
        askAddress(toTagView, 0);
    }

    void addCcTag(View view) {
        askAddress(ccTagView, 1);
    }

    void addBccTag(View view) {
        askAddress(bccTagView, 2);
    }

    void expandCollapse() {
        boolean expand = ccAndBccContainer.getVisibility() != View.VISIBLE;
        ccAndBccContainer.setVisibility(expand ? View.VISIBLE : View.GONE);
        ivExpandCollapse.setRotation(expand ? 180F : 0F);
    }

    void showHideAttachments() {
        boolean show = rvAttachmentsContainer.getVisibility() != View.VISIBLE;
        rvAttachmentsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        ivShowAttachments.setRotation(show ? 180F : 0F);
    }

    void openEditor() {
        startActivityForResult(new Intent(this, EditorActivity.class).putExtra(EditorActivity.EXTRA_HTML, bodyHtml), REQ_EDITOR);
    }

    void performRelateSpinnerClick() {
        spinnerRelatedTo.performClick();
    }

    void performFromSpinnerClick() {
        spinnerFrom.performClick();
    }

    /**
     * Picks a record of the module chosen in "related to".
     */
    void getRelateField() {
        if (parentModules.isEmpty()) return;
        Intent intent = new Intent(this, RelateFieldsActivity.class);
        intent.putExtra("module_name", parentModules.get(spinnerRelatedTo.getSelectedItemPosition()));
        intent.putExtra("selected_id", parentId);
        startActivityForResult(intent, REQ_RELATE);
    }

    void clearRelateField() {
        setParent(null, "", "");
    }

    private void uploadAttachment(String path) {
        ModelAttachment attachment = new ModelAttachment();
        attachment.setTempId(String.valueOf(System.currentTimeMillis()));
        attachment.setFilePath(path);
        attachment.setFileName(new File(path).getName());
        attachment.setFileSize(new File(path).length());
        attachment.setStatus(EmailConstants.ATTACHMENT_IN_PROGRESS);
        attachments.add(attachment);
        attachmentsAdapter.notifyDataSetChanged();
        if (presenter.getPreferences().getCrmVersion() == 7) presenter.uploadFileMultiPart(attachment);
        else presenter.createNote(attachment);
    }

    /**
     * The delete icon removes the attachment (and its note), the retry icon uploads it again.
     */
    private void onAttachmentClick(View view, ModelAttachment attachment, int position) {
        if (view.getId() == R.id.ivRetryAttachment) {
            attachments.remove(attachment);
            uploadAttachment(attachment.getFilePath());
        } else if (TextUtils.isEmpty(attachment.getNoteId())) {
            removeAttachment(attachment);
        } else {
            presenter.removeAttachment(attachment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQ_EDITOR) {
            setBody(data.getStringExtra(EditorActivity.EXTRA_HTML));
        } else if (requestCode == REQ_RELATE) {
            @SuppressWarnings("unchecked")
            java.util.HashMap<String, String> picked = (java.util.HashMap<String, String>) data.getSerializableExtra("map");
            if (picked != null) setParent(null, picked.get("id"), picked.get("name"));
        } else if (requestCode == REQ_ATTACHMENT && data.getData() != null) {
            String path = LocalFileUtils.getPath(this, data.getData());
            if (path != null) uploadAttachment(path);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEND, 0, getLocalizer().getString("lbl_send")).setIcon(R.drawable.ic_send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_ATTACH, 1, getLocalizer().getString("lbl_add_new_attachment"));
        menu.add(0, MENU_TEMPLATE, 2, getLocalizer().getString("lbl_select_template"));
        menu.add(0, MENU_SIGNATURE, 3, getLocalizer().getString("lbl_signature"));
        menu.add(0, MENU_DRAFT, 4, getLocalizer().getString("lbl_save_draft"));
        if (!TextUtils.isEmpty(details.map.get("id")))
            menu.add(0, MENU_DISCARD, 5, getLocalizer().getString("lbl_discard"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SEND:
                send(false);
                return true;
            case MENU_DRAFT:
                send(true);
                return true;
            case MENU_ATTACH:
                startActivityForResult(LocalFileUtils.createGetContentIntent(), REQ_ATTACHMENT);
                return true;
            case MENU_TEMPLATE:
                showLoading();
                presenter.getAllEmailTemplates();
                return true;
            case MENU_SIGNATURE:
                showLoading();
                presenter.getAllSignatures();
                return true;
            case MENU_DISCARD:
                presenter.discardMail(details);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void send(boolean asDraft) {
        if (!asDraft && addresses.get(0).isEmpty()) {
            toast(getLocalizer().getString("msg_please_enter_email"));
            return;
        }
        for (ModelAttachment attachment : attachments) {
            if (attachment.getStatus() == EmailConstants.ATTACHMENT_IN_PROGRESS) {
                toast(getLocalizer().getString("msg_loading"));
                return;
            }
        }
        Params params = new Params();
        params.setEmailId(details.map.get("id") == null ? "" : details.map.get("id"));
        params.setFromAccount(fromAccount);
        params.setEmailSubject(etSubject.getText().toString());
        params.setEmailDescription(bodyHtml);
        params.setSendTo(TextUtils.join(",", addresses.get(0)));
        params.setSendCc(TextUtils.join(",", addresses.get(1)));
        params.setSendBcc(TextUtils.join(",", addresses.get(2)));
        params.setParentId(parentId);
        params.setParentType(parentId.isEmpty() || parentModules.isEmpty() ? "" : parentModules.get(spinnerRelatedTo.getSelectedItemPosition()));
        params.setAttachments(attachments);
        params.setSaveDraft(asDraft);
        params.setScheduleMail(false);
        params.setEmailType(asDraft ? EmailConstants.EMAIL_TYPE_DRAFT : EmailConstants.EMAIL_TYPE_SENT);
        params.setEmailStatus(asDraft ? EmailConstants.EMAIL_STATUS_DRAFT : EmailConstants.EMAIL_STATUS_SENT);
        params.setDateSent(DateTimeUtils.toFullServerDate(new Date()));
        presenter.sendEmail(params);
    }

    /**
     * Shows names from maps and hands the picked map to onPick.
     */
    private void chooseFrom(ArrayList<ModuleData> items, java.util.function.Consumer<ModuleData> onPick) {
        hideLoading();
        if (items == null || items.isEmpty()) {
            toast(getLocalizer().getString("msg_no_template"));
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).map.get("name");
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> onPick.accept(items.get(which))).show();
    }

    @Override
    public void onEmailFromAddressLoaded(ArrayList<ModelFrom> froms) {
        hideLoading();
        fromAccounts.clear();
        if (froms != null) fromAccounts.addAll(froms);
        ArrayList<String> texts = new ArrayList<>();
        for (ModelFrom from : fromAccounts) texts.add(from.getText());
        spinnerFrom.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, texts));
        spinnerFrom.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                fromAccount = fromAccounts.get(position).getValue();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        if (!fromAccounts.isEmpty()) fromAccount = fromAccounts.get(0).getValue();
    }

    @Override
    public void onEmailSignaturesLoaded(ArrayList<ModuleData> signatures) {
        chooseFrom(signatures, signature -> setBody(bodyHtml + "<br>" + signature.map.get("signature_html")));
    }

    @Override
    public void onEmailTemplatesLoaded(ArrayList<ModuleData> templates) {
        chooseFrom(templates, template -> {
            etSubject.setText(template.map.get("subject"));
            setBody(template.map.get("body_html"));
        });
    }

    @Override
    public void addAttachment(ModelAttachment attachment) {
        if (!attachments.contains(attachment)) attachments.add(attachment);
        attachmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeAttachment(ModelAttachment modelAttachment) {
        attachments.remove(modelAttachment);
        attachmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmailSent(boolean isEmailSent, String message) {
        toast(message);
        if (!isEmailSent) return;
        isSent = true;
        setResult(Activity.RESULT_OK, new Intent().putExtra("email_sent", true));
        finish();
    }

    @Override
    public void onEmailDiscarded() {
        isSent = true;
        setResult(Activity.RESULT_OK, new Intent().putExtra("email_sent", true));
        finish();
    }

    /**
     * Notes uploaded for a mail that is neither sent nor saved are removed in the background.
     */
    @Override
    protected void onDestroy() {
        if (!isSent) {
            ArrayList<ModelAttachment> unsent = new ArrayList<>();
            for (ModelAttachment attachment : attachments)
                if (!attachment.isFromDraft() && !TextUtils.isEmpty(attachment.getNoteId())) unsent.add(attachment);
            presenter.cancelAttachmentCalls(unsent);
        }
        super.onDestroy();
    }
}
