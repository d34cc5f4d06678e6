/*
 * Holds one record's contact details for quick calling. Each phone setter stores its number and
 * also appends a key/value entry to phonenumbers, keyed phone_home, phone_mobile, phone_work,
 * phone_other or phone_fax. hasNumbers checks the five phone fields directly, not the list.
 * Because of this, the list grows by one entry per setter call, including repeated and empty
 * values. setPhonenumbers replaces the whole list.
 */
package com.torreza.tapcrm.ui.list;

import android.text.TextUtils;

import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;

public class ModelQuickCall {
    private int viewType;
    private String moduleName = "";
    /**
     * All of these except phoneOffice start as empty strings, so their getters return "" until
     * set.
     */
    private String id = "", name = "", phoneHome = "", email = "", phoneMobile = "",
            phoneWork = "", phoneOther = "", phoneFax = "", phoneOffice;
    /**
     * Entries keep the order of the setter calls that added them.
     */
    private ArrayList<ModelKeyValue> phonenumbers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneHome() {
        return phoneHome;
    }

    public void setPhoneHome(String phoneHome) {
        // The entry is appended, never replaced. For example, setPhoneHome("1") then
        // setPhoneHome("2") leaves two phone_home entries, while getPhoneHome returns "2".
        ModelKeyValue phoneNumberInfo = new ModelKeyValue();
        phoneNumberInfo.setKey("phone_home");
        phoneNumberInfo.setValue(phoneHome);
        phonenumbers.add(phoneNumberInfo);
        this.phoneHome = phoneHome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        // Same append pattern as setPhoneHome, under key phone_mobile.
        ModelKeyValue phoneNumberInfo = new ModelKeyValue();
        phoneNumberInfo.setKey("phone_mobile");
        phoneNumberInfo.setValue(phoneMobile);
        phonenumbers.add(phoneNumberInfo);
        this.phoneMobile = phoneMobile;
    }

    public String getPhoneWork() {
        return phoneWork;
    }

    public void setPhoneWork(String phoneWork) {
        // Same append pattern, under key phone_work.
        ModelKeyValue phoneNumberInfo = new ModelKeyValue();
        phoneNumberInfo.setKey("phone_work");
        phoneNumberInfo.setValue(phoneWork);
        phonenumbers.add(phoneNumberInfo);
        this.phoneWork = phoneWork;
    }

    public String getPhoneOther() {
        return phoneOther;
    }

    public void setPhoneOther(String phoneOther) {
        // Same append pattern, under key phone_other.
        ModelKeyValue phoneNumberInfo = new ModelKeyValue();
        phoneNumberInfo.setKey("phone_other");
        phoneNumberInfo.setValue(phoneOther);
        phonenumbers.add(phoneNumberInfo);
        this.phoneOther = phoneOther;
    }

    public String getPhoneFax() {
        return phoneFax;
    }

    public void setPhoneFax(String phoneFax) {
        // Same append pattern, under key phone_fax.
        ModelKeyValue phoneNumberInfo = new ModelKeyValue();
        phoneNumberInfo.setKey("phone_fax");
        phoneNumberInfo.setValue(phoneFax);
        phonenumbers.add(phoneNumberInfo);
        this.phoneFax = phoneFax;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean hasNumbers() {
        // TextUtils.isEmpty treats both null and "" as empty, and the method returns on the first
        // non-empty field. For example, with only phoneWork = "123", the first four checks fail
        // and the fifth returns true.
        if (!TextUtils.isEmpty(phoneFax)) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneHome)) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneMobile)) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneOther)) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneWork)) {
            return true;
        }
        return false;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ArrayList<ModelKeyValue> getPhonenumbers() {
        // Returns the live list, so changes made by the caller show up in this object.
        return phonenumbers;
    }

    public void setPhonenumbers(ArrayList<ModelKeyValue> phonenumbers) {
        // Later phone setters append to this new list instead of the old one.
        this.phonenumbers = phonenumbers;
    }
}
