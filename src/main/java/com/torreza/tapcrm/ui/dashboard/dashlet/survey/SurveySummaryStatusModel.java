/*
 * Holds one account type's survey counts as strings, plus a checked flag for selection and an
 * optional list of user records. The presenter shown here builds each row through the full
 * constructor with isChecked false. The @SerializedName keys apply only when Gson fills the object
 * directly.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import com.torreza.tapcrm.resource.ModuleData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveySummaryStatusModel {
    @SerializedName("Submitted")

    String completed;
    @SerializedName("Pending")
    String pending;
    @SerializedName("In_progress")
    String inProgress;
    @SerializedName("Review_to_RM")
    String reviewToRM;
    @SerializedName("Review_to_BM")
    String reviewToBM;
    /**
     * The annotation names total_enrolled, while the presenter fills this field from each
     * accountTypeCount entry's "total" key.
     */
    @SerializedName("total_enrolled")
    String total;
    @SerializedName("type")
    String type;
    @SerializedName("Partially_Submitted")
    String partiallySubmitted;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Has no serialized name; the presenter starts it as false, and setChecked changes it.
     */
    boolean isChecked;
    /**
     * The constructor does not set this list, so it stays null until setListOfUsers is called.
     */
    ArrayList<ModuleData> listOfUsers;

    /**
     * Leaves every string and the list null, and isChecked false.
     */
    public SurveySummaryStatusModel() {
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

    public ArrayList<ModuleData> getListOfUsers() {
        return listOfUsers;
    }

    public void setListOfUsers(ArrayList<ModuleData> listOfUsers) {
        this.listOfUsers = listOfUsers;
    }

    /**
     * All the count arguments are Strings, so their order matters and a swap still compiles. The
     * second argument fills completed; the presenter passes the entry's "Submitted" value there.
     */
    public SurveySummaryStatusModel(String type, String completed, String pending, String inProgress, String reviewToRM, String reviewToBM, String total, String partiallySubmitted, boolean isChecked) {
        this.type = type;
        this.completed = completed;
        this.pending = pending;
        this.inProgress = inProgress;
        this.reviewToRM = reviewToRM;
        this.reviewToBM = reviewToBM;
        this.total = total;
        this.partiallySubmitted = partiallySubmitted;
        this.isChecked=isChecked;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReviewToBM() {
        return reviewToBM;
    }

    public void setReviewToBM(String reviewToBM) {
        this.reviewToBM = reviewToBM;
    }
}
