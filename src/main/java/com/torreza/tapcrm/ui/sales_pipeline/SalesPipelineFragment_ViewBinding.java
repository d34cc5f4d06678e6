/*
 * Connects the fragment's chart and noDataView fields to views in the inflated layout when
 * ButterKnife.bind runs in onCreateView, and clears those fields on unbind.
 */
package com.torreza.tapcrm.ui.sales_pipeline;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.github.mikephil.charting.charts.HorizontalBarChart;

public class SalesPipelineFragment_ViewBinding implements Unbinder {
  private SalesPipelineFragment target;

  @UiThread
  public SalesPipelineFragment_ViewBinding(SalesPipelineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is absent or has the wrong
    // type.
    target.chart = Utils.findRequiredViewAsType(source, R.id.horizontalBarChart, "field 'chart'", HorizontalBarChart.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesPipelineFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.noDataView = null;
  }
}
