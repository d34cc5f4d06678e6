/*
 * Callback through which the presenter hands the updated shared list to the screen, with a flag
 * that marks a failed fetch.
 */
package com.torreza.tapcrm.ui.reschedule_history;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface RescheduleHistoryView extends BaseView {

    void onChangeModuleRecords(ArrayList<ModuleData> moduleRecordList, boolean hasError);
}
