/*
 * Describes a saved search filter, stored as a Room row keyed by a String id and mapped to JSON by
 * Gson. It also serves as a list entry that is either an item or a header. Only the fields without
 * @Ignore become columns. The @Ignore fields hold state that is not stored: edit and delete flags,
 * a category position, a companion temporary filter and tag ids. Room builds rows through the
 * no-argument constructor, while the other two constructors create filters in code and differ in
 * how they set isSaved.
 */
package com.torreza.tapcrm.roomDb.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Entity
public class SearchFilter implements Serializable {

    /**
     * The leading digit makes these four values sort as plain strings in the order 1 to 4.
     */
    @Ignore
    public static final String FILTER_DEFAULT = "1_default";
    @Ignore
    public static final String FILTER_MY = "2_my_filters";
    @Ignore
    public static final String FILTER_PUBLIC = "3_public_filters";
    @Ignore
    public static final String FILTER_TAG = "4_tag_filters";
    /**
     * itemType takes one of these two values, and new objects start as TYPE_ITEM.
     */
    @Ignore
    public static final String TYPE_ITEM = "Item";
    @Ignore
    public static final String TYPE_HEADER = "Header";
    @SerializedName("dateModified")
    private String dateModified;
    @SerializedName("dateCreated")
    private String dateCreated;
    @SerializedName("itemType")
    private String itemType = TYPE_ITEM;
    @SerializedName("filterType")
    private String filterType = "";
    @SerializedName("module")
    private String module;
    @SerializedName("userId")
    private String userId;
    /**
     * Starts true for objects from the no-argument constructor, so JSON without isEnable leaves
     * the filter enabled.
     */
    @SerializedName("isEnable")
    private boolean isEnable = true;
    @SerializedName("isPublic")
    private boolean isPublic;
    @SerializedName("isDashBoard")
    private boolean isDashBoard;
    @PrimaryKey
    @NonNull
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("label")
    private String label;
    @SerializedName("moduleLabel")
    private String moduleLabel;
    @SerializedName("content")
    private String content;
    @SerializedName("isSaved")
    private boolean isSaved;

    @Ignore
    @SerializedName("my_items")
    private boolean myItems;

    /**
     * Not a column, but Gson still serializes it under the name isEditable. The same holds for
     * isDeletable, categoryPos and tempSearchFilter below, the last one only when it is set.
     */
    @Ignore
    private boolean isEditable;

    @Ignore
    private boolean isDeletable;

    /**
     * Starts at -1, a value no list position takes, and keeps it until setCategoryPos is called.
     */
    @Ignore
    private int categoryPos = -1;

    /**
     * Holds another SearchFilter. Java serialization of this object also writes that one, since
     * both are Serializable.
     */
    @Ignore
    private SearchFilter tempSearchFilter;
    /**
     * Starts as an empty list, so getTagIds returns null only if setTagIds was given null.
     */
    @Ignore
    private ArrayList<String> tagIds = new ArrayList<>();

    public SearchFilter() {
    }

    /**
     * Always marks the filter as saved, and unlike the other convenience constructor it sets the
     * label.
     */
    @Ignore
    public SearchFilter(String id, String name, String label, String content) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.content = content;
        this.isSaved = true;
    }

    /**
     * Takes isSaved from the caller and leaves label null.
     */
    @Ignore
    public SearchFilter(String id, String name, String content, boolean isSaved) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.isSaved = isSaved;
    }

    public int getCategoryPos() {
        return categoryPos;
    }

    public void setCategoryPos(int categoryPos) {
        this.categoryPos = categoryPos;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isDashBoard() {
        return isDashBoard;
    }

    public void setDashBoard(boolean dashBoard) {
        isDashBoard = dashBoard;
    }

    public String getId() {
        // Returns "" for a null or empty id, so callers can compare without a null check. For
        // example, a filter from new SearchFilter() gives "".
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public SearchFilter getTempSearchFilter() {
        return tempSearchFilter;
    }

    public void setTempSearchFilter(SearchFilter tempSearchFilter) {
        this.tempSearchFilter = tempSearchFilter;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getModuleLabel() {
        return moduleLabel;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }

    public boolean isMyItems() {
        return myItems;
    }

    public void setMyItems(boolean myItems) {
        this.myItems = myItems;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }

    public ArrayList<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.tagIds = tagIds;
    }

}
