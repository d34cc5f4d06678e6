/*
 * Declares storage for option response text kept per module name: upserting a response, deleting
 * one module's rows or all rows, and reading back the response text for a module.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.DynamicOptionsDataModel;

@Dao
public interface DynamicOptionsDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDDResponse(DynamicOptionsDataModel DDOptionsModel);

    @Query("DELETE FROM DynamicOptionsDataModel WHERE moduleName=:moduleName")
    void clearDDOptions(String moduleName);

    @Query("DELETE FROM DynamicOptionsDataModel")
    void clearDDOptions();

    @Query("SELECT responseStr FROM DynamicOptionsDataModel WHERE moduleName=:moduleName")
    String getDynamicOptionsResponse(String moduleName);
}
