/*
 * Binds the check-in activity's layout views to its fields and wires their clicks to its handler
 * methods, then undoes that. The one-argument constructor searches the activity's whole window,
 * and the two-argument constructor looks up each id under the given root, checks its type and
 * stores it in the matching field. Views that carry a click listener are also kept in this
 * object's own fields so that unbind can detach every listener. Binding happens once in the
 * constructor, and unbind may run only once after it; a second call throws.
 */
package com.torreza.tapcrm.ui.checkin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CheckInActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it stays set until unbind, and null is the marker that the
   * bindings were already cleared.
   */
  private CheckInActivity target;

  /**
   * This field and the ones below hold every view given a click listener, including the two remove
   * icons and the back button that have no field on the activity, so unbind can reach them.
   */
  private View viewBtnCheckin;

  private View viewBtnSave;

  private View viewBtnCancel;

  private View viewSelectLocationTv;

  private View viewRelatedRecordTv;

  private View viewDateTimeComboTv;

  private View viewTvCheckOutComments;

  private View viewIvMap;

  private View viewCameraFileTv;

  private View viewIvShowAttachments;

  private View viewImageAction;

  private View viewRemoveRelatedRecordIv;

  private View viewRemoveCameraImageIv;

  private View viewBackBtn;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the exception message that findRequiredView raises
    // when the id is not present under the root.
    view = Utils.findRequiredView(source, R.id.btn_checkin, "field 'checkIn' and method 'onCheckin'");
    // castView fails if the found view is not a Button, so a layout change to the widget type
    // surfaces here rather than at a later cast.
    target.checkIn = Utils.castView(view, R.id.btn_checkin, "field 'checkIn'", Button.class);
    viewBtnCheckin = view;
    // Each listener calls back into the captured target, and the debouncing base class suppresses
    // rapid repeated clicks so a double tap does not run onCheckin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave();
      }
    });
    // Both this cancel button and back_btn further down route to onBackClick, passing the view
    // that was clicked.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancel' and method 'onBackClick'");
    target.cancel = Utils.castView(view, R.id.btn_cancel, "field 'cancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    // Bound only as a field; no click handler is attached to the meeting field.
    target.selectMeetingTv = Utils.findRequiredViewAsType(source, R.id.select_meeting_tv, "field 'selectMeetingTv'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.select_location_tv, "field 'selectLocationTv' and method 'onSelectLocation'");
    target.selectLocationTv = Utils.castView(view, R.id.select_location_tv, "field 'selectLocationTv'", TextInputEditText.class);
    viewSelectLocationTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectLocation();
      }
    });
    // The related_record_tv id is stored in the selectFileTv field and its clicks go to
    // onSelectFile.
    view = Utils.findRequiredView(source, R.id.related_record_tv, "field 'selectFileTv' and method 'onSelectFile'");
    target.selectFileTv = Utils.castView(view, R.id.related_record_tv, "field 'selectFileTv'", CustomEditText.class);
    viewRelatedRecordTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_time_combo_tv, "field 'dateTv' and method 'onDateClick'");
    target.dateTv = Utils.castView(view, R.id.date_time_combo_tv, "field 'dateTv'", CustomEditText.class);
    viewDateTimeComboTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick(v);
      }
    });
    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'screenTitle'", TextView.class);
    target.locationInputLayout = Utils.findRequiredViewAsType(source, R.id.location_input_Layout, "field 'locationInputLayout'", TextInputLayout.class);
    // The comment text view is clickable, and its tap goes to onCommentClick rather than straight
    // into editing.
    view = Utils.findRequiredView(source, R.id.tvCheckOutComments, "field 'tvCheckOutComments' and method 'onCommentClick'");
    target.tvCheckOutComments = Utils.castView(view, R.id.tvCheckOutComments, "field 'tvCheckOutComments'", TextView.class);
    viewTvCheckOutComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.attachLayout = Utils.findRequiredViewAsType(source, R.id.attach_layout, "field 'attachLayout'", LinearLayout.class);
    // The map icon shares onSelectLocation with selectLocationTv, so tapping either one runs the
    // same handler.
    view = Utils.findRequiredView(source, R.id.ivMap, "field 'ivMap' and method 'onSelectLocation'");
    target.ivMap = Utils.castView(view, R.id.ivMap, "field 'ivMap'", ImageView.class);
    viewIvMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectLocation();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", CustomEditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", CustomEditText.class);
    // The camera field is clickable and opens the camera through onOpenCamera instead of accepting
    // typed input.
    view = Utils.findRequiredView(source, R.id.camera_file_tv, "field 'cameraSelectFileTv' and method 'onOpenCamera'");
    target.cameraSelectFileTv = Utils.castView(view, R.id.camera_file_tv, "field 'cameraSelectFileTv'", CustomEditText.class);
    viewCameraFileTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenCamera(v);
      }
    });
    target.cameraAttachLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraAttachLayout'", LinearLayout.class);
    target.ivClearComment = Utils.findRequiredViewAsType(source, R.id.ivClearComment, "field 'ivClearComment'", ImageView.class);
    target.rvAttachmentsContainer = Utils.findRequiredViewAsType(source, R.id.rvAttachmentsContainer, "field 'rvAttachmentsContainer'", RecyclerView.class);
    target.tvAttachmentsLbl = Utils.findRequiredViewAsType(source, R.id.tvAttachmentsLbl, "field 'tvAttachmentsLbl'", TextView.class);
    // The icon's click runs showHideAttachment, which has no parameter, so the clicked view is not
    // passed on.
    view = Utils.findRequiredView(source, R.id.ivShowAttachments, "field 'ivShowAttachments' and method 'showHideAttachment'");
    target.ivShowAttachments = Utils.castView(view, R.id.ivShowAttachments, "field 'ivShowAttachments'", ImageView.class);
    viewIvShowAttachments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHideAttachment();
      }
    });
    target.mainAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.main_attachment_container, "field 'mainAttachmentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_action, "field 'imageActionAttachment' and method 'addNewAttachment'");
    target.imageActionAttachment = Utils.castView(view, R.id.image_action, "field 'imageActionAttachment'", ImageView.class);
    viewImageAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNewAttachment();
      }
    });
    // Only a listener is bound here; the activity has no field for this icon, so its sole
    // reference is viewRemoveRelatedRecordIv.
    view = Utils.findRequiredView(source, R.id.remove_related_record_iv, "method 'onClearAttachment'");
    viewRemoveRelatedRecordIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearAttachment(v);
      }
    });
    // Like the related-record remove icon, this is listener-only; it clears the camera attachment
    // through onClearCameraAttachment.
    view = Utils.findRequiredView(source, R.id.remove_camera_image_iv, "method 'onClearCameraAttachment'");
    viewRemoveCameraImageIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearCameraAttachment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity target = this.target;
    // Calling unbind a second time reaches this check and throws instead of hitting null listener
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that any later unbind is detected by the check
    // above.
    this.target = null;

    // After this block the activity's view fields read null, so activity code that touches them
    // after unbind must handle null.
    target.checkIn = null;
    target.btnSave = null;
    target.cancel = null;
    target.selectMeetingTv = null;
    target.selectLocationTv = null;
    target.selectFileTv = null;
    target.dateTv = null;
    target.screenTitle = null;
    target.locationInputLayout = null;
    target.tvCheckOutComments = null;
    target.commentLayout = null;
    target.attachLayout = null;
    target.ivMap = null;
    target.etName = null;
    target.etPhoneNumber = null;
    target.cameraSelectFileTv = null;
    target.cameraAttachLayout = null;
    target.ivClearComment = null;
    target.rvAttachmentsContainer = null;
    target.tvAttachmentsLbl = null;
    target.ivShowAttachments = null;
    target.mainAttachmentContainer = null;
    target.imageActionAttachment = null;

    // The anonymous listeners capture the activity, so detaching them removes the view-to-activity
    // references before the local view fields are dropped.
    viewBtnCheckin.setOnClickListener(null);
    viewBtnCheckin = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewSelectLocationTv.setOnClickListener(null);
    viewSelectLocationTv = null;
    viewRelatedRecordTv.setOnClickListener(null);
    viewRelatedRecordTv = null;
    viewDateTimeComboTv.setOnClickListener(null);
    viewDateTimeComboTv = null;
    viewTvCheckOutComments.setOnClickListener(null);
    viewTvCheckOutComments = null;
    viewIvMap.setOnClickListener(null);
    viewIvMap = null;
    viewCameraFileTv.setOnClickListener(null);
    viewCameraFileTv = null;
    viewIvShowAttachments.setOnClickListener(null);
    viewIvShowAttachments = null;
    viewImageAction.setOnClickListener(null);
    viewImageAction = null;
    viewRemoveRelatedRecordIv.setOnClickListener(null);
    viewRemoveRelatedRecordIv = null;
    viewRemoveCameraImageIv.setOnClickListener(null);
    viewRemoveCameraImageIv = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
