package com.fenrefen.simplelinkabletext;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenrefen.simplelinkabletext.util.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView whose build() turns the matches of its links in the current text into clickable,
 * styled spans.
 */
public class LinkableTextView extends AppCompatTextView {

    private final List<Link> links = new ArrayList<>();
    private List<Range> foundLinks = new ArrayList<>();

    public LinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkableTextView addLinks(List<Link> links) {
        this.links.clear();
        this.links.addAll(links);
        return this;
    }

    public LinkableTextView build() {
        SpannableString text = new SpannableString(getText());
        foundLinks = Link.apply(text, links);
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public List<Range> getFoundLinks() {
        return foundLinks;
    }
}
