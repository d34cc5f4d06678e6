// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): BarData, with the bar width (in x units) and the grouping of its sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... sets) {
        super(sets);
    }

    public BarData(List<IBarDataSet> sets) {
        super(sets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** The x space one group takes: a bar and a bar space per set, and the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return sets.size() * (barWidth + barSpace) + groupSpace;
    }

    /** Moves the i-th entry of every set into group i, side by side in set order; group i starts at fromX + i * getGroupWidth. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (sets.size() <= 1) throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        int groups = 0;
        for (IBarDataSet s : sets) groups = Math.max(groups, s.getEntryCount());
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * getGroupWidth(groupSpace, barSpace) + groupSpace / 2f;
            for (IBarDataSet s : sets) {
                x += barSpace / 2f + barWidth / 2f;
                if (i < s.getEntryCount()) s.getEntryForIndex(i).setX(x);
                x += barWidth / 2f + barSpace / 2f;
            }
        }
    }
}
