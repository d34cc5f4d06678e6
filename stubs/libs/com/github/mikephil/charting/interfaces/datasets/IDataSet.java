// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the data set interface.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    float getXMin();

    float getXMax();

    T getEntryForIndex(int index);

    int getEntryCount();

    boolean addEntry(T e);
}
