/*
 * Screen callbacks; setApplyFilter runs once a filter is stored for applying.
 */
package com.torreza.tapcrm.ui.survey.reports.filters;

import com.torreza.tapcrm.ui.base.BaseView;

public interface SurveyReportFilterView extends BaseView {
    void setApplyFilter();
}
