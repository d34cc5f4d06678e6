package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of a survey "ContactInformation" question; JSON keys as the survey answers carry them.
 */
public class ContactInfo implements Serializable {
    @SerializedName("Name")
    private String contactName;
    @SerializedName("Email Address")
    private String eMail;
    @SerializedName("Company")
    private String company;
    @SerializedName("Phone Number")
    private String phoneNo;
    @SerializedName("Address")
    private String address1;
    @SerializedName("Address2")
    private String address2;
    @SerializedName("City/Town")
    private String city;
    @SerializedName("State/Province")
    private String state;
    @SerializedName("Zip/Postal Code")
    private String postalCode;
    @SerializedName("Country")
    private String country;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
