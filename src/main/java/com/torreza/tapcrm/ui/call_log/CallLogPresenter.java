/*
 * Presenter contract for the call log screen: look up records by phone number, create a contact
 * from a call entry, place calls and list modules.
 */
package com.torreza.tapcrm.ui.call_log;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.Module;
import com.torreza.tapcrm.ui.base.BasePresenter;
import com.wickerlabs.logmanager.LogObject;

import java.util.ArrayList;

public interface CallLogPresenter<V extends CallLogView> extends BasePresenter<V> {

    void fetchSearchRecords(String number);

    void createContact(LogObject logObject, ModuleData moduleData);

    void call(String number);

    ArrayList<Module> getCallLogModules();
}
