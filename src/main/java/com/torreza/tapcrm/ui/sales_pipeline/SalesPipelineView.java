/*
 * Screen callback that receives the built bar data, with the x-axis labels indexed by each bar's x
 * value.
 */
package com.torreza.tapcrm.ui.sales_pipeline;

import com.torreza.tapcrm.ui.base.BaseView;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;

public interface SalesPipelineView extends BaseView {

    void onSuccessSalesPipelineResponse(BarData barData, ArrayList<String> xAxisNames);
}
