/*
 * Phone-country entry that extends ModelEditData and is filled by Gson, with the JSON keys name,
 * alpha2Code, callingCodes and flag mapped to the fields below. A Parcel carries only these four
 * fields; the Parcel constructor implicitly runs the ModelEditData no-arg constructor, so
 * inherited fields come back with those defaults.
 */
package com.torreza.tapcrm.ui.edit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelPhoneView extends ModelEditData implements Parcelable {
    @SerializedName("name")
    private String name;

    @SerializedName("alpha2Code")
    private String countryCode;

    @SerializedName("callingCodes")
    private ArrayList<String> callingCodes;

    @SerializedName("flag")
    private String flagUrl;

    /**
     * Empty strings and an empty list, so the getters return non-null values before Gson or the
     * setters fill them.
     */
    public ModelPhoneView() {
        name = "";
        flagUrl = "";
        countryCode = "";
        callingCodes = new ArrayList<>();
    }

    /**
     * Order must match writeToParcel: name, country code, flag URL, then every calling code.
     */
    public ModelPhoneView(Parcel in) {
        // Needs exactly three slots to match the array writeToParcel writes, or readStringArray
        // rejects the length.
        String[] data = new String[3];
        in.readStringArray(data);
        this.name = data[0];
        this.countryCode = data[1];
        this.flagUrl = data[2];
        // Reads the list written by writeStringList; a null list written there comes back as null.
        this.callingCodes = in.createStringArrayList();
    }

    public static final Creator<ModelPhoneView> CREATOR = new Creator<ModelPhoneView>() {
        @Override
        public ModelPhoneView createFromParcel(Parcel in) {
            return new ModelPhoneView(in);
        }

        @Override
        public ModelPhoneView[] newArray(int size) {
            return new ModelPhoneView[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{name, countryCode, flagUrl});
        dest.writeStringList(callingCodes);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public ArrayList<String> getCallingCodes() {
        return callingCodes;
    }

    public void setCallingCodes(ArrayList<String> callingCodes) {
        this.callingCodes = callingCodes;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
