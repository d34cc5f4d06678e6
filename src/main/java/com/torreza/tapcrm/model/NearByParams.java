package com.torreza.tapcrm.model;

import android.location.Location;

import java.util.ArrayList;

/**
 * Search settings of the nearby-records map.
 */
public class NearByParams {
    private String userId;
    private String module;
    private String city;
    private String state;
    private int distance;
    private String unit;
    private boolean portalUser;
    private Location location;
    private ArrayList<String> filterTypes;
    private ArrayList<String> listOfSelectedDistrict;
    private ArrayList<String> listOfSelectedUsers;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isPortalUser() {
        return portalUser;
    }

    public void setPortalUser(boolean portalUser) {
        this.portalUser = portalUser;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public ArrayList<String> getFilterTypes() {
        return filterTypes;
    }

    public void setFilterTypes(ArrayList<String> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public ArrayList<String> getListOfSelectedDistrict() {
        return listOfSelectedDistrict;
    }

    public void setListOfSelectedDistrict(ArrayList<String> listOfSelectedDistrict) {
        this.listOfSelectedDistrict = listOfSelectedDistrict;
    }

    public ArrayList<String> getListOfSelectedUsers() {
        return listOfSelectedUsers;
    }

    public void setListOfSelectedUsers(ArrayList<String> listOfSelectedUsers) {
        this.listOfSelectedUsers = listOfSelectedUsers;
    }
}
