package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A record id the user opened, with its module and when it was viewed.
 */
@Entity
public class RecentViewedDataModel {
    @NonNull
    @PrimaryKey
    private String id = "";
    private String module;
    private String dateViewed;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDateViewed() {
        return dateViewed;
    }

    public void setDateViewed(String dateViewed) {
        this.dateViewed = dateViewed;
    }
}
