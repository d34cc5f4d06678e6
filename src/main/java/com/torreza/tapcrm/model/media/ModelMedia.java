package com.torreza.tapcrm.model.media;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelMedia {
    @SerializedName("data")
    private ArrayList<MediaData> data;

    public ArrayList<MediaData> getData() {
        return data;
    }
}
