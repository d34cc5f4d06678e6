/*
 * Holds one survey's dashboard totals as strings, together with a per-account-type breakdown and a
 * list of user records. The @SerializedName keys match the JSON keys, but the presenter shown here
 * fills the model through its setters instead. surveyId and the two lists have no annotation.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import com.torreza.tapcrm.resource.ModuleData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveySummaryModel {
    @SerializedName("Submitted")
    String completed;
    @SerializedName("In_progress")
    String inProgress;
    @SerializedName("Review_to_RM")
    String reviewToRM;
    /**
     * Has no serialized name; the presenter sets it from the response's "survey_id" key.
     */
    String surveyId;

    public String getReviewToBM() {
        return reviewToBM;
    }

    public void setReviewToBM(String reviewToBM) {
        this.reviewToBM = reviewToBM;
    }

    @SerializedName("Review_to_BM")
    String reviewToBM;

    /**
     * Filled from the top-level "total_enrolled" key.
     */
    @SerializedName("total_enrolled")
    String total;
    @SerializedName("Partially_Submitted")
    String partiallySubmitted;
    @SerializedName("Pending")
    String pending;
    /**
     * Has one entry per element of the response's accountTypeCount array. It is empty when that
     * array is absent or the first element fails to parse.
     */
    ArrayList<SurveySummaryStatusModel> listOfStatus;

    public ArrayList<SurveySummaryStatusModel> getListOfStatus() {
        return listOfStatus;
    }

    public void setListOfStatus(ArrayList<SurveySummaryStatusModel> listOfStatus) {
        this.listOfStatus = listOfStatus;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getInProgress() {
        return inProgress;
    }

    public void setInProgress(String inProgress) {
        this.inProgress = inProgress;
    }


    public String getReviewToRM() {
        return reviewToRM;
    }

    public void setReviewToRM(String reviewToRM) {
        this.reviewToRM = reviewToRM;
    }


    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPartiallySubmitted() {
        return partiallySubmitted;
    }

    public void setPartiallySubmitted(String partiallySubmitted) {
        this.partiallySubmitted = partiallySubmitted;
    }

    /**
     * Has one record per user_details entry. Each map also carries pending_count and
     * completed_count copied from the entry's Pending and Completed values.
     */
    ArrayList<ModuleData> listOfUsers;

    public ArrayList<ModuleData> getListOfUsers() {
        return listOfUsers;
    }

    public void setListOfUsers(ArrayList<ModuleData> listOfUsers) {
        this.listOfUsers = listOfUsers;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }
}
