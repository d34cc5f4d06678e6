/*
 * Butter Knife binding for FileViewHolder. The constructor finds the required value_edt view and
 * assigns it to etValue as a CustomEditText, and unbind clears that field.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class FileViewHolder_ViewBinding implements Unbinder {
    private FileViewHolder target;

    @UiThread
    public FileViewHolder_ViewBinding(FileViewHolder target, View source) {
        this.target = target;

        target.etValue = Utils.findRequiredViewAsType(source, R.id.value_edt, "field 'etValue'", CustomEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FileViewHolder target = this.target;
        // Because target is nulled below, a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etValue = null;
    }
}
