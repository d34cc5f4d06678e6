/*
 * Holds a survey's advanced settings, covering review-mail content, email resending and agreement
 * options, as strings mapped to JSON keys through Gson's SerializedName. Flags are kept as text
 * such as "0" and "1" rather than booleans, so callers compare strings. The no-argument
 * constructor gives every field a default, and the copy constructor duplicates all nine fields, so
 * a copy can be changed without altering its source.
 */
package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvanceSurveyConfigModel implements Serializable {

    /**
     * Each SerializedName key is the name Gson reads and writes, so renaming a Java field leaves
     * the JSON format unchanged.
     */
    @SerializedName("enable_review_content")
    private String enableReviewContent;
    @SerializedName("reviewmail_subject")
    private String reviewMailSubject;
    @SerializedName("reviewmail_content")
    private String reviewMailContent;
    @SerializedName("recursive_email")
    private String recursiveEmail;
    /**
     * Count and interval are kept as text and are not parsed here; both default to an empty string
     * rather than "0".
     */
    @SerializedName("resend_count")
    private String resendCount;
    @SerializedName("resend_interval")
    private String resendInterval;
    @SerializedName("enable_agreement")
    private String enableAgreement;
    @SerializedName("is_required_agreement")
    private String isRequiredAgreement;
    @SerializedName("agreement_content")
    private String agreementContent;


    /**
     * Gson uses this constructor when it exists, so keys missing from the JSON keep these values:
     * empty text, review content on ("1"), and agreement, required agreement and recursive email
     * off ("0").
     */
    public AdvanceSurveyConfigModel() {
        agreementContent = "";
        resendInterval = "";
        resendCount = "";
        reviewMailContent = "";
        reviewMailSubject = "";
        enableReviewContent = "1";
        isRequiredAgreement = "0";
        enableAgreement = "0";
        recursiveEmail = "0";
    }

    public String getEnableReviewContent() {
        return enableReviewContent;
    }

    public void setEnableReviewContent(String enableReviewContent) {
        this.enableReviewContent = enableReviewContent;
    }

    public String getReviewMailSubject() {
        return reviewMailSubject;
    }

    public void setReviewMailSubject(String reviewMailSubject) {
        this.reviewMailSubject = reviewMailSubject;
    }

    public String getReviewMailContent() {
        return reviewMailContent;
    }

    public void setReviewMailContent(String reviewMailContent) {
        this.reviewMailContent = reviewMailContent;
    }

    public String getRecursiveEmail() {
        return recursiveEmail;
    }

    public void setRecursiveEmail(String recursiveEmail) {
        this.recursiveEmail = recursiveEmail;
    }

    public String getResendCount() {
        return resendCount;
    }

    public void setResendCount(String resendCount) {
        this.resendCount = resendCount;
    }

    public String getResendInterval() {
        return resendInterval;
    }

    public void setResendInterval(String resendInterval) {
        this.resendInterval = resendInterval;
    }

    public String getEnableAgreement() {
        return enableAgreement;
    }

    public void setEnableAgreement(String enableAgreement) {
        this.enableAgreement = enableAgreement;
    }

    public String getIsRequiredAgreement() {
        return isRequiredAgreement;
    }

    public void setIsRequiredAgreement(String isRequiredAgreement) {
        this.isRequiredAgreement = isRequiredAgreement;
    }

    public String getAgreementContent() {
        return agreementContent;
    }

    public void setAgreementContent(String agreementContent) {
        this.agreementContent = agreementContent;
    }

    /**
     * Copies all nine fields one by one; strings are immutable, so the copy shares nothing mutable
     * with its source, and a null argument throws NullPointerException.
     */
    public AdvanceSurveyConfigModel(AdvanceSurveyConfigModel model) {
        this.enableReviewContent = model.enableReviewContent;
        this.reviewMailSubject = model.reviewMailSubject;
        this.reviewMailContent = model.reviewMailContent;
        this.recursiveEmail = model.recursiveEmail;
        this.resendCount = model.resendCount;
        this.resendInterval = model.resendInterval;
        this.enableAgreement = model.enableAgreement;
        this.isRequiredAgreement = model.isRequiredAgreement;
        this.agreementContent = model.agreementContent;
    }
}
