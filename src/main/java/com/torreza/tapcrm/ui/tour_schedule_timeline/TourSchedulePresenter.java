/*
 * Contract for a presenter that fetches a tour record's schedule entries for its view.
 */
package com.torreza.tapcrm.ui.tour_schedule_timeline;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface TourSchedulePresenter<V extends TourScheduleView> extends BasePresenter<V> {
    void loadLineItems(boolean showLoading, String id);
}
