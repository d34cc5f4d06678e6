// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): base chart view. It keeps the data and settings handed to it and draws
// them plainly (values as text), reports taps on drawn values and can show a MarkerView there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final ViewPortHandler VIEW_PORT = new ViewPortHandler();
    private static final DecimalFormat FORMAT = new DecimalFormat("###,###,##0.##");
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float dp;
    protected final XAxis xAxis = new XAxis();
    protected T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private boolean drawMarkers = true;
    private final List<Object[]> hits = new ArrayList<>();
    private Object[] selected;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public Bitmap getChartBitmap() {
        Bitmap b = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        draw(c);
        return b;
    }

    @Override
    protected void onDraw(Canvas c) {
        hits.clear();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * dp);
        if (data == null || data.getDataSets().isEmpty()) {
            c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(c);
        float lx = 4 * dp;
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        for (LegendEntry e : legend.isEnabled() ? legend.getCustom() : new ArrayList<LegendEntry>()) {
            paint.setColor(e.formColor);
            c.drawRect(lx, 4 * dp, lx + 8 * dp, 12 * dp, paint);
            paint.setColor(Color.DKGRAY);
            c.drawText(String.valueOf(e.label), lx + 10 * dp, 12 * dp, paint);
            lx += 18 * dp + paint.measureText(String.valueOf(e.label));
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(10 * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(description.getText(), getWidth() - 4 * dp, getHeight() - 4 * dp, paint);
        }
        if (selected != null && marker != null && drawMarkers) {
            marker.refreshContent((Entry) selected[1], (Highlight) selected[2]);
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            marker.measure(spec, spec);
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            RectF r = (RectF) selected[0];
            MPPointF o = marker.getOffset();
            c.save();
            c.translate(r.centerX() + o.x, r.top + o.y);
            marker.draw(c);
            c.restore();
        }
    }

    /** Draws the data sets; each drawn value is registered with {@link #hit}. */
    protected abstract void drawData(Canvas c);

    protected void hit(RectF area, Entry e, Highlight h) {
        hits.add(new Object[]{area, e, h});
    }

    protected String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : FORMAT.format(value);
    }

    /** Draws the formatted value of an entry, centred at (x, y), if the set draws values. */
    protected void value(Canvas c, int setIndex, Entry e, float v, float x, float y) {
        IDataSet<?> set = data.getDataSets().get(setIndex);
        if (!((DataSet<?>) set).isDrawValuesEnabled()) return;
        IValueFormatter f = data.getValueFormatter();
        String s = f != null ? f.getFormattedValue(v, e, setIndex, VIEW_PORT) : FORMAT.format(v);
        paint.setColor(data.valueTextColor(set));
        paint.setTextSize(data.valueTextSize(set) * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        c.drawText(s, x, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            selected = null;
            for (Object[] h : hits) {
                if (((RectF) h[0]).contains(ev.getX(), ev.getY())) selected = h;
            }
            if (listener != null) {
                if (selected != null) listener.onValueSelected((Entry) selected[1], (Highlight) selected[2]);
                else listener.onNothingSelected();
            }
            invalidate();
        }
        return true;
    }
}
