package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyModel {
    private String id;
    private String name;
    @SerializedName("created_date")
    private String dateCreated;
    @SerializedName("enrolled_data")
    private String enrolledData;
    private String questionId;
    private String question;
    private String questionType;
    private String value;
    private PageQuestions pageQuestion;
    private ArrayList<PageQuestions.Options> optionsList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getEnrolledData() {
        return enrolledData;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getValue() {
        return value;
    }

    public PageQuestions getPageQuestion() {
        return pageQuestion;
    }

    public void setPageQuestion(PageQuestions pageQuestion) {
        this.pageQuestion = pageQuestion;
    }

    public ArrayList<PageQuestions.Options> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(ArrayList<PageQuestions.Options> optionsList) {
        this.optionsList = optionsList;
    }
}
