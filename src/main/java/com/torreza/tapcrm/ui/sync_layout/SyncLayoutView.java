/*
 * Callbacks the sync presenter uses: setResult after a module sync succeeds, and onUpdate with
 * parsed layout statuses.
 */
package com.torreza.tapcrm.ui.sync_layout;

import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface SyncLayoutView extends BaseView {
    void setResult();

    void onUpdate(ArrayList<SyncLayoutModel> syncLayoutModels);
}
