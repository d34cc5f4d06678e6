/*
 * Connects a column-header holder's text field to its view and later detaches it. The lookup is
 * required, so it throws if the inflated layout has no view with that id or the view is not a
 * TextView.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class MatrixTableViewAdapterIndividualReport$MyColumnHeaderViewHolder_ViewBinding implements Unbinder {
  private MatrixTableViewAdapterIndividualReport.MyColumnHeaderViewHolder target;

  @UiThread
  public MatrixTableViewAdapterIndividualReport$MyColumnHeaderViewHolder_ViewBinding(
      MatrixTableViewAdapterIndividualReport.MyColumnHeaderViewHolder target, View source) {
    this.target = target;

    target.tvColumnHeader = Utils.findRequiredViewAsType(source, R.id.tvColumnHeader, "field 'tvColumnHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatrixTableViewAdapterIndividualReport.MyColumnHeaderViewHolder target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvColumnHeader = null;
  }
}
