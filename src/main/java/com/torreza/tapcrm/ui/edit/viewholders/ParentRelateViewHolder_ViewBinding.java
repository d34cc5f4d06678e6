/*
 * Looks up the parent name field and the parent type spinner of a ParentRelateViewHolder by their
 * ids and assigns them to the holder. unbind clears both fields once and throws if the binding was
 * already cleared.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class ParentRelateViewHolder_ViewBinding implements Unbinder {
    private ParentRelateViewHolder target;

    @UiThread
    public ParentRelateViewHolder_ViewBinding(ParentRelateViewHolder target, View view) {
        this.target = target;

        target.parentNameTv = Utils.findRequiredViewAsType(view, R.id.parent_name_tv, "field 'parentNameTv'", CustomEditText.class);
        target.parentTypeSpinner = Utils.findRequiredViewAsType(view, R.id.parent_type_tv, "field 'parentTypeSpinner'", CustomSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentRelateViewHolder target = this.target;
        // Guard against double unbind. target is nulled first, so the second call always lands
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentNameTv = null;
        target.parentTypeSpinner = null;
    }
}
