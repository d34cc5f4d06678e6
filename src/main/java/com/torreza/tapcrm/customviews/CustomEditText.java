package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torreza.tapcrm.R;

/**
 * Text field with a floating label (the hint, shown above once there is text), optional start and
 * end icons, a clear icon and an error line. getText() returns the text as a String. When not
 * editable the field only reacts to clicks, which go to the listener set with setOnClickListener.
 */
public class CustomEditText extends LinearLayout {

    private TextView tvLabel, tvError;
    private EditText editText;
    private ImageView ivStart, ivClear, ivEnd;
    private boolean clearEnable = true;
    private OnTextChangeListener onTextChangeListener;
    private OnTextClearListener onTextClearListener;
    private View.OnClickListener onClickListener;

    public CustomEditText(Context context) {
        super(context);
        init(context);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        tvLabel = new TextView(context);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvLabel.setTextColor(Color.GRAY);
        tvLabel.setVisibility(GONE);
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ivStart = icon(context, row);
        editText = new EditText(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ivClear = icon(context, row);
        ivClear.setImageResource(R.drawable.ic_vector_clear_white);
        ivClear.setColorFilter(Color.GRAY);
        ivEnd = icon(context, row);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvError = new TextView(context);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvError.setTextColor(Color.parseColor("#FFDD2C00"));
        tvError.setVisibility(GONE);
        addView(tvError, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateState();
                if (onTextChangeListener != null)
                    onTextChangeListener.onTextChange(s.toString());
            }
        });
        ivClear.setOnClickListener(v -> {
            editText.setText("");
            if (onTextClearListener != null)
                onTextClearListener.onClear();
        });
        ivEnd.setOnClickListener(v -> performClick());
        ivStart.setOnClickListener(v -> performClick());
        editText.setOnClickListener(v -> {
            if (onClickListener != null)
                onClickListener.onClick(this);
        });
        updateState();
    }

    private ImageView icon(Context context, LinearLayout row) {
        ImageView iv = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        iv.setVisibility(GONE);
        row.addView(iv, new LayoutParams(size, size));
        return iv;
    }

    /** The label floats above only once there is text; the clear icon shows for non-empty text. */
    private void updateState() {
        boolean hasText = editText.length() > 0;
        tvLabel.setVisibility(hasText && !TextUtils.isEmpty(tvLabel.getText()) ? VISIBLE : GONE);
        ivClear.setVisibility(hasText && clearEnable && isEnabled() ? VISIBLE : GONE);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text == null ? "" : text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public String getHint() {
        return tvLabel.getText().toString();
    }

    public void setHint(String hint) {
        tvLabel.setText(hint);
        editText.setHint(hint);
        updateState();
    }

    public void setError(String error) {
        tvError.setText(error);
        tvError.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setKeyListener(KeyListener keyListener) {
        editText.setKeyListener(keyListener);
    }

    public void setEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        editText.setLongClickable(editable);
    }

    public void setClearEnable(boolean clearEnable) {
        this.clearEnable = clearEnable;
        updateState();
    }

    public void setStartIcon(int resId) {
        ivStart.setImageResource(resId);
        ivStart.setVisibility(VISIBLE);
    }

    public void setEndIcon(int resId) {
        ivEnd.setImageResource(resId);
        ivEnd.setVisibility(VISIBLE);
    }

    public void setTintColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        ivStart.setImageTintList(tint);
        ivEnd.setImageTintList(tint);
        ivClear.setColorFilter(color);
        editText.setBackgroundTintList(tint);
        tvLabel.setTextColor(color);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setEditTextBackground(int resId) {
        editText.setBackgroundResource(resId);
    }

    public void setTextGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    public void setMinHeight(int minHeight) {
        editText.setMinHeight(minHeight);
    }

    public void setPadding(int padding) {
        editText.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        ivStart.setEnabled(enabled);
        ivEnd.setEnabled(enabled);
        updateState();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        onClickListener = l;
        super.setOnClickListener(l);
    }

    /** Focus lives in the inner field, so its focus changes are the ones reported. */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        editText.setOnFocusChangeListener(l);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public void setOnTextClearListener(OnTextClearListener onTextClearListener) {
        this.onTextClearListener = onTextClearListener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String s);
    }

    public interface OnTextClearListener {
        void onClear();
    }
}
