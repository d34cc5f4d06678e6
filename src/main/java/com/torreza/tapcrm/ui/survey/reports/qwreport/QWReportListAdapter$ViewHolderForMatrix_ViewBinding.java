/*
 * Finds the stacked horizontal bar chart and the table view of a ViewHolderForMatrix in its row
 * and stores them in the holder's fields. It throws IllegalStateException if either id is missing
 * or has another type. unbind() nulls both fields and can be called only once.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.HorizontalBarChart;

public class QWReportListAdapter$ViewHolderForMatrix_ViewBinding implements Unbinder {
  private QWReportListAdapter.ViewHolderForMatrix target;

  @UiThread
  public QWReportListAdapter$ViewHolderForMatrix_ViewBinding(
      QWReportListAdapter.ViewHolderForMatrix target, View source) {
    this.target = target;

    target.stackedBarChart = Utils.findRequiredViewAsType(source, R.id.stackedBarChart, "field 'stackedBarChart'", HorizontalBarChart.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", TableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QWReportListAdapter.ViewHolderForMatrix target = this.target;
    // A second unbind() throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stackedBarChart = null;
    target.tableView = null;
  }
}
