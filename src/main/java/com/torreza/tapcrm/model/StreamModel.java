/*
 * Holds one stream entry for display: who posted it, when, its comment text and type, a page of
 * comments with a count and offset, the module and record it belongs to, attached links, a comment
 * flag and a changes string. It is a plain mutable bean. Every getter returns the stored
 * reference, so a caller that edits a returned list edits the model itself.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;
import java.util.HashMap;

public class StreamModel {
    /**
     * These four start as empty strings, so their getters never return null on a fresh object.
     */
    private String userName = "", time = "", commentString = "", commentType = "";
    /**
     * Stays null until setCommentList is called. Each map is one comment, with ModuleData values
     * under string keys.
     */
    private ArrayList<HashMap<String, ModuleData>> commentList;
    private int commentCount, commentOffset;
    /**
     * The initializer block sets moduleName and id to empty strings, but createdBy is left null.
     */
    private String moduleName, id, createdBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the live list, so links added through it show up in this model.
     */
    public ArrayList<StreamLinkModel> getStreamLinks() {
        return streamLinks;
    }

    public void setStreamLinks(ArrayList<StreamLinkModel> streamLinks) {
        this.streamLinks = streamLinks;
    }

    public ArrayList<HashMap<String, ModuleData>> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<HashMap<String, ModuleData>> commentList) {
        this.commentList = commentList;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentString() {
        return commentString;
    }

    public void setCommentString(String commentString) {
        this.commentString = commentString;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public String getChanges() {
        return changes;
    }

    public void setChanges(String changes) {
        this.changes = changes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCommentOffset() {
        return commentOffset;
    }

    public void setCommentOffset(int commentOffset) {
        this.commentOffset = commentOffset;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    private ArrayList<StreamLinkModel> streamLinks;
    private boolean hasComment;
    private String changes;


    {
        // Runs for every instance, before any constructor body and after the field initializers
        // declared above it. As a result streamLinks starts as an empty list rather than null.
        userName = "";
        moduleName = "";
        id = "";
        commentCount = 0;
        streamLinks = new ArrayList<>();
        hasComment = false;
        changes = "";
    }

}
