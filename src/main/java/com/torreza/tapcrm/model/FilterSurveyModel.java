/*
 * Describes one filter condition on a survey answer. It names the survey, the question and the
 * operation, each as a ModelKeyValue, and holds the question's details in a
 * FilterSurveyQuestionModelModel. An andOr string joins it to other conditions. The two
 * constructors differ in what they leave null, which matters to anyone calling the getters.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

public class FilterSurveyModel {
    ModelKeyValue survey;
    ModelKeyValue question;
    ModelKeyValue operation;
    FilterSurveyQuestionModelModel questionDetails;
    String andOr;

    public String getAndOr() {
        return andOr;
    }

    public void setAndOr(String andOr) {
        this.andOr = andOr;
    }

    /**
     * Fills every field with an empty object or "", so the getters return non-null values until a
     * setter stores null.
     */
    public FilterSurveyModel() {
        survey=new ModelKeyValue();
        question=new ModelKeyValue();
        operation=new ModelKeyValue();
        questionDetails=new FilterSurveyQuestionModelModel();
        andOr="";
    }

    /**
     * Stores the four references as given and leaves andOr null, unlike the no-arg constructor, so
     * getAndOr can return null here.
     */
    public FilterSurveyModel(ModelKeyValue survey, ModelKeyValue question, ModelKeyValue operation, FilterSurveyQuestionModelModel questionDetails) {
        this.survey = survey;
        this.question = question;
        this.operation = operation;
        this.questionDetails = questionDetails;
    }

    public ModelKeyValue getSurvey() {
        return survey;
    }

    public void setSurvey(ModelKeyValue survey) {
        this.survey = survey;
    }

    public ModelKeyValue getQuestion() {
        return question;
    }

    public void setQuestion(ModelKeyValue question) {
        this.question = question;
    }

    public ModelKeyValue getOperation() {
        return operation;
    }

    public void setOperation(ModelKeyValue operation) {
        this.operation = operation;
    }

    public FilterSurveyQuestionModelModel getQuestionDetails() {
        return questionDetails;
    }

    public void setQuestionDetails(FilterSurveyQuestionModelModel questionDetails) {
        this.questionDetails = questionDetails;
    }
}
