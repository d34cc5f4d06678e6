/*
 * The root of an individual report: header details plus an ordered list of IndividualPageModel
 * pages. Both start non-null. Getters return the live objects, so callers may fill them in place
 * instead of calling the setters.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model;

import java.util.ArrayList;

public class IndividualReportModel {
    /**
     * Pages keep their insertion order, which is the order they are read back.
     */
    private ArrayList<IndividualPageModel> pageList = new ArrayList<>();
    private IndividualReportHeaderModel headerDetails = new IndividualReportHeaderModel();

    public IndividualReportHeaderModel getHeaderDetails() {
        return headerDetails;
    }

    public void setHeaderDetails(IndividualReportHeaderModel headerDetails) {
        this.headerDetails = headerDetails;
    }

    public ArrayList<IndividualPageModel> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<IndividualPageModel> pageList) {
        this.pageList = pageList;
    }

}
