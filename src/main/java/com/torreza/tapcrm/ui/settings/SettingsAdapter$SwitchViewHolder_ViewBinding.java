/*
 * Finds the switch row's Switch in the row view and stores it on the holder. unbind drops the
 * reference and throws on a second call.
 */
package com.torreza.tapcrm.ui.settings;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SettingsAdapter$SwitchViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.SwitchViewHolder target;

    @UiThread
    public SettingsAdapter$SwitchViewHolder_ViewBinding(SettingsAdapter.SwitchViewHolder target, View source) {
        this.target = target;

        // Looked up by R.id.switch1 and stored in mSwitch. Throws if that view is missing or is
        // not a Switch, so renaming the id in the layout breaks binding.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsAdapter.SwitchViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitch = null;
    }
}
