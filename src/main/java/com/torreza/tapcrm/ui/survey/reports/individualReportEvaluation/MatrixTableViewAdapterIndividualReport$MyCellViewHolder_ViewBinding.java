/*
 * Attaches a cell holder's radio button and check box to the views with those ids in its item
 * layout, and detaches them again. Both lookups are optional, so a layout that holds only one of
 * the widgets leaves the other field null instead of failing.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class MatrixTableViewAdapterIndividualReport$MyCellViewHolder_ViewBinding implements Unbinder {
  private MatrixTableViewAdapterIndividualReport.MyCellViewHolder target;

  @UiThread
  public MatrixTableViewAdapterIndividualReport$MyCellViewHolder_ViewBinding(
      MatrixTableViewAdapterIndividualReport.MyCellViewHolder target, View source) {
    this.target = target;

    target.rbValue = Utils.findOptionalViewAsType(source, R.id.rbValue, "field 'rbValue'", RadioButton.class);
    target.cbValue = Utils.findOptionalViewAsType(source, R.id.cbValue, "field 'cbValue'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatrixTableViewAdapterIndividualReport.MyCellViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbValue = null;
    target.cbValue = null;
  }
}
