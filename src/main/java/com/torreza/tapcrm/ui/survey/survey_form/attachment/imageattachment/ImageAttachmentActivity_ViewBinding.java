/*
 * Connects the activity's preview image and two buttons to their layout views and routes button
 * clicks to OnClickOpenCamera and OnSaveImage. The two-argument constructor does the lookups and
 * listener setup, and unbind reverses it once, clearing the activity's fields and the listeners it
 * set.
 */
package com.torreza.tapcrm.ui.survey.survey_form.attachment.imageattachment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ImageAttachmentActivity_ViewBinding implements Unbinder {
  private ImageAttachmentActivity target;

  /**
   * Kept so unbind can remove the click listener later.
   */
  private View viewOpenCamera;

  private View viewSaveImage;

  @UiThread
  public ImageAttachmentActivity_ViewBinding(ImageAttachmentActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageAttachmentActivity_ViewBinding(final ImageAttachmentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout.
    target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mImagePreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_camera, "field 'btnClear' and method 'OnClickOpenCamera'");
    target.btnClear = Utils.castView(view, R.id.btn_open_camera, "field 'btnClear'", Button.class);
    viewOpenCamera = view;
    // The debouncing listener ignores a repeated tap that arrives before the first is handled, so
    // a double tap does not start two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickOpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_image, "field 'btnSave' and method 'OnSaveImage'");
    target.btnSave = Utils.castView(view, R.id.btn_save_image, "field 'btnSave'", Button.class);
    viewSaveImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSaveImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAttachmentActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagePreview = null;
    target.btnClear = null;
    target.btnSave = null;

    viewOpenCamera.setOnClickListener(null);
    viewOpenCamera = null;
    viewSaveImage.setOnClickListener(null);
    viewSaveImage = null;
  }
}
