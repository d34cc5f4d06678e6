// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): settings shared by axes, legend and description.
package com.github.mikephil.charting.components;

public class ComponentBase {
    boolean enabled = true;
    float textSize = 10f;
    Integer textColor;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setXOffset(float offset) {
    }

    public void setYOffset(float offset) {
    }
}
