/*
 * Connects BarChartFragment's barChart and noDataView fields to views in the given layout, and
 * clears them again on unbind.
 */
package com.torreza.tapcrm.ui.check_in_report.bar_chart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.github.mikephil.charting.charts.BarChart;

public class BarChartFragment_ViewBinding implements Unbinder {
  private BarChartFragment target;

  @UiThread
  public BarChartFragment_ViewBinding(BarChartFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if no view of the expected type has this id.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.vertical_bar_chart, "field 'barChart'", BarChart.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_found_layout, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarChartFragment target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
    target.noDataView = null;
  }
}
