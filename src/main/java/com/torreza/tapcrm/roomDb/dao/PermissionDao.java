/*
 * Declares the Room operations on the Permission table: insert or replace one row, look one up by
 * module_key, and empty the table.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.Permission;

@Dao
public interface PermissionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPermission(Permission permission);

    @Query("SELECT * FROM Permission WHERE module_key =:module")
    Permission getPermission(String module);

    @Query("DELETE FROM Permission")
    void clearPermissionTable();
}
