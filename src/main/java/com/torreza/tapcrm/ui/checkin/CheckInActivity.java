package com.torreza.tapcrm.ui.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.ImageAttachmentActivity;
import com.torreza.tapcrm.MapViewActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.email.EmailConstants;
import com.torreza.tapcrm.ui.email.compose.AttachmentsAdapter;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Check-in and check-out of a visit. Extras (see CheckInPresenterImpl): a scheduled check-in
 * ("is_checkin", "checkin_data", "parent_data", "data", "is_manual", "date_start"), its check-out
 * ("is_checkin" false), or a direct visit ("is_direct_check_in", "data") that is checked in and out
 * at once with a name, phone and camera picture. Returns RESULT_OK when saved.
 */
public class CheckInActivity extends BaseActivity implements CheckInView {
    private static final int REQ_LOCATION = 1, REQ_FILE = 2, REQ_CAMERA = 3, REQ_ATTACHMENT = 4;

    @BindView(R.id.btn_checkin) Button checkIn;
    @BindView(R.id.btn_save) Button btnSave;
    @BindView(R.id.btn_cancel) Button cancel;
    @BindView(R.id.select_meeting_tv) CustomEditText selectMeetingTv;
    @BindView(R.id.select_location_tv) TextInputEditText selectLocationTv;
    @BindView(R.id.related_record_tv) CustomEditText selectFileTv;
    @BindView(R.id.date_time_combo_tv) CustomEditText dateTv;
    @BindView(R.id.screen_title) TextView screenTitle;
    @BindView(R.id.location_input_Layout) TextInputLayout locationInputLayout;
    @BindView(R.id.tvCheckOutComments) TextView tvCheckOutComments;
    @BindView(R.id.comment_layout) LinearLayout commentLayout;
    @BindView(R.id.attach_layout) LinearLayout attachLayout;
    @BindView(R.id.ivMap) ImageView ivMap;
    @BindView(R.id.etName) CustomEditText etName;
    @BindView(R.id.etPhoneNumber) CustomEditText etPhoneNumber;
    @BindView(R.id.camera_file_tv) CustomEditText cameraSelectFileTv;
    @BindView(R.id.camera_layout) LinearLayout cameraAttachLayout;
    @BindView(R.id.ivClearComment) ImageView ivClearComment;
    @BindView(R.id.rvAttachmentsContainer) RecyclerView rvAttachmentsContainer;
    @BindView(R.id.tvAttachmentsLbl) TextView tvAttachmentsLbl;
    @BindView(R.id.ivShowAttachments) ImageView ivShowAttachments;
    @BindView(R.id.main_attachment_container) LinearLayout mainAttachmentContainer;
    @BindView(R.id.image_action) ImageView imageActionAttachment;

    private CheckInPresenter<CheckInView> presenter;
    private final ArrayList<ModelAttachment> attachments = new ArrayList<>();
    private AttachmentsAdapter attachmentsAdapter;
    private LatLng selectedLatLng;
    private String comment = "", filePath, cameraFilePath;
    private boolean isSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        ButterKnife.bind(this);
        presenter = new CheckInPresenterImpl<>(this);
        presenter.setView(this);

        boolean direct = presenter.isDirectCheckIn(), checkingIn = presenter.isCheckIn();
        screenTitle.setText(getLocalizer().getString(direct || checkingIn ? "lbl_check_in" : "lbl_check_out"));
        checkIn.setText(getLocalizer().getString(direct || checkingIn ? "lbl_check_in" : "lbl_check_out"));
        btnSave.setText(getLocalizer().getString("lbl_save"));
        cancel.setText(getLocalizer().getString("lbl_cancel"));
        btnSave.setVisibility(presenter.isForEdit() ? View.VISIBLE : View.GONE);
        checkIn.setVisibility(presenter.isForEdit() ? View.GONE : View.VISIBLE);

