package com.torreza.tapcrm.ui.attendance_report;

import com.torreza.tapcrm.ui.base.BasePresenter;

/**
 * Presenter for the attendance report: loads the rows for a filter and exports them as CSV.
 */
public interface AttendanceReportPresenter<V extends AttendanceReportView> extends BasePresenter<V> {

    void getReportData(ModelAttendanceFilter filter);

    void exportReportData(ModelAttendanceFilter filter);

    /**
     * Tells the user what is missing when the filter can't be used.
     */
    boolean isValid(ModelAttendanceFilter filter);
}
