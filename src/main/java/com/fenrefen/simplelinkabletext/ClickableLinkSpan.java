package com.fenrefen.simplelinkabletext;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrefen.simplelinkabletext.util.Range;

public class ClickableLinkSpan extends ClickableSpan {

    private Link link;
    private Range range;


    public ClickableLinkSpan(Link link, Range range) {
        this.link = link;
        this.range = range;
    }

    @Override
    public void onClick(@NonNull View textView) {
        // Assumes the span is attached to a TextView whose text is Spanned.
        TextView tv = (TextView) textView;
        Spanned s = (Spanned) tv.getText();
        if (link.getClickListener() != null) {
            // The range indexes the view's current text, so it must still fit that text when
            // clicked.
            link.getClickListener().onClick(s.subSequence(range.start, range.end).toString());
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // A color of 0 leaves the paint's default link color in place.
        if (link.getTextColor() != 0) {
            ds.setColor(link.getTextColor());
        }
        ds.setUnderlineText(link.isUnderlined());
    }
}
