// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): base of the x/y charts: bars (stacked or not, grouped side by side, vertical or horizontal),
// lines and bubbles over one category slot per x step, with x labels from the axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private boolean horizontal;
    private float catStart, slot, valStart, valLen, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setHorizontal() {
        horizontal = true;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
    }

    public void fitScreen() {
        invalidate();
    }

    /** Pixel position of value v along the value axis. */
    private float v(float v) {
        float f = (v - yMin) / (yMax - yMin) * valLen;
        return horizontal ? valStart + f : valStart - f;
    }

    private RectF rect(float c0, float c1, float v0, float v1) {
        float a = v(v0), b = v(v1);
        return horizontal ? new RectF(Math.min(a, b), c0, Math.max(a, b), c1) : new RectF(c0, Math.min(a, b), c1, Math.max(a, b));
    }

    @Override
    protected void drawData(Canvas c) {
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, sizeMax = 1;
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0;
        yMax = yMin;
        for (IDataSet<? extends Entry> s : sets) {
            DataSet<?> d = (DataSet<?>) s;
            for (int i = 0; i < d.getEntryCount(); i++) {
                Entry e = d.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                if (e instanceof BubbleEntry) sizeMax = Math.max(sizeMax, ((BubbleEntry) e).getSize());
            }
        }
        if (xMin > xMax) return;
        if (xAxis.getAxisMinimum() != null) xMin = Math.min(xMin, xAxis.getAxisMinimum());
        if (xAxis.getAxisMaximum() != null) xMax = Math.max(xMax, xAxis.getAxisMaximum());
        if (yMax == yMin) yMax = yMin + 1;
        // Centred labels (grouped bars) name the span from one x step to the next: there x marks a place in its slot, not the slot's middle.
        boolean centred = xAxis.isCenterAxisLabelsEnabled();
        int slots = centred ? (int) Math.ceil(xMax - xMin) : (int) (xMax - xMin) + 1;
        float w = getWidth(), h = getHeight(), pad = 8 * dp, text = 14 * dp;
        float labelW = horizontal ? w / 4 : 0;
        catStart = pad;
        slot = ((horizontal ? h : w) - 2 * pad) / slots;
        valStart = horizontal ? pad + labelW : h - pad - text;
        valLen = horizontal ? w - labelW - 2 * pad - 3 * text : h - 2 * pad - 3 * text;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp);
        if (horizontal) c.drawLine(v(0), pad, v(0), h - pad, paint);
        else c.drawLine(pad, v(0), w - pad, v(0), paint);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setTextSize(10 * dp);
            paint.setTextAlign(horizontal ? Paint.Align.RIGHT : Paint.Align.CENTER);
            for (int k = 0; k < slots; k++) {
                float m = catStart + (k + 0.5f) * slot;
                String l = label(xAxis, xMin + k + (centred ? 0.5f : 0));
                if (horizontal) c.drawText(l, labelW + pad / 2, m + 4 * dp, paint);
                else c.drawText(l, m, h - pad, paint);
            }
        }
        for (int si = 0; si < sets.size(); si++) {
            DataSet<?> d = (DataSet<?>) sets.get(si);
            Path line = new Path();
            for (int i = 0; i < d.getEntryCount(); i++) {
                Entry e = d.getEntryForIndex(i);
                float mid = catStart + (e.getX() - xMin + (centred ? 0 : 0.5f)) * slot;
                if (d instanceof BarDataSet) {
                    float bw = centred ? slot * ((BarData) data).getBarWidth() : slot * 0.8f / sets.size();
                    float c0 = centred ? mid - bw / 2 : mid - slot * 0.4f + si * bw;
                    float[] vals = ((BarEntry) e).getYVals();
                    if (vals == null) vals = new float[]{e.getY()};
                    float base = 0;
                    for (int k = 0; k < vals.length; k++) {
                        RectF r = rect(c0, c0 + bw, base, base + vals[k]);
                        paint.setColor(d.getColor(vals.length > 1 ? k : i));
                        c.drawRect(r, paint);
                        hit(r, e, new Highlight(e.getX(), vals[k], si, vals.length > 1 ? k : -1));
                        if (vals[k] != 0 || vals.length == 1) {
                            float tv = vals.length > 1 ? base + vals[k] / 2 : base + vals[k];
                            float tx = horizontal ? v(tv) + (vals.length > 1 ? 0 : text) : c0 + bw / 2;
                            float ty = horizontal ? c0 + bw / 2 + 4 * dp : v(tv) - (vals.length > 1 ? -4 * dp : 4 * dp);
                            value(c, si, e, vals[k], tx, ty);
                        }
                        base += vals[k];
                    }
                } else {
                    float x = horizontal ? v(e.getY()) : mid, y = horizontal ? mid : v(e.getY());
                    float r = d instanceof BubbleDataSet ? slot / 2 * ((BubbleEntry) e).getSize() / sizeMax : 4 * dp;
                    paint.setColor(d.getColor(i));
                    c.drawCircle(x, y, Math.max(r, 2 * dp), paint);
                    if (i == 0) line.moveTo(x, y);
                    else line.lineTo(x, y);
                    hit(new RectF(x - r - 8 * dp, y - r - 8 * dp, x + r + 8 * dp, y + r + 8 * dp), e, new Highlight(e.getX(), e.getY(), si, -1));
                    value(c, si, e, e.getY(), x, y - r - 4 * dp);
                }
            }
            if (!(d instanceof BarDataSet) && !(d instanceof BubbleDataSet)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * dp);
                paint.setColor(d.getColor(0));
                c.drawPath(line, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }
}
