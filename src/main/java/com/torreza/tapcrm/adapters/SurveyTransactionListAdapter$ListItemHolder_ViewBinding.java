/*
 * Wires the ten view fields of a survey list row holder to the views found by id under the row's
 * view, and clears them again on unbind. The constructor looks up each id and casts the view to
 * the widget type the field expects. unbind drops the holder reference before nulling the fields,
 * so a second call throws instead of clearing twice.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SurveyTransactionListAdapter$ListItemHolder_ViewBinding implements Unbinder {
  private SurveyTransactionListAdapter.ListItemHolder target;

  @UiThread
  public SurveyTransactionListAdapter$ListItemHolder_ViewBinding(SurveyTransactionListAdapter.ListItemHolder target,
      View source) {
    // The kept target is what unbind later clears; a null target marks the bindings as already
    // cleared.
    this.target = target;

    // Each lookup passes a description naming the field, so a missing view or a view of the wrong
    // type is reported against that field.
    target.tvSurveyTitle = Utils.findRequiredViewAsType(source, R.id.tvSurveyTitle, "field 'tvSurveyTitle'", TextView.class);
    // Field names and ids differ here: tvCreated reads tvCreatedDate, labelCreated reads
    // tvLabelCreated, and on the last lookup tvReason reads tvViewReason.
    target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreated'", TextView.class);
    target.labelCreated = Utils.findRequiredViewAsType(source, R.id.tvLabelCreated, "field 'labelCreated'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.labelTakeSurvey = Utils.findRequiredViewAsType(source, R.id.tvLabelTakeSurvey, "field 'labelTakeSurvey'", TextView.class);
    target.labelAnalyse = Utils.findRequiredViewAsType(source, R.id.tvLabelAnalyse, "field 'labelAnalyse'", TextView.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.ivIndicator, "field 'ivIndicator'", ImageView.class);
    target.btnTakeSurvey = Utils.findRequiredViewAsType(source, R.id.btnTakeSurvey, "field 'btnTakeSurvey'", LinearLayout.class);
    target.btnAnalyse = Utils.findRequiredViewAsType(source, R.id.btnAnalyse, "field 'btnAnalyse'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvViewReason, "field 'tvReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyTransactionListAdapter.ListItemHolder target = this.target;
    // A second unbind on the same binding throws here, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder stop referencing the row's views once unbound.
    target.tvSurveyTitle = null;
    target.tvCreated = null;
    target.labelCreated = null;
    target.tvStatus = null;
    target.labelTakeSurvey = null;
    target.labelAnalyse = null;
    target.ivIndicator = null;
    target.btnTakeSurvey = null;
    target.btnAnalyse = null;
    target.tvReason = null;
  }
}
