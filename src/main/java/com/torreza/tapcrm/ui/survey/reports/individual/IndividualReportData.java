package com.torreza.tapcrm.ui.survey.reports.individual;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One submission of a survey in the individual report list: who answered (record name, module and
 * id) and the submission id.
 */
public class IndividualReportData implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("module_id")
    private String moduleId;
    @SerializedName("module_name")
    private String moduleName;
    @SerializedName("submission_id")
    private String submissionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }
}
