/*
 * Looks up each view the count-row holder needs inside the row's root view by resource id and
 * stores it in the matching holder field. Later, unbind clears those same fields. The constructor
 * must get the holder together with the inflated item view. unbind may run only once, because it
 * nulls the stored target and a second call sees that null and throws.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SurveyStatusCountAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SurveyStatusCountAdapter.MyViewHolder target;

  /**
   * Each lookup fails here, not later, if its id is missing from source or the found view is not
   * the requested class; the quoted field name is the text the error message uses.
   */
  @UiThread
  public SurveyStatusCountAdapter$MyViewHolder_ViewBinding(SurveyStatusCountAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvCountType = Utils.findRequiredViewAsType(source, R.id.tvCountType, "field 'tvCountType'", TextView.class);
    // Resource ids and field names differ here: tvTotalCount fills tvCount and layoutCounts fills
    // layoutCount, so renaming an id in the layout means changing the id, not the quoted name.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvCount'", TextView.class);
    target.layoutCount = Utils.findRequiredViewAsType(source, R.id.layoutCounts, "field 'layoutCount'", LinearLayout.class);
    target.layoutCompletedCount = Utils.findRequiredViewAsType(source, R.id.layoutCompletedCount, "field 'layoutCompletedCount'", LinearLayout.class);
    target.layoutRMCount = Utils.findRequiredViewAsType(source, R.id.layoutRMCount, "field 'layoutRMCount'", LinearLayout.class);
    target.layoutBMCount = Utils.findRequiredViewAsType(source, R.id.layoutBMCount, "field 'layoutBMCount'", LinearLayout.class);
    target.layoutInProgressCount = Utils.findRequiredViewAsType(source, R.id.layoutInProgressCount, "field 'layoutInProgressCount'", LinearLayout.class);
    target.layoutPartSubmitCount = Utils.findRequiredViewAsType(source, R.id.layoutPartSubmitCount, "field 'layoutPartSubmitCount'", LinearLayout.class);
    target.layoutPendingCount = Utils.findRequiredViewAsType(source, R.id.layoutPendingCount, "field 'layoutPendingCount'", LinearLayout.class);
    // The six tvTitle ids fill the holder's ...Count fields, which the adapter uses as status
    // labels; the numbers come from the tvValue ids below.
    target.tvCompletedCount = Utils.findRequiredViewAsType(source, R.id.tvTitleCompletedCount, "field 'tvCompletedCount'", TextView.class);
    target.tvRMCount = Utils.findRequiredViewAsType(source, R.id.tvTitleRMCount, "field 'tvRMCount'", TextView.class);
    target.tvBMCount = Utils.findRequiredViewAsType(source, R.id.tvTitleBMCount, "field 'tvBMCount'", TextView.class);
    target.tvInProgressCount = Utils.findRequiredViewAsType(source, R.id.tvTitleInProgressCount, "field 'tvInProgressCount'", TextView.class);
    target.tvPartSubmitCount = Utils.findRequiredViewAsType(source, R.id.tvTitlePartSubmitCount, "field 'tvPartSubmitCount'", TextView.class);
    target.tvPendingCount = Utils.findRequiredViewAsType(source, R.id.tvTitlePendingCount, "field 'tvPendingCount'", TextView.class);
    // The tvValue ids fill the ...Value fields, which receive the per-status numbers from the
    // model on each bind.
    target.tvCompletedValue = Utils.findRequiredViewAsType(source, R.id.tvValueCompletedCount, "field 'tvCompletedValue'", TextView.class);
    target.tvRMValue = Utils.findRequiredViewAsType(source, R.id.tvValueRMCount, "field 'tvRMValue'", TextView.class);
    target.tvBMValue = Utils.findRequiredViewAsType(source, R.id.tvValueBMCount, "field 'tvBMValue'", TextView.class);
    target.tvInProgressValue = Utils.findRequiredViewAsType(source, R.id.tvValueInProgressCount, "field 'tvInProgressValue'", TextView.class);
    target.tvPartSubmitValue = Utils.findRequiredViewAsType(source, R.id.tvValuePartSubmitCount, "field 'tvPartSubmitValue'", TextView.class);
    target.tvPendingValue = Utils.findRequiredViewAsType(source, R.id.tvValuePendingCount, "field 'tvPendingValue'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields declared here are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SurveyStatusCountAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so even a later failure leaves this binder marked as used.
    this.target = null;

    // Nulling every view field drops the holder's references to the row's views once the row is
    // released.
    target.tvCountType = null;
    target.tvCount = null;
    target.layoutCount = null;
    target.layoutCompletedCount = null;
    target.layoutRMCount = null;
    target.layoutBMCount = null;
    target.layoutInProgressCount = null;
    target.layoutPartSubmitCount = null;
    target.layoutPendingCount = null;
    target.tvCompletedCount = null;
    target.tvRMCount = null;
    target.tvBMCount = null;
    target.tvInProgressCount = null;
    target.tvPartSubmitCount = null;
    target.tvPendingCount = null;
    target.tvCompletedValue = null;
    target.tvRMValue = null;
    target.tvBMValue = null;
    target.tvInProgressValue = null;
    target.tvPartSubmitValue = null;
    target.tvPendingValue = null;
  }
}
