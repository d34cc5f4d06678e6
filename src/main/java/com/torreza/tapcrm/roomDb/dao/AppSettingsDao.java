/*
 * Declares reads and writes on the AppSettings table, whose rows carry a name, module, type, text
 * access flag, label, modIndex and a canSetAccess flag. List queries filter by type and sort by
 * modIndex, and their narrower twins keep only rows whose access is the text 'true'. Writes
 * replace a conflicting row, single lookups match on name and module, and createTable runs a query
 * the caller builds.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.torreza.tapcrm.roomDb.models.AppSettings;

import java.util.List;

@Dao
public interface AppSettingsDao {

    /**
     * access is compared as text, so only the exact string 'true' passes; a row holding 'TRUE' or
     * '1' is left out.
     */
    @Query("SELECT * FROM AppSettings WHERE type=:settingType AND access='true' ORDER BY modIndex")
    List<AppSettings> getSettings(String settingType);

    @Query("SELECT * FROM AppSettings WHERE type=:settingType ORDER BY modIndex")
    List<AppSettings> getAllSettings(String settingType);

    @Query("SELECT * FROM AppSettings WHERE appSettingName=:settingsName AND module=:settingsModule")
    AppSettings getSettingByNameAndModule(String settingsName, String settingsModule);

    @Query("SELECT * FROM AppSettings WHERE appSettingName=:settingsName AND module=:settingsModule AND type=:type")
    AppSettings getSettingByType(String settingsName, String settingsModule, String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAppSettings(AppSettings settings);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAppSettings(List<AppSettings> settings);

    /**
     * Declared as an insert with REPLACE, so a setting that is not stored yet is added rather than
     * skipped.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateAppSettings(AppSettings settings);

    @Query("DELETE FROM AppSettings")
    void clearAppSettings();

    @Query("DELETE FROM AppSettings WHERE appSettingName=:settingsName AND module=:settingsModule")
    void deleteSettings(String settingsName, String settingsModule);

    @Query("SELECT module FROM AppSettings WHERE type=:settingType ORDER BY modIndex")
    List<String> getAllDashBoardCard(String settingType);

    @Query("SELECT module FROM AppSettings WHERE type=:settingType ORDER BY modIndex")
    List<String> getSettingsModuleList(String settingType);

    @Query("SELECT module FROM AppSettings WHERE type=:settingType AND access='true' ORDER BY modIndex")
    List<String> getAccessibleModuleList(String settingType);

    @RawQuery
    boolean createTable(SupportSQLiteQuery query);

}
