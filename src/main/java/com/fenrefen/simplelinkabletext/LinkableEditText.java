package com.fenrefen.simplelinkabletext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that styles the matches of its links while the user types.
 */
public class LinkableEditText extends AppCompatEditText {

    private final List<Link> links = new ArrayList<>();

    public LinkableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Link.apply(s, links);
            }
        });
    }

    public LinkableEditText addLinks(List<Link> links) {
        this.links.clear();
        this.links.addAll(links);
        Link.apply(getText(), this.links);
        return this;
    }
}
