package com.torreza.tapcrm.model;

/**
 * A record link inside an activity-stream entry, e.g. [Accounts:id:name].
 */
public class StreamLinkModel {
    private String id;
    private String module;
    private String value;
    private String type;
    private String filePath;
    private String combinedString;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCombinedString(String combinedString) {
        this.combinedString = combinedString;
    }
}
