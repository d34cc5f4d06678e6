/*
 * Contract the check-in sheet relies on to load a parent record's events into a list the adapter
 * reads, to check in or out of an event, and to supply default field maps per module.
 */
package com.torreza.tapcrm.ui.checkin_list;

import com.torreza.tapcrm.model.CheckInModel;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public interface CheckInListPresenter<V extends CheckInListView> extends BasePresenter<V> {
    ArrayList<CheckInModel> getEventList();

    void getEvents(ModuleData moduleData);

    void doCheckIn(CheckInModel model, ModuleData parentMD);

    void doCheckOut(CheckInModel model, ModuleData parentMD);

    HashMap<String, String> getDefaultMap(String moduleName);
}
