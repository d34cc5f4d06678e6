/*
 * Clickable text span that draws its text blue, serif and underlined; its own click does nothing,
 * so each use overrides onClick.
 */
package com.torreza.tapcrm.ui.request_demo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyCustomSpannable extends ClickableSpan {

    public MyCustomSpannable() {
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setTypeface(Typeface.SERIF);
        ds.setUnderlineText(true);
    }
}
