package com.torreza.tapcrm.ui.brandingActList.model;

/**
 * A branding activity of the activity list.
 */
public class NameValueList {
    private String id;
    private String name;
    private String type;
    private String brandingStatus;
    private String size;
    private String quantity;
    private String amount;
    private String inReviewDate;
    private String approveDateHo;
    private String completedDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getBrandingStatus() {
        return brandingStatus;
    }

    public String getSize() {
        return size;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getAmount() {
        return amount;
    }

    public String getInReviewDate() {
        return inReviewDate;
    }

    public String getApproveDateHo() {
        return approveDateHo;
    }

    public String getCompletedDate() {
        return completedDate;
    }
}
