/*
 * Finds the header row's heading TextView in the row view and stores it on the holder. unbind
 * drops that reference and throws on a second call.
 */
package com.torreza.tapcrm.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SettingsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.HeaderViewHolder target;

    @UiThread
    public SettingsAdapter$HeaderViewHolder_ViewBinding(SettingsAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // The view is looked up by R.id.tvHeading but stored in tvLabel, and the error text names
        // the field rather than the id.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLabel = null;
    }
}
