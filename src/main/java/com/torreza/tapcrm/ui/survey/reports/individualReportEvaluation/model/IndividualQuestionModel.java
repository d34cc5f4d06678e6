/*
 * Describes one question in an individual report: its title and type, scoring values, a matrix
 * sub-type, and the IndividualAnswerModel entries given for it. All values are text with non-null
 * defaults, so a question built but never filled still reads as unscored with no answers. Lists
 * are returned and replaced by reference.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model;

import java.util.ArrayList;

public class IndividualQuestionModel {
    private String questionTitle = "";
    private String questionsType = "";

    /**
     * Scoring fields are strings, and each defaults to "0" until set; callers must parse them and
     * handle non-numeric input themselves.
     */
    private String enableScoring = "0";
    private String baseQueScore = "0";
    private String obtainedQueScore = "0";
    /**
     * Falls back to "radio" when the matrix sub-type is never set.
     */
    private String matrixAdvanceType = "radio";
    /**
     * Holds the answers shown under this question; the getter exposes the live list for in-place
     * additions.
     */
    private ArrayList<IndividualAnswerModel> answerList = new ArrayList<>();


    public String getMatrixAdvanceType() {
        return matrixAdvanceType;
    }

    public void setMatrixAdvanceType(String matrixAdvanceType) {
        this.matrixAdvanceType = matrixAdvanceType;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionsType() {
        return questionsType;
    }

    public void setQuestionsType(String questionsType) {
        this.questionsType = questionsType;
    }

    public ArrayList<IndividualAnswerModel> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(ArrayList<IndividualAnswerModel> answerList) {
        this.answerList = answerList;
    }

    public String getObtainedQueScore() {
        return obtainedQueScore;
    }

    public void setObtainedQueScore(String obtainedQueScore) {
        this.obtainedQueScore = obtainedQueScore;
    }

    public String getBaseQueScore() {
        return baseQueScore;
    }

    public void setBaseQueScore(String baseQueScore) {
        this.baseQueScore = baseQueScore;
    }

    public String getEnableScoring() {
        return enableScoring;
    }

    public void setEnableScoring(String enableScoring) {
        this.enableScoring = enableScoring;
    }
}
