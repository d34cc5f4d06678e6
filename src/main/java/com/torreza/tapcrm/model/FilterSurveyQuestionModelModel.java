/*
 * Holds the per-question part of a survey filter: the question type, its answer options, a logic
 * value, a date range and the user's selection. The no-arg constructor gives every field a
 * non-null empty value. The full constructor stores whatever it is given, including nulls and the
 * caller's own options list.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;

public class FilterSurveyQuestionModelModel {
    String questionType;
    ArrayList<ModelKeyValue> options;
    String logicValue;
    String startDate;
    String endDate;
    /**
     * Declared as Object, so the stored type depends on the caller, and readers of getSelection
     * must cast.
     */
    Object selection;
    public FilterSurveyQuestionModelModel() {
        questionType ="";
        options=new ArrayList<>();
        logicValue="";
        startDate="";
        endDate="";
        // A bare Object keeps getSelection non-null but carries no value. Casting it to any
        // specific type throws ClassCastException, so readers should check the type first.
        selection=new Object();
    }

    /**
     * Keeps the caller's options list by reference; later changes to that list show up here.
     */
    public FilterSurveyQuestionModelModel(String questionType, ArrayList<ModelKeyValue> options, String logicValue, String startDate, String endDate, Object selection) {
        this.questionType = questionType;
        this.options = options;
        this.logicValue = logicValue;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selection = selection;
    }

    public Object getSelection() {
        return selection;
    }

    public void setSelection(Object selection) {
        this.selection =selection;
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

    public String getQuestionType() {
        return questionType;
    }

    public ArrayList<ModelKeyValue> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ModelKeyValue> options) {
        this.options = options;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getLogicValue() {
        return logicValue;
    }

    public void setLogicValue(String logicValue) {
        this.logicValue = logicValue;
    }
}
