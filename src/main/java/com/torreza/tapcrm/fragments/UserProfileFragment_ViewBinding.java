/*
 * Binds UserProfileFragment's detail view and profile image from the inflated layout and clears
 * both on unbind, which throws if called a second time.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.DetailView;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  @UiThread
  public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
    this.target = target;

      // Each lookup throws if the id is absent from the layout or the view is of another class,
      // naming the field in the message.
      target.userDetailView = Utils.findRequiredViewAsType(source, R.id.user_dtl_container_layout, "field 'userDetailView'", DetailView.class);
      target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.userDetailView = null;
      target.userImage = null;

  }
}
