package com.torreza.tapcrm.model;

import com.torreza.tapcrm.resource.ModuleData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Offline changes of one module waiting for sync: the added, updated and deleted records and
 * their counts.
 */
public class ModelDataMonitor implements Serializable {
    public String moduleName;
    private String name;
    private String status;
    public int totalCount;
    public int newAddedCount;
    public int updatedCount;
    public int deletedCount;
    private ArrayList<ModuleData> addedRecordAl;
    private ArrayList<ModuleData> updatredRecordAl;
    private ArrayList<ModuleData> deletedRecordAl;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getNewAddedCount() {
        return newAddedCount;
    }

    public void setNewAddedCount(int newAddedCount) {
        this.newAddedCount = newAddedCount;
    }

    public int getUpdatedCount() {
        return updatedCount;
    }

    public void setUpdatedCount(int updatedCount) {
        this.updatedCount = updatedCount;
    }

    public int getDeletedCount() {
        return deletedCount;
    }

    public void setDeletedCount(int deletedCount) {
        this.deletedCount = deletedCount;
    }

    public ArrayList<ModuleData> getAddedRecordAl() {
        return addedRecordAl;
    }

    public void setAddedRecordAl(ArrayList<ModuleData> addedRecordAl) {
        this.addedRecordAl = addedRecordAl;
    }

    public ArrayList<ModuleData> getUpdatredRecordAl() {
        return updatredRecordAl;
    }

    public void setUpdatredRecordAl(ArrayList<ModuleData> updatredRecordAl) {
        this.updatredRecordAl = updatredRecordAl;
    }

    public ArrayList<ModuleData> getDeletedRecordAl() {
        return deletedRecordAl;
    }

    public void setDeletedRecordAl(ArrayList<ModuleData> deletedRecordAl) {
        this.deletedRecordAl = deletedRecordAl;
    }
}
