// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the data sets of a chart with the shared value-text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    final List<T> sets;
    IValueFormatter valueFormatter;
    Integer valueTextColor;
    float valueTextSize = 9f;

    @SafeVarargs
    ChartData(T... sets) {
        this(Arrays.asList(sets));
    }

    ChartData(List<T> sets) {
        this.sets = sets == null ? new ArrayList<>() : sets;
    }

    public List<T> getDataSets() {
        return sets;
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T s : sets) m = Math.min(m, s.getXMin());
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T s : sets) m = Math.max(m, s.getXMax());
        return m;
    }

    public T getDataSetByIndex(int index) {
        return sets.get(index);
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** Value text colour of a set: the set's own, else the data's, else black. */
    public int valueTextColor(IDataSet<?> set) {
        DataSet<?> s = (DataSet<?>) set;
        return s.valueTextColor != null ? s.valueTextColor : valueTextColor != null ? valueTextColor : Color.BLACK;
    }

    public float valueTextSize(IDataSet<?> set) {
        DataSet<?> s = (DataSet<?>) set;
        return s.valueTextSize > 0 ? s.valueTextSize : valueTextSize;
    }

    public void notifyDataChanged() {
    }
}
