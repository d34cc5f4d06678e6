/*
 * Contract for the filter settings presenter: load the dashboard filters into the view, and save
 * the map of disabled filter ids per module.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

public interface FilterSettingPresenter <V extends FilterSettingView> extends BasePresenter<V> {

    void loadAllDashboardFilter();

    void saveSettings(HashMap<String, List<String>> disabledIdsMap);
}
