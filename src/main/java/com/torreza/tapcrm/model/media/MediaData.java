package com.torreza.tapcrm.model.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo or document attached to an account (mob_get_media_file_url).
 */
public class MediaData implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
