/*
 * Carries the contact and firm text shown at the top of an individual report. It offers two ways
 * to build it: the no-argument constructor leaves every field as an empty string, and the
 * six-argument constructor sets all fields at once. Either way it can then be edited through
 * setters. It holds no logic beyond storage.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model;

public class IndividualReportHeaderModel {

    private String firmName = "";
    private String contactNameF = "";
    private String contactNameL = "";
    private String contactNumber = "";
    private String address = "";
    private String overviewAdd = "";

    /**
     * Leaves all six fields at "", so getters never return null unless a setter stores null.
     */
    public IndividualReportHeaderModel() {
    }

    /**
     * Arguments are positional and all are Strings: firm name, first name, last name, number,
     * address, overview address. Swapping two of them compiles silently, so keep this order when
     * calling.
     */
    public IndividualReportHeaderModel(String firmName, String contactNameF, String contactNameL, String contactNumber, String address, String overviewAdd) {
        this.firmName = firmName;
        this.contactNameF = contactNameF;
        this.contactNameL = contactNameL;
        this.contactNumber = contactNumber;
        this.address = address;
        this.overviewAdd = overviewAdd;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getContactNameF() {
        return contactNameF;
    }

    public void setContactNameF(String contactNameF) {
        this.contactNameF = contactNameF;
    }

    public String getContactNameL() {
        return contactNameL;
    }

    public void setContactNameL(String contactNameL) {
        this.contactNameL = contactNameL;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOverviewAdd() {
        return overviewAdd;
    }

    public void setOverviewAdd(String overviewAdd) {
        this.overviewAdd = overviewAdd;
    }

}
