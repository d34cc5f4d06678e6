package com.torreza.tapcrm.model;

import java.io.Serializable;

public class SurveyCommentModel implements Serializable {
    private String comment;
    private String date;
    private String status;

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
