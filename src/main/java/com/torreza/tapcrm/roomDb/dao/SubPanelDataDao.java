/*
 * Declares the Room operations on the subpaneldata table: a replace-on-conflict insert, a delete
 * by parentModule or of all rows, and a lookup of one row by moduleName and parentModule.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.SubPanelData;

@Dao
public interface SubPanelDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSubPanelData(SubPanelData subPanelData);

    @Query("DELETE FROM subpaneldata WHERE parentModule =:module")
    void clearSubPanelData(String module);

    @Query("DELETE FROM subpaneldata")
    void clearSubPanelData();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM subpaneldata WHERE moduleName =:moduleName AND parentModule=:parentModule")
    SubPanelData getSubPanelData(String moduleName, String parentModule);

}
