/*
 * Butter Knife binding for EmailViewHolder. The constructor finds the required dynamic_container
 * view in the item view and assigns it to emailContainer, and unbind clears that field.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class EmailViewHolder_ViewBinding implements Unbinder {
    private EmailViewHolder target;

    @UiThread
    public EmailViewHolder_ViewBinding(EmailViewHolder target, View source) {
        this.target = target;

        target.emailContainer =
                Utils.findRequiredViewAsType(source, R.id.dynamic_container, "field 'emailContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EmailViewHolder target = this.target;
        // Because target is nulled below, a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailContainer = null;
    }
}
