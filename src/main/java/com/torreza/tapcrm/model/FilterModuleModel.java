/*
 * Describes one filter condition on a module. It holds a chosen field and an operation, both as
 * ModelKeyValue, plus either a single logic value or a start/end date pair. It also holds the
 * andOr joiner that links it to a neighbouring condition, and a type string. Nothing here
 * evaluates the condition; the fields are only stored and returned.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

public class FilterModuleModel {
    ModelKeyValue fieldNme;
    ModelKeyValue operation;
    String logicValue,andOr;
    String startDate,EndDate;
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAndOr() {
        return andOr;
    }

    public void setAndOr(String andOr) {
        this.andOr = andOr;
    }

    /**
     * Leaves every field null, unlike FilterSurveyModel, whose no-arg constructor fills in empty
     * values.
     */
    public FilterModuleModel() {
    }

    /**
     * Does not set andOr or type; those stay null until their setters are called. EndDate is
     * assigned without "this" because the parameter name differs from the field only in case.
     */
    public FilterModuleModel(ModelKeyValue fieldNme, ModelKeyValue operation, String logicValue, String startDate, String endDate) {
        this.fieldNme = fieldNme;
        this.operation = operation;
        this.logicValue = logicValue;
        this.startDate = startDate;
        EndDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public ModelKeyValue getFieldNme() {
        return fieldNme;
    }

    public void setFieldNme(ModelKeyValue fieldNme) {
        this.fieldNme = fieldNme;
    }

    public ModelKeyValue getOperation() {
        return operation;
    }

    public void setOperation(ModelKeyValue operation) {
        this.operation = operation;
    }

    public String getLogicValue() {
        return logicValue;
    }

    public void setLogicValue(String logicValue) {
        this.logicValue = logicValue;
    }
}
