/*
 * Binds a NormalViewHolder's five view fields to children of its item view by resource id, then
 * clears them again on unbind. The constructor looks up each field as a required view of the
 * expected type. unbind works once per instance because it drops its target reference before
 * nulling the fields.
 */
package com.torreza.tapcrm.ui.select_filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SelectFilterAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private SelectFilterAdapter.NormalViewHolder target;

  @UiThread
  public SelectFilterAdapter$NormalViewHolder_ViewBinding(SelectFilterAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    target.mainItem = Utils.findRequiredViewAsType(source, R.id.mainItem, "field 'mainItem'", LinearLayout.class);
    target.ivSelection = Utils.findRequiredViewAsType(source, R.id.ivSelection, "field 'ivSelection'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tvFilter, "field 'tvFilter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFilterAdapter.NormalViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding must be paired
    // with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainItem = null;
    target.ivSelection = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.tvFilter = null;
  }
}
