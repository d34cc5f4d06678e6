/*
 * Declares the queries over stored layout field rows, each tied to a module name and a view
 * definition, and Room turns them into an implementation. Most queries filter on those two columns
 * and order by field sequence, row index, or both, so fields come back in display order. Methods
 * that return Cursor hand the open cursor to the caller, who must close it.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface LayoutFieldsModelDao {

    /**
     * Returns only the field names, ordered by fieldSequence as stored.
     */
    @Query("SELECT fieldName FROM LayoutFieldsModel WHERE moduleName =:module AND viewDef =:viewDef ORDER BY fieldSequence")
    List<String> getLayoutFields(String module, String viewDef);

    /**
     * REPLACE means an inserted row that clashes on a key overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLayoutFields(ArrayList<LayoutFieldsModel> fieldsModelArrayList);

    @Query("DELETE FROM LayoutFieldsModel")
    void clearLayoutFields();

    /**
     * This overload of clearLayoutFields removes only one module's rows for one view, leaving the
     * rest of the table intact.
     */
    @Query("DELETE FROM LayoutFieldsModel WHERE moduleName =:module AND viewDef =:view")
    void clearLayoutFields(String module, String view);

    @Query("SELECT * FROM LayoutFieldsModel WHERE moduleName =:module AND fieldName =:fieldName AND viewDef =:viewDef ORDER BY fieldSequence")
    Cursor isLayoutFieldExists(String module,String fieldName, String viewDef);

    /**
     * Same as getLayoutFields with the view fixed to 'listviewdefs'.
     */
    @Query("SELECT fieldName FROM LayoutFieldsModel WHERE viewDef ='listviewdefs' AND moduleName =:moduleName ORDER BY fieldSequence")
    List<String> getModuleListFields(String moduleName);

    /**
     * filedType!='' drops rows with an empty type and also rows where the type is NULL, since a
     * comparison with NULL is never true.
     */
    @Query("SELECT * FROM LayoutFieldsModel WHERE moduleName =:moduleName AND viewDef =:viewDef AND  filedType!=''")
    List<LayoutFieldsModel> getLayoutFieldsModel(String moduleName, String viewDef);

    /**
     * The CASTs sort rowIndex and fieldSequence as numbers, so '10' comes after '9' even if the
     * values are held as text. Each type in the list is bound as a value of its own.
     */
    @Query("SELECT * FROM LayoutFieldsModel WHERE moduleName =:moduleName AND viewDef =:viewDef AND filedType IN(:dataTypesToBeHandled) ORDER BY CAST (rowIndex AS INTEGER),CAST (fieldSequence AS INTEGER)")
    List<LayoutFieldsModel> getLayoutFieldsModelForRelate(String moduleName, String viewDef, List<String> dataTypesToBeHandled);

    @Query("SELECT * FROM LayoutFieldsModel WHERE moduleName =:relatedModule AND viewDef =:viewDef AND filedType =:dataType  ORDER BY CAST (rowIndex AS INTEGER),CAST (fieldSequence AS INTEGER)")
    List<LayoutFieldsModel> getLayoutFieldsModelForRelateParent(String relatedModule, String viewDef, String dataType);

    /**
     * Returns the type from the first matching row, or null when none matches.
     */
    @Query("SELECT filedType FROM LayoutFieldsModel WHERE moduleName =:moduleName AND fieldName =:fieldName AND viewDef =:viewDef ")
    String getFieldType(String moduleName, String fieldName, String viewDef);

    /**
     * Orders by rowIndex alone, so fields in the same row have no fixed order among themselves.
     */
    @Query("SELECT * FROM LayoutFieldsModel WHERE moduleName =:moduleMame AND viewDef =:viewDef AND panelName =:panel ORDER BY rowIndex")
    Cursor getLayoutFieldsHashMap(String moduleMame, String viewDef, String panel);

    @Query("SELECT * FROM LayoutFieldsModel WHERE viewDef =:viewDef AND moduleName =:moduleName AND panelName =:panel ORDER BY fieldSequence")
    Cursor getLayoutFieldsModelAlInFieldSequence(String viewDef, String moduleName, String panel);

    /**
     * Like the query above, but drops rows with an empty fieldName and sorts by row before
     * sequence.
     */
    @Query("SELECT * FROM LayoutFieldsModel WHERE viewDef =:viewDef AND moduleName =:moduleName AND panelName =:panel AND fieldName!='' ORDER BY rowIndex, fieldSequence")
    Cursor getLayoutFieldsModelAlInIndexFieldSequence(String viewDef, String moduleName, String panel);

    @Query("SELECT fieldName FROM LayoutFieldsModel WHERE moduleName =:module AND viewDef =:viewDef AND filedType ='currency' ORDER BY fieldSequence")
    List<String> getCurrencyTypeFields(String module, String viewDef);
}
