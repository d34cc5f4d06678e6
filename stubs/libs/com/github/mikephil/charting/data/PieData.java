// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): PieData.
package com.github.mikephil.charting.data;


public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet... sets) {
        super(sets);
    }
}
