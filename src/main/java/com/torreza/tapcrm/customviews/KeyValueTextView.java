package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * One "label: value" line, the label in bold before the value.
 */
public class KeyValueTextView extends LinearLayout {

    private TextView tvLabel, tvValue;

    public KeyValueTextView(Context context) {
        super(context);
        init(context);
    }

    public KeyValueTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyValueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        tvLabel = new TextView(context);
        tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
        tvValue = new TextView(context);
        tvValue.setPadding(8, 0, 0, 0);
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }
}
