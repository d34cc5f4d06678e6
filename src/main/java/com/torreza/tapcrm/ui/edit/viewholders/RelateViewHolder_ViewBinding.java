/*
 * Binding for RelateViewHolder. It resolves the required related_record_tv CustomEditText into the
 * relateField field, and unbind clears that reference a single time.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class RelateViewHolder_ViewBinding implements Unbinder {
    private RelateViewHolder target;

    @UiThread
    public RelateViewHolder_ViewBinding(RelateViewHolder target, View view) {
        this.target = target;

        target.relateField = Utils.findRequiredViewAsType(view, R.id.related_record_tv, "field 'relateField'", CustomEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RelateViewHolder target = this.target;
        // Bindings may be cleared once. A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relateField = null;
    }
}
