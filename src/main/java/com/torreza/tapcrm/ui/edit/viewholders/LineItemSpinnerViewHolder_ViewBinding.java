/*
 * Connects a LineItemSpinnerViewHolder to its layout. The constructor finds the required
 * CustomSpinner by id and stores it in the holder's spinner field. unbind later sets that field to
 * null so the holder no longer holds the view.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class LineItemSpinnerViewHolder_ViewBinding implements Unbinder {
    private LineItemSpinnerViewHolder target;

    @UiThread
    public LineItemSpinnerViewHolder_ViewBinding(LineItemSpinnerViewHolder target, View view) {
        this.target = target;

        target.spinner = Utils.findRequiredViewAsType(view, R.id.custSpinner, "field 'spinner'", CustomSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineItemSpinnerViewHolder target = this.target;
        // Binding can be cleared only once. A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinner = null;
    }
}
