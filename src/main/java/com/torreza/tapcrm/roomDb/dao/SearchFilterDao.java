/*
 * Declares Room operations on SearchFilter rows: a bulk insert or replace, two Cursor reads over
 * the whole table, and a clear.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.SearchFilter;

import java.util.ArrayList;

@Dao
public interface SearchFilterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFilters(ArrayList<SearchFilter> dashFilters);

    @Query("SELECT * FROM SearchFilter ORDER BY moduleLabel ASC, dateCreated ASC")
    Cursor getAllDashboardFilters();

    /**
     * Returns every row with no filter, ordered only by dateCreated; the caller must close the
     * Cursor.
     */
    @Query("SELECT * FROM SearchFilter ORDER BY dateCreated ASC")
    Cursor getEnabledDashboardFilters();

    @Query("DELETE FROM SearchFilter")
    void clearDashboardFilters();
}
