/*
 * Callback through which the presenter hands the parsed survey summary, or null, to the screen.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import com.torreza.tapcrm.ui.base.BaseView;

public interface SurveySummaryView extends BaseView {
    void surveySummaryDataFetched(SurveySummaryModel model);
}
