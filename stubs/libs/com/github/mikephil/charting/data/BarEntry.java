// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): a bar value, optionally stacked.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] vals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.vals = vals;
    }

    private static float sum(float[] v) {
        float s = 0;
        for (float f : v) s += f;
        return s;
    }

    public float[] getYVals() {
        return vals;
    }
}
