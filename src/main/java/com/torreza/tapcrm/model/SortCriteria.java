/*
 * Describes a sort order for a module as a plain bean, where each accessor only reads or writes
 * its own field. Every field is null or false until set.
 */
package com.torreza.tapcrm.model;

public class SortCriteria {
    private String module;
    private String orderByString;
    private String fullOrderByString;
    /**
     * ascendingString and ascending are separate fields, and setting one does not update the
     * other, so keeping them in agreement is up to the caller. The same holds for
     * fullOrderByString and fullOrderByStringDB, and for orderByString against either of them.
     */
    private String ascendingString;
    private boolean ascending;
    private String fullOrderByStringDB;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOrderByString() {
        return orderByString;
    }

    public void setOrderByString(String orderByString) {
        this.orderByString = orderByString;
    }

    public String getFullOrderByString() {
        return fullOrderByString;
    }

    public void setFullOrderByString(String fullOrderByString) {
        this.fullOrderByString = fullOrderByString;
    }

    public String getFullOrderByStringDB() {
        return fullOrderByStringDB;
    }

    public void setFullOrderByStringDB(String fullOrderByStringDB) {
        this.fullOrderByStringDB = fullOrderByStringDB;
    }

    public String getAscendingString() {
        return ascendingString;
    }

    public void setAscendingString(String ascendingString) {
        this.ascendingString = ascendingString;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
