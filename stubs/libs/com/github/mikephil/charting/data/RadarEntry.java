// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): a radar value (the library's RadarEntry(value, data)).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value, Object data) {
        super(0, value);
        setData(data);
    }
}
