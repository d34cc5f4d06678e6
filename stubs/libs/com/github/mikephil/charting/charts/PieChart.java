// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): pie chart drawn as plain slices with label and value text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f, entryLabelTextSize = 13f;
    private boolean drawHole = true;
    private int entryLabelColor = Color.WHITE;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    @Override
    protected void drawData(Canvas c) {
        PieDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
        if (total <= 0) return;
        float r = Math.min(getWidth(), getHeight()) / 2f - 8 * dp, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = -90;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / total * 360f;
            paint.setColor(set.getColor(i));
            c.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float lx = cx + (float) Math.cos(mid) * r * 0.7f, ly = cy + (float) Math.sin(mid) * r * 0.7f;
            hit(new RectF(lx - r / 4, ly - r / 4, lx + r / 4, ly + r / 4), e, new Highlight(i, e.getY(), 0, -1));
            if (e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize * dp);
                c.drawText(e.getLabel(), lx, ly, paint);
            }
            value(c, 0, e, e.getY(), lx, ly + entryLabelTextSize * dp);
            angle += sweep;
        }
        if (drawHole && holeRadius > 0) {
            paint.setColor(Color.WHITE);
            c.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
    }
}
