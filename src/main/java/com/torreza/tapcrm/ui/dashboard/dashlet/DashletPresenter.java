/*
 * Dashlet presenter contract: load dashlets, load public filters (with or without a refresh),
 * unpin a filter, and load counter details.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.ui.base.BasePresenter;

public interface DashletPresenter<V extends DashletView> extends BasePresenter<V> {
    void loadDashlets();

    void loadPublicFilters(boolean isRefresh);

    void unpinFilter(MyTag filter);

    void onLoadCounterDetails();
}
