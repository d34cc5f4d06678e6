// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): an axis with its label formatter and range settings.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    IAxisValueFormatter formatter;
    boolean drawLabels = true, centerLabels;
    Float min, max;

    public IAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public Float getAxisMinimum() {
        return min;
    }

    public Float getAxisMaximum() {
        return max;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setSpaceMin(float space) {
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerLabels = enabled;
    }
}
