/*
 * Holds a survey's basic settings, such as name, dates, description, logo and background image,
 * plus sync and resubmit options, mostly as strings mapped to JSON keys by Gson. Flags like data
 * piping and progress are text ("0" by default), not booleans. Besides the mapped fields it keeps
 * two status strings and two edit flags that have no JSON keys. A no-argument constructor sets
 * defaults, and a copy constructor duplicates only twelve of the mapped fields.
 */
package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasicSurveyModel implements Serializable {

    /**
     * Each SerializedName key is the JSON name Gson uses, independent of the Java field name.
     */
    @SerializedName("sync_type")
    private String syncType;
    @SerializedName("sync_module")
    private String syncModule;
    @SerializedName("enable_data_piping")
    private String enableDataPiping;
    @SerializedName("allowed_resubmit_count")
    private String allowedResubmitCount;
    @SerializedName("is_progress")
    private String isProgress;
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("survey_background_image")
    private String surveyBackgroundImage;
    @SerializedName("logo")
    private String logo;
    @SerializedName("name")
    private String name;
    /**
     * logoName and surveyBackgroundImageName get no value in the constructor, so unlike the other
     * mapped strings they are null until set or read from JSON.
     */
    @SerializedName("logo_name")
    private String logoName;
    /**
     * Named like logo_name beside logo, so it does not clash with surveyBackgroundImage's key.
     */
    @SerializedName("survey_background_image_name")
    private String surveyBackgroundImageName;
    /**
     * These four fields have no SerializedName key; under Gson's default naming, any serialization
     * of them uses the field names themselves as keys.
     */
    private String surveyStatus;
    private boolean isLogoEdit;
    private boolean isBgEdit;
    private String surveySendStatus;

    public boolean isLogoEdit() {
        return isLogoEdit;
    }

    public void setLogoEdit(boolean logoEdit) {
        isLogoEdit = logoEdit;
    }

    public boolean isBgEdit() {
        return isBgEdit;
    }

    public void setBgEdit(boolean bgEdit) {
        isBgEdit = bgEdit;
    }

    public BasicSurveyModel() {
        syncType = "";
        syncModule = "";
        allowedResubmitCount = "";
        redirectUrl = "";
        description = "";
        endDate = "";
        startDate = "";
        surveyBackgroundImage = "";
        logo = "";
        name = "";
        // Of the strings set here, only the data-piping and progress flags start as "0"; the rest
        // start empty.
        enableDataPiping = "0";
        isProgress = "0";
        // Both edit flags start true for new instances; the copy constructor does not set them, so
        // a copy has them false.
        isBgEdit = true;
        isLogoEdit = true;
        // The two status defaults differ in case, "inactive" and "Inactive", so case-sensitive
        // comparisons must match each one exactly.
        this.surveyStatus = "inactive";
        this.surveySendStatus = "Inactive";

    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getSurveyBackgroundImageName() {
        return surveyBackgroundImageName;
    }

    public void setSurveyBackgroundImageName(String surveyBackgroundImageName) {
        this.surveyBackgroundImageName = surveyBackgroundImageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSurveyBackgroundImage() {
        return surveyBackgroundImage;
    }

    public void setSurveyBackgroundImage(String surveyBackgroundImage) {
        this.surveyBackgroundImage = surveyBackgroundImage;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getIsProgress() {
        return isProgress;
    }

    public void setIsProgress(String isProgress) {
        this.isProgress = isProgress;
    }

    public String getAllowedResubmitCount() {
        return allowedResubmitCount;
    }

    public void setAllowedResubmitCount(String allowedResubmitCount) {
        this.allowedResubmitCount = allowedResubmitCount;
    }

    public String getEnableDataPiping() {
        return enableDataPiping;
    }

    public void setEnableDataPiping(String enableDataPiping) {
        this.enableDataPiping = enableDataPiping;
    }

    public String getSyncModule() {
        return syncModule;
    }

    public void setSyncModule(String syncModule) {
        this.syncModule = syncModule;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    /**
     * Does not run the no-argument constructor: the two name fields and both status strings end up
     * null and both edit flags false, whatever the source holds; a null model throws
     * NullPointerException.
     */
    public BasicSurveyModel(BasicSurveyModel model) {
        this.name = model.name;
        this.logo = model.logo;
        this.surveyBackgroundImage = model.surveyBackgroundImage;
        this.startDate = model.startDate;
        this.endDate = model.endDate;
        this.description = model.description;
        this.redirectUrl = model.redirectUrl;
        this.isProgress = model.isProgress;
        this.allowedResubmitCount = model.allowedResubmitCount;
        this.enableDataPiping = model.enableDataPiping;
        this.syncModule = model.syncModule;
        this.syncType = model.syncType;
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
}
