/*
 * Stores one panel of a screen layout as a Room row filled from JSON: the view it belongs to, its
 * name, label and module, and its position. Its viewDef, panelName and panelIndex use the same
 * JSON keys as LayoutFieldsModel, so fields can be matched to their panel on those values.
 */
package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class LayoutPanelsDataModel {
    @SerializedName("viewDef")
    private String viewDef;
    @SerializedName("panelName")
    private String panelName;
    @SerializedName("panelLabel")
    private String panelLabel;
    @SerializedName("panelModule")
    private String panelModule;
    /**
     * Defaults to 0 when the JSON omits it.
     */
    @SerializedName("panelIndex")
    private int panelIndex;
    /**
     * Room generates this on insert while it is 0, so new panels need no id. A nonzero id from
     * JSON becomes the key.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    @SerializedName("id")
    private int id;

    @NonNull
    public int getId() {
        return id;
    }

    public void setId(@NonNull int id) {
        this.id = id;
    }

    public String getViewDef() {
        return viewDef;
    }

    public void setViewDef(String viewDef) {
        this.viewDef = viewDef;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getPanelLabel() {
        return panelLabel;
    }

    public void setPanelLabel(String panelLabel) {
        this.panelLabel = panelLabel;
    }

    public String getPanelModule() {
        return panelModule;
    }

    public void setPanelModule(String panelModule) {
        this.panelModule = panelModule;
    }

    public int getPanelIndex() {
        return panelIndex;
    }

    public void setPanelIndex(int panelIndex) {
        this.panelIndex = panelIndex;
    }

}
