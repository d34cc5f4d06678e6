/*
 * Groups OpportunityItem entries under a probability held as a string.
 */
package com.torreza.tapcrm.model;

import java.util.ArrayList;

public class SalesProbability {
    private String probability;
    private ArrayList<OpportunityItem> list;
    /**
     * Only the no-argument constructor guarantees a non-null list. The other two store whatever
     * list is passed, including null, and probability stays null unless it is given.
     */
    public SalesProbability() {
        this.list = new ArrayList<>();
    }

    public SalesProbability(ArrayList<OpportunityItem> list) {
        this.list = list;
    }
    public SalesProbability(String probability,ArrayList<OpportunityItem> list) {
        this.probability=probability;
        this.list = list;
    }

    public ArrayList<OpportunityItem> getList() {
        return list;
    }

    public void setList(ArrayList<OpportunityItem> list) {
        this.list = list;
    }


    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }
}
