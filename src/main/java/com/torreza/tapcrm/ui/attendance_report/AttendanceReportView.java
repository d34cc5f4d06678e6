/*
 * Callbacks the presenter uses: report rows to display, then the exported CSV file path.
 */
package com.torreza.tapcrm.ui.attendance_report;

import com.torreza.tapcrm.ui.base.BaseView;

import java.util.List;

public interface AttendanceReportView extends BaseView {

    void onDataLoaded(List<ModelReportData> list);

    void onExported(String url);
}
