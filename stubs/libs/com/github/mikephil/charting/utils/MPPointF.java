// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): a point (marker offset).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x, y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
