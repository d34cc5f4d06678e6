package com.torreza.tapcrm.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * One task of a technician as mob_viewTachnicianTask returns it.
 */
public class TechnicianTask {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private String status;
    @SerializedName("date_start")
    private String dateStart;
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
