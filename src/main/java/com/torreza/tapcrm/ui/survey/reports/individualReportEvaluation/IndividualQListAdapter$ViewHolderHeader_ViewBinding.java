/*
 * Connects the views of the report's header row to a ViewHolderHeader. The constructor looks up
 * thirteen TextViews by resource ID inside the inflated row and assigns each one to the matching
 * holder field. unbind later sets those same fields back to null. The binding keeps its reference
 * to the holder only between these two calls, so unbind can succeed once.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class IndividualQListAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is set to null by unbind, and a null here is how a
   * repeated unbind is detected.
   */
  private IndividualQListAdapter.ViewHolderHeader target;

  @UiThread
  public IndividualQListAdapter$ViewHolderHeader_ViewBinding(IndividualQListAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    // Each lookup searches the source view tree. If the ID is absent, or the view is not a
    // TextView, ButterKnife throws an IllegalStateException naming the field from the quoted
    // description. The layout and the holder fields must therefore stay in step.
    target.tvFirmLabel = Utils.findRequiredViewAsType(source, R.id.tvFirmLabel, "field 'tvFirmLabel'", TextView.class);
    target.tvContactPersonFLabel = Utils.findRequiredViewAsType(source, R.id.tvContactPersonFLabel, "field 'tvContactPersonFLabel'", TextView.class);
    target.tvContactPersonLLabel = Utils.findRequiredViewAsType(source, R.id.tvContactPersonLLabel, "field 'tvContactPersonLLabel'", TextView.class);
    target.tvContactNoLabel = Utils.findRequiredViewAsType(source, R.id.tvContactNoLabel, "field 'tvContactNoLabel'", TextView.class);
    target.tvAddressLabel = Utils.findRequiredViewAsType(source, R.id.tvAddressLabel, "field 'tvAddressLabel'", TextView.class);
    target.tvOverallAddressLabel = Utils.findRequiredViewAsType(source, R.id.tvOverallAddressLabel, "field 'tvOverallAddressLabel'", TextView.class);
    target.tvFirm = Utils.findRequiredViewAsType(source, R.id.tvFirm, "field 'tvFirm'", TextView.class);
    target.tvContactPersonF = Utils.findRequiredViewAsType(source, R.id.tvContactPersonF, "field 'tvContactPersonF'", TextView.class);
    target.tvContactPersonL = Utils.findRequiredViewAsType(source, R.id.tvContactPersonL, "field 'tvContactPersonL'", TextView.class);
    target.tvContactNo = Utils.findRequiredViewAsType(source, R.id.tvContactNo, "field 'tvContactNo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvOverallAddress = Utils.findRequiredViewAsType(source, R.id.tvOverallAddress, "field 'tvOverallAddress'", TextView.class);
    target.tvReportLabel = Utils.findRequiredViewAsType(source, R.id.tvReportLabel, "field 'tvReportLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividualQListAdapter.ViewHolderHeader target = this.target;
    // Clearing the holder reference before the views are nulled makes a second unbind fail at this
    // check rather than repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirmLabel = null;
    target.tvContactPersonFLabel = null;
    target.tvContactPersonLLabel = null;
    target.tvContactNoLabel = null;
    target.tvAddressLabel = null;
    target.tvOverallAddressLabel = null;
    target.tvFirm = null;
    target.tvContactPersonF = null;
    target.tvContactPersonL = null;
    target.tvContactNo = null;
    target.tvAddress = null;
    target.tvOverallAddress = null;
    target.tvReportLabel = null;
  }
}
