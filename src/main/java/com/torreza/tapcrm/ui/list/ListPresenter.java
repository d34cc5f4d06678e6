/*
 * Contract for the presenter behind a module's record list, typed on the ListView it reports to.
 * It covers several groups of operations: loading and paging records, search, and sorting; saved
 * search filters (load, add, edit, delete, save); and bulk actions such as export, mass delete,
 * linking records and adding to a target list. It also covers permission checks and per-record
 * actions such as approving visits and closing calls. ListView declares the matching result
 * callbacks, such as onSuccessfulMassDelete and onLoadFilters.
 */
package com.torreza.tapcrm.ui.list;

import android.net.Uri;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public interface ListPresenter<V extends ListView> extends BasePresenter<V> {

    /**
     * showProgress controls whether a progress indicator accompanies the fetch.
     */
    void fetchModuleRecords(boolean showProgress);

    void fetchModuleSearchRecords(String query, boolean showProgress);

    void export(ArrayList<String> moduleIds);

    void sortList(String orderBy, boolean ascending);

    void loadSortCriteria();

    void doMassDelete(ArrayList<String> moduleIds);

    /**
     * Links the records in recordIds to the record recordId of module moduleName.
     */
    void linkExistingRecords(String recordId, String moduleName, ArrayList<String> recordIds);

    boolean hasMoreData();

    void doFilter(SearchFilter filter);

    void loadFilters();

    void addFilter(SearchFilter filter, boolean update);

    void deleteFilter(SearchFilter filter);

    String getModuleName();

    String getModuleLabel();

    boolean canAddToTargetList();

    void addToTargetList(ArrayList<String> moduleIds, String targetListId);

    void addNewRecord(Uri apiEndPoint, HashMap<String, String> dataMap);

    /**
     * Whether a device contact can fill a new record of this module (it has a person's name fields).
     */
    boolean canImportContact();

    /**
     * These three overloads check a named permission in one of three ways: against a record's data
     * map, against the data map in edit mode, or against an int flag.
     */
    boolean checkPermission(String permissionName, HashMap<String, String> dataMap);

    boolean checkPermission(String permissionName, HashMap<String, String> dataMap, boolean edit);

    boolean checkPermission(String permissionName, int flag);

    /**
     * Returns a boxed Boolean rather than a primitive boolean.
     */
    Boolean getRule(String permissionName);

    void deleteRecord(ModuleData moduleData);

    void saveFilter(String filterName);

    void changeBrandingStatus(HashMap<String, String> dataMap);

    void updateAskForUpdate(boolean askedForUpdate);

    void canShowUpdateLayout();

    void findDuplicate(ModuleData recordData);

    ArrayList<ModuleData> getModuleList();

    void reloadModuleList();

    void approveVisit(ModuleData moduleData, int position, boolean approve);

    void editFilter(SearchFilter filter);

    void recreateStructure();

    String getSubModuleName();

    void closeCall(ModuleData moduleData, boolean closed, int position);

    void goToNearByScreen();

}
