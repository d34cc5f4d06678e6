package com.fenrefen.simplelinkabletext;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;

import com.fenrefen.simplelinkabletext.util.Range;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A kind of link found in a text by a pattern (its first group when it has one), with the style
 * and click listener of its spans.
 */
public class Link {

    public enum TextStyle {
        BOLD
    }

    public interface OnClickListener {
        void onClick(String text);
    }

    private final Pattern pattern;
    private boolean underlined = true;
    private int textColor;
    private TextStyle textStyle;
    private OnClickListener clickListener;

    public Link(Pattern pattern) {
        this.pattern = pattern;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Link setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public Link setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Replaces the link spans of the text with spans for every match of the links; returns the
     * ranges found.
     */
    static List<Range> apply(Spannable text, List<Link> links) {
        for (Object span : text.getSpans(0, text.length(), ClickableLinkSpan.class)) text.removeSpan(span);
        for (Object span : text.getSpans(0, text.length(), LinkStyleSpan.class)) text.removeSpan(span);
        List<Range> found = new ArrayList<>();
        for (Link link : links) {
            Matcher m = link.pattern.matcher(text);
            int group = m.groupCount() > 0 ? 1 : 0;
            while (m.find()) {
                Range range = new Range(m.start(group), m.end(group));
                found.add(range);
                text.setSpan(new ClickableLinkSpan(link, range), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (link.textStyle == TextStyle.BOLD) {
                    text.setSpan(new LinkStyleSpan(), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return found;
    }

    /** Bold span of a link, kept apart from the text's own style spans. */
    static class LinkStyleSpan extends StyleSpan {
        LinkStyleSpan() {
            super(Typeface.BOLD);
        }
    }
}
