package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user, contact or lead invited to a call or meeting (or a project resource).
 */
public class Invitee implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("module")
    private String module;

    public Invitee() {
    }

    public Invitee(String id, String name, String module) {
        this.id = id;
        this.name = name;
        this.module = module;
    }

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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
