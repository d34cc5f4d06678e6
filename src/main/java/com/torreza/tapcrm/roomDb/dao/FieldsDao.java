/*
 * Declares queries over the Fields table, whose rows are grouped by a module column and picked out
 * within a module by name. Most lookups filter by module, and many leave out rows whose type is
 * 'link'. The Cursor-returning queries hand raw rows to the caller, who must close the cursor.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.Fields;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface FieldsDao {
    /**
     * The whole list is inserted with REPLACE, so a row that conflicts on a key or unique
     * constraint is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertModuleFields(ArrayList<Fields> list);

    @Query("DELETE FROM Fields WHERE module =:moduleName")
    void clearModuleFieldsIfExists(String moduleName);

    @Query("DELETE FROM Fields")
    void clearFields();

    /**
     * A NULL name or type makes the != test unknown in SQL, so such rows are left out along with
     * empty names and 'link' rows.
     */
    @Query("SELECT name FROM Fields WHERE module =:moduleName AND name !='' AND type !='link'")
    List<String> getFields(String moduleName);

    @Query("SELECT name FROM Fields WHERE module =:moduleName AND name !='' AND type=:type")
    List<String> getFieldsByType(String moduleName, String type);

    @Query("SELECT * FROM Fields WHERE module =:moduleName AND type !='link'")
    List<Fields> fetchFields(String moduleName);

    /**
     * massUpdate is compared with the text 'true', so a stored 'TRUE' or 1 does not match.
     */
    @Query("SELECT name FROM Fields WHERE module =:moduleName AND type !='link' AND massUpdate ='true'")
    List<String> getMassUpdateFields(String moduleName);


    /**
     * Returns the first matching row's defaultValue, or null when no row matches.
     */
    @Query("SELECT defaultValue FROM Fields WHERE module =:moduleName AND name =:fieldName")
    String getDefaultValue(String moduleName, String fieldName);

    @Query("SELECT idName FROM Fields WHERE module =:moduleName AND name =:fieldName")
    String getIdName(String moduleName, String fieldName);

    @Query("SELECT relatedModule FROM Fields WHERE module =:moduleName AND name =:fieldName")
    String getRelatedModuleName(String moduleName, String fieldName);

    /**
     * Rows whose combinedFieldsOf is NULL are left out along with those equal to '0'.
     */
    @Query("SELECT name FROM Fields WHERE module =:moduleName AND type !='link' AND combinedFieldsOf !='0'")
    List<String> getCombinedFields(String moduleName);

    @Query("SELECT * FROM Fields WHERE module =:moduleName AND type !='link' AND combinedFieldsOf !='0'")
    List<Fields> fetchCombinedFields(String moduleName);

    /**
     * The field name comes first here, while getField and getFieldLabel take the module first.
     */
    @Query("SELECT type FROM Fields WHERE name =:fieldName AND module =:moduleName")
    String getFieldType(String fieldName, String moduleName);

    @Query("SELECT * FROM Fields WHERE module =:moduleName AND name =:fieldName")
    Fields getField(String moduleName, String fieldName);

    /**
     * Unlike the other lookups, this one keeps only 'link' rows and returns their relationship
     * values.
     */
    @Query("SELECT relationship FROM Fields WHERE module =:moduleName AND type ='link'")
    List<String> getLinkFields(String moduleName);

    @Query("SELECT label FROM Fields WHERE module =:moduleName AND name =:fieldName")
    String getFieldLabel(String moduleName, String fieldName);

    @Query("SELECT * FROM Fields WHERE module =:moduleName")
    Cursor getFieldsMap(String moduleName);

    // for massUpdate
    @Query("SELECT * FROM Fields WHERE module =:moduleName AND massUpdate ='true'")
    Cursor fetchMassUpdateLayoutFields(String moduleName);

    /**
     * One placeholder is bound per list element, so an empty list matches no rows.
     */
    @Query("SELECT * FROM Fields WHERE module =:moduleName AND name IN (:strings)")
    Cursor getOpportunityRevenueLayoutFieldsAl(String moduleName, List<String> strings);
}
