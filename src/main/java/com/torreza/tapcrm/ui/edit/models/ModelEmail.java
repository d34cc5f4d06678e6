/*
 * Email address entry that Gson reads and writes under the keys named in SerializedName, and that
 * is Serializable for Java serialization. Its flags for opt-out, invalid, deleted, reply-to and
 * primary are kept as strings, with "0" as the default.
 */
package com.torreza.tapcrm.ui.edit.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelEmail implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("email_address")
    private String emailAddress;

    @SerializedName("invalid_email")
    private String invalidEmail;

    @SerializedName("opt_out")
    private String optOut;

    @SerializedName("deleted")
    private String deleted;

    @SerializedName("reply_to_address")
    private String replyToAddress;

    @SerializedName("primary_address")
    private String primaryAddress;

    /**
     * Leaves primaryAddress null, unlike the address constructor below, which sets it to "0".
     */
    public ModelEmail() {
        emailAddress = "";
        id = "";
        replyToAddress = "0";
        deleted = "0";
        optOut = "0";
        invalidEmail = "0";
    }

    /**
     * Builds an entry for a new address with an empty id and every flag set to "0".
     */
    public ModelEmail(String emailAddress) {
        this.emailAddress = emailAddress;
        this.id = "";
        this.primaryAddress = "0";
        this.replyToAddress = "0";
        this.deleted = "0";
        this.optOut = "0";
        this.invalidEmail = "0";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getInvalidEmail() {
        return invalidEmail;
    }

    public void setInvalidEmail(String invalidEmail) {
        this.invalidEmail = invalidEmail;
    }

    public String getOptOut() {
        return optOut;
    }

    public void setOptOut(String optOut) {
        this.optOut = optOut;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getReplyToAddress() {
        return replyToAddress;
    }

    public void setReplyToAddress(String replyToAddress) {
        this.replyToAddress = replyToAddress;
    }

    public String getPrimaryAddress() {
        return primaryAddress;
    }

    public void setPrimaryAddress(String primaryAddress) {
        this.primaryAddress = primaryAddress;
    }
}
