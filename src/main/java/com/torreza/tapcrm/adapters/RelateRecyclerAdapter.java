/*
 * Lists ModuleData records for picking related items in a RecyclerView, using three row kinds. A
 * null list entry becomes a footer row. When the adapter's module is the tags module, each record
 * becomes a tag chip with a checkbox; otherwise it becomes a record row with a radio button
 * (single selection) or a checkbox (multiple selection). Rows write their checked state into each
 * record's selected flag, and getSelectedRecords later collects the flagged records. In single
 * mode the id given at construction decides which row is checked, and radio clicks are reported
 * through OnItemClickListener with the row's layout position.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public class RelateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds a footer for any code
     * other than ITEM_TYPE or TAGS_ITEM_VIEW.
     */
    public static final int FOOTER_TYPE = 0;
    public static final int ITEM_TYPE = 1;
    public OnItemClickListener onItemClickListener;
    private final int TAGS_ITEM_VIEW = 2;
    private ArrayList<ModuleData> mRelateList;
    private Context mContext;
    private String moduleName;
    /**
     * When true, each row shows a radio button and each bind syncs the row's flag with selectedId;
     * when false, each row shows a checkbox and the flags are left to the user.
     */
    private boolean isSingleSelectionMode = true;

    /**
     * Record id treated as selected in single-selection mode; it is set only in the constructor.
     */
    private String selectedId;

    public RelateRecyclerAdapter(Context context, String moduleName, ArrayList<ModuleData> list,
                                 boolean isSingleSelectionMode, String selectedId) {
        this.mContext = context;
        this.moduleName = moduleName;
        this.mRelateList = list;
        this.isSingleSelectionMode = isSingleSelectionMode;
        this.selectedId = selectedId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.simple_custom_spinner_item, parent, false);
            return new ItemHolder(view);
        } else if (viewType == TAGS_ITEM_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tags_row_item_layout, parent, false);
            return new TagsViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_footer_item, parent, false);
            return new FooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows carry no data, so nothing is bound for them.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindView(mRelateList.get(position));
        } else if (holder instanceof TagsViewHolder) {
            ((TagsViewHolder) holder).bindView(position, mRelateList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mRelateList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first, so a null entry is a footer even in the tags module.
        if (mRelateList.get(position) == null) {
            return FOOTER_TYPE;
        } else if (moduleName.equalsIgnoreCase(Function.getTagsModule())) {
            return TAGS_ITEM_VIEW;
        } else {
            return ITEM_TYPE;
        }
    }

    /**
     * Collects the records whose selected flag is set. A null footer entry in the list is skipped.
     */
    public ArrayList<ModuleData> getSelectedRecords() {
        ArrayList<ModuleData> list = new ArrayList<>();
        for (int i = 0; i < mRelateList.size(); i++) {
            if (mRelateList.get(i) != null && mRelateList.get(i).isSelected()) {
                list.add(mRelateList.get(i));
            }
        }
        return list;
    }

    public interface OnItemClickListener {
        void onClick(int layoutPosition);
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cbSelectedRecord)
        CheckBox cbSelectedRecord;
        @BindView(R.id.rbSelectedRecord)
        RadioButton rbSelectedRecord;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModuleData moduleData) {
            LayoutFieldsModel titleField = AppController.mainSource.getDbHandler().getHeaderField(moduleData.module);
            String name = moduleData.map.get(titleField.getFieldName());
            String id = moduleData.map.get("id");
            if (TextUtils.isEmpty(name))
                name = mContext.getString(R.string.not_applicable);

            // Each bind in single mode rewrites the record's flag from selectedId. For example,
            // with selectedId "42" the row whose id is "42" is flagged and every other row with an
            // id is cleared; a record without an id keeps its old flag.
            if (isSingleSelectionMode) {
                if (id != null) {
                    moduleData.setSelected(id.equals(selectedId));
                }

                rbSelectedRecord.setVisibility(View.VISIBLE);
                cbSelectedRecord.setVisibility(View.GONE);
                rbSelectedRecord.setText(Utils.toHtml(name));

                // Reads isChecked() on the radio button, which is its checked state. The click is
                // then passed to the outer listener with the current layout position.
                rbSelectedRecord.setOnClickListener(view -> {
                    moduleData.setSelected(rbSelectedRecord.isChecked());
                    if (getOuter().onItemClickListener != null) {
                        getOuter().onItemClickListener.onClick(getLayoutPosition());
                    }
                });

                // setChecked runs after the click listener is attached but does not trigger it,
                // because only a click calls an OnClickListener.
                rbSelectedRecord.setChecked(moduleData.isSelected());
            } else {
                rbSelectedRecord.setVisibility(View.GONE);
                cbSelectedRecord.setVisibility(View.VISIBLE);
                cbSelectedRecord.setText(Utils.toHtml(name));
                // The new listener is attached before setChecked, so a recycled checkbox reports
                // into this row's record rather than the previous row's. The call then only writes
                // the record's own value back.
                cbSelectedRecord.setOnCheckedChangeListener((compoundButton, isChecked) -> moduleData.setSelected(isChecked));
                cbSelectedRecord.setChecked(moduleData.isSelected());
            }
        }

        /**
         * Lets the click lambda reach the adapter's listener field from inside the holder.
         */
        private RelateRecyclerAdapter getOuter() {
            return RelateRecyclerAdapter.this;
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        FooterHolder(View itemView) {
            super(itemView);

        }
    }

    class TagsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_menu)
        ImageView menu;
        @BindView(R.id.chip)
        Chip chip;
        @BindView(R.id.fav_icon)
        ImageView favIcon;
        @BindView(R.id.selection_checkbox)
        AppCompatCheckBox compatCheckBox;

        public TagsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(int position, ModuleData moduleData) {
            chip.setText((CharSequence) moduleData.getMap().get("name"));
            int[][] colorStates = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };

            // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse, so each tag record needs a valid
            // "tag_color".
            int color = Color.parseColor(moduleData.getMap().get("tag_color"));
            // Using the same color for all four states keeps the chip background unchanged whether
            // the chip is enabled, disabled, unchecked or pressed.
            int[] colors = new int[]{
                    color,
                    color,
                    color,
                    color
            };

            ColorStateList colorStateList = new ColorStateList(colorStates, colors);
            chip.setChipBackgroundColor(colorStateList);

            menu.setVisibility(View.GONE);
            favIcon.setVisibility(View.GONE);
            compatCheckBox.setVisibility(View.VISIBLE);

            // The listener is set first, then setChecked shows this row's state, so a recycled
            // checkbox does not keep the previous row's state.
            compatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> moduleData.setSelected(isChecked));
            compatCheckBox.setChecked(moduleData.isSelected());

            // Tapping anywhere on the row flips the checkbox, which fires the checked listener
            // above and so updates the record's flag.
            itemView.setOnClickListener(v -> {
                compatCheckBox.setChecked(!moduleData.isSelected());
            });
        }
    }
}
