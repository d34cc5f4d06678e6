/*
 * Connects AddressViewHolder's two bound fields to the views with ids value_edt and map_iv inside
 * the row, and sets both back to null on unbind. The description strings name the field in the
 * error Butter Knife raises when a required view is missing or of another type.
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

public class AddressViewHolder_ViewBinding implements Unbinder {
    private AddressViewHolder target;

    @UiThread
    public AddressViewHolder_ViewBinding(AddressViewHolder target, View source) {
        this.target = target;

        target.etValue = Utils.findRequiredViewAsType(source, R.id.value_edt, "field 'etValue'", CustomEditText.class);
        target.mapIv = Utils.findRequiredViewAsType(source, R.id.map_iv, "field 'mapIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressViewHolder target = this.target;
        // Unbinding a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etValue = null;
        target.mapIv = null;
    }
}
