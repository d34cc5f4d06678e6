/*
 * Presenter for the question-wise report screen, whose only method, fetchReportDate, does nothing
 * when called.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import com.torreza.tapcrm.ui.base_contract.BasePresenter;

public class QWReportPresenter extends BasePresenter<QWReportContract.QWReportView> implements QWReportContract.QWReportPresenter {

    @Override
    public void fetchReportDate() {
    }

}
