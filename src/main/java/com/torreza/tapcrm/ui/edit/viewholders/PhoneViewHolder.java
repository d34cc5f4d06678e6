/*
 * Binds a single ModelPhoneView to a PhoneView. Edited text that differs from the stored value,
 * ignoring case, is written back to the model. setUpData fills the view, and taps are forwarded to
 * mItemClickListener with the given position.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.PhoneView;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;

public class PhoneViewHolder extends BaseViewHolder<ModelPhoneView> {
    @BindView(R.id.value_edt)
    PhoneView etValue;

    public PhoneViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(ModelPhoneView data, int position) {
        etValue.setOnTextChangeListener(s -> {
            if (s.equalsIgnoreCase(data.getValue())) {
                return;
            }
            data.setValue(s);
        });
        etValue.setUpData(data);
        etValue.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onClick(view, data, position);
            }
        });
    }
}
