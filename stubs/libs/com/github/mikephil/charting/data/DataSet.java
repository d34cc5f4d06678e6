// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): a labelled list of entries with its colours and value-text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet<T> {
    final List<T> entries;
    final String label;
    final List<Integer> colors = new ArrayList<>();
    Integer valueTextColor;
    float valueTextSize;
    boolean drawValues = true, drawFilled;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() {
        return entries.size();
    }

    public boolean addEntry(T e) {
        return entries.add(e);
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public int getColor(int i) {
        return colors.get(i % colors.size());
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... c) {
        colors.clear();
        for (int i : c) colors.add(i);
    }

    public void setColors(List<Integer> c) {
        colors.clear();
        colors.addAll(c);
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setHighLightAlpha(int alpha) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void notifyDataSetChanged() {
    }

    @Override
    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T e : entries) m = Math.min(m, e.getX());
        return m;
    }

    @Override
    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T e : entries) m = Math.max(m, e.getX());
        return m;
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }
}
