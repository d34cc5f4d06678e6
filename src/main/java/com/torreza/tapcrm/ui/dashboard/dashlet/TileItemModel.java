package com.torreza.tapcrm.ui.dashboard.dashlet;

import androidx.fragment.app.Fragment;

/**
 * A dashboard utility tile: the module it opens, its title and icon, and the screen shown for it.
 */
public class TileItemModel {

    public enum DashletType {HEADER, TILE}

    private final String moduleName;
    private final String title;
    private final int imageResource;
    private final Fragment fragment;
    private final DashletType type = DashletType.TILE;

    public TileItemModel(String moduleName, String title, int imageResource, Fragment fragment) {
        this.moduleName = moduleName;
        this.title = title;
        this.imageResource = imageResource;
        this.fragment = fragment;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public DashletType getType() {
        return type;
    }
}
