/*
 * Presenter contract with one call that requests the chart data for the attached view.
 */
package com.torreza.tapcrm.ui.sales_pipeline;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface SalesPipelinePresenter<V extends SalesPipelineView> extends BasePresenter<V> {

    void getSalesPipelineResponse();
}
