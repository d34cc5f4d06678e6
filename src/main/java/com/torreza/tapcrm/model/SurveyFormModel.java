/*
 * Holds the definition of one survey form as a Room entity keyed by surveyId, which is stored in
 * the column survey_id_form. It carries the name, theme, sync module, description, type, consent
 * settings, start and end dates, logo, footer, thanks and welcome page content, status values,
 * submission and transaction ids, and the form's list of pages. The pages list is persisted
 * through the type converters in MyConverter, because Room cannot store an ArrayList of Pages as a
 * column by itself. The rest is getter and setter pairs over private fields, which Room uses to
 * read and write them.
 */
package com.torreza.tapcrm.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.torreza.tapcrm.roomDb.MyConverter;

import java.io.Serializable;
import java.util.ArrayList;

@Entity
public class SurveyFormModel implements Serializable {

    /**
     * Defaults to an empty string so the non-null primary key holds a value even before
     * setSurveyId is called. It is the only identity Room uses for this row.
     */
    @NonNull
    @ColumnInfo(name = "survey_id_form")
    @PrimaryKey
    private String surveyId="";
    private String surveyName="";
    private String surveyTheme="";
    private String surveySyncModule="";
    private String surveyDescription="";
    private String surveyType="";
    /**
     * Consent acceptance is a string defaulting to "0". Whether consent is required or enabled is
     * held in the two booleans below, both false by default.
     */
    private String isConsentAccepted="0";
    private boolean isConsentRequired=false;
    private boolean isConsentEnable=false;
    private boolean isDataPipingEnable  =false;
    private String consentDescription="";
    private String surveyStartDate="";
    private String surveyEndDate="";
    private String surveyLogoUri="";
    private String footerContent="";
    private String thanksPage="";
    private String welcomePage="";
    /**
     * Unlike most string fields here, this field, surveySendStatus and transactionId have no
     * initializer and stay null until set.
     */
    private String surveyStatus;
    private String submissionId ="";
    private String surveySendStatus;
    private String transactionId;
    private boolean isQuestionProgressEnabled;

    public boolean isQuestionProgressEnabled() {
        return isQuestionProgressEnabled;
    }

    /**
     * The setter name drops the "is" prefix while the getter keeps it, matching the boolean
     * pattern used for the other flags in this class.
     */
    public void setQuestionProgressEnabled(boolean questionProgressEnabled) {
        isQuestionProgressEnabled = questionProgressEnabled;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public boolean isConsentEnable() {
        return isConsentEnable;
    }

    public void setConsentEnable(boolean consentEnable) {
        isConsentEnable = consentEnable;
    }

    public boolean isConsentRequired() {
        return isConsentRequired;
    }

    public void setConsentRequired(boolean consentRequired) {
        isConsentRequired = consentRequired;
    }

    public String getConsentDescription() {
        return consentDescription;
    }

    public void setConsentDescription(String consentDescription) {
        this.consentDescription = consentDescription;
    }

    public String getIsConsentAccepted() {
        return isConsentAccepted;
    }

    public void setIsConsentAccepted(String isConsentAccepted) {
        this.isConsentAccepted = isConsentAccepted;
    }

    public String getSurveyStatus() {
        return surveyStatus;
    }

    public void setSurveyStatus(String surveyStatus) {
        this.surveyStatus = surveyStatus;
    }

    public String getSurveySendStatus() {
        return surveySendStatus;
    }

    public void setSurveySendStatus(String surveySendStatus) {
        this.surveySendStatus = surveySendStatus;
    }

    public String getSurveyLogoUri() {
        return surveyLogoUri;
    }

    public void setSurveyLogoUri(String surveyLogoUri) {
        this.surveyLogoUri = surveyLogoUri;
    }

    public String getSurveyStartDate() {
        return surveyStartDate;
    }

    public void setSurveyStartDate(String surveyStartDate) {
        this.surveyStartDate = surveyStartDate;
    }

    public String getSurveyEndDate() {
        return surveyEndDate;
    }

    public void setSurveyEndDate(String surveyEndDate) {
        this.surveyEndDate = surveyEndDate;
    }

    public String getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(String welcomePage) {
        this.welcomePage = welcomePage;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public String getSurveyDescription() {
        return surveyDescription;
    }

    public void setSurveyDescription(String surveyDescription) {
        this.surveyDescription = surveyDescription;
    }

    public String getSurveySyncModule() {
        return surveySyncModule;
    }

    public void setSurveySyncModule(String surveySyncModule) {
        this.surveySyncModule = surveySyncModule;
    }

    public String getSurveyTheme() {
        return surveyTheme;
    }

    public void setSurveyTheme(String surveyTheme) {
        this.surveyTheme = surveyTheme;
    }

    public boolean isDataPipingEnable() {
        return isDataPipingEnable;
    }

    public void setDataPipingEnable(boolean dataPipingEnable) {
        isDataPipingEnable = dataPipingEnable;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    /**
     * Starts as an empty list, so callers can add pages without a null check. setPagesAl replaces
     * the list reference rather than copying the list.
     */
    @TypeConverters(MyConverter.class)
    public ArrayList<Pages> pagesAl=new ArrayList<>();

    /**
     * Returns the live list, so changes made through it show up in the model and in what gets
     * persisted if the model is saved.
     */
    public ArrayList<Pages> getPagesAl() {
        return pagesAl;
    }

    public void setPagesAl(ArrayList<Pages> pagesAl) {
        this.pagesAl = pagesAl;
    }
    public String getThanksPage() {
        return thanksPage;
    }

    public void setThanksPage(String thanksPage) {
        this.thanksPage = thanksPage;
    }
    public String getFooterContent() {
        return footerContent;
    }

    public void setFooterContent(String footerContent) {
        this.footerContent = footerContent;
    }
}
