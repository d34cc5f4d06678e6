/*
 * Shows one address field as an editable text row with an optional map button, and mirrors billing
 * fields into shipping fields, or primary fields into alternate ones, while the adapter's copy
 * flag is on. bindView wires a text listener that stores each changed value on the model. For a
 * source field listed in one of the two maps, the listener then calls copyAddress, which writes
 * the same text into the paired model through the adapter. The map button joins the related
 * address fields into one line and starts MapViewActivity for a result.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torreza.tapcrm.MapViewActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.MyExpandableRecyclerViewAdapter;
import com.torreza.tapcrm.ui.edit.models.ModelAddress;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;

import java.util.HashMap;
import java.util.List;

public class AddressViewHolder extends BaseViewHolder<ModelEditData> {

    /**
     * Request code for the map screen launch; the result that comes back to the hosting activity
     * carries this code.
     */
    public static final int REQ_MAP_VIEW = 798;
    @BindView(R.id.value_edt)
    CustomEditText etValue;

    @BindView(R.id.map_iv)
    ImageView mapIv;
    /**
     * Maps each billing field name to the shipping field that receives its value; the keys also
     * decide which edits trigger a copy.
     */
    private HashMap<String, String> billToShipAddressMap = new HashMap<>();
    /**
     * Same role for primary fields, which are copied into the alternate address fields.
     */
    private HashMap<String, String> primaryToAlternateAddressMap = new HashMap<>();
    /**
     * Taken from the item view; openMapActivity casts it to Activity for the toast, so the row
     * must live in an Activity context.
     */
    private Context context;

    public AddressViewHolder(final View itemView) {
        super(itemView);
        context = itemView.getContext();
        billToShipAddressMap.put("billing_address_street", "shipping_address_street");
        billToShipAddressMap.put("billing_address_city", "shipping_address_city");
        billToShipAddressMap.put("billing_address_state", "shipping_address_state");
        billToShipAddressMap.put("billing_address_country", "shipping_address_country");
        billToShipAddressMap.put("billing_address_postalcode", "shipping_address_postalcode");

        primaryToAlternateAddressMap.put("primary_address_street", "alt_address_street");
        primaryToAlternateAddressMap.put("primary_address_city", "alt_address_city");
        primaryToAlternateAddressMap.put("primary_address_state", "alt_address_state");
        primaryToAlternateAddressMap.put("primary_address_country", "alt_address_country");
        primaryToAlternateAddressMap.put("primary_address_postalcode", "alt_address_postalcode");
    }

    /**
     * Rebinds this recycled row to modelAddress; childPosition is only forwarded to the click
     * listener.
     */
    public void bindView(final ModelAddress modelAddress, final int childPosition, final MyExpandableRecyclerViewAdapter adapter) {
        etValue.setEnabled(modelAddress.isEditable());
        etValue.setHint(modelAddress.getFieldLabel());
        etValue.setInputType(modelAddress.getInputType());
        // The listener is attached before setText. When the incoming text equals the stored value
        // it returns without writing or copying, so only real changes reach copyAddress.
        etValue.setOnTextChangeListener(text -> {
            if (!modelAddress.getValue().equals(text)) {
                modelAddress.setValue(text);
                // Copying runs only while a same-as checkbox has turned the adapter flag on. A
                // billing field picks the billing-to-shipping map (false), a primary field picks
                // the primary-to-alternate map (true), and any other field copies nothing.
                if (adapter.isCopyAddressEnabled()) {
                    if (billToShipAddressMap.containsKey(modelAddress.getFieldName())) {
                        copyAddress(adapter, modelAddress, false);
                    } else if (primaryToAlternateAddressMap.containsKey(modelAddress.getFieldName())) {
                        copyAddress(adapter, modelAddress, true);
                    }
                }
            }
        });
        etValue.setText(modelAddress.getValue());
        mapIv.setVisibility(modelAddress.isMapIcon() ? View.VISIBLE : View.GONE);

        // The lambda captures this bind's model and position, so a recycled row acts on its latest
        // data.
        mapIv.setOnClickListener(view -> openMapActivity(modelAddress, childPosition, adapter, view));
        etValue.setError(modelAddress.getError());
    }

    /**
     * Stops with a toast when there is no connection, before it notifies the click listener or
     * launches anything.
     */
    private void openMapActivity(ModelAddress modelAddress, int childPosition, MyExpandableRecyclerViewAdapter adapter, View view) {
        if (!Utils.isInternetAvailable(context)) {
            Utils.showToast((Activity) context, Localizer.getInstance(context).getString("msg_cant_fetch_address_without_internet"));
            return;
        }

        // The click listener, if one is set, is told before the map screen opens.
        if (mItemClickListener != null) {
            mItemClickListener.onClick(view, modelAddress, childPosition);
        }

        StringBuilder address = new StringBuilder();
        // Related field names are looked up in the adapter in list order; for example, street "12
        // Main St", city "" and state "CA" give "12 Main St, CA".
        final List<String> relatedFieldNamesList = modelAddress.getRelatedAddressFields();
        for (int i = 0; i < relatedFieldNamesList.size(); i++) {
            ModelAddress chiModel = (ModelAddress) adapter.getValue(relatedFieldNamesList.get(i));
            // Empty parts are skipped. The other parts are joined with a comma and a space.
            if (!chiModel.getValue().isEmpty()) {
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(chiModel.getValue());
            }
        }
        Intent intent = new Intent(view.getContext(), MapViewActivity.class);
        intent.putExtra("address", address.toString());
        // is_edit is always true from this row. The launch below casts the view's context to
        // AppCompatActivity, so that context must be one.
        intent.putExtra("is_edit", true);
        ((AppCompatActivity) view.getContext()).startActivityForResult(intent, REQ_MAP_VIEW);
    }

    /**
     * Writes the edited model's value into its paired field, using the map chosen by
     * isPrimaryToAlt, then asks the adapter to store and redraw that one target row.
     */
    private void copyAddress(MyExpandableRecyclerViewAdapter adapter, ModelAddress addressModel, boolean isPrimaryToAlt) {
        HashMap<String, String> addressMap = isPrimaryToAlt ? primaryToAlternateAddressMap : billToShipAddressMap;
        if (addressModel == null) {
            return;
        }
        // A null value is copied as an empty string.
        String value = addressModel.getValue() == null ? "" : addressModel.getValue();
        String targetKey = addressMap.get(addressModel.getFieldName());
        ModelAddress target = (ModelAddress) adapter.getValue(targetKey);
        // No copy happens when the adapter has no model for the paired name, for example a form
        // without shipping fields.
        if (target != null) {
            target.setValue(value);
            adapter.setValueAndNotifyItem(target);
        }
    }
}
