/*
 * Represents one app module as a Room row keyed by module_key and mapped to JSON by Gson. The
 * availability flags live in renamed columns, for example favouriteAvailable in
 * favorite_available. The permission object arrives in the JSON under acls but is not stored, so a
 * Module loaded from the database has a null permission. The sync fields lack @Expose, so a Gson
 * instance set to require @Expose skips them, while a default Gson handles every field.
 */
package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity
public class Module implements Serializable {

    public Module() {

    }

    /**
     * Sets only the key and the label. Every other String keeps its initial value: empty for most,
     * and null for followUps and the three sync fields. Room ignores this constructor and uses the
     * no-argument one.
     */
    @Ignore
    public Module(@NonNull String moduleName, String moduleLabel) {
        this.moduleName = moduleName;
        this.moduleLabel = moduleLabel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleLabel() {
        return moduleLabel;
    }
    @Ignore
    @Expose
    @SerializedName("acls")
    private Permission permission;

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }

    @Expose
    @SerializedName("module_key")
    @NonNull
    @ColumnInfo(name = "module_key")
    @PrimaryKey
    private String moduleName = "";

    @Expose
    @SerializedName("module_label_singular")
    private String moduleSingularLabel = "";

    @Expose
    @SerializedName("module_label")
    private String moduleLabel = "";

    @Expose
    @SerializedName("favourite")
    @ColumnInfo(name = "favorite_available")
    private String favouriteAvailable = "";

    @Expose
    @SerializedName("geocode_module")
    @ColumnInfo(name = "geocode_available")
    private String geocodeAvailable = "";

    @Expose
    @SerializedName("activity_stream")
    @ColumnInfo(name = "activity_stream_available")
    private String activityStreamAvailable = "";

    /**
     * Unlike the other flags it has no initial value, so it is null when the JSON omits
     * follow_ups.
     */
    @Expose
    @SerializedName("follow_ups")
    @ColumnInfo(name = "follow_ups_available")
    private String followUps;

    @SerializedName("last_sync_date")
    private String lastSyncDate;

    @SerializedName("ask_for_update")
    private String askForUpdate;

    @SerializedName("sync_status")
    private String syncStatus;

    @Expose
    @SerializedName("status")
    private String status = "";

    public String getStatus() {
        return status;
    }

    public String getFavouriteAvailable() {
        return favouriteAvailable;
    }

    public void setFavouriteAvailable(String favouriteAvailable) {
        this.favouriteAvailable = favouriteAvailable;
    }

    public String getGeocodeAvailable() {
        return geocodeAvailable;
    }

    public void setGeocodeAvailable(String geocodeAvailable) {
        this.geocodeAvailable = geocodeAvailable;
    }

    public String getModuleSingularLabel() {
        return moduleSingularLabel;
    }

    public void setModuleSingularLabel(String moduleSingularLabel) {
        this.moduleSingularLabel = moduleSingularLabel;
    }

    public String getActivityStreamAvailable() {
        return activityStreamAvailable;
    }

    public void setActivityStreamAvailable(String activityStreamAvailable) {
        this.activityStreamAvailable = activityStreamAvailable;
    }

    public String getFollowUps() {
        return followUps;
    }

    public void setFollowUps(String followUps) {
        this.followUps = followUps;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getAskForUpdate() {
        return askForUpdate;
    }

    public void setAskForUpdate(String askForUpdate) {
        this.askForUpdate = askForUpdate;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
