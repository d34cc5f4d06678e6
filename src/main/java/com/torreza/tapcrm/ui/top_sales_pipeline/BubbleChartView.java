/*
 * View contract that adds the callback receiving the finished bubble data from the presenter.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

import com.torreza.tapcrm.ui.base.BaseView;
import com.github.mikephil.charting.data.BubbleData;

public interface BubbleChartView extends BaseView {
    public void onResponseBubbleChart(BubbleData bubbleData);
}
