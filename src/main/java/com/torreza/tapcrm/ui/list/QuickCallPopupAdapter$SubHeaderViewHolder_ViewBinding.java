/*
 * Connects a QuickCallPopupAdapter sub-header holder to its row view by storing the view with id
 * tvHeader as a TextView; unbind sets it back to null and refuses to run twice.
 */
package com.torreza.tapcrm.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QuickCallPopupAdapter$SubHeaderViewHolder_ViewBinding implements Unbinder {
  private QuickCallPopupAdapter.SubHeaderViewHolder target;

  @UiThread
  public QuickCallPopupAdapter$SubHeaderViewHolder_ViewBinding(
      QuickCallPopupAdapter.SubHeaderViewHolder target, View source) {
    this.target = target;

    // Throws if tvHeader is missing from the view or is not a TextView.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickCallPopupAdapter.SubHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
