// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): handed to value formatters; the plain drawing has no view port state.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
