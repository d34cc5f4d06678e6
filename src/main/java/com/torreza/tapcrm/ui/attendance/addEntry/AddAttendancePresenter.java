/*
 * Contract for posting an In or Out attendance entry and prompting for GPS.
 */
package com.torreza.tapcrm.ui.attendance.addEntry;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface AddAttendancePresenter<V extends AddAttendanceEntryView> extends BasePresenter<V> {

    void setAttendanceEntry(String type);

    void showEnableGps();
}
