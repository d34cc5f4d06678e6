// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the ILineDataSet interface.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
