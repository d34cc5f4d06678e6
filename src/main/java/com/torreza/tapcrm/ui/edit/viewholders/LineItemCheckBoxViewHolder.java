/*
 * Binds a checkbox field. Its label is rendered as HTML and the field name is set as the view's
 * tag. Each check change stores the state through Utils.changeBoolean and passes it to
 * onItemValueChangeListener.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

public class LineItemCheckBoxViewHolder extends BaseViewHolder<ModelEditData> {
    @BindView(R.id.checkbox)
    CheckBox checkBox;


    public LineItemCheckBoxViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(final ModelEditData data) {

        checkBox.setText(Utils.toHtml(data.getFieldLabel()));
        checkBox.setTag(data.getFieldName());
        // The listener is registered before setChecked below. If the stored value differs from the
        // checkbox's current state, the bind itself writes the value and calls the change
        // listener.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            data.setValue(Utils.changeBoolean(String.valueOf(isChecked)));

            if (onItemValueChangeListener != null) {
                onItemValueChangeListener.onChange(data.getValue(), getAdapterPosition());
            }
        });
        checkBox.setChecked(Utils.isTrue(data.getValue()));

    }
}
