/*
 * Holds the form fields sent to save a survey record, serialized with Gson under the snake_case
 * keys given by each @SerializedName. Every scalar flag and id is a String with a preset default,
 * so a fresh instance already serializes as a complete save request. Callers then override only
 * what differs through the setters. The nested basic and advanced models are created eagerly, and
 * their getters recreate them when they are null. The pages list is exposed by reference, so
 * callers fill it in place before the object is serialized.
 */
package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateSurveyContent implements Serializable {

    @SerializedName("module")
    private String module = "bc_survey";

    @SerializedName("record")
    private String record = "";

    /**
     * Preset to the string "1" and sent as-is unless setAssignedUserId is called; nothing here
     * checks the value.
     */
    @SerializedName("assigned_user_id")
    private String assignedUserId = "1";

    /**
     * Kept as the String "false", so Gson writes the JSON string "false" rather than a boolean.
     */
    @SerializedName("isDuplicate")
    private String isDuplicate = "false";

    @SerializedName("action")
    private String action = "Save";

    @SerializedName("return_module")
    private String returnModule = "bc_survey";

    @SerializedName("return_action")
    private String returnAction = "index";

    @SerializedName("return_id")
    private String returnId = "";

    @SerializedName("module_tab")
    private String moduleTab = "";

    @SerializedName("contact_role")
    private String contactRole = "";

    @SerializedName("relate_to")
    private String relateTo = "bc_survey";

    @SerializedName("relate_id")
    private String relateId = "";

    @SerializedName("page_deleted")
    private String pageDeleted = "";

    @SerializedName("question_deleted")
    private String questionDeleted = "";

    @SerializedName("answer_deleted")
    private String answerDeleted = "";

    /**
     * Like allowRedundantAnswers below, this flag is the String "0" and serializes as a JSON
     * string, not a number.
     */
    @SerializedName("deleteAttachment")
    private String deleteAttachment = "0";

    @SerializedName("allow_redundant_answers")
    private String allowRedundantAnswers = "0";

    @SerializedName("footer_content")
    private String footerContent = "";

    @SerializedName("thanks_page")
    private String thanksPage = "";

    @SerializedName("welcome_page")
    private String welcomePage = "";


    /**
     * Created at construction, but setBasicSurveyModel accepts null, so code should read it
     * through getBasicSurveyModel rather than the field.
     */
    @SerializedName("basic")
    private BasicSurveyModel basicSurveyModel = new BasicSurveyModel();

    @SerializedName("advance_survey_config")
    private AdvanceSurveyConfigModel advanceSurveyConfigModel = new AdvanceSurveyConfigModel();

    private ArrayList<CreatePageModel> mPagesList = new ArrayList<>();

    /**
     * Never returns null: a missing model is replaced by a new empty one and stored back in the
     * field. Later calls and serialization therefore share that same instance.
     */
    public BasicSurveyModel getBasicSurveyModel() {
        if (basicSurveyModel == null) {
            basicSurveyModel = new BasicSurveyModel();
        }
        return basicSurveyModel;
    }

    public void setBasicSurveyModel(BasicSurveyModel basicSurveyModel) {
        this.basicSurveyModel = basicSurveyModel;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getAssignedUserId() {
        return assignedUserId;
    }

    public void setAssignedUserId(String assignedUserId) {
        this.assignedUserId = assignedUserId;
    }

    public String getIsDuplicate() {
        return isDuplicate;
    }

    public void setIsDuplicate(String isDuplicate) {
        this.isDuplicate = isDuplicate;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getReturnModule() {
        return returnModule;
    }

    public void setReturnModule(String returnModule) {
        this.returnModule = returnModule;
    }

    public String getReturnAction() {
        return returnAction;
    }

    public void setReturnAction(String returnAction) {
        this.returnAction = returnAction;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public String getModuleTab() {
        return moduleTab;
    }

    public void setModuleTab(String moduleTab) {
        this.moduleTab = moduleTab;
    }

    public String getContactRole() {
        return contactRole;
    }

    public void setContactRole(String contactRole) {
        this.contactRole = contactRole;
    }

    public String getRelateTo() {
        return relateTo;
    }

    public void setRelateTo(String relateTo) {
        this.relateTo = relateTo;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public String getPageDeleted() {
        return pageDeleted;
    }

    public void setPageDeleted(String pageDeleted) {
        this.pageDeleted = pageDeleted;
    }

    public String getQuestionDeleted() {
        return questionDeleted;
    }

    public void setQuestionDeleted(String questionDeleted) {
        this.questionDeleted = questionDeleted;
    }

    public String getAnswerDeleted() {
        return answerDeleted;
    }

    public void setAnswerDeleted(String answerDeleted) {
        this.answerDeleted = answerDeleted;
    }

    public String getDeleteAttachment() {
        return deleteAttachment;
    }

    public void setDeleteAttachment(String deleteAttachment) {
        this.deleteAttachment = deleteAttachment;
    }

    public String getAllowRedundantAnswers() {
        return allowRedundantAnswers;
    }

    public void setAllowRedundantAnswers(String allowRedundantAnswers) {
        this.allowRedundantAnswers = allowRedundantAnswers;
    }

    /**
     * Returns the live list, not a copy, so pages added by the caller become part of the
     * serialized content.
     */
    public ArrayList<CreatePageModel> getPagesList() {
        return mPagesList;
    }

    /**
     * Stores the caller's list reference directly; unlike the basic and advanced models, a null
     * set here is not repaired by the getter.
     */
    public void setPagesList(ArrayList<CreatePageModel> mPagesList) {
        this.mPagesList = mPagesList;
    }

    public String getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(String welcomePage) {
        this.welcomePage = welcomePage;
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

    /**
     * Same repair as getBasicSurveyModel: a null field is replaced by a new empty config, which is
     * kept, so repeated calls return one instance.
     */
    public AdvanceSurveyConfigModel getAdvanceSurveyConfigModel() {
        if (advanceSurveyConfigModel == null) {
            advanceSurveyConfigModel = new AdvanceSurveyConfigModel();
        }
        return advanceSurveyConfigModel;
    }

    public void setAdvanceSurveyConfigModel(AdvanceSurveyConfigModel advanceSurveyConfigModel) {
        this.advanceSurveyConfigModel = advanceSurveyConfigModel;
    }


}
