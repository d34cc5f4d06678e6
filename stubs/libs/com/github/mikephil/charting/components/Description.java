// Stand-in for MPAndroidChart 3.0.x (JitPack, not served here): the chart description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
