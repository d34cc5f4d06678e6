package com.torreza.tapcrm.ui.edit.models;

/**
 * Edit field that relates to another record: the related id, and for parent fields the
 * parent's module, id and name.
 */
public class ModelRelate extends ModelEditData {
    private String idValue;
    private String parentId;
    private String parentName;
    private String parentType;

    public String getIdValue() {
        return idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }
}
