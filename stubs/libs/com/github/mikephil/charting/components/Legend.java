// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the legend; custom entries are kept, layout settings have no effect on the plain drawing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendDirection { LEFT_TO_RIGHT }
    public enum LegendForm { DEFAULT }
    public enum LegendHorizontalAlignment { RIGHT }
    public enum LegendVerticalAlignment { TOP }
    public enum LegendOrientation { VERTICAL }

    final List<LegendEntry> custom = new ArrayList<>();

    public List<LegendEntry> getCustom() {
        return custom;
    }

    public void setCustom(List<LegendEntry> entries) {
        custom.clear();
        custom.addAll(entries);
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setDirection(LegendDirection direction) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }
}
