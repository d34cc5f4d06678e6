/*
 * Finds the selection row's label TextView in the row view and stores it on the holder. unbind
 * drops that reference and throws if the bindings were already cleared.
 */
package com.torreza.tapcrm.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SettingsAdapter$SelectionViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.SelectionViewHolder target;

    @UiThread
    public SettingsAdapter$SelectionViewHolder_ViewBinding(SettingsAdapter.SelectionViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout has no R.id.tvLabel view, or if that view is not a TextView.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsAdapter.SelectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLabel = null;
    }
}
