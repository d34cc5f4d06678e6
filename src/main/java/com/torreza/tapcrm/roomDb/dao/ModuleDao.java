/*
 * Declares the queries over the module table. They list modules whose status is 'Enable', look up
 * labels, the sync date and flags by module key, and update those values per key. Status and flags
 * are compared as text such as 'Enable', 'true' or '1'.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.Module;

import java.util.List;

@Dao
public interface ModuleDao {

    @Query("SELECT * FROM module WHERE status ='Enable'")
    List<Module> getModules();

    /**
     * Both conditions compare exact text, so a module is left out unless status is exactly
     * 'Enable' and activity_stream_available is exactly 'true'.
     */
    @Query("SELECT module_key FROM module WHERE status ='Enable' AND activity_stream_available ='true'")
    List<String> getActivityStreamModuleList();

    /**
     * Returns every row for the key as a cursor that the caller must close; an empty cursor means
     * there is no such module.
     */
    @Query("SELECT * FROM Module WHERE module_key =:module")
    Cursor isFeatureAvailable(String module);

    @Query("SELECT module_key FROM module WHERE status ='Enable'")
    List<String> getModuleList();

    @Query("SELECT module_key FROM module")
    List<String> getAllModuleList();

    @Query("SELECT * FROM module WHERE module_key =:moduleName")
    Cursor isModuleEnable(String moduleName);

    @Query("SELECT lastSyncDate FROM module WHERE module_key =:key")
    String getLastSyncDate(String key);

    @Query("SELECT moduleLabel FROM module WHERE module_key =:moduleName")
    String getModuleLabel(String moduleName);

    @Query("SELECT moduleSingularLabel FROM module WHERE module_key =:moduleName")
    String getModuleSingularLabel(String moduleName);

    @Query("SELECT module_key FROM module WHERE moduleLabel =:label")
    String getModuleNameFromLabel(String label);

    @Query("SELECT * FROM Module WHERE status ='Enable'")
    List<Module> getSyncLayoutData();

    /**
     * AND binds tighter than OR, so this matches enabled rows with syncStatus 'true' plus every
     * row with syncStatus '1', whatever its status.
     */
    @Query("SELECT * FROM Module WHERE status ='Enable' AND syncStatus ='true' OR syncStatus ='1'")
    Cursor getUpdatedLayoutModules();

    /**
     * Only rows for the given module key match, with syncStatus 'true' or '1'.
     */
    @Query("SELECT * FROM Module WHERE module_key =:module AND (syncStatus ='true' OR syncStatus ='1')")
    Cursor isLayoutUpdate(String module);

    /**
     * REPLACE overwrites a stored module that clashes on a key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertModuleList(List<Module> moduleList);

    @Query("SELECT askForUpdate FROM Module WHERE module_key =:module")
    Cursor canAskForUpdate(String module);

    @Query("DELETE FROM Module")
    void clearModuleTable();

    /**
     * Each key of the list is bound as a value of its own; the modules whose key is none of them
     * are returned.
     */
    @Query("SELECT * FROM module WHERE module_key NOT IN (:modules)")
    Cursor getDeletedModuleList(List<String> modules);

    /**
     * Parameters bind by name, so in the signature the new value comes first and the module key
     * second.
     */
    @Query("UPDATE Module SET lastSyncDate =:syncDate WHERE module_key =:moduleName")
    void updateSyncDate(String syncDate, String moduleName);

    @Query("UPDATE Module SET syncStatus =:syncStatus WHERE module_key =:moduleName")
    void updateSyncStatus(String syncStatus, String moduleName);

    @Query("UPDATE Module SET askForUpdate =:askForUpdate WHERE module_key =:moduleName")
    void updateAskForUpdate(String askForUpdate, String moduleName);
}
