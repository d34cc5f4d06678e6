/*
 * Records one submitted survey response as a Room entity keyed by a non-null string id. It keeps
 * the submission id, survey id, raw response text, user id, a sync flag and a consent value held
 * as a string. It also carries column-name constants and a CREATE TABLE statement built from them
 * for a table named submitted_survey, which declares five TEXT columns with dummy_id unique. Room
 * builds instances through the no-argument constructor because the other one is marked @Ignore.
 */
package com.torreza.tapcrm.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class SubmitSurveyModel implements Serializable {
    @NonNull
    @PrimaryKey
    public String id;
    public String surveySubmissionId;
    public String submittedSurveyId;
    public String submittedSurveyResponse;
    public boolean isSynced;
    public String submittedSurveyUserID;
    /**
     * Kept as a string rather than a boolean; the no-argument constructor sets it to "0".
     */
    private String isConsentAccepted;

    public static final String TBL_SUBMITTED_SURVEY = "submitted_survey";
    public static final String DUMMY_ID = "dummy_id";
    public static final String SURVEY_SUBMISSION_ID = "survey_submission_id";
    public static final String SUBMITTED_SURVEY_ID = "submitted_survey_id";
    public static final String SUBMITTED_SURVEY_RESPONSE = "submitted_survey_response";
    public static final String SUBMITTED_SURVEY_USER_ID = "submitted_user_id";

    /**
     * The column names come from the constants above, so renaming a constant changes the generated
     * SQL. The string is not final and can be reassigned at runtime.
     */
    public static String CREATE_SUBMITTED_SURVEY_TBL = "CREATE TABLE " + TBL_SUBMITTED_SURVEY + "(" +
            DUMMY_ID + " TEXT UNIQUE," +
            SURVEY_SUBMISSION_ID + " TEXT," +
            SUBMITTED_SURVEY_ID + " TEXT," +
            SUBMITTED_SURVEY_RESPONSE + " TEXT," +
            SUBMITTED_SURVEY_USER_ID + " TEXT);";

    @Ignore
    public SubmitSurveyModel(String surveySubmissionId, String submittedSurveyResponse) {
        this.surveySubmissionId = surveySubmissionId;
        this.submittedSurveyResponse = submittedSurveyResponse;
    }

    public SubmitSurveyModel() {
        id = "";
        submittedSurveyResponse = "";
        submittedSurveyId = "";
        surveySubmissionId = "";
        isSynced = false;
        submittedSurveyUserID = "";
        isConsentAccepted = "0";

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSurveySubmissionId() {
        return surveySubmissionId;
    }

    public void setSurveySubmissionId(String surveySubmissionId) {
        this.surveySubmissionId = surveySubmissionId;
    }

    public String getSubmittedSurveyId() {
        return submittedSurveyId;
    }

    public void setSubmittedSurveyId(String submittedSurveyId) {
        this.submittedSurveyId = submittedSurveyId;
    }

    public String getSubmittedSurveyResponse() {
        return submittedSurveyResponse;
    }

    public void setSubmittedSurveyResponse(String submittedSurveyResponse) {
        this.submittedSurveyResponse = submittedSurveyResponse;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public String getSubmittedSurveyUserID() {
        return submittedSurveyUserID;
    }

    public void setSubmittedSurveyUserID(String submittedSurveyUserID) {
        this.submittedSurveyUserID = submittedSurveyUserID;
    }

    public String getIsConsentAccepted() {
        return isConsentAccepted;
    }

    public void setIsConsentAccepted(String isConsentAccepted) {
        this.isConsentAccepted = isConsentAccepted;
    }
}
