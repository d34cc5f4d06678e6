// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }
}
