// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): a bubble (x, y, size).
package com.github.mikephil.charting.data;

public class BubbleEntry extends Entry {
    private final float size;

    public BubbleEntry(float x, float y, float size) {
        super(x, y);
        this.size = size;
    }

    public float getSize() {
        return size;
    }
}
