/*
 * Binding for MultiSpinnerViewHolder. The constructor resolves three required views by id (the
 * multi-select spinner, the label and the error text) and assigns them to the holder's fields.
 * unbind nulls all three and refuses to run twice.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.MultiSpinner;

public class MultiSpinnerViewHolder_ViewBinding implements Unbinder {
    private MultiSpinnerViewHolder target;

    @UiThread
    public MultiSpinnerViewHolder_ViewBinding(MultiSpinnerViewHolder target, View view) {
        this.target = target;

        target.multiSpinner = Utils.findRequiredViewAsType(view, R.id.multi_select_spinner, "field 'multiSpinner'", MultiSpinner.class);
        target.label = Utils.findRequiredViewAsType(view, R.id.label_tv, "field 'label'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(view, R.id.tvError, "field 'tvError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiSpinnerViewHolder target = this.target;
        // The check runs before any field is touched. A repeated unbind therefore throws without
        // changing the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiSpinner = null;
        target.label = null;
        target.tvError = null;
    }
}
