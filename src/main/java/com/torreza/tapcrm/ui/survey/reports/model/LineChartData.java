package com.torreza.tapcrm.ui.survey.reports.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * One line of a status report chart: the submission type it belongs to, the action it counts and
 * its values in plotting order.
 */
public class LineChartData implements Serializable {
    private String type;
    private String actionType;
    private LinkedHashMap<String, Float> valuesMap;

    public LineChartData(String type, String actionType, LinkedHashMap<String, Float> valuesMap) {
        this.type = type;
        this.actionType = actionType;
        this.valuesMap = valuesMap;
    }

    public String getType() {
        return type;
    }

    public String getActionType() {
        return actionType;
    }

    public LinkedHashMap<String, Float> getValuesMap() {
        return valuesMap;
    }
}
