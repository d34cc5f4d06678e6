/*
 * Shows a boolean field as a checkbox and, for the same_as_billing and same_as_primary fields,
 * turns on address copying. Checking one of those sets the adapter's copy flag, which
 * AddressViewHolder reads on every later edit. It also copies the current billing or primary
 * values into the shipping or alternate fields at once. Unchecking clears the flag but leaves
 * values that were already copied in place.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.MyExpandableRecyclerViewAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelAddress;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

import java.util.HashMap;

public class CheckBoxViewHolder extends BaseViewHolder<ModelEditData> {
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    /**
     * Key is the shipping field that is written, value is the billing field that is read; the
     * direction is the reverse of AddressViewHolder's map.
     */
    private HashMap<String, String> billShipAddressMap = new HashMap<>();
    /**
     * Maps each alternate field that is written to the primary field that is read.
     */
    private HashMap<String, String> primaryAltAddressMap = new HashMap<>();


    public CheckBoxViewHolder(View itemView) {
        super(itemView);
        billShipAddressMap.put("shipping_address_street", "billing_address_street");
        billShipAddressMap.put("shipping_address_city", "billing_address_city");
        billShipAddressMap.put("shipping_address_state", "billing_address_state");
        billShipAddressMap.put("shipping_address_country", "billing_address_country");
        billShipAddressMap.put("shipping_address_postalcode", "billing_address_postalcode");

        primaryAltAddressMap.put("alt_address_street", "primary_address_street");
        primaryAltAddressMap.put("alt_address_city", "primary_address_city");
        primaryAltAddressMap.put("alt_address_state", "primary_address_state");
        primaryAltAddressMap.put("alt_address_country", "primary_address_country");
        primaryAltAddressMap.put("alt_address_postalcode", "primary_address_postalcode");
    }

    public void bindView(final ModelEditData modelEditData, final MyExpandableRecyclerViewAdapter adapter) {
        // The label passes through Utils.toHtml before display; the tag carries the field name.
        checkBox.setText(Utils.toHtml(modelEditData.getFieldLabel()));
        checkBox.setTag(modelEditData.getFieldName());
        // The previous row's listener is removed and setChecked runs before the new one is
        // attached, so binding a row does not fire a copy.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(Utils.isTrue(modelEditData.getValue()));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Every toggle stores the value first, whatever the field.
            modelEditData.setValue(Utils.changeBoolean(String.valueOf(isChecked)));
            if (modelEditData.getFieldName().equalsIgnoreCase("same_as_billing") ||
                    modelEditData.getFieldName().equalsIgnoreCase("same_as_primary")) {
                adapter.setCopyAddressEnabled(isChecked);
                // Field names match case-insensitively; same_as_primary selects the primary map
                // and same_as_billing selects the billing map.
                copyAddress(adapter, isChecked, modelEditData.getFieldName().equalsIgnoreCase("same_as_primary"));
            }
        });
    }

    private void copyAddress(MyExpandableRecyclerViewAdapter adapter, boolean isChecked, boolean isAlternateToPrimaryCopy) {
        // Unchecking copies nothing and clears nothing.
        if (!isChecked) {
            return;
        }

        HashMap<String, String> addressMap = isAlternateToPrimaryCopy ? primaryAltAddressMap : billShipAddressMap;

        // For each of the five pairs the value moves only when both models exist, and a null
        // source becomes "". For example, billing_address_city "Pune" sets shipping_address_city
        // to "Pune".
        for (String key : addressMap.keySet()) {

            String targetKey = addressMap.get(key);
            ModelAddress sourceModel = (ModelAddress) adapter.getValue(targetKey);
            if (sourceModel != null) {
                String value = sourceModel.getValue() == null ? "" : sourceModel.getValue();
                ModelAddress targetModel = (ModelAddress) adapter.getValue(key);
                if (targetModel != null) {
                    targetModel.setValue(value);
                    adapter.setValue(targetModel, false);
                }
            }
        }

        // One full refresh after the loop redraws all copied rows, instead of one notify per
        // field.
        adapter.notifyDataSetChanged();
    }
}
