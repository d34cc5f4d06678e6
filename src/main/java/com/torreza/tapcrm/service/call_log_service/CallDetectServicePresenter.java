/*
 * Presenter contract for the call overlay: bind a view, search records by number, log a call
 * against a chosen record, and list the modules offered for new records.
 */
package com.torreza.tapcrm.service.call_log_service;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.Module;

import java.util.ArrayList;
import java.util.Date;

public interface CallDetectServicePresenter {
    void setView(CallDetectServiceView view);

    void getCallLogData(String contactName);

    void logCall(ModuleData moduleData, Date startDate, Date endDate, boolean isIncoming);

    ArrayList<Module> getCallLogModules();
}
