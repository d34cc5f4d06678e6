/*
 * One labelled group of ChartData entries, used as an element of ChartRecords' stacked lists; the
 * list is held by reference, so later changes to it show through.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.roomDb.models.ChartData;

import java.util.ArrayList;

public class ChartStackData {

    String label;
    ArrayList<ChartData> stages;

    public ChartStackData(String label, ArrayList<ChartData> stages) {
        this.label = label;
        this.stages = stages;
    }

    public ArrayList<ChartData> getStages() {
        return stages;
    }

    public void setStages(ArrayList<ChartData> stages) {
        this.stages = stages;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
