/*
 * Describes one app setting as both a Room table row and a Gson-mapped object, with its JSON keys
 * prefixed app_settings_ and an integer id that Room generates. Room builds rows through the
 * no-argument constructor and the setters, because the full constructor is marked @Ignore; that
 * constructor is for code that creates settings directly.
 */
package com.torreza.tapcrm.roomDb.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity
public class AppSettings implements Serializable {

    @SerializedName("app_settings_name")
    private String appSettingName;
    @SerializedName("app_settings_module")
    private String module;
    @SerializedName("app_settings_access")
    private String access;
    @SerializedName("app_settings_label")
    private String label;
    @SerializedName("app_settings_type")
    private String type;
    @SerializedName("app_settings_mod_index")
    private int modIndex;

    private boolean canSetAccess = true;

    public String getAppSettingName() {
        return appSettingName;
    }

    public void setAppSettingName(String appSettingName) {
        this.appSettingName = appSettingName;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getModIndex() {
        return modIndex;
    }

    public void setModIndex(int modIndex) {
        this.modIndex = modIndex;
    }

    /**
     * Room generates this on insert while it is still 0. The JSON key id can also fill it, and a
     * nonzero value is then kept as the row key.
     */
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    private int settingId;

    public int getSettingId() {
        return settingId;
    }

    @Ignore
    public AppSettings(String appSettingName, String module, String access, String label, String type, int modIndex, boolean canSetAccess) {
        this.appSettingName = appSettingName;
        this.module = module;
        this.access = access;
        this.label = label;
        this.type = type;
        this.modIndex = modIndex;
        this.canSetAccess = canSetAccess;
    }

    public AppSettings() {

    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public boolean isCanSetAccess() {
        return canSetAccess;
    }

    public void setCanSetAccess(boolean canSetAccess) {
        this.canSetAccess = canSetAccess;
    }
}
