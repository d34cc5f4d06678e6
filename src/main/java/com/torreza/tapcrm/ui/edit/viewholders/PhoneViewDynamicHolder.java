/*
 * Renders a field's list of phone numbers as one row per ModelPhoneView inside dynamicContainer,
 * rebuilding every row on each bind. The first row's button appends a new empty entry; every other
 * row's button removes its own entry. Both then pass the field to adapter.setValueAndNotifyItem,
 * which leads to the rows being rebuilt. Text edits go into each row's model, and taps on a number
 * reach mItemClickListener with the holder's position.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.PhoneView;
import com.torreza.tapcrm.ui.edit.MyExpandableRecyclerViewAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;

import java.util.ArrayList;

public class PhoneViewDynamicHolder extends BaseViewHolder<ModelEditData> {

    @BindView(R.id.dynamic_container)
    LinearLayout dynamicContainer;

    /**
     * Context taken from the item view, used only to inflate the phone rows.
     */
    private Context context;

    public PhoneViewDynamicHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void bindView(MyExpandableRecyclerViewAdapter adapter, ModelEditData data, int position) {
        ArrayList<ModelPhoneView> phoneView = data.getPhoneNumbers();
        // Existing rows are removed first, so binding a recycled holder again does not stack rows
        // from the previous bind.
        dynamicContainer.removeAllViews();
        for (int i = 0; i < phoneView.size(); i++) {
            ModelPhoneView modelPhoneView = phoneView.get(i);
            modelPhoneView.setFieldLabel(data.getFieldLabel());
            // Inflated without a parent, so the row root's layout_ attributes are not applied and
            // addView gives it default layout params.
            View inflate = LayoutInflater.from(context).inflate(R.layout.edit_row_layout_dynamic_phone, null, false);
            PhoneView etValue = inflate.findViewById(R.id.value_edt);
            ImageView addRemoveIv = inflate.findViewById(R.id.addRemoveIv);
            // Index captured for the click handler. Row 0 adds an entry, and any other row removes
            // the entry at this index.
            int finalI = i;
            addRemoveIv.setImageResource(i == 0 ? R.drawable.ic_vector_add_circle_small : R.drawable.ic_vector_minus);
            addRemoveIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalI == 0) {
                        ModelPhoneView modelPhoneView1 = new ModelPhoneView();
                        // The new entry's position is the current list size. For example, with two
                        // numbers it gets 2 and sorts after them.
                        modelPhoneView1.setPosition(data.getPhoneNumbers().size());
                        modelPhoneView1.setFieldName(data.getFieldName());
                        data.getPhoneNumbers().add(modelPhoneView1);
                        adapter.setValueAndNotifyItem(data);
                    } else {
                        // Removal by index depends on the list order still matching the rows built
                        // in this bind.
                        data.getPhoneNumbers().remove(finalI);
                        adapter.setValueAndNotifyItem(data);
                    }
                }
            });
            etValue.setOnTextChangeListener(s -> {
                // Text equal to the stored value, ignoring case, leaves the model unchanged.
                if (s.equalsIgnoreCase(modelPhoneView.getValue())) {
                    return;
                }
                modelPhoneView.setValue(s);
            });
            etValue.setUpData(modelPhoneView);
            etValue.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(view, modelPhoneView, position);
                }
            });

            dynamicContainer.addView(inflate);
        }
    }
}
