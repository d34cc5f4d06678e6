package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of mob_getPdfTemplate: the PDF templates of a module and the e-mail address to send to.
 */
public class Template {
    @SerializedName("email_id")
    private String emailId;
    @SerializedName("email_templates")
    private ArrayList<EmailTemplate> emailTemplates;

    public String getEmailId() {
        return emailId;
    }

    public ArrayList<EmailTemplate> getEmailTemplates() {
        return emailTemplates;
    }
}
