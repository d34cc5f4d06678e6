/*
 * Contract for asking for survey dashboard data for one survey id, with a loading flag and a
 * user-selection mode.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface SurveySummaryPresenter<V extends SurveySummaryView> extends BasePresenter<V> {
    void fetchSurveySummaryData(boolean isLoading, String id,boolean isSimple);

}
