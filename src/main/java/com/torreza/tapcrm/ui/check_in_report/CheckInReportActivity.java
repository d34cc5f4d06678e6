package com.torreza.tapcrm.ui.check_in_report;

import com.torreza.tapcrm.ui.account_report.AccountReportActivity;
import com.torreza.tapcrm.ui.account_report.ModelAccountReportParams;

/**
 * Check-ins per status for a period and a set of users; the account report screen with the
 * check-in filter, which has no status selection.
 */
public class CheckInReportActivity extends AccountReportActivity {

    @Override
    protected String getReportTitle() {
        return getLocalizer().getString("lbl_check_in_report");
    }

    @Override
    protected ModelAccountReportParams loadFilter() {
        return getPreferences().getCheckInReportFilter();
    }

    @Override
    protected void saveFilter() {
        getPreferences().setCheckInReportFilter(mParams);
    }

    @Override
    protected String getReportMethod() {
        return "mob_getCheckinReport";
    }
}
