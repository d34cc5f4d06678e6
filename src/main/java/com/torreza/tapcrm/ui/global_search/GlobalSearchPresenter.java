/*
 * Presenter contract for global search: searching, opening the module filter, refreshing, and
 * exposing the list that the fragment's adapter shows.
 */
package com.torreza.tapcrm.ui.global_search;

import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface GlobalSearchPresenter<V extends GlobalSearchView> extends BasePresenter<V> {
    void doGlobalSearch(String text);

    void openFilter();

    void refreshList();

    ArrayList<RecentRecordData> getGlobalSearchList();
}
