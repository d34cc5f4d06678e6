/*
 * Holds one chart's figures as a Room row keyed by chart name and filled from JSON by Gson. Every
 * value, including counts and totals, is kept as a String, so any arithmetic needs parsing by the
 * caller.
 */
package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class ChartData {

    @SerializedName("value")
    public String value;
    @SerializedName("chart_key")
    public String chartKey;
    @SerializedName("chart_type")
    public String chartType;
    /**
     * This is the only key, and Room does not generate it. It must be set before insert, and a
     * second chart with the same name conflicts with the stored row.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("chart_name")
    public String chartName;
    @SerializedName("oppCount")
    public String oppCount;
    @SerializedName("chart_total")
    public String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOppCount() {
        return oppCount;
    }

    public void setOppCount(String oppCount) {
        this.oppCount = oppCount;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getChartName() {
        return chartName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public String getChartKey() {
        return chartKey;
    }

    public void setChartKey(String chartKey) {
        this.chartKey = chartKey;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }
}
