/*
 * Generated ButterKnife binding for BubbleChartFragment: the constructor finds the chart and the
 * empty-state view by id and casts them into the fragment's fields, and unbind sets those fields
 * back to null.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.github.mikephil.charting.charts.BubbleChart;

public class BubbleChartFragment_ViewBinding implements Unbinder {
  private BubbleChartFragment target;

  @UiThread
  public BubbleChartFragment_ViewBinding(BubbleChartFragment target, View source) {
    this.target = target;

    // Each lookup is a required one, so a missing id or a view of the wrong type fails here
    // instead of leaving the field null.
    target.bubbleChart = Utils.findRequiredViewAsType(source, R.id.bubbleChart, "field 'bubbleChart'", BubbleChart.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BubbleChartFragment target = this.target;
    // Clearing this.target makes a second unbind throw rather than silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubbleChart = null;
    target.noDataView = null;
  }
}
