package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * RadioGroup whose radio buttons may sit inside child layouts (option rows): checking one of them
 * unchecks all the others in the group, as a plain RadioGroup does for its direct children.
 */
public class CustomRadioGroup extends RadioGroup {

    private final ArrayList<RadioButton> buttons = new ArrayList<>();

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof ViewGroup)
            collect(child);
    }

    private void collect(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            buttons.add(button);
            button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked) return;
                for (RadioButton other : buttons)
                    if (other != buttonView && other.isChecked()) other.setChecked(false);
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i));
        }
    }
}
