/*
 * Binds a pie-chart view holder's pieChart field to the PieChart in its item view with
 * ButterKnife, and clears that field on unbind.
 */
package com.torreza.tapcrm.ui.survey.reports;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.github.mikephil.charting.charts.PieChart;

public class ChartDataAdapter$PiChartViewHolder_ViewBinding implements Unbinder {
  private ChartDataAdapter.PiChartViewHolder target;

  @UiThread
  public ChartDataAdapter$PiChartViewHolder_ViewBinding(ChartDataAdapter.PiChartViewHolder target,
      View source) {
    this.target = target;

    // Fails at construction if the item layout has no PieChart with this id, rather than leaving
    // the field null.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pi_chart, "field 'pieChart'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartDataAdapter.PiChartViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
  }
}
