/*
 * Carries one opportunity's name, close date, amount and probability, with Gson mapping each field
 * from the JSON key in its SerializedName. The close date and probability stay strings as
 * received, while amount is a float.
 */
package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

public class OpportunityItem {
    @SerializedName("name")
    private String name;
    @SerializedName("date_closed")
    private String dateClosed;
    @SerializedName("amount")
    private float amount;
    @SerializedName("probability")
    private String probability;

    /**
     * Sets the string fields to empty so the getters return "" rather than null; when Gson builds
     * an item through this constructor, keys absent from the JSON keep these empty values and
     * amount stays 0.
     */
    public OpportunityItem() {
        probability = "";
        dateClosed = "";
        name = "";
    }

    public OpportunityItem(String name, String dateClosed, float amount, String probability) {
        this.name = name;
        this.dateClosed = dateClosed;
        this.amount = amount;
        this.probability = probability;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateClosed() {
        return dateClosed;
    }

    public void setDateClosed(String dateClosed) {
        this.dateClosed = dateClosed;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }
}
