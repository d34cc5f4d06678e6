/*
 * Connects DateTimeViewHolder.etValue to the view with id value_edt in the row and sets it back to
 * null on unbind. A missing or wrongly typed view fails with an error naming field 'etValue', and
 * a second unbind throws IllegalStateException.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class DateTimeViewHolder_ViewBinding implements Unbinder {
    private DateTimeViewHolder target;

    @UiThread
    public DateTimeViewHolder_ViewBinding(DateTimeViewHolder target, View source) {
        this.target = target;

        target.etValue = Utils.findRequiredViewAsType(source, R.id.value_edt, "field 'etValue'", CustomEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DateTimeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etValue = null;
    }
}
