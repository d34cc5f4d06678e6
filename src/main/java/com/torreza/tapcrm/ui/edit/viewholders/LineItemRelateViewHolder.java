/*
 * Binds a related-record field. The field can't be typed in, and a tap goes to the item click
 * listener with the model and position. Clearing it resets both the shown value and the stored id.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;

public class LineItemRelateViewHolder extends BaseViewHolder<ModelRelate> {

    public static final int REQ_RELATE = 321;

    @BindView(R.id.related_record_tv)
    CustomEditText relateField;

    public LineItemRelateViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(final ModelRelate relate, int position) {

        relateField.setHint(relate.getFieldLabel());
        relateField.setEndIcon(R.drawable.ic_vector_add);
        relateField.setText(relate.getValue());
        // The value changes only through the click flow or the clear action.
        relateField.setEditable(false);
        relateField.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onClick(relateField, relate, position);
            }
        });
        // The display value and the id are cleared together, so neither is left without the other.
        relateField.setOnTextClearListener(() -> {
            relate.setValue("");
            relate.setIdValue("");
        });
        relateField.setError(relate.getError());
    }
}
