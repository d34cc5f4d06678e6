/*
 * Operations the sync-layout screen asks of its presenter: fetching layout status, and syncing a
 * list of modules or a single module.
 */
package com.torreza.tapcrm.ui.sync_layout;

import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

interface SyncLayoutPresenter<V extends SyncLayoutView & BaseView>
        extends BasePresenter<V> {

    void doSyncAll(ArrayList<String> SelectedModuleList);

    void getLayoutStatus();

    void doSyncIndividual(String moduleName);
}
