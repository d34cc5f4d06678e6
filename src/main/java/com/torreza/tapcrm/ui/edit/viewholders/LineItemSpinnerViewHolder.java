/*
 * Binds a dropdown field. It loads the field's options, selects the stored value by its key and
 * reports each new selection to onItemValueChangeListener.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

public class LineItemSpinnerViewHolder extends BaseViewHolder<ModelEditData> {
    @BindView(R.id.custSpinner)
    CustomSpinner spinner;

    public LineItemSpinnerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(final ModelEditData modelEditData) {
        spinner.setHint(modelEditData.getFieldLabel());
        spinner.setOptions(modelEditData.getListValues());
        // A non-empty stored value selects the option with that key. The model is then overwritten
        // with whatever key the spinner reports as selected.
        if (!TextUtils.isEmpty(modelEditData.getValue())) {
            spinner.setSelectedValueWithKey(modelEditData.getValue());
            modelEditData.setValue(spinner.getSelectedKey());
        }
        spinner.setOnItemClickListener((view, position) -> {
            String value = spinner.getSelectedKey();
            modelEditData.setValue(value);

            if (onItemValueChangeListener != null) {
                onItemValueChangeListener.onChange(modelEditData.getValue(), getAdapterPosition());
            }
        });
        // Clearing the spinner's text sets the model value to "" but calls no change listener.
        spinner.getEditTextView().setOnTextClearListener(() -> modelEditData.setValue(""));
        spinner.setError(modelEditData.getError());
    }
}
