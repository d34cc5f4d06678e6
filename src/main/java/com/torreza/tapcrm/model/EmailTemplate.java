package com.torreza.tapcrm.model;

import com.google.gson.annotations.SerializedName;

public class EmailTemplate {
    @SerializedName("template_id")
    private String templateId;
    @SerializedName("template_name")
    private String templateName;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }
}
