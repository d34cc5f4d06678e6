/*
 * Room entity and Gson model describing one sub-panel's settings: flags, names, ordering and sort
 * fields. Each field maps to a JSON key through @SerializedName and to a table column through
 * Room. Almost all values are kept as strings, including count and order, so any numeric meaning
 * has to be parsed by the caller. The class only stores values and holds no logic; the accessors
 * read and write fields directly.
 */
package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * With no tableName given, Room names the table after the class, so renaming the class changes the
 * table it reads and writes.
 */
@Entity
public class SubPanelData {

    /**
     * Because autoGenerate is on and the key is a primitive int, Room treats an id of 0 as unset
     * and assigns a new row id on insert. A nonzero id from JSON is stored as given.
     */
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int id;

    /**
     * Public with a false default. Gson keeps this default when the JSON omits the key, because it
     * builds the object through the no-argument constructor.
     */
    @SerializedName("generate")
    public boolean generate = false;

    @SerializedName("canCreate")
    private boolean canCreate;

    @SerializedName("canSelect")
    private boolean canSelect;

    /**
     * Kept as text as it arrives in JSON, so callers must parse it before doing arithmetic or
     * comparisons.
     */
    @SerializedName("count")
    private String count;

    @SerializedName("moduleName")
    private String moduleName;

    /**
     * A string, so sorting panels by this value compares text: for example "10" sorts before "9"
     * unless it is parsed first.
     */
    @SerializedName("order")
    private String order;

    @SerializedName("title")
    public String title;

    @SerializedName("topButtons")
    private String topButtons;

    @SerializedName("titleKey")
    private String titleKey;

    @SerializedName("setSubPanelDataField")
    private String setSubPanelDataField;


    @SerializedName("relatedModuleName")
    private String relatedModuleName;

    @SerializedName("subPanelName")
    private String subPanelName;

    /**
     * Unlike its neighbours, the JSON key is snake_case, and the field and accessor names follow
     * it.
     */
    @SerializedName("sort_by")
    private String sort_by;

    @SerializedName("sortOrder")
    private String sortOrder;

    @SerializedName("parentModule")
    private String parentModule;

    @SerializedName("activitiesCollection")
    private String activitiesCollection;

    /**
     * Returns 0 until Room assigns a row id on insert or the id is set from JSON.
     */
    @NonNull
    public int getId() {
        return id;
    }

    public void setId(@NonNull int id) {
        this.id = id;
    }

    public boolean isGenerate() {
        return generate;
    }

    public void setGenerate(boolean generate) {
        this.generate = generate;
    }

    /**
     * The getter mirrors the field name and has no "is" or "get" prefix, so callers read it as
     * canCreate() rather than isCanCreate().
     */
    public boolean canCreate() {
        return canCreate;
    }

    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }

    public boolean canSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopButtons() {
        return topButtons;
    }

    public void setTopButtons(String topButtons) {
        this.topButtons = topButtons;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }


    public String getSetSubPanelDataField() {
        return setSubPanelDataField;
    }

    public void setSetSubPanelDataField(String setSubPanelDataField) {
        this.setSubPanelDataField = setSubPanelDataField;
    }

    public String getRelatedModuleName() {
        return relatedModuleName;
    }

    public void setRelatedModuleName(String relatedModuleName) {
        this.relatedModuleName = relatedModuleName;
    }

    public String getSubPanelName() {
        return subPanelName;
    }

    public void setSubPanelName(String subPanelName) {
        this.subPanelName = subPanelName;
    }

    public String getSort_by() {
        return sort_by;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getParentModule() {
        return parentModule;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    public String getActivitiesCollection() {
        return activitiesCollection;
    }

    public void setActivitiesCollection(String activitiesCollection) {
        this.activitiesCollection = activitiesCollection;
    }
}
