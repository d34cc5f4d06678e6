/*
 * Connects ImageAttachmentActivity's preview image and two buttons to their views and routes
 * button clicks to OnClickOpenCamera and OnSaveImage; unbind reverses all of it and may run only
 * once.
 */
package com.torreza.tapcrm;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageAttachmentActivity_ViewBinding implements Unbinder {
  private ImageAttachmentActivity target;

  /**
   * Kept so unbind can detach the click listeners it installed.
   */
  private View openCameraView;

  private View saveImageView;

  @UiThread
  public ImageAttachmentActivity_ViewBinding(ImageAttachmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageAttachmentActivity_ViewBinding(final ImageAttachmentActivity target, View source) {
    this.target = target;

    View view;
    target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mImagePreview'", ImageView.class);
    // One lookup serves both the field and the click handler, so the view must exist in the layout
    // and be a Button.
    view = Utils.findRequiredView(source, R.id.btn_open_camera, "field 'btnClear' and method 'OnClickOpenCamera'");
    target.btnClear = Utils.castView(view, R.id.btn_open_camera, "field 'btnClear'", Button.class);
    openCameraView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not launch
    // the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickOpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_image, "field 'btnSave' and method 'OnSaveImage'");
    target.btnSave = Utils.castView(view, R.id.btn_save_image, "field 'btnSave'", Button.class);
    saveImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnSaveImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAttachmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagePreview = null;
    target.btnClear = null;
    target.btnSave = null;

    // Listeners are cleared before the view references are dropped, so no click reaches the
    // detached activity.
    openCameraView.setOnClickListener(null);
    openCameraView = null;
    saveImageView.setOnClickListener(null);
    saveImageView = null;
  }
}
