/*
 * Stores one field definition from JSON as a Room row: its name, type, label and module, how it
 * links to other modules, and how it is made up of other fields. Every property is a plain String,
 * including flags such as required and massUpdate, so callers compare text rather than booleans.
 * Rows get an integer id that Room generates on insert.
 */
package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class Fields {
    /**
     * Text, not a boolean. The value is kept exactly as the JSON sends it, and a missing key
     * leaves null.
     */
    @SerializedName("required")
    private String required;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("label")
    private String label;
    @SerializedName("defaultValue")
    private String defaultValue;
    @SerializedName("module")
    private String module;
    /**
     * relatedModule, idName, relationship and linkFieldModule together describe a link to another
     * module. Each is stored on its own and is null when the JSON omits it.
     */
    @SerializedName("relatedModule")
    private String relatedModule;
    @SerializedName("idName")
    private String idName;
    @SerializedName("massUpdate")
    private String massUpdate;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("linkFieldModule")
    private String linkFieldModule;
    /**
     * combinedFieldsOf and dbConcatFields describe fields made up of others. Both are kept as raw
     * strings, and nothing here splits them.
     */
    @SerializedName("combinedFieldsOf")
    private String combinedFieldsOf;
    @SerializedName("dbConcatFields")
    private String dbConcatFields;
    /**
     * Left at 0 on new objects, so Room assigns the next value on insert. A nonzero id from JSON
     * is kept and used as the row key.
     */
    @SerializedName("id")
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getRelatedModule() {
        return relatedModule;
    }

    public void setRelatedModule(String relatedModule) {
        this.relatedModule = relatedModule;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getMassUpdate() {
        return massUpdate;
    }

    public void setMassUpdate(String massUpdate) {
        this.massUpdate = massUpdate;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getLinkFieldModule() {
        return linkFieldModule;
    }

    public void setLinkFieldModule(String linkFieldModule) {
        this.linkFieldModule = linkFieldModule;
    }

    public String getCombinedFieldsOf() {
        return combinedFieldsOf;
    }

    public void setCombinedFieldsOf(String combinedFieldsOf) {
        this.combinedFieldsOf = combinedFieldsOf;
    }

    @NonNull
    public int getId() {
        return id;
    }

    public void setId(@NonNull int id) {
        this.id = id;
    }

    public String getDbConcatFields() {
        return dbConcatFields;
    }

    public void setDbConcatFields(String dbConcatFields) {
        this.dbConcatFields = dbConcatFields;
    }
}
