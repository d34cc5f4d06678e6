/*
 * Popup marker drawn at a selected chart point. It shows the formatted value and, for non-candle
 * entries, the date string stored in the entry's data. It relies on the fragment's selection
 * listener to store that date string.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerView extends MarkerView {

    @BindView(R.id.label_tv)
    TextView tvContent;

    @BindView(R.id.tvDateMarker)
    TextView tvDate;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // Binds against the marker view itself, since MarkerView inflates its own layout resource.
        ButterKnife.bind(this);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high value; every other entry shows its y value together with
        // its stored date.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvContent.setText(String.format("%s", Utils.formatNumber(ce.getHigh())));
        } else {

            // With no stored date the method returns before setting any text, so the text from the
            // previous selection stays on screen.
            if (e == null || e.getData() == null)
                return;

            tvDate.setText(TextUtils.isEmpty(e.getData().toString()) ? "" : e.getData().toString());
            tvContent.setText(String.format("%s", Utils.formatNumber(e.getY())));
        }
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally and places its bottom at the point; for example, width
        // 200 and height 80 give an offset of (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
