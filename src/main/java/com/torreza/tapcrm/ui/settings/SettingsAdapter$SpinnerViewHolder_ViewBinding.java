/*
 * Finds the spinner row's CustomSpinner in the row view and stores it on the holder. unbind drops
 * that reference and throws if the bindings were already cleared.
 */
package com.torreza.tapcrm.ui.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class SettingsAdapter$SpinnerViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.SpinnerViewHolder target;

    @UiThread
    public SettingsAdapter$SpinnerViewHolder_ViewBinding(SettingsAdapter.SpinnerViewHolder target, View source) {
        this.target = target;

        // Throws if the layout has no R.id.spinner view, or if that view is not a CustomSpinner,
        // so the layout must use that exact type.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", CustomSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsAdapter.SpinnerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinner = null;
    }
}
