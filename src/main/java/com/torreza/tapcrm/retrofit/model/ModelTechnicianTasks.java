package com.torreza.tapcrm.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of mob_viewTachnicianTask.
 */
public class ModelTechnicianTasks {

    @SerializedName("tasks")
    private List<TechnicianTask> technicianTasks;

    public List<TechnicianTask> getTechnicianTasks() {
        return technicianTasks;
    }
}
