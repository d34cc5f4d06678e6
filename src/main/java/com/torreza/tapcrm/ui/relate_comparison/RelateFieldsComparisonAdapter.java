/*
 * Shows one row per field-comparison item, each with a label, an enable switch and a spinner of
 * candidate fields. The user's choices are written back into the item objects of the list it was
 * given, so the caller reads results from that same list.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.util.ArrayList;

public class RelateFieldsComparisonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<ModelRelateFieldsComparison> mArrayList;

    public RelateFieldsComparisonAdapter(Context mContext, ArrayList<ModelRelateFieldsComparison> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_relate_comparison_field, parent, false);
        return new RelateFieldsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ModelRelateFieldsComparison mItem = mArrayList.get(position);
        if (holder instanceof RelateFieldsViewHolder) {
            final RelateFieldsViewHolder mViewHolder = (RelateFieldsViewHolder) holder;
            // Asterisks are stripped from the label, so "Name*" shows as "Name".
            mViewHolder.tvLabel.setText(mItem.getForFieldLabel().replace("*", ""));
            mViewHolder.swEnable.setChecked(mItem.isEnabled());

            mViewHolder.mFieldsSpinner.setVisibleSearch(false);
            mViewHolder.mFieldsSpinner.setOptionList(mItem.getFieldLabels());
            // Picking a field also turns the row on: the item's enabled flag and the switch are
            // both set, and the chosen option's field name and index are stored for redisplay.
            mViewHolder.mFieldsSpinner.setOnItemClickListener((mSelectedText, selectedIndex) -> {
                mItem.setEnabled(true);
                mViewHolder.swEnable.setChecked(true);
                mItem.setCurrentSelectedFieldValue(mItem.getFromFieldOptions().get(selectedIndex).getFieldName());
                mItem.setAtIndex(selectedIndex);
            });
            // With no stored selection the spinner shows nothing; otherwise the label is looked up
            // by the stored index, which must still be within the item's options.
            if (TextUtils.isEmpty(mItem.getCurrentSelectedFieldValue())) {
                mViewHolder.mFieldsSpinner.setSelectedValue(null);
            } else {
                mViewHolder.mFieldsSpinner.setSelectedValue(mItem.getFromFieldOptions().get(mItem.getAtIndex()).getFieldLabel());
            }

            // Manual toggles copy the switch state straight into the item's enabled flag.
            mViewHolder.swEnable.setOnCheckedChangeListener((buttonView, isChecked) -> mItem.setEnabled(isChecked));
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    class RelateFieldsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label_tv)
        TextView tvLabel;
        @BindView(R.id.enable_switch)
        SwitchCompat swEnable;
        @BindView(R.id.fields_spinner)
        CustomSpinner mFieldsSpinner;

        RelateFieldsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
