package com.torreza.tapcrm.ui.brandingActList.model;

/**
 * A branding activity row.
 */
public class BAModel {
    private String id;
    private String name;
    private String brandingType;
    private String brandingStatus;
    private String size;
    private String quantity;
    private String amount;
    private String dateEntered;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrandingType() {
        return brandingType;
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

    public String getDateEntered() {
        return dateEntered;
    }
}
