// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): radar data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> {
    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }
}
