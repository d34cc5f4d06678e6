/*
 * Holds the display settings of one tag chip: its text and id, colours, sizes, a delete flag, icon
 * resources and a background colour string. The only constructor fills most fields through init.
 * It uses white text, delete indicator, border and icon background, the theme colour as the fill
 * and the accent colour when pressed, a text size of 14, a radius of 100, no border and a clear
 * icon. The fields init never sets (module, endIcon, iconColor, background, icon, bgColor) keep
 * Java defaults until a caller assigns them.
 */
package com.torreza.tapcrm.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;

public class MyTag {

    public String text, id;
    public float layoutBorderSize, radius, tagTextSize, deleteIndicatorSize;
    public int layoutBorderColor, tagTextColor, layoutColor, layoutColorPress, deleteIndicatorColor, deleteIcon, endIcon, iconBg, iconColor;
    public boolean isDeletable;
    public Drawable background, icon;
    public String module;
    private String bgColor;

    /**
     * Every tag starts with an empty id and is not deletable; Color.parseColor throws
     * IllegalArgumentException if either theme string is not a valid colour.
     */
    public MyTag(String text) {
        this.init("", text, Color.parseColor("#ffffff"), 14f, Color.parseColor(ThemeFunctions.getThemeColorString()),
                Color.parseColor(ThemeFunctions.getAccentColorString()), false, Color.parseColor("#ffffff"), 14f, 100f,
                R.drawable.ic_vector_clear_white, 0f, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
    }

    /*
        Initialize the tag instance with necessary parameters
     */
    private void init(String id, String text, int tagTextColor, float tagTextSize,
                      int layoutColor, int layoutColorPress, boolean isDeletable,
                      int deleteIndicatorColor, float deleteIndicatorSize, float radius,
                      int deleteIcon, float layoutBorderSize, int layoutBorderColor, int iconBg) {
        this.id = id;
        this.text = text;
        this.tagTextColor = tagTextColor;
        this.tagTextSize = tagTextSize;
        this.layoutColor = layoutColor;
        this.layoutColorPress = layoutColorPress;
        this.isDeletable = isDeletable;
        this.deleteIndicatorColor = deleteIndicatorColor;
        this.deleteIndicatorSize = deleteIndicatorSize;
        this.radius = radius;
        this.deleteIcon = deleteIcon;
        this.layoutBorderSize = layoutBorderSize;
        this.layoutBorderColor = layoutBorderColor;
        this.iconBg = iconBg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Falls back to black when bgColor is null or empty, so this never returns null; a tag whose
     * setBgColor was never called reports "#000000".
     */
    public String getBgColor() {
        return TextUtils.isEmpty(bgColor) ? "#000000" : bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
