/*
 * Employee record inside the verify response, which Gson maps from the JSON keys name, compcd,
 * empcd and status. EmployeeCodeActivity writes empcd to the token file and to preferences, and
 * name to preferences.
 */
package com.torreza.tapcrm.ui.attendance.employeecode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("compcd")
    @Expose
    private String compcd;
    @SerializedName("empcd")
    @Expose
    private String empcd;
    @SerializedName("status")
    @Expose
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompcd() {
        return compcd;
    }

    public void setCompcd(String compcd) {
        this.compcd = compcd;
    }

    public String getEmpcd() {
        return empcd;
    }

    public void setEmpcd(String empcd) {
        this.empcd = empcd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
