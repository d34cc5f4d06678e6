/*
 * A mutable holder for one answer entry in an individual report. It keeps a list of attachments, a
 * list of plain answer strings, contact details, a matrix answer, and attachment id/name, rating
 * and maxSize values as strings. IndividualQuestionModel keeps these entries in its answerList.
 * Every field starts non-null, so readers need no null checks unless a setter is handed null.
 * Getters return the stored references and setters store the given ones, so changes made through
 * either side are shared.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model;

import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.model.SurveyAttachmentModel;
import com.torreza.tapcrm.ui.survey.reports.model.MatrixReportAnswerModel;

import java.util.ArrayList;

public class IndividualAnswerModel {

    /**
     * The getter returns this same list, so callers can add files in place; setListOfFile swaps in
     * the caller's list as-is.
     */
    private ArrayList<SurveyAttachmentModel> listOfFile = new ArrayList<>();
    /**
     * Used for answers that reduce to plain strings; starts empty, never null.
     */
    private ArrayList<String> commonAnswerList = new ArrayList<>();
    private ContactInfo contactInfo = new ContactInfo();
    /**
     * Starts as a fresh empty instance, so an entry without matrix data still returns a non-null
     * object.
     */
    private MatrixReportAnswerModel matrixAnswerModel = new MatrixReportAnswerModel();
    private String attachmentId = "";
    private String attachmentName = "";
    /**
     * Rating and maxSize are numeric text defaulting to "0"; anyone who parses them must cope with
     * whatever string a setter stored.
     */
    private String rating = "0";
    private String maxSize = "0";

    public ArrayList<SurveyAttachmentModel> getListOfFile() {
        return listOfFile;
    }

    public void setListOfFile(ArrayList<SurveyAttachmentModel> listOfFile) {
        this.listOfFile = listOfFile;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public ArrayList<String> getCommonAnswerList() {
        return commonAnswerList;
    }

    public void setCommonAnswerList(ArrayList<String> commonAnswerList) {
        this.commonAnswerList = commonAnswerList;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public MatrixReportAnswerModel getMatrixAnswerModel() {
        return matrixAnswerModel;
    }

    public void setMatrixAnswerModel(MatrixReportAnswerModel matrixAnswerModel) {
        this.matrixAnswerModel = matrixAnswerModel;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

}
