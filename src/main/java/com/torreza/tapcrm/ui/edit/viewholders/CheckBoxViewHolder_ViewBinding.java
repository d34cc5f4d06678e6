/*
 * Connects CheckBoxViewHolder.checkBox to the view with id checkbox in the row and sets it back to
 * null on unbind. The lookup fails with an error naming field 'checkBox' when the view is missing,
 * and a second unbind throws IllegalStateException.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class CheckBoxViewHolder_ViewBinding implements Unbinder {
    private CheckBoxViewHolder target;

    @UiThread
    public CheckBoxViewHolder_ViewBinding(CheckBoxViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckBoxViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
    }
}
