/*
 * Callbacks the list screen implements so its presenter can push results back. They deliver record
 * pages with a more-data flag, sort columns, filter lists, and the outcomes of deletes, links,
 * exports and target-list adds. Other callbacks hand over ready-made Intents. A few getters let
 * the presenter read the view's current filter selection.
 */
package com.torreza.tapcrm.ui.list;

import android.content.Intent;

import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface ListView extends BaseView {

    /**
     * hasMoreData travels with each record list, telling the view whether further records remain
     * to load.
     */
    void onChangeModuleRecords(ArrayList<ModuleData> list, boolean hasMoreData);

    void onLoadSortCriteria(ArrayList<String> columns, SortCriteria sort);

    void onSuccessfulMassDelete();

    void onSuccessfulDelete();

    void onRecordsLinked();

    void onRecordsAddedToTargetList(boolean success);

    void onExported(String filePath);

    /**
     * position gives the filter to select within the delivered list.
     */
    void onLoadFilters(ArrayList<SearchFilter> list, int position);

    ArrayList<SearchFilter> getFilters();

    SearchFilter getCurrentFilter();

    int getSelectedFilterPosition();

    /**
     * This and the other Intent callbacks receive an Intent the presenter has already built.
     */
    void onNearBy(Intent mapIntent);

    void onAddNewRecord(Intent intent);

    void onBrandingStatusChanged();

    void onShowUpdateDialog(boolean show);

    void isLayoutSet(boolean set, boolean hasFilter);

    void onCreateOrEditFilter(Intent intent);

    void onDuplicateFound();

    void onFilterSelect(SearchFilter filter);

    void onVisitApproved(int position);

    void onCallClosed(ModuleData moduleData, boolean closed, int position);
}
