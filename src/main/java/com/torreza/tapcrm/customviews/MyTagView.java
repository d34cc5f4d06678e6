package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.torreza.tapcrm.model.MyTag;

import java.util.ArrayList;

/**
 * Wrapping row of tag chips drawn from MyTag settings; a deletable tag shows its delete icon, and
 * tapping it reports the tag and its position to the delete listener; tapping a chip reports it to
 * the click listener.
 */
public class MyTagView extends FlexboxLayout {

    private final ArrayList<MyTag> tags = new ArrayList<>();
    private OnTagDeleteListener onTagDeleteListener;
    private OnTagClickListener onTagClickListener;

    public MyTagView(Context context) {
        super(context);
        setFlexWrap(FlexWrap.WRAP);
    }

    public MyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void addTag(MyTag tag) {
        tags.add(tag);
        LinearLayout chip = new LinearLayout(getContext());
        chip.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        chip.setPadding(pad, dp(4), pad, dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(tag.layoutColor);
        bg.setCornerRadius(tag.radius);
        if (tag.layoutBorderSize > 0) bg.setStroke((int) tag.layoutBorderSize, tag.layoutBorderColor);
        chip.setBackground(tag.background != null ? tag.background : bg);

        if (tag.icon != null) {
            ImageView icon = icon(tag.icon, 0, tag.iconColor);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(tag.iconBg);
            icon.setBackground(circle);
            chip.addView(icon);
        }
        TextView text = new TextView(getContext());
        text.setText(tag.text);
        text.setTextColor(tag.tagTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        chip.addView(text);
        if (tag.endIcon != 0) chip.addView(icon(null, tag.endIcon, tag.tagTextColor));
        chip.setOnClickListener(v -> {
            if (onTagClickListener != null) onTagClickListener.onTagClick(tag, tags.indexOf(tag));
        });
        if (tag.isDeletable) {
            ImageView delete = new ImageView(getContext());
            delete.setImageResource(tag.deleteIcon);
            delete.setColorFilter(tag.deleteIndicatorColor);
            int size = dp((int) tag.deleteIndicatorSize);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(4);
            chip.addView(delete, lp);
            delete.setOnClickListener(v -> {
                if (onTagDeleteListener != null)
                    onTagDeleteListener.onTagDeleted(this, tag, tags.indexOf(tag));
            });
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(2), dp(2), dp(2), dp(2));
        addView(chip, lp);
    }

    private ImageView icon(Drawable drawable, int resId, int color) {
        ImageView iv = new ImageView(getContext());
        if (drawable != null) iv.setImageDrawable(drawable);
        else iv.setImageResource(resId);
        iv.setColorFilter(color);
        int size = dp(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(dp(2), 0, dp(2), 0);
        iv.setLayoutParams(lp);
        return iv;
    }

    public void remove(int position) {
        if (position < 0 || position >= tags.size()) return;
        tags.remove(position);
        removeViewAt(position);
    }

    public void removeAll() {
        tags.clear();
        removeAllViews();
    }

    public void setOnTagDeleteListener(OnTagDeleteListener onTagDeleteListener) {
        this.onTagDeleteListener = onTagDeleteListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTagDeleteListener {
        void onTagDeleted(MyTagView view, MyTag tag, int position);
    }

    public interface OnTagClickListener {
        void onTagClick(MyTag tag, int position);
    }
}
