// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the IBubbleDataSet interface.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BubbleEntry;

public interface IBubbleDataSet extends IDataSet<BubbleEntry> {
}
