/*
 * Adds to the base view one callback that receives a ready stacked-bar dataset together with its
 * segment labels.
 */
package com.torreza.tapcrm.ui.opportunity_pipeline;

import com.torreza.tapcrm.ui.base.BaseView;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;

public interface OpportunityPipelineView extends BaseView {
    void onResponseOpportunityPipelineResponse(BarData data, final ArrayList<String> labels);
}