        selectMeetingTv.setHint(getLocalizer().getString("lbl_meeting"));
        selectMeetingTv.setText(presenter.getMeetingName());
        selectMeetingTv.setEditable(false);
        etName.setHint(getLocalizer().getString("lbl_name"));
        etPhoneNumber.setHint(getLocalizer().getString("lbl_phone"));
        selectFileTv.setHint(getLocalizer().getString("lbl_select_file"));
        selectFileTv.setEditable(false);
        cameraSelectFileTv.setHint(getLocalizer().getString("lbl_camera"));
        cameraSelectFileTv.setEditable(false);
        dateTv.setHint(getLocalizer().getString("lbl_date"));
        dateTv.setEditable(false);
        locationInputLayout.setHint(getLocalizer().getString("lbl_location"));
        tvCheckOutComments.setHint(getLocalizer().getString("lbl_comment"));
        tvAttachmentsLbl.setText(getLocalizer().getString("lbl_attachments"));
        ivClearComment.setOnClickListener(v -> setComment(""));

        // Names and phones belong to direct visits; pictures and files are taken at check-out.
        etName.setVisibility(direct ? View.VISIBLE : View.GONE);
        etPhoneNumber.setVisibility(direct || !checkingIn ? View.VISIBLE : View.GONE);
        selectMeetingTv.setVisibility(direct ? View.GONE : View.VISIBLE);
        cameraAttachLayout.setVisibility(direct || !checkingIn ? View.VISIBLE : View.GONE);
        attachLayout.setVisibility(!direct && !checkingIn ? View.VISIBLE : View.GONE);
        // A manual entry takes a typed address and a date; otherwise the device location is used.
        dateTv.setVisibility(presenter.isManual() ? View.VISIBLE : View.GONE);
        selectLocationTv.setFocusableInTouchMode(presenter.isManual());
        if (direct) etName.setText(presenter.getMeetingName());
        else if (!checkingIn) etPhoneNumber.setText(presenter.getData().map.get("checkin_phone"));

        attachmentsAdapter = new AttachmentsAdapter(this, attachments);
        attachmentsAdapter.setOnClickListener((view, attachment, position) -> {
            if (view.getId() == R.id.ivRetryAttachment) {
                attachments.remove(attachment);
                uploadAttachment(attachment.getFilePath());
            } else if (TextUtils.isEmpty(attachment.getNoteId())) {
                removeAttachment(attachment);
            } else {
                presenter.removeAttachment(attachment);
            }
        });
        rvAttachmentsContainer.setLayoutManager(new LinearLayoutManager(this));
        rvAttachmentsContainer.setAdapter(attachmentsAdapter);

