/*
 * Shows a centred no-data message on a transparent background by inflating a layout into itself
 * and filling its TextView with localized text. Callers can then replace the text, place an icon
 * above it or clear icons, and adjust the font size and icon spacing.
 */
package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;

public class NoDataView extends LinearLayout {


    LinearLayout layout;
    TextView noDataTextView;
    LayoutInflater inflater;
    Context context;

    String title;
    Localizer localizer;

    public NoDataView(Context context) {
        super(context);
        init(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor ends here, so each instance starts with the localized default text.
     * findViewById only works because the inflate call just above attaches the layout to this
     * view.
     */
    private void init(Context context, AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.no_data_found_layout, this);
        setGravity(Gravity.CENTER);
        localizer = Localizer.getInstance(context);
        noDataTextView = findViewById(R.id.no_data_tv);
        noDataTextView.setText(localizer.getString("lbl_no_data_found"));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTitle(String title, int imgRes) {
        setTitle(title, imgRes, true);
    }
    /**
     * A null title keeps the current text. With isTab true an icon is placed above the text, but
     * imgRes 0 leaves any existing icon as it is. With isTab false all compound drawables are
     * cleared, whatever imgRes is.
     */
    public void setTitle(String title, int imgRes, boolean isTab) {
        this.title = title;
        if (title != null)
            noDataTextView.setText(title);
        if (isTab) {
            if (imgRes != 0)
                noDataTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, imgRes, 0, 0);
        } else {
            noDataTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    public void setFontSize(float fontSize){
        noDataTextView.setTextSize(fontSize);
    }
    public void setImagePadding(int padding){
        noDataTextView.setCompoundDrawablePadding(padding);
    }
}
