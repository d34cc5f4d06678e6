/*
 * Butter Knife binding for FragmentHolder. The constructor finds the required linear_container
 * view and assigns it to container, and unbind clears that field.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class FragmentHolder_ViewBinding implements Unbinder {
    private FragmentHolder target;

    @UiThread
    public FragmentHolder_ViewBinding(FragmentHolder target, View source) {
        this.target = target;

        target.container =
                Utils.findRequiredViewAsType(source, R.id.linear_container, "field 'container'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentHolder target = this.target;
        // Because target is nulled below, a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
