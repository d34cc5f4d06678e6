/*
 * Renders one line-item value in a CustomEditText and writes each edit back into its
 * ModelEditData. Field names listed in fields are treated as numbers: they are displayed through
 * Utils.formatNumber and stored through Utils.toNormalForm. Only those fields, and only when
 * editable, report changes to onItemValueChangeListener along with the adapter position.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

import java.util.Arrays;
import java.util.List;

public class LineItemTextViewHolder extends BaseViewHolder<ModelEditData> {
    @BindView(R.id.value_edt)
    CustomEditText etValue;

    /**
     * Names of the numeric fields, product quantity and discount amount. Membership decides both
     * how the value is displayed and whether a change is forwarded.
     */
    private List<String> fields = Arrays.asList(Utils.getProductQty(), "discount_amount");

    public LineItemTextViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(ModelEditData data) {
        etValue.setEnabled(data.isEditable());
        etValue.setHint(data.getFieldLabel());
        etValue.setInputType(data.getInputType());
        // The typed text is stored first. For numeric fields it is then overwritten with its
        // normal form, so the model keeps the normalized number rather than the displayed string.
        etValue.setOnTextChangeListener(s -> {
            data.setValue(s);
            if (fields.contains(data.getFieldName())) {
                data.setValue(String.valueOf(Utils.toNormalForm(data.getValue())));
            } else {
                data.setValue(s);
            }
            if (data.isEditable() && fields.contains(data.getFieldName())) {
                if (onItemValueChangeListener != null) {
                    onItemValueChangeListener.onChange(data.getValue(), getAdapterPosition());
                }
            }
        });
        // Initial text follows the same split as the listener: formatted for numeric fields, raw
        // for everything else.
        if (fields.contains(data.getFieldName())) {
            etValue.setText(Utils.formatNumber(data.getValue()));
        } else {
            etValue.setText(data.getValue());
        }
        etValue.setError(data.getError());
    }
}
