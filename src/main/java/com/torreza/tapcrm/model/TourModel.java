package com.torreza.tapcrm.model;

public class TourModel {
    private String title;
    private String description;
    private int imageRecource;

    public TourModel(String title, String description, int imageRecource) {
        this.title = title;
        this.description = description;
        this.imageRecource = imageRecource;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageRecource() {
        return imageRecource;
    }
}
