// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): a candle value; only its high is read.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    public float getHigh() {
        return getY();
    }
}
