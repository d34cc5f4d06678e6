// Stand-in for DiscreteSeekBar (org.adw.library:discrete-seekbar, JCenter, not served here): a
// plain SeekBar over [min, max] that reports value changes and touches through its own listener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener l) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void setScrubberColor(ColorStateList color) {
        setProgressTintList(color);
    }

    public void setTrackColor(ColorStateList color) {
        setProgressBackgroundTintList(color);
    }

    public void setThumbColor(int color, int pressedColor) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setRippleColor(ColorStateList color) {
    }
}
