/*
 * Wires a row-header holder to its tvText view. On construction R.id.tvText is found in the source
 * view, type-checked as a TextView and assigned, with an exception if it is missing. unbind
 * releases the view reference and the target, and repeating unbind throws.
 */
package com.torreza.tapcrm.ui.attendance_report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class DataLinkedTableAdapter$HeaderRowViewHolder_ViewBinding implements Unbinder {
  private DataLinkedTableAdapter.HeaderRowViewHolder target;

  @UiThread
  public DataLinkedTableAdapter$HeaderRowViewHolder_ViewBinding(
      DataLinkedTableAdapter.HeaderRowViewHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataLinkedTableAdapter.HeaderRowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
