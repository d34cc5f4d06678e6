/*
 * Presenter contract whose single call fetches pipeline data and delivers it to the view.
 */
package com.torreza.tapcrm.ui.opportunity_pipeline;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface OpportunityPipelinePresenter<V extends OpportunityPipelineView> extends BasePresenter<V> {
    void getOpportunityPipelineResponse();
}
