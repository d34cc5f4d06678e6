/*
 * Callbacks through which the select-filter presenter delivers the filter list with the index to
 * select, a prepared create or edit Intent, and module records.
 */
package com.torreza.tapcrm.ui.select_filter;

import android.content.Intent;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface SelectFilterView extends BaseView {

    void onLoadFilters(ArrayList<SearchFilter> filters, int position);

    void onCreateOrEditFilter(Intent intent);

    void onChangeModuleRecords(ArrayList<ModuleData> moduleData);
}
