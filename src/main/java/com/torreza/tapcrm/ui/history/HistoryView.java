/*
 * Callbacks a history screen implements to receive the loaded record list and to learn that a
 * delete finished.
 */
package com.torreza.tapcrm.ui.history;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface HistoryView extends BaseView {
    void onHistoryLoaded(ArrayList<ModuleData> moduleRecordList);
    void onSuccessfulDelete();
}
