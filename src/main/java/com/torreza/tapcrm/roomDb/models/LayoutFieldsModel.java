/*
 * Describes one field placed in a screen layout, stored as a Room row and filled from JSON by
 * Gson. Most String properties start as an empty string, so an object from the no-argument
 * constructor that never receives a key reads "" rather than null; viewDef and enumOptions have no
 * initial value and can be null. Placement comes from panelIndex, rowIndex and fieldSequence.
 * panelName, panelIndex and viewDef use the same JSON keys as LayoutPanelsDataModel, so the two
 * can be matched on those values.
 */
package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.torreza.tapcrm.roomDb.MyConverter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Entity
public class LayoutFieldsModel implements Serializable {
    /**
     * No initial value, unlike the strings below, so it stays null when the JSON omits viewDef.
     */
    @SerializedName("viewDef")
    private String viewDef;
    /**
     * Room assigns this on insert while it is 0. A nonzero id from JSON is kept as the key.
     */
    @SerializedName("id")
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private int id;
    @SerializedName("fieldName")
    private String fieldName = "";
    /**
     * Both the JSON key and the column use the spelling filedType. The pairs
     * getFieldType/setFieldType and getFiledType/setFiledType read and write this one field.
     */
    @SerializedName("filedType")
    private String filedType = "";
    @SerializedName("fieldLabel")
    private String fieldLabel = "";
    @SerializedName("isRequired")
    private String isRequired = "";
    /**
     * Public as well as reachable through its accessors, so other code can change it without
     * calling the setter.
     */
    @SerializedName("moduleName")
    public String moduleName = "";
    @SerializedName("panelName")
    private String panelName = "";
    @SerializedName("idName")
    private String idName = "";
    @SerializedName("relateModule")
    private String relateModule = "";
    @SerializedName("dbField")
    private String dbField = "";
    /**
     * operator and subQuery are stored as given; nothing here checks them.
     */
    @SerializedName("operator")
    private String operator = "";
    @SerializedName("subQuery")
    private String subQuery = "";
    @SerializedName("dbConcatFields")
    private String dbConcatFields = "";
    @SerializedName("fieldOptions")
    private String fieldOptions = "";
    /**
     * panelIndex, rowIndex and fieldSequence default to 0 when the JSON omits them, which cannot
     * be told apart from an explicit 0.
     */
    @SerializedName("panelIndex")
    private int panelIndex;
    @SerializedName("rowIndex")
    private int rowIndex;
    @SerializedName("fieldSequence")
    private int fieldSequence;
    @SerializedName("defaultValue")
    private String defaultValue = "";
    /**
     * Room cannot store a list column by itself, so MyConverter turns the list into a storable
     * value and back. The list starts null, not empty.
     */
    @SerializedName("enumOptions")
    @TypeConverters(MyConverter.class)
    private ArrayList<String> enumOptions;

    public String getViewDef() {
        return viewDef;
    }

    public void setViewDef(String viewDef) {
        this.viewDef = viewDef;
    }

    public String getDbField() {
        return dbField;
    }

    public void setDbField(String dbField) {
        this.dbField = dbField;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getSubQuery() {
        return subQuery;
    }

    public void setSubQuery(String subQuery) {
        this.subQuery = subQuery;
    }

    public String getDbConcatFields() {
        return dbConcatFields;
    }

    public void setDbConcatFields(String dbConcatFields) {
        this.dbConcatFields = dbConcatFields;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Reads the same field as getFiledType below, so the two names always return the same value.
     */
    public String getFieldType() {
        return filedType;
    }

    public void setFieldType(String filedType) {
        this.filedType = filedType;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getFieldOptions() {
        return fieldOptions;
    }

    public void setFieldOptions(String fieldOptions) {
        this.fieldOptions = fieldOptions;
    }

    public String getRelateModule() {
        return relateModule;
    }

    public void setRelateModule(String relateModule) {
        this.relateModule = relateModule;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public int getPanelIndex() {
        return panelIndex;
    }

    public void setPanelIndex(int panelIndex) {
        this.panelIndex = panelIndex;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getFieldSequence() {
        return fieldSequence;
    }

    public void setFieldSequence(int fieldSequence) {
        this.fieldSequence = fieldSequence;
    }

    public ArrayList<String> getEnumOptions() {
        return enumOptions;
    }

    public void setEnumOptions(ArrayList<String> enumOptions) {
        this.enumOptions = enumOptions;
    }

    @NonNull
    public int getId() {
        return id;
    }

    public void setId(@NonNull int id) {
        this.id = id;
    }

    public String getFiledType() {
        return filedType;
    }

    public void setFiledType(String filedType) {
        this.filedType = filedType;
    }

}
