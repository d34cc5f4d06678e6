package com.torreza.tapcrm.smssender.models;

/**
 * An SMS being composed: recipient, text, SIM subscription, status and the record it belongs to.
 */
public class SMSModel {

    private String contactTo;
    private String smsText;
    private String status;
    private int simSlot;
    private String name;
    private String parentID;
    private String parentModule;

    public String getContactTo() {
        return contactTo;
    }

    public void setContactTo(String contactTo) {
        this.contactTo = contactTo;
    }

    public String getSmsText() {
        return smsText;
    }

    public void setSmsText(String smsText) {
        this.smsText = smsText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSimSlot() {
        return simSlot;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }
}
