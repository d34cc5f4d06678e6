// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): radar chart drawn as a plain web with one polygon per set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private boolean drawWeb = true;
    private int webColor = Color.LTGRAY;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setDrawWeb(boolean enabled) {
        drawWeb = enabled;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    @Override
    protected void drawData(Canvas c) {
        int n = 0;
        float max = 0;
        for (RadarDataSet s : data.getDataSets()) {
            n = Math.max(n, s.getEntryCount());
            for (int i = 0; i < s.getEntryCount(); i++) max = Math.max(max, s.getEntryForIndex(i).getY());
        }
        if (n == 0) return;
        if (max <= 0) max = 1;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 24 * dp;
        paint.setStrokeWidth(dp);
        paint.setTextSize(10 * dp);
        for (int i = 0; i < n; i++) {
            double a = Math.toRadians(-90 + 360.0 * i / n);
            float x = cx + (float) Math.cos(a) * r, y = cy + (float) Math.sin(a) * r;
            paint.setColor(webColor);
            if (drawWeb) c.drawLine(cx, cy, x, y, paint);
            paint.setColor(Color.DKGRAY);
            if (xAxis.isEnabled()) c.drawText(label(xAxis, i), cx + (float) Math.cos(a) * (r + 12 * dp), cy + (float) Math.sin(a) * (r + 12 * dp), paint);
        }
        for (int si = 0; si < data.getDataSets().size(); si++) {
            RadarDataSet s = data.getDataSetByIndex(si);
            Path p = new Path();
            for (int i = 0; i < s.getEntryCount(); i++) {
                RadarEntry e = s.getEntryForIndex(i);
                double a = Math.toRadians(-90 + 360.0 * i / n);
                float x = cx + (float) Math.cos(a) * r * e.getY() / max, y = cy + (float) Math.sin(a) * r * e.getY() / max;
                if (i == 0) p.moveTo(x, y);
                else p.lineTo(x, y);
                hit(new RectF(x - 12 * dp, y - 12 * dp, x + 12 * dp, y + 12 * dp), e, new Highlight(i, e.getY(), si, -1));
                value(c, si, e, e.getY(), x, y - 4 * dp);
            }
            p.close();
            paint.setColor(s.getColor(0));
            paint.setStyle(s.isDrawFilledEnabled() ? Paint.Style.FILL : Paint.Style.STROKE);
            if (s.isDrawFilledEnabled()) paint.setAlpha(85);
            c.drawPath(p, paint);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
