package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ACL values of one module, read by Gson from the login's "acls" object (keys as the server sends
 * them) and stored one row per module.
 */
@Entity
public class Permission implements Serializable {
    @SerializedName("access")
    private String access;
    @SerializedName("accessType")
    private String accessType;
    @SerializedName("delete")
    private String delete;
    @SerializedName("edit")
    private String edit;
    @SerializedName("export")
    private String export;
    @SerializedName("list")
    private String list;
    @SerializedName("massupdate")
    private String massupdate;
    @SerializedName("view")
    private String view;
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "module_key")
    private String moduleName = "";

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getExport() {
        return export;
    }

    public void setExport(String export) {
        this.export = export;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getMassupdate() {
        return massupdate;
    }

    public void setMassupdate(String massupdate) {
        this.massupdate = massupdate;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    @NonNull
    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(@NonNull String moduleName) {
        this.moduleName = moduleName;
    }
}