        // A manual visit also takes the device location; its typed address stays.
        if (!presenter.isManual()) showLoading();
        presenter.getCurrentAddress();
    }

    private ModuleData getVisitData() {
        return presenter.isDirectCheckIn() ? presenter.getDirectCheckInData() : presenter.getData();
    }

    private void setComment(String text) {
        comment = text;
        tvCheckOutComments.setText(text);
        ivClearComment.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void onCheckin() {
        ModuleData visit = getVisitData();
        if (presenter.isDirectCheckIn()) {
            visit.map.put("checkin_name", etName.getText());
            visit.map.put("checkin_phone", etPhoneNumber.getText());
            presenter.doDirectCheckOut();
        } else if (presenter.isCheckIn()) {
            presenter.doCheckIn();
        } else {
            visit.map.put("checkin_phone", etPhoneNumber.getText());
            presenter.doCheckOut();
        }
    }

    void onSave() {
        getVisitData().map.put("checkin_phone", etPhoneNumber.getText());
        presenter.doCheckOut();
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    void onSelectLocation() {
        Intent intent = new Intent(this, MapViewActivity.class);
        intent.putExtra("address", getAddress());
        intent.putExtra("is_edit", true);
        startActivityForResult(intent, REQ_LOCATION);
    }

    void onSelectFile(View view) {
        startActivityForResult(LocalFileUtils.createGetContentIntent(), REQ_FILE);
    }

    void onOpenCamera(View view) {
        startActivityForResult(new Intent(this, ImageAttachmentActivity.class).putExtra("camera", true), REQ_CAMERA);
    }

    void onDateClick(View view) {
        DateTimePickerUtils.showDateTimePickerDialog(getLocalizer().getString("lbl_date"), this,
                date -> dateTv.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(date)));
    }

    void onCommentClick(View view) {
        EditText input = new EditText(this);
        input.setText(comment);
        new AlertDialog.Builder(this)
                .setTitle(getLocalizer().getString("lbl_comment"))
                .setView(input)
                .setPositiveButton(getLocalizer().getString("lbl_ok"), (dialog, which) -> setComment(input.getText().toString().trim()))
                .setNegativeButton(getLocalizer().getString("lbl_cancel"), null)
                .show();
    }

    void showHideAttachment() {
        boolean show = rvAttachmentsContainer.getVisibility() != View.VISIBLE;
        rvAttachmentsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        ivShowAttachments.setRotation(show ? 180F : 0F);
    }

    void addNewAttachment() {
        startActivityForResult(LocalFileUtils.createGetContentIntent(), REQ_ATTACHMENT);
    }

    void onClearAttachment(View view) {
        filePath = null;
        selectFileTv.setText("");
        getVisitData().map.remove("filename");
    }

    void onClearCameraAttachment(View view) {
        cameraFilePath = null;
        cameraSelectFileTv.setText("");
        getVisitData().map.remove("camera_image");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQ_LOCATION:
                selectedLatLng = data.getParcelableExtra("latLng");
                selectLocationTv.setText(data.getStringExtra("address"));
                break;
            case REQ_CAMERA:
                cameraFilePath = data.getStringExtra("data");
                if (cameraFilePath == null) return;
                cameraSelectFileTv.setText(new File(cameraFilePath).getName());
                getVisitData().map.put("camera_image", new File(cameraFilePath).getName());
                break;
            case REQ_FILE:
            case REQ_ATTACHMENT:
                String path = data.getData() != null ? LocalFileUtils.getPath(this, data.getData()) : null;
                if (path == null) return;
                if (requestCode == REQ_ATTACHMENT) {
                    uploadAttachment(path);
                    return;
                }
                filePath = path;
                selectFileTv.setText(new File(path).getName());
                getVisitData().map.put("filename", new File(path).getName());
                break;
        }
    }

    @Override
    public void onFetchCurrentAddress(String address) {
        if (selectedLatLng == null && !presenter.isManual()) selectLocationTv.setText(address);
    }

    @Override
    public void onCheckinSuccess() {
        isSaved = true;
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public String getAddress() {
        return selectLocationTv.getText() == null ? "" : selectLocationTv.getText().toString();
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public String getFileContent() {
        return filePath == null ? "" : LocalFileUtils.getBytesFromFile(filePath);
    }

    @Override
    public String getCameraFileContent() {
        return cameraFilePath == null ? "" : LocalFileUtils.getBytesFromFile(cameraFilePath);
    }

    @Override
    public String getDateTime() {
        return dateTv.getText();
    }

    @Override
    public LatLng getSelectedLatLng() {
        return selectedLatLng;
    }

    @Override
    public void addAttachment(ModelAttachment model) {
        if (!attachments.contains(model)) attachments.add(model);
        attachmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeAttachment(ModelAttachment modelAttachment) {
        attachments.remove(modelAttachment);
        attachmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList<ModelAttachment> getAttachmentList() {
        return attachments;
    }

    /**
     * Notes uploaded for a visit that was not saved are removed in the background.
     */
    @Override
    protected void onDestroy() {
        if (!isSaved) {
            ArrayList<ModelAttachment> uploaded = new ArrayList<>();
            for (ModelAttachment attachment : attachments)
                if (!TextUtils.isEmpty(attachment.getNoteId())) uploaded.add(attachment);
            presenter.cancelAttachmentCalls(uploaded);
        }
        presenter.getLocationProvider().stopLocationUpdates();
        super.onDestroy();
    }
}
