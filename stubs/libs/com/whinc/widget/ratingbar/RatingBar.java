// Stand-in for RatingBar (com.github.whinc:ratingbar, JCenter, not served here): a row of star
// images; tapping star n sets the count to n and reports the change.
package com.whinc.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    private int count;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onChange(RatingBar ratingBar, int preCount, int curCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int max) {
        removeAllViews();
        for (int i = 1; i <= max; i++) {
            final int n = i;
            ImageView star = new ImageView(getContext());
            star.setOnClickListener(v -> {
                int old = count;
                setCount(n);
                if (listener != null) listener.onChange(this, old, n);
            });
            addView(star);
        }
        setCount(Math.min(count, max));
    }

    public void setCount(int count) {
        this.count = count;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
