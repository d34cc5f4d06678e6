package com.torreza.tapcrm.ui.pages;

/**
 * One entry of the page indicator strip: a page (type 0) or the "add page" button (type 1).
 */
public class PagesIndicatorModel {

    private final int position;
    private final int type;
    private boolean selected;

    public PagesIndicatorModel(int position, int type) {
        this(position, type, false);
    }

    public PagesIndicatorModel(int position, int type, boolean selected) {
        this.position = position;
        this.type = type;
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
