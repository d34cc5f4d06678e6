/*
 * A Serializable reminder settings bean whose accessors only read or write fields. id and invitees
 * start as null.
 */
package com.torreza.tapcrm.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Reminder implements Serializable {
    private String id;
    /**
     * A fresh instance has both popup and email reminders enabled, each with a time of "60". The
     * times are strings, so numeric use needs parsing.
     */
    private boolean isPopup=true;
    private boolean isEmail=true;
    private String popupTime="60";
    private String emailTime="60";
    /**
     * Stores the caller's list reference. Serializing a Reminder also serializes each Invitee in
     * the list, which fails if that type is not Serializable.
     */
    private ArrayList<Invitee> invitees;

    public boolean isPopup() {
        return isPopup;
    }

    public void setPopup(boolean popup) {
        isPopup = popup;
    }

    public boolean isEmail() {
        return isEmail;
    }

    public void setEmail(boolean email) {
        isEmail = email;
    }

    public String getPopupTime() {
        return popupTime;
    }

    public void setPopupTime(String popupTime) {
        this.popupTime = popupTime;
    }

    public String getEmailTime() {
        return emailTime;
    }

    public void setEmailTime(String emailTime) {
        this.emailTime = emailTime;
    }

    public ArrayList<Invitee> getInvitees() {
        return invitees;
    }

    public void setInvitees(ArrayList<Invitee> invitees) {
        this.invitees = invitees;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
