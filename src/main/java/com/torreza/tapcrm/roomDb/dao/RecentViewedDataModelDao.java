/*
 * Declares Room operations on RecentViewedDataModel rows. They cover insert or replace, delete by
 * one id or by a list of ids, and clearing the table. They also list one module's rows newest
 * first as a raw Cursor and check whether an id is present.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.RecentViewedDataModel;

import java.util.List;

@Dao
public interface RecentViewedDataModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecentViewedData(RecentViewedDataModel dataModel);

    @Query("DELETE FROM RecentViewedDataModel WHERE id =:id")
    void deleteRecentRecord(String id);

    @Query("DELETE FROM RecentViewedDataModel WHERE id IN (:ids) ")
    void deleteRecentRecord(List<String> ids);

    @Query("DELETE FROM RecentViewedDataModel")
    void clearRecentViewedDataTable();

    /**
     * Returns an open Cursor, which the caller must close.
     */
    @Query("SELECT * FROM RecentViewedDataModel WHERE module =:module ORDER BY dateViewed DESC")
    Cursor getRecentViewedRecords(String module);

    @Query("SELECT id FROM RecentViewedDataModel WHERE id =:id")
    String isRecentRecordExists(String id);
}
