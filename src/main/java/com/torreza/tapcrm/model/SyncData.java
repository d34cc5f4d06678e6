/*
 * Collects the outcome of syncing one module: the updated, deleted, added and total counts, the
 * affected records, and a View associated with it.
 */
package com.torreza.tapcrm.model;

import android.view.View;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

public class SyncData {
    public int updatedCount = 0;
    public int deletedCount = 0;
    public int newAddedCount = 0;
    public int totalCount = 0;

    public String moduleName = null;

    public View item;
    public ArrayList<ModuleData> updatredRecordAl = null;
    public ArrayList<ModuleData> deletedRecordAl = null;
    public ArrayList<ModuleData> addedRecordAl = null;

}
