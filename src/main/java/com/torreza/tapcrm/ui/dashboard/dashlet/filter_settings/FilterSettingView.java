/*
 * Callback through which the filter settings presenter hands the loaded dashboard filters to its
 * screen.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface FilterSettingView extends BaseView {
    void onLoadDashboardFilters(ArrayList<SearchFilter> filters);
}
