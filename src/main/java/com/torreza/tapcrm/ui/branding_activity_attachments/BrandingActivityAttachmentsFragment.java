/*
 * Lets the user add image attachments to a branding activity and shows them in a RecyclerView
 * list. Choosing camera or gallery opens ImageAttachmentActivity. The file path it returns is
 * checked against the size limit, wrapped in a ModelAttachment with a time-based temp id, and
 * passed to addAttachment, which appends it and asks the presenter to upload it. Later calls to
 * addAttachment and removeAttachment that carry a note id or a failure status update or drop the
 * matching row. Every list change is followed by notifyDataSetChanged so the adapter redraws.
 */
package com.torreza.tapcrm.ui.branding_activity_attachments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.ImageAttachmentActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.email.EmailConstants;
import com.torreza.tapcrm.ui.email.compose.AttachmentsAdapter;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.io.File;
import java.util.ArrayList;

public class BrandingActivityAttachmentsFragment extends BaseFragment implements BrandingActivityAttachmentsView {

    /**
     * Request code that ties onActivityResult back to the picker started from the popup menu.
     */
    private static final int RC_IMAGE_ATTACHMENT = 103;
    /**
     * This is 8,388,608 bytes; a single picked file larger than this is rejected before it is
     * added.
     */
    public static final long MAX_FILE_SIZE = 8*1024*1024; // 8 MB
    @BindView(R.id.rvAttachmentsContainer)
    RecyclerView rvAttachmentsContainer;
    @BindView(R.id.tvAddNew)
    TextView tvAddNew;
    private Activity mActivity;
    private BrandingActivityAttachmentsPresenterImpl<BrandingActivityAttachmentsView> mPresenter;
    /**
     * Rows in display order. The adapter is built over this list, and each edit is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ModelAttachment> mAttachmentsList;
    private AttachmentsAdapter mAttatchmentsAdapter;

    public static BrandingActivityAttachmentsFragment getInstance(Bundle arguments) {
        BrandingActivityAttachmentsFragment fragment = new BrandingActivityAttachmentsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_branding_activity_attachments, container, false);
        // Fills the @BindView fields. init in onViewCreated relies on them, so binding must happen
        // here first.
        ButterKnife.bind(BrandingActivityAttachmentsFragment.this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        mActivity = getActivity();
        mPresenter = new BrandingActivityAttachmentsPresenterImpl<>(getActivity());
        // The presenter gets this fragment as its view before the first upload or delete can be
        // requested.
        mPresenter.setView(this);
        mAttachmentsList = new ArrayList<>();
        rvAttachmentsContainer.setLayoutManager(new LinearLayoutManager(mActivity));
        mAttatchmentsAdapter = new AttachmentsAdapter(mActivity, mAttachmentsList);
        setAttachmentsView();
        tvAddNew.setText(getLocalizer().getString("lbl_add_new_attachment").concat(" +"));
        tvAddNew.setOnClickListener(this::showAttachmentPopUp);
    }

    private void setAttachmentsView() {
        rvAttachmentsContainer.setAdapter(mAttatchmentsAdapter);
        mAttatchmentsAdapter.setOnClickListener((view, attachment, position) -> {
            switch (view.getId()) {
                case R.id.ivDeleteFile:
                    // An attachment already saved on the server, with a note id and not from a
                    // template, is marked busy (ATTACHMENT_IN_PROGRESS) and deleted remotely. Any
                    // other attachment is only dropped locally.
                    if (!TextUtils.isEmpty(attachment.getNoteId()) && !attachment.isFromTemplate()) {
                        attachment.setStatus(EmailConstants.ATTACHMENT_IN_PROGRESS);
                        // The same object is put back at its position, so the redraw shows the
                        // busy status while the server delete runs.
                        mAttachmentsList.set(position, attachment);
                        mAttatchmentsAdapter.notifyDataSetChanged();
                        mPresenter.removeAttachment(attachment);
                    } else {
                        removeAttachment(attachment);
                    }
                    break;
                case R.id.ivRetryAttachment:
                    // Retry marks the row busy, sends the same attachment to the presenter again,
                    // then redraws that row's position.
                    attachment.setStatus(EmailConstants.ATTACHMENT_IN_PROGRESS);
                    mPresenter.uploadFileMultiPart(attachment);
                    mAttachmentsList.set(position, attachment);
                    mAttatchmentsAdapter.notifyDataSetChanged();
                    break;
            }
        });
    }

    @Override
    public void addAttachment(ModelAttachment attachment) {
        // Template and draft attachments are shown as they are and are never uploaded from here.
        if (attachment.isFromTemplate() || attachment.isFromDraft()) {
            mAttachmentsList.add(attachment);
            mAttatchmentsAdapter.notifyDataSetChanged();
        } else {
            // A note id means the server has stored the file, so the row with the same temp id,
            // compared case-insensitively, is replaced. If no row matches, control falls through
            // and the item is appended and uploaded as a new one.
            if (!TextUtils.isEmpty(attachment.getNoteId())) {
                for (int i = 0; i < mAttachmentsList.size(); i++) {
                    if (attachment.getTempId().equalsIgnoreCase(mAttachmentsList.get(i).getTempId())) {
                        mAttachmentsList.set(i, attachment);
                        mAttatchmentsAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }

            // ATTACHMENT_FAILED results also replace the matching row by temp id instead of adding
            // a new one.
            if (!TextUtils.isEmpty(attachment.getTempId()) && attachment.getStatus() == EmailConstants.ATTACHMENT_FAILED) {
                for (int i = 0; i < mAttachmentsList.size(); i++) {
                    if (attachment.getTempId().equalsIgnoreCase(mAttachmentsList.get(i).getTempId())) {
                        mAttachmentsList.set(i, attachment);
                        mAttatchmentsAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }

            // Reached for a fresh local file: the list is made visible and the file is queued for
            // upload.
            rvAttachmentsContainer.setVisibility(View.VISIBLE);
            uploadAttachment(attachment);
        }
    }

    private void uploadAttachment(ModelAttachment attachment) {
        mAttachmentsList.add(attachment);
        mAttatchmentsAdapter.notifyDataSetChanged();
        // The new file is added before the check, so the list passed to isValidSize includes it.
        // If the check fails, the file is taken out again and a warning is shown, so nothing is
        // uploaded.
        if (LocalFileUtils.isValidSize(mAttachmentsList)) {
            mPresenter.uploadFileMultiPart(attachment);
        } else {
            mAttachmentsList.remove(attachment);
            mAttatchmentsAdapter.notifyDataSetChanged();
            CustomAlertDialog.showAlertDialog(mActivity, null, getLocalizer().getString("msg_file_size_warning_email"));
        }
    }

    @Override
    public void removeAttachment(ModelAttachment attachment) {
        // An ATTACHMENT_FAILED_REMOVE result with a note id updates the row in place instead of
        // removing it.
        if (!TextUtils.isEmpty(attachment.getNoteId()) && attachment.getStatus() == EmailConstants.ATTACHMENT_FAILED_REMOVE) {
            for (int i = 0; i < mAttachmentsList.size(); i++) {
                if (attachment.getTempId().equalsIgnoreCase(mAttachmentsList.get(i).getTempId())) {
                    mAttachmentsList.set(i, attachment);
                    mAttatchmentsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        // Otherwise the first row with an equal note id is removed. The break stops after one
        // match, so any later duplicates stay.
        for (int i = 0; i < mAttachmentsList.size(); i++) {
            if (attachment.getNoteId().equals(mAttachmentsList.get(i).getNoteId())) {
                mAttachmentsList.remove(i);
                mAttatchmentsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void showAttachmentPopUp(View view) {
        PopupMenu popup = new PopupMenu(mActivity, view);
        popup.inflate(R.menu.menu_popup_product_image);
        popup.setOnMenuItemClickListener(item -> {
            // Without a connection neither picker opens, and false is returned, leaving the click
            // unhandled.
            if (!Utils.isInternetAvailable(mActivity)) {
                toast(getLocalizer().getString("msg_cant_upload_attachment_without_internet"));
                return false;
            }

            Intent intent = null;
            switch (item.getItemId()) {
                case R.id.popup_camera:
                    intent = new Intent(mActivity, ImageAttachmentActivity.class);

                    intent.putExtra("camera", true);
                    break;

                case R.id.popup_gallery:
                    intent = new Intent(mActivity, ImageAttachmentActivity.class);
                    break;
            }

            if (intent != null) {
                // Only the two picker items produce an intent. Any other menu item is reported as
                // handled without starting anything.
                startActivityForResult(intent, RC_IMAGE_ATTACHMENT);
            }
            return true;
        });

        popup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent inetnt) {
        super.onActivityResult(requestCode, resultCode, inetnt);

        // Cancelled or failed picks are ignored. Only RESULT_OK with this request code reads the
        // file path from the data extra.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case RC_IMAGE_ATTACHMENT:

                    String filePath = inetnt.getStringExtra("data");

                    if (filePath != null) {
                        File file = new File(filePath);
                        // The size check runs only for a file that exists. A path to a missing
                        // file skips it and gets length 0 from File.length.
                        if (file.exists()) {
                            // Example: a 9,000,000-byte image exceeds 8,388,608, so an error
                            // dialog appears and no attachment is created.
                            if (file.length() > MAX_FILE_SIZE) {
                                Utils.showErrorDialog(mActivity, null, getLocalizer().getString("msg_file_validation"));
                                return;
                            }
                        }

                        ModelAttachment attachment = new ModelAttachment();
                        attachment.setFileName(LocalFileUtils.getFileName(filePath));
                        attachment.setFilePath(filePath);
                        attachment.setFileSize(file.length());
                        // The current time in milliseconds serves as the temp id. It is the key
                        // that addAttachment and removeAttachment use to find this row again.
                        attachment.setTempId(String.valueOf(System.currentTimeMillis()));
                        addAttachment(attachment);
                    }

                    break;
            }
        }
    }

    /**
     * Returns the live list itself, including busy and failed rows, so a caller's changes affect
     * what this fragment holds.
     */
    public ArrayList<ModelAttachment> getAttachmentsList() {
        return mAttachmentsList;
    }
}
