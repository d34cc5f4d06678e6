/*
 * Shows each module a lead can be converted into as one row and keeps each ConvertModule in step
 * with its row. Toggling the checkbox writes the selected flag back into the module and shows or
 * hides that row's selection area. Row clicks are not handled here but passed, with the module and
 * its current adapter position, to an OnConvertLeadActionListener that the host sets after
 * construction. Module labels come from the presenter's database handler and text prefixes from
 * Localizer, so the presenter must be usable before any row is bound.
 */
package com.torreza.tapcrm.ui.convert_lead;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.ConvertModule;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;
import java.util.HashMap;

class ConvertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ConvertModule> convertModules;
    private Localizer localizer;
    private Activity context;
    private ConvertPresenter<ConvertView> convertPresenter;
    private HashMap<String, String> parentMap;
    /**
     * Stays null until setOnConvertLeadActionListener is called, and until then every row click is
     * ignored.
     */
    private OnConvertLeadActionListener onConvertLeadActionListener;

    void setOnConvertLeadActionListener(OnConvertLeadActionListener onConvertLeadActionListener) {
        this.onConvertLeadActionListener = onConvertLeadActionListener;
    }

    ConvertAdapter(Activity context, ArrayList<ConvertModule> convertModules,  HashMap<String, String> parentMap, ConvertPresenter<ConvertView> convertPresenter) {
        this.context = context;
        this.convertModules = convertModules;
        this.localizer= Localizer.getInstance(context);
        this.parentMap = parentMap;
        this.convertPresenter = convertPresenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.convert_item_layout, parent,false);
        return new ConvertHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder ignores viewType and always builds a
     * ConvertHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ConvertHolder) holder).bindView(convertModules.get(position));
    }

    @Override
    public int getItemCount() {
        return convertModules.size();
    }

    class ConvertHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_text_tv)
        TextView moduleName;
        @BindView(R.id.checkbox_convert)
        CheckBox cbConvert;
        @BindView(R.id.create_new_tv)
        TextView createNew;
        @BindView(R.id.select_tv)
        TextView selectExisting;
        @BindView(R.id.edit_record)
        ImageView edit;
        @BindView(R.id.container_selection)
        LinearLayout containerSelection;
        @BindView(R.id.select_record_layout)
        LinearLayout selectRecordLayout;

        private ConvertHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        /**
         * Rebuilds the whole row from module on every bind, because holders are recycled across
         * modules. Every listener is replaced, so clicks always refer to the module bound last.
         */
        private void bindView(final ConvertModule module) {
            String moduleLabel= convertPresenter.getDataHelper().getDbHandler().getModuleSingularLabel(module.getModuleName());

            // The listener is installed before the setChecked calls below, so any state change
            // they cause runs onChecked for this module, not for a module bound earlier. That
            // stores the state in this module and updates containerSelection.
            cbConvert.setOnCheckedChangeListener((buttonView, isChecked) -> onChecked(buttonView, isChecked, module));

            // Required modules are forced on and get a trailing asterisk; for a label Account,
            // both the header and the select prompt end in Account *. Since setChecked(true) runs
            // onChecked when it changes the state, module.isSelected() is true afterwards, so the
            // later setChecked keeps the box checked.
            if (module.isRequired()) {
                moduleLabel += " *";
                cbConvert.setChecked(true);
                cbConvert.setClickable(false);
            }

            // Without record selection the select row is hidden and only the create option
            // remains.
            if (!module.isRecordSelectionAllowed()) {
                selectRecordLayout.setVisibility(View.GONE);
                cbConvert.setClickable(true);
                cbConvert.setChecked(module.isSelected());
            } else {
                selectRecordLayout.setVisibility(View.VISIBLE);
                cbConvert.setChecked(module.isSelected());
            }

            moduleName.setText(String.format("%s %s", localizer.getString("lbl_convert_to"), moduleLabel));
            selectExisting.setText(String.format("%s %s", localizer.getString("lbl_select"),moduleLabel));

            // A non-empty data map means a record has already been filled in for creation, so the
            // row shows its name and the edit icon instead of the create prompt and the add icon.
            // Contacts join first_name and last_name with a space; other modules use the name key.
            if (module.getModuleData().map!=null && !module.getModuleData().map.isEmpty()) {
                enableEdit(true);
                String recordName = module.getModuleName().equals("Contacts") ? module.getModuleData().map.get("first_name") + " " + module.getModuleData().map.get("last_name") : module.getModuleData().map.get("name");
                createNew.setText(Utils.toHtml(recordName));
            } else {
                enableEdit(false);
                createNew.setText(String.format("%s %s", localizer.getString("lbl_create_new"), moduleLabel));
            }
            // The text and the icon both open the create or edit flow. getAdapterPosition is read
            // at click time, so it reflects the row's current position.
            createNew.setOnClickListener(v -> {
                if (null != onConvertLeadActionListener) {
                    onConvertLeadActionListener.onCreateNew(module, getAdapterPosition());
                }
            });
            edit.setOnClickListener(v -> {
                if (null != onConvertLeadActionListener) {
                    onConvertLeadActionListener.onCreateNew(module, getAdapterPosition());
                }
            });
            selectExisting.setOnClickListener(v -> {
                if (null != onConvertLeadActionListener) {
                    onConvertLeadActionListener.onSelect(module, getAdapterPosition());
                }
            });

            // A chosen existing record, which needs both an id and a name, replaces the select
            // prompt set earlier with the record's name.
            if (module.getSelectedId() != null && module.getSelectedName() != null) {
                selectExisting.setText(Utils.toHtml(module.getSelectedName()));
            } else {
                selectExisting.setText(String.format("%s %s", localizer.getString("lbl_select"), moduleLabel));
            }
        }

        /**
         * Precondition: containerSelection must carry a LayoutTransition, because
         * getLayoutTransition returns null otherwise. Enabling CHANGING animates the container's
         * size change as it is shown or hidden.
         */
        void onChecked(CompoundButton buttonView, boolean isChecked, ConvertModule module) {
            module.setSelected(isChecked);
            containerSelection.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            containerSelection.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

        /**
         * Only the icon changes; clicking it still calls onCreateNew in both states.
         */
        private void enableEdit(boolean isEnable){
            edit.setImageResource(isEnable ? R.drawable.mockup_ic_edit : R.drawable.ic_add_blue_24dp);
        }
    }

    /**
     * Both callbacks receive the module instance held in the adapter's list and the row's position
     * at click time.
     */
    interface OnConvertLeadActionListener {
        void onCreateNew(ConvertModule module, int adapterPosition);
        void onSelect(ConvertModule module, int adapterPosition);
    }
}
