/*
 * Binds a line-chart view holder's lineChart field to the LineChart in its item view with
 * ButterKnife, and clears that field on unbind.
 */
package com.torreza.tapcrm.ui.survey.reports;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.github.mikephil.charting.charts.LineChart;

public class ChartDataAdapter$LineChartViewHolder_ViewBinding implements Unbinder {
  private ChartDataAdapter.LineChartViewHolder target;

  @UiThread
  public ChartDataAdapter$LineChartViewHolder_ViewBinding(
      ChartDataAdapter.LineChartViewHolder target, View source) {
    this.target = target;

    // Fails at construction if the item layout has no LineChart with this id, rather than leaving
    // the field null.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartDataAdapter.LineChartViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
  }
}
