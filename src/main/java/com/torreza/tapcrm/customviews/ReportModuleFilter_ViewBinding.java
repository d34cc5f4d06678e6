/*
 * Connects a ReportModuleFilter to the views inside a given source view with ButterKnife. Each
 * bound field is looked up by id and cast to its type. The collapse icon and the remove label get
 * click listeners that call closeView and onRemove. unbind releases all of this and may run only
 * once.
 */
package com.torreza.tapcrm.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ReportModuleFilter_ViewBinding implements Unbinder {
  private ReportModuleFilter target;

  private View ivCollapseView;

  private View removeTvView;

  @UiThread
  public ReportModuleFilter_ViewBinding(ReportModuleFilter target) {
    this(target, target);
  }

  @UiThread
  public ReportModuleFilter_ViewBinding(final ReportModuleFilter target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is missing from the layout;
    // the view is kept so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.ivCollapse, "field 'ivCollapse' and method 'closeView'");
    target.ivCollapse = Utils.castView(view, R.id.ivCollapse, "field 'ivCollapse'", ImageView.class);
    ivCollapseView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-thread
    // pass, so a quick double tap toggles the layout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.questionLayout, "field 'questionLayout'", LinearLayout.class);
    target.andOrLayout = Utils.findRequiredViewAsType(source, R.id.layoutAndOr, "field 'andOrLayout'", ConstraintLayout.class);
    target.fieldsSpinner = Utils.findRequiredViewAsType(source, R.id.spField, "field 'fieldsSpinner'", CustomSpinner.class);
    target.operatorSpinner = Utils.findRequiredViewAsType(source, R.id.spOperator, "field 'operatorSpinner'", CustomSpinner.class);
    target.valueSpinner = Utils.findRequiredViewAsType(source, R.id.spValue, "field 'valueSpinner'", CustomSpinner.class);
    target.valueEditText = Utils.findRequiredViewAsType(source, R.id.etValue, "field 'valueEditText'", CustomEditText.class);
    target.calendarIv = Utils.findRequiredViewAsType(source, R.id.ivCalendar, "field 'calendarIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRemoveModuleFilter, "field 'removeTv' and method 'onRemove'");
    target.removeTv = Utils.castView(view, R.id.tvRemoveModuleFilter, "field 'removeTv'", TextView.class);
    removeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemove(p0);
      }
    });
    target.andOrRadioGroup = Utils.findRequiredViewAsType(source, R.id.rgAndOr, "field 'andOrRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportModuleFilter target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCollapse = null;
    target.questionLayout = null;
    target.andOrLayout = null;
    target.fieldsSpinner = null;
    target.operatorSpinner = null;
    target.valueSpinner = null;
    target.valueEditText = null;
    target.calendarIv = null;
    target.removeTv = null;
    target.andOrRadioGroup = null;

    // Listeners are detached from the kept views so they no longer reference the row.
    ivCollapseView.setOnClickListener(null);
    ivCollapseView = null;
    removeTvView.setOnClickListener(null);
    removeTvView = null;
  }
}
