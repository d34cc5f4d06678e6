/*
 * Reads dashboard filters through the local database handler and passes them to the view, and
 * writes the map of disabled filters per module to preferences.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import android.app.Activity;

import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterSettingPresenterImpl <V extends FilterSettingView> extends BasePresenterImpl<V> implements FilterSettingPresenter<V> {


    public FilterSettingPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void loadAllDashboardFilter() {

        ArrayList<SearchFilter> searchFilters = getDataHelper().getDbHandler().getAllDashboardFilters();
        // The view gets the filters on the calling thread, inside this call; the dialog sets the
        // view before it calls this method.
        getView().onLoadDashboardFilters(searchFilters);

    }

    @Override
    public void saveSettings(HashMap<String, List<String>> disabledIdsMap) {
        getPreferences().setDisabledFilterList(disabledIdsMap);  //passing disabled filter item and module in hashmap to preferences
    }
}
