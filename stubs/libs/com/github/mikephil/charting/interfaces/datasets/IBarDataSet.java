// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the IBarDataSet interface.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
