/*
 * Callbacks for a saved entry and for a request starting and ending.
 */
package com.torreza.tapcrm.ui.attendance.addEntry;

import com.torreza.tapcrm.ui.base.BaseView;

public interface AddAttendanceEntryView extends BaseView {

    void onEntrySaved();

    void onCallStarted();

    void onCallEnded();
}
