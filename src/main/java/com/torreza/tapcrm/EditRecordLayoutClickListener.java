/*
 * Turns a click into a call to the static RevenueEditRecordActivity.toggleEditPanel, supplying the
 * activity, two layouts, an icon, two labels and an index captured when the listener was built.
 */
package com.torreza.tapcrm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class EditRecordLayoutClickListener implements View.OnClickListener {
    private final RevenueEditRecordActivity editRecordActivity;
    private final LinearLayout linearLayout;
    private final ImageView imageView;
    private final TextView textView;
    private final TextView textView2;
    /**
     * Stored as given and only passed through, so its meaning is whatever toggleEditPanel assigns
     * to that parameter.
     */
    private final int index;
    private final LinearLayout linearLayout2;

    public EditRecordLayoutClickListener(RevenueEditRecordActivity editRecordActivity, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, int i, LinearLayout linearLayout2) {
        this.editRecordActivity = editRecordActivity;
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.textView2 = textView2;
        this.index = i;
        this.linearLayout2 = linearLayout2;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is appended as the last argument after the seven stored values.
        RevenueEditRecordActivity.toggleEditPanel(this.editRecordActivity, this.linearLayout, this.imageView, this.textView, this.textView2, this.index, this.linearLayout2, view);
    }
}
