package com.torreza.tapcrm.ui.reschedule_history;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

/**
 * Contract for starting a reschedule history fetch and reaching the record list the adapter
 * displays.
 */
public interface RescheduleHistoryPresenter {

    void getCallRescheduleHistory(boolean showLoading);

    ArrayList<ModuleData> getModuleList();
}
