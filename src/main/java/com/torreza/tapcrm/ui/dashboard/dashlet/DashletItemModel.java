package com.torreza.tapcrm.ui.dashboard.dashlet;

/**
 * One section of the dashboard: its title and the module (or fixed section name such as
 * "filters" or "utilities") that decides what it shows.
 */
public class DashletItemModel {

    private final String label;
    private final String module;

    public DashletItemModel(String label, String module) {
        this.label = label;
        this.module = module;
    }

    public String getLabel() {
        return label;
    }

    public String getModule() {
        return module;
    }
}
