/*
 * Carries the outcome of an offline sync as a mutable Serializable value: a ModelDataMonitor plus
 * three flags for updating the sync monitor, completion and failure, all false by default.
 */
package com.torreza.tapcrm.ui.offline_sync;

import com.torreza.tapcrm.model.ModelDataMonitor;

import java.io.Serializable;

public class ModelOfflineSyncResult implements Serializable {

    /**
     * Starts as a fresh instance, so the getter returns non-null unless the setter is given null;
     * serialization succeeds only if the held object is itself serializable.
     */
    private ModelDataMonitor modelDataMonitor = new ModelDataMonitor();
    private boolean updateSyncMonitor=false;
    private boolean isSyncCompleted=false;
    private boolean isFailure=false;

    public ModelDataMonitor getModelDataMonitor() {
        return modelDataMonitor;
    }

    public void setModelDataMonitor(ModelDataMonitor modelDataMonitor) {
        this.modelDataMonitor = modelDataMonitor;
    }

    public boolean isFailure() {
        return isFailure;
    }

    public void setFailure(boolean failure) {
        isFailure = failure;
    }

    public boolean isSyncCompleted() {
        return isSyncCompleted;
    }

    public void setSyncCompleted(boolean syncCompleted) {
        isSyncCompleted = syncCompleted;
    }

    public boolean isUpdateSyncMonitor() {
        return updateSyncMonitor;
    }

    public void setUpdateSyncMonitor(boolean updateSyncMonitor) {
        this.updateSyncMonitor = updateSyncMonitor;
    }
}
