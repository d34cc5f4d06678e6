// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): RadarData.
package com.github.mikephil.charting.data;


public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(RadarDataSet... sets) {
        super(sets);
    }
}
