/*
 * Binds the attachment fragment's RecyclerView and add-new label from its layout into the
 * fragment's fields, and clears them on unbind. A missing id or a wrong view type fails in the
 * constructor. Unbind throws if called a second time, since the first call nulls its target.
 */
package com.torreza.tapcrm.ui.branding_activity_attachments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class BrandingActivityAttachmentsFragment_ViewBinding implements Unbinder {
  private BrandingActivityAttachmentsFragment target;

  @UiThread
  public BrandingActivityAttachmentsFragment_ViewBinding(
      BrandingActivityAttachmentsFragment target, View source) {
    this.target = target;

    target.rvAttachmentsContainer = Utils.findRequiredViewAsType(source, R.id.rvAttachmentsContainer, "field 'rvAttachmentsContainer'", RecyclerView.class);
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandingActivityAttachmentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAttachmentsContainer = null;
    target.tvAddNew = null;
  }
}
