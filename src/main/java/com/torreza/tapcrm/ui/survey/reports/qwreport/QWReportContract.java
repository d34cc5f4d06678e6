/*
 * Declares the view and presenter pair for the question-wise report screen; the presenter adds one
 * fetchReportDate call.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;

public interface QWReportContract {

    interface QWReportView extends BaseView {
    }

    interface QWReportPresenter extends BaseContract<QWReportView> {

        void fetchReportDate();


    }

}
