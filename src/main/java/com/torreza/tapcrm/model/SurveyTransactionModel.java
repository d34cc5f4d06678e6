/*
 * Maps one survey transaction from JSON through Gson, using the serialized name on each field. It
 * holds the survey id, name, creation date, transaction id, submission status and a list of
 * document comments. Dates and statuses are kept as raw strings with no parsing.
 */
package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SurveyTransactionModel implements Serializable {

    @SerializedName("survey_id")
    private String surveyId;

    @SerializedName("name")
    private String name;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("submission_status")
    private String submissionStatus;

    /**
     * Null unless the JSON holds document_comment or a constructor or setter supplies it, so
     * callers should check it before iterating.
     */
    @SerializedName("document_comment")
    private List<SurveyCommentModel> documentComment;

    /**
     * Leaves every field null; Gson can then fill the fields from the matching JSON keys.
     */
    public SurveyTransactionModel() {
    }

    /**
     * Stores the given list reference directly, so later changes to that list are seen through
     * getDocumentComment.
     */
    public SurveyTransactionModel(String surveyId, String name, String createdDate, String transactionId, String submissionStatus, List<SurveyCommentModel> documentComment) {
        this.surveyId = surveyId;
        this.name = name;
        this.createdDate = createdDate;
        this.transactionId = transactionId;
        this.submissionStatus = submissionStatus;
        this.documentComment = documentComment;
    }

    public List<SurveyCommentModel> getDocumentComment() {
        return documentComment;
    }

    public void setDocumentComment(List<SurveyCommentModel> documentComment) {
        this.documentComment = documentComment;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSubmissionStatus() {
        return submissionStatus;
    }

    public void setSubmissionStatus(String submissionStatus) {
        this.submissionStatus = submissionStatus;
    }


    /**
     * Same as the six-argument constructor, except that documentComment is left null.
     */
    public SurveyTransactionModel(String surveyId, String name, String createdDate, String transactionId, String submissionStatus) {
        this.surveyId = surveyId;
        this.name = name;
        this.createdDate = createdDate;
        this.transactionId = transactionId;
        this.submissionStatus = submissionStatus;
    }
}
