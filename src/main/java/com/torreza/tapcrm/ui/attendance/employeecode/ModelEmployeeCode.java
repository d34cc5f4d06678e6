package com.torreza.tapcrm.ui.attendance.employeecode;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of mob_verify_employee.
 */
public class ModelEmployeeCode {
    @SerializedName("success")
    private Boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("employee_data")
    private EmployeeData employeeData;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EmployeeData getEmployeeData() {
        return employeeData;
    }

    public static class EmployeeData {
        @SerializedName("empcd")
        private String empcd;
        @SerializedName("name")
        private String name;

        public String getEmpcd() {
            return empcd;
        }

        public String getName() {
            return name;
        }
    }

}
