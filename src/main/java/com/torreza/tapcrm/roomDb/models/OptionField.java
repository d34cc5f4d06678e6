package com.torreza.tapcrm.roomDb.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One option (name = key, value = label) of an enum field; parentField is the field's name.
 */
@Entity
public class OptionField {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String value;
    private String parentField;
    private String module;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParentField() {
        return parentField;
    }

    public void setParentField(String parentField) {
        this.parentField = parentField;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
