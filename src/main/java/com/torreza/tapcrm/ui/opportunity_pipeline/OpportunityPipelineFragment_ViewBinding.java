/*
 * Binds the fragment's chart and no-data view fields from its inflated layout and clears them
 * again on unbind. findRequiredViewAsType fails at bind time if a view with that id is missing or
 * has another type.
 */
package com.torreza.tapcrm.ui.opportunity_pipeline;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.github.mikephil.charting.charts.BarChart;

public class OpportunityPipelineFragment_ViewBinding implements Unbinder {
  private OpportunityPipelineFragment target;

  @UiThread
  public OpportunityPipelineFragment_ViewBinding(OpportunityPipelineFragment target, View source) {
    this.target = target;

    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpportunityPipelineFragment target = this.target;
    // A second unbind throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
    target.noDataView = null;
  }
}
