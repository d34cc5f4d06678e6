// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the axis label formatter (3.0.x API).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
