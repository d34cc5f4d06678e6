package com.torreza.tapcrm.adapters;

import java.io.Serializable;

public class StateVO implements Serializable {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
