package com.torreza.tapcrm.ui.global_search;

import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.ui.base.BaseView;

import org.json.simple.JSONArray;

import java.util.ArrayList;

/**
 * Callbacks of the global search presenter.
 */
public interface GlobalSearchView extends BaseView {
    /**
     * searchList is the presenter's own list, one entry per module with matches.
     */
    void onGlobalSearchResult(ArrayList<RecentRecordData> searchList);

    /**
     * moduleList holds every searchable module; filteredModule the ones searched, changed in place.
     */
    void onOpenFilter(ArrayList<String> moduleList, JSONArray filteredModule);

    void onRefreshList();
}
