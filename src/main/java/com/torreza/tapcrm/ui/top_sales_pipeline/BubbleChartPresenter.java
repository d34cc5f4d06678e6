/*
 * Presenter contract for the bubble chart: start a data request, and expose the list mapping each
 * x index to its close date.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface BubbleChartPresenter <V extends BubbleChartView> extends BasePresenter<V> {
    void getBubbleChartData();
    ArrayList<String> getDateClosedList();
}
