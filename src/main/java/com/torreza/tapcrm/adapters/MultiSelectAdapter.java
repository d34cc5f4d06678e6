/*
 * Shows ModuleData records as checkable rows, with a footer row for any null entry in the list. A
 * row's check state depends on whether its "id" value is in selectedIds, which the adapter only
 * reads. Each toggle is reported to the OnCheckedItemListener with the new state, a Relate built
 * from the row's id and header text, and the bound position. The header field of each record's
 * module is looked up through the db handler to choose which map value is shown.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.Relate;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.util.ArrayList;

public class MultiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    private Activity activity;
    private ArrayList<ModuleData> relates;
    private ArrayList<String> selectedIds;
    private OnCheckedItemListener listener;
    private boolean canRemove = true;

    public MultiSelectAdapter(Activity activity, ArrayList<ModuleData> relates, ArrayList<String> selectedIds) {
        this.activity = activity;
        this.relates = relates;
        this.selectedIds = selectedIds;
    }

    public void setListener(OnCheckedItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.simple_custom_check_list_layout, parent, false);

            return new ItemHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_footer_item, parent, false);

            return new FooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindView(relates.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        return relates.size();
    }

    /**
     * Any null entry becomes a footer row wherever it sits in the list, and onBindViewHolder binds
     * nothing to it.
     */
    @Override
    public int getItemViewType(int position) {
        if (relates.get(position) == null)
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.custom_list_text)
        TextView item;

        @BindView(R.id.check)
        CheckBox checkBox;

        @BindView(R.id.main_container)
        RelativeLayout container;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // Clicks are handled by the listeners set in bindView.
        @OnClick({R.id.main_container, R.id.check})
        void onClick(View view) {
        }

        public void bindView(ModuleData moduleData, int position) {
            // The text shown is the record's value for its module's header field; a null value
            // leaves the text empty.
            LayoutFieldsModel headerField = AppController.mainSource.getDbHandler().getHeaderField(moduleData.module);
            String value = moduleData.map.get(headerField.getFieldName());
            String id = moduleData.map.get("id");
            item.setText(value);
            // selectedIds is only read here, so after a rebind the row shows whatever state
            // selectedIds holds, not the last toggle, unless the caller updates it.
            checkBox.setChecked(selectedIds.contains(id));

            // A tap on the container flips the checkbox itself before reporting, so both click
            // paths send the checked state after the change; position is the one captured at bind
            // time.
            container.setOnClickListener(v -> {
                CheckBox view = checkBox;
                view.setChecked(!view.isChecked());

                Relate relate = new Relate();
                relate.id = id;
                relate.name = value;

                if (listener != null)
                    listener.onItemChecked(checkBox.isChecked(), relate, position);
            });

            // A tap on the checkbox has already toggled it by the time this runs, so isChecked
            // gives the new state.
            checkBox.setOnClickListener(v -> {

                Relate relate = new Relate();
                relate.id = id;
                relate.name = value;
                if (listener != null)
                    listener.onItemChecked(checkBox.isChecked(), relate, position);
            });

        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        FooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnCheckedItemListener {
        void onItemChecked(boolean isChecked, Relate relate, int position);
    }

    public interface OnListSelectionChange {
        void onChange();
    }

}
