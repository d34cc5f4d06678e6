/*
 * Assigns the dynamic_container LinearLayout of a PhoneViewDynamicHolder when the binding is
 * constructed, failing if the view is missing. unbind nulls that field and throws on a second
 * call.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class PhoneViewDynamicHolder_ViewBinding implements Unbinder {
    private PhoneViewDynamicHolder target;

    @UiThread
    public PhoneViewDynamicHolder_ViewBinding(PhoneViewDynamicHolder target, View view) {
        this.target = target;

        target.dynamicContainer = Utils.findRequiredViewAsType(view, R.id.dynamic_container, "field 'dynamicContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneViewDynamicHolder target = this.target;
        // Once cleared, the binding cannot be reused. A later unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dynamicContainer = null;
    }
}
