package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model;

import java.util.ArrayList;

/**
 * One page of an individual report with its answered questions.
 */
public class IndividualPageModel {
    private String pageNo;
    private String pageName;
    private ArrayList<IndividualQuestionModel> questionsList = new ArrayList<>();

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public ArrayList<IndividualQuestionModel> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(ArrayList<IndividualQuestionModel> questionsList) {
        this.questionsList = questionsList;
    }
}
