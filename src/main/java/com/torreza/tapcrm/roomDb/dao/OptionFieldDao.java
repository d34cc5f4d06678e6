package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.OptionField;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of enum fields: name is the option key, value its label, parentField the field name.
 */
@Dao
public interface OptionFieldDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOptions(ArrayList<OptionField> options);

    @Query("SELECT * FROM OptionField WHERE module =:moduleName AND parentField =:enumName")
    Cursor getAllOptions(String moduleName, String enumName);

    @Query("DELETE FROM OptionField WHERE module =:moduleName")
    void clearFieldsOptions(String moduleName);

    @Query("DELETE FROM OptionField")
    void clearFieldsOptions();

    @Query("SELECT name FROM OptionField WHERE module =:moduleName AND parentField =:enumName AND value =:value")
    String fetchFieldName(String value, String moduleName, String enumName);

    @Query("SELECT value FROM OptionField WHERE module =:moduleName AND parentField =:enumName AND name =:key")
    String fetchFieldValue(String key, String moduleName, String enumName);

    @Query("SELECT value FROM OptionField WHERE name IN (:keys) AND module =:moduleName AND parentField =:enumName")
    List<String> fetchFieldValues(List<String> keys, String moduleName, String enumName);

    @Query("SELECT name, value FROM OptionField WHERE name IN (:keys) AND module =:moduleName AND parentField =:enumName")
    Cursor fetchEnumMap(List<String> keys, String moduleName, String enumName);

    @Query("SELECT name, value FROM OptionField WHERE parentField =:enumName AND module =:moduleName")
    Cursor fetchEnumData(String moduleName, String enumName);

    @Query("SELECT DISTINCT name, value FROM OptionField WHERE parentField =:enumName AND module =:moduleName")
    Cursor fetchEnumUniqueData(String moduleName, String enumName);
}
