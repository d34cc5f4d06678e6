/*
 * Wires an EditUserProfileActivity's profile image field to its CircleImageView and clears it
 * again; the one-argument constructor searches the activity's window decor view, and unbind may
 * run only once per binding.
 */
package com.torreza.tapcrm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.customviews.CircleImageView;

public class EditUserProfileActivity_ViewBinding implements Unbinder {
  private EditUserProfileActivity target;

  @UiThread
  public EditUserProfileActivity_ViewBinding(EditUserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserProfileActivity_ViewBinding(EditUserProfileActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a CircleImageView, so a
    // layout change surfaces here rather than later.
    target.ivProfileEdit = Utils.findRequiredViewAsType(source, R.id.user_image_setting, "field 'ivProfileEdit'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfileEdit = null;
  }
}
