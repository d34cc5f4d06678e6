package com.torreza.tapcrm.roomDb.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BookmarkModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String url;
    private String dateCreated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
