// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): one chart value (x, y, optional data).
package com.github.mikephil.charting.data;

public class Entry {
    private float x, y;
    private Object data;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
