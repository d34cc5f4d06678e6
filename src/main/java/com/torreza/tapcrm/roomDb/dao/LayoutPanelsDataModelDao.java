/*
 * Declares the queries over layout panel rows, each tied to a module and a view definition. They
 * store panels, delete them for one module and view or all at once, and read them back in
 * panelIndex order.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.LayoutPanelsDataModel;

import java.util.List;

@Dao
public interface LayoutPanelsDataModelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLayoutPanels(LayoutPanelsDataModel model);

    @Query("DELETE FROM layoutpanelsdatamodel WHERE panelModule =:module AND viewDef =:view")
    void clearLayoutPanel(String module, String view);

    @Query("DELETE FROM layoutpanelsdatamodel")
    void clearLayoutPanel();

    @Query("SELECT panelName FROM layoutpanelsdatamodel WHERE viewDef =:view AND panelModule =:moduleName ORDER BY panelIndex")
    List<String> getLayoutPanelList(String view, String moduleName);

    @Query("SELECT * FROM layoutpanelsdatamodel WHERE viewDef =:view AND panelModule =:moduleName ORDER BY panelIndex")
    List<LayoutPanelsDataModel> getLayoutPanelDataModelList(String view, String moduleName);

    /**
     * Filters on panelName alone, across all modules and views, and returns the first row's label
     * or null.
     */
    @Query("SELECT panelLabel FROM layoutpanelsdatamodel WHERE panelName =:panelName")
    String getPanelLabel(String panelName);
}
