package com.torreza.tapcrm.model;

public class SmsTemplate {
    private String id;
    private String title;
    private String desciption;

    public SmsTemplate(String id, String title, String desciption) {
        this.id = id;
        this.title = title;
        this.desciption = desciption;
    }

    public String getTitle() {
        return title;
    }

    public String getDesciption() {
        return desciption;
    }
}
