/*
 * Binds one dropdown field of the edit form to its ModelEditData and wires rules that link it to
 * other fields, which it finds by name through the adapter. The constructor builds three fixed
 * key/label lists, with labels fetched from the Localizer. bindView picks the options, restores or
 * defaults the selection, writes the resolved key back into the model and installs click, select
 * and clear listeners. Picking an item stores its key and may rewrite other rows: probability
 * after a sales stage, account type options after a division, and any target field named by the
 * dynamic options lookup. Clearing the text marks the field as user-cleared, so later binds leave
 * it empty instead of reapplying the default.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.edit.MyExpandableRecyclerViewAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelDynamicOptions;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.ArrayList;

public class SpinnerViewHolder extends ChildViewHolder {
    @BindView(R.id.custSpinner)
    CustomSpinner spinner;

    /**
     * Options for the tour expense category field when expenseType is "tour". The first argument
     * is the key written into the model; the second is the localized label shown to the user.
     */
    private ArrayList<ModelKeyValue> tourExpenseList = new ArrayList<ModelKeyValue>();
    /**
     * Options for the same expense category field for any expenseType other than "tour".
     */
    private ArrayList<ModelKeyValue> generalExpenseList = new ArrayList<ModelKeyValue>();
    /**
     * Account type options used only while the division field's selected key is exactly "Pumps";
     * any other division reloads the options from the database.
     */
    private ArrayList<ModelKeyValue> accountTypeKeyValueArrayList = new ArrayList<ModelKeyValue>();

    public SpinnerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        Localizer localizer = Localizer.getInstance();


        tourExpenseList.clear();
        generalExpenseList.clear();
        accountTypeKeyValueArrayList.clear();

        // Labels are fetched from the Localizer once, when the holder is built, and each bind
        // reuses them.
        generalExpenseList.add(new ModelKeyValue("Delivery", localizer.getString("lbl_delivery"), false));
        generalExpenseList.add(new ModelKeyValue("Custom_Duty", localizer.getString("lbl_custom_duty"), false));
        generalExpenseList.add(new ModelKeyValue("Agent", localizer.getString("lbl_agent"), false));
        generalExpenseList.add(new ModelKeyValue("Courier", localizer.getString("lbl_courier"), false));
        generalExpenseList.add(new ModelKeyValue("Telephone", localizer.getString("lbl_telephone"), false));
        generalExpenseList.add(new ModelKeyValue("Office_Supplies", localizer.getString("lbl_office_supplies"), false));
        generalExpenseList.add(new ModelKeyValue("Food", localizer.getString("lbl_food"), false));
        generalExpenseList.add(new ModelKeyValue("Fare", localizer.getString("lbl_fare"), false));
        generalExpenseList.add(new ModelKeyValue("Vehicle", localizer.getString("lbl_vehicle"), false));
        generalExpenseList.add(new ModelKeyValue("Misc", localizer.getString("lbl_misc"), false));


        tourExpenseList.add(new ModelKeyValue("Fare", localizer.getString("lbl_fare"), false));
        tourExpenseList.add(new ModelKeyValue("Food", localizer.getString("lbl_food"), false));
        tourExpenseList.add(new ModelKeyValue("Hotel_Stay", localizer.getString("lbl_hotel_stay"), false));
        tourExpenseList.add(new ModelKeyValue("Mobile", localizer.getString("lbl_mobile_expense"), false));
        tourExpenseList.add(new ModelKeyValue("Vehicle", localizer.getString("lbl_vehicle"), false));
        tourExpenseList.add(new ModelKeyValue("Visa", localizer.getString("lbl_visa"), false));
        tourExpenseList.add(new ModelKeyValue("Misc", localizer.getString("lbl_misc"), false));


        accountTypeKeyValueArrayList.add(new ModelKeyValue("ASC", localizer.getString("lbl_asc"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("Branch", localizer.getString("lbl_branch"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("Competitor_dealer", localizer.getString("lbl_competitor_dealer"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("Competitor_subdealer", localizer.getString("lbl_competitor_sub_dealer"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("Dealer", localizer.getString("lbl_dealer"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("OEM", localizer.getString("lbl_oem"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("PlumberBorerMechanic", localizer.getString("lbl_plumber_borer_mechanic"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("Prospect", localizer.getString("lbl_prospect"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("sanitary", localizer.getString("lbl_sanitary"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("Subdealer", localizer.getString("lbl_subdealer"), false));
        accountTypeKeyValueArrayList.add(new ModelKeyValue("Survey", localizer.getString("lbl_survey"), false));


    }

    /**
     * expenseType is read only for the oepl_expense_category field of oepl_Tour_Expenses, and it
     * must then be non-null because equalsIgnoreCase is called on it. Module and field names are
     * compared case-insensitively here but case-sensitively in the listeners below.
     */
    public void bindView(String expenseType, ModelEditData modelEditData, MyExpandableRecyclerViewAdapter adapter) {
        spinner.setHint(modelEditData.getFieldLabel());
        if (modelEditData.getModuleName().equalsIgnoreCase("oepl_Tour_Expenses")
                && modelEditData.getFieldName().equalsIgnoreCase("oepl_expense_category")) {

            ArrayList<ModelKeyValue> selectedExpenseList;
            // A case-insensitive match, so "Tour" also selects the tour list; any other value,
            // including "", falls back to the general list.
            if (expenseType.equalsIgnoreCase("tour")) {
                selectedExpenseList = tourExpenseList;
            }else{
                selectedExpenseList = generalExpenseList;
            }

            spinner.setOptions(selectedExpenseList);

        } else {
            spinner.setOptions(modelEditData.getListValues());
        }

        // The stored key is tried first. The field default is applied only when the stored value
        // is empty and the user has not cleared it. For example, a new record with an empty value
        // and default "Dealer" shows Dealer, but after the user clears it the field stays empty on
        // every rebind.
        spinner.setSelectedValueWithKey(modelEditData.getValue());
        if (!modelEditData.isUserCleared() && TextUtils.isEmpty(modelEditData.getValue())) {
            spinner.setSelectedValueWithKey(modelEditData.getFieldDetails().getDefaultValue());
        }
        spinner.setError(modelEditData.getError());
        // The spinner's resolved key is written back, so a default chosen above becomes the saved
        // value even if the user never touches the field.
        modelEditData.setValue(spinner.getSelectedKey());

        spinner.getEditTextView().setOnClickListener(v -> {
            // the account type needs a division to be chosen first
            if (modelEditData.getFieldName().equals("account_type") && adapter.getValue("division_c") != null) {
                // The account type chooser opens only once a division is picked. If the form has
                // no division_c field at all, the check is skipped and the chooser always opens.
                if (adapter.getValue("division_c").getValue().isEmpty()) {
                    Constants.displayToast(v.getContext(), AppController.mainSource.getLocalizer().getString("msg_check_one_division"));
                    return;
                }
            }
            spinner.getShowItemChooser();

        });

        spinner.setOnItemClickListener((view, position) -> {
            String selected = spinner.getSelectedKey();
            // The model gets the key, not the label shown to the user.
            modelEditData.setValue(selected);

            // After a sales stage is picked, the probability stored for that stage is read from
            // the database for this module. It is written into the probability row only if that
            // field exists on the form.
            if (modelEditData.getFieldName().equals("sales_stage")) {
                ModelEditData detail = adapter.getValue("probability");
                if (detail != null) {
                    String probablity = AppController.mainSource.getDbHandler().fetchFieldValue(modelEditData.getValue(), modelEditData.getModuleName(), "probability");
                    detail.setValue(probablity);
                    adapter.setValue(detail);
                }
            }

            if (modelEditData.getFieldName().equals("division_c")) {
                ModelEditData accountTypeModel = adapter.getValue("account_type");
                if (accountTypeModel != null) {
                    // Only the exact, case-sensitive key "Pumps" swaps in the fixed account type
                    // list. notifyItemChanged then rebinds the account type row at its stored
                    // position so it shows the new options.
                    if (spinner.getSelectedKey().equals("Pumps")) {
                        accountTypeModel.setListValues(accountTypeKeyValueArrayList);
                        adapter.notifyItemChanged(accountTypeModel.getPosition());
                    } else {
                        resetTypeSpinner(adapter, accountTypeModel);
                    }
                }
            }


            // The lookup uses the field name, the new key and the module. When it names a target
            // field that is on the form, that field gets the returned options and its value is set
            // to the literal "1". notifyDataSetChanged rebinds every row, so the target redraws
            // with its new list.
            ModelDynamicOptions dynamicOptions = Utils._getDynamicOptions(modelEditData.getFieldName(), spinner.getSelectedKey(), modelEditData.getModuleName());
            ModelEditData targetData = dynamicOptions.getTargetField() == null ? null : adapter.getValue(dynamicOptions.getTargetField());

            if (targetData != null) {
                targetData.setListValues(dynamicOptions.getKeyValues());
                targetData.setValue("1");
                adapter.notifyDataSetChanged();

            }
        });
        // The user-cleared flag set here is what stops the default from being reapplied on the
        // next bindView.
        spinner.getEditTextView().setOnTextClearListener(() -> {
            modelEditData.setUserCleared(true);
            modelEditData.setValue("");
        });
        spinner.setError(modelEditData.getError());
    }

    /**
     * Restores the account type options from the database's enum data for this field and module.
     * This undoes the fixed "Pumps" list when another division is picked, then rebinds only that
     * row.
     */
    private void resetTypeSpinner(MyExpandableRecyclerViewAdapter adapter, ModelEditData accountTypeModel) {
        ArrayList<ModelKeyValue> list = AppController.mainSource.getDbHandler().fetchEnumDataWithKey(accountTypeModel.getFieldName(), accountTypeModel.getModuleName());
        accountTypeModel.setListValues(list);
        adapter.notifyItemChanged(accountTypeModel.getPosition());
    }


}
