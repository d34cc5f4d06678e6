/*
 * Connects ColorViewHolder's etValue and ivColor to the views with ids value_edt and ivColor in
 * the row, and sets both back to null on unbind. Each lookup fails with an error naming its field
 * when the view is missing or of another type, and unbinding twice throws IllegalStateException.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class ColorViewHolder_ViewBinding implements Unbinder {
    private ColorViewHolder target;

    @UiThread
    public ColorViewHolder_ViewBinding(ColorViewHolder target, View source) {
        this.target = target;

        target.etValue = Utils.findRequiredViewAsType(source, R.id.value_edt, "field 'etValue'", CustomEditText.class);
        target.ivColor = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'ivColor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etValue = null;
        target.ivColor = null;
    }
}
