/*
 * Finds the views of the option-question ViewHolder, namely three column-header labels, the
 * horizontal bar chart, the line chart and the table row container, and stores them in its fields.
 * findRequiredViewAsType throws IllegalStateException if an id is missing or the view has another
 * type. unbind() nulls the fields once; a second call throws.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;

public class QWReportListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QWReportListAdapter.ViewHolder target;

  @UiThread
  public QWReportListAdapter$ViewHolder_ViewBinding(QWReportListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvSubmittedDataLabel = Utils.findRequiredViewAsType(source, R.id.tvSubmittedDataLabel, "field 'tvSubmittedDataLabel'", TextView.class);
    target.tvPercentageLabel = Utils.findRequiredViewAsType(source, R.id.tvPercentageLabel, "field 'tvPercentageLabel'", TextView.class);
    target.tvCountLabel = Utils.findRequiredViewAsType(source, R.id.tvCountLabel, "field 'tvCountLabel'", TextView.class);
    // Both charts are bound for every holder, and bindView then shows one and hides the other
    // depending on whether the question type is Scale.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.horizontal_bar_chart, "field 'barChart'", HorizontalBarChart.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    // bindView empties this container and refills it with one table row per answer option.
    target.tableItemContainer = Utils.findRequiredViewAsType(source, R.id.table_item_container, "field 'tableItemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QWReportListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubmittedDataLabel = null;
    target.tvPercentageLabel = null;
    target.tvCountLabel = null;
    target.barChart = null;
    target.lineChart = null;
    target.tableItemContainer = null;
  }
}
