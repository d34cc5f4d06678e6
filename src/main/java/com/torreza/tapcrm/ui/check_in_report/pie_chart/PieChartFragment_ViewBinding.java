/*
 * Connects PieChartFragment's pieChart and noDataView fields to views in the given layout, and
 * clears them again on unbind.
 */
package com.torreza.tapcrm.ui.check_in_report.pie_chart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.github.mikephil.charting.charts.PieChart;

public class PieChartFragment_ViewBinding implements Unbinder {
  private PieChartFragment target;

  @UiThread
  public PieChartFragment_ViewBinding(PieChartFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if no view of the expected type has this id.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_found_layout, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PieChartFragment target = this.target;
    // Guards against unbinding twice, and the target reference is dropped before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.noDataView = null;
  }
}
