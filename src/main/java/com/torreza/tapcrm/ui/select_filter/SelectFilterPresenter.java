/*
 * Declares what a select-filter presenter offers its view V: saving, loading, editing and deleting
 * search filters, fetching module records with or without a page reset, and rule and permission
 * checks.
 */
package com.torreza.tapcrm.ui.select_filter;

import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.HashMap;

public interface SelectFilterPresenter<V extends SelectFilterView> extends BasePresenter<V> {

    void saveFilter(String params);

    void loadFilters(int filterType);

    void fetchModuleRecords(boolean withoutResetPage);

    Boolean getRule(String rules);

    boolean checkPermission(String module, HashMap<String, String> extraParam);

    void editFilter(SearchFilter filterModel);

    void deleteFilter(SearchFilter filterModel);

}
