/*
 * Attaches the value_edt CustomEditText of a LineItemTextViewHolder to its etValue field when the
 * holder is created. unbind drops that reference again and may be called only once per binding.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class LineItemTextViewHolder_ViewBinding implements Unbinder {
    private LineItemTextViewHolder target;

    @UiThread
    public LineItemTextViewHolder_ViewBinding(LineItemTextViewHolder target, View view) {
        this.target = target;

        target.etValue = Utils.findRequiredViewAsType(view, R.id.value_edt, "field 'etValue'", CustomEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineItemTextViewHolder target = this.target;
        // Having target null here means unbind already ran. Repeating it is reported by throwing
        // instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etValue = null;
    }
}
