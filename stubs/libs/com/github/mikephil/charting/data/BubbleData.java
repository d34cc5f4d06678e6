// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): BubbleData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import java.util.List;

public class BubbleData extends ChartData<IBubbleDataSet> {
    public BubbleData(IBubbleDataSet... sets) {
        super(sets);
    }

    public BubbleData(List<IBubbleDataSet> sets) {
        super(sets);
    }
}
