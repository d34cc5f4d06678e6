/*
 * Callbacks the dashlet presenter drives: the tile list, the filter refresh, whether settings are
 * shown, and the parsed portal counts.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import com.torreza.tapcrm.model.DashboardCountModel;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface DashletView extends BaseView {

    void onLoadDashlets(ArrayList<DashletItemModel> models);

    void onLoadPublicFilters();
    void canShowSettings(boolean b);

    void parseCounterResponse(DashboardCountModel countModel);
}
