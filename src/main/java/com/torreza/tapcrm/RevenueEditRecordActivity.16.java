package com.torreza.tapcrm;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.listener.OnDialogOptionClicked;
import com.torreza.tapcrm.qrscanner.SimpleScannerActivity;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.relate_comparison.RelateComparisonActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LayoutUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import ezvcard.VCard;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    ScrollView editScroll;
    UserPreferences preferences;
    DbAdapter dbAdapter;
    Activity context;

    Localizer localizer;

    public static HashMap<String, String> map;
    public static LinearLayout mainContainerLayout;

    String moduleName;
    boolean isAddNew;
    ArrayList<ModuleData> lineGroupsList;
    ArrayList<ModuleData> lineItemsList;
    boolean isMassUpdate;

    private CustomSpinner currencySpinner;
    private LinearLayout currencyView;

    private ArrayList<String> selectedAddForQR;

    private boolean isPrimaryAddressAvailable = false;
    private boolean isAltAddressAvailable = false;
    private boolean isBillingAddressAvailable = false;
    private boolean isShippingAddressAvailable = false;

    String address = "";

    /**
     * Copies one address part, chosen by putKey, from each vCard address into map, for every
     * address group the user selected. Later addresses overwrite earlier ones for the same key. It
     * always returns an empty string.
     */
    private String setAddressFields(String putKey, VCard vcard) {

        if (vcard.getAddresses() == null)
            return "";

        for (int i = 0; i < vcard.getAddresses().size(); i++) {
            ezvcard.property.Address addr = vcard.getAddresses().get(i);
            if (addr == null)
                continue;

            // Without a prior selection, nothing is filled.
            if (selectedAddForQR == null)
                return "";

            if (selectedAddForQR.contains(localizer.getString("lbl_primary_address"))) {
                switch (putKey) {
                    case "primary_address_street":
                        map.put("primary_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "primary_address_city":
                        map.put("primary_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "primary_address_state":
                        map.put("primary_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "primary_address_postalcode":
                        map.put("primary_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "primary_address_country":
                        map.put("primary_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }

            if (selectedAddForQR.contains(localizer.getString("lbl_alt_address"))) {
                switch (putKey) {
                    case "alt_address_street":
                        map.put("alt_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "alt_address_city":
                        map.put("alt_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "alt_address_state":
                        map.put("alt_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "alt_address_postalcode":
                        map.put("alt_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "alt_address_country":
                        map.put("alt_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }

            if (selectedAddForQR.contains(localizer.getString("lbl_shipping_address"))) {
                switch (putKey) {
                    case "shipping_address_street":
                        map.put("shipping_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "shipping_address_city":
                        map.put("shipping_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "shipping_address_state":
                        map.put("shipping_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "shipping_address_postalcode":
                        map.put("shipping_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "shipping_address_country":
                        map.put("shipping_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }

            if (selectedAddForQR.contains(localizer.getString("lbl_billing_address"))) {
                switch (putKey) {
                    case "billing_address_street":
                        map.put("billing_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "billing_address_city":
                        map.put("billing_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "billing_address_state":
                        map.put("billing_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "billing_address_postalcode":
                        map.put("billing_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "billing_address_country":
                        map.put("billing_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }
        }
        return "";
    }


    /**
     * True when at least one address group exists in the layout. Only then is the group-selection
     * dialog meaningful.
     */
    private boolean isAddressFiledAvailable() {
        if (isAltAddressAvailable
                || isBillingAddressAvailable
                || isShippingAddressAvailable
                || isPrimaryAddressAvailable)
            return true;

        return false;
    }

    private void showAddressFieldSelectionDialog() {

        // The selection is reset each time the dialog opens. setAddressFields reads it after the
        // scan returns with request code 925.
        selectedAddForQR = new ArrayList<>();
        ArrayList<String> addFieldArray = new ArrayList<>();

        if (isPrimaryAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_primary_address"));

        if (isAltAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_alt_address"));

        if (isShippingAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_shipping_address"));

        if (isBillingAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_billing_address"));

        // With a single address group there is nothing to choose: go straight to the QR scanner
        if (!addFieldArray.isEmpty() && addFieldArray.size() == 1) {
            selectedAddForQR.add(addFieldArray.get(0));
            startActivityForResult(new Intent(RevenueEditRecordActivity.this, SimpleScannerActivity.class), 925);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(localizer.getString("title_select_addresses"));

        // The checked items are tracked by their localized labels. setAddressFields matches on
        // those same labels.
        builder.setMultiChoiceItems(addFieldArray.toArray(new String[addFieldArray.size()]), null, (dialog, which, isChecked) -> {
            if (isChecked) {
                selectedAddForQR.add(addFieldArray.get(which));
            } else if (selectedAddForQR.contains(addFieldArray.get(which))) {
                selectedAddForQR.remove(addFieldArray.get(which));
            }
        });

        // OK starts the scanner even if nothing is checked. In that case setAddressFields fills in
        // no address.
        builder.setPositiveButton(localizer.getString("lbl_ok"), (dialog, which) -> startActivityForResult(new Intent(RevenueEditRecordActivity.this, SimpleScannerActivity.class), 925));

        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOk.setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
        // Only a positive button is set on the builder, so this lookup may return null.
        Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
    }


    /**
     * Before the field is marked, every collapsed panel is expanded and the scroll is reset to the
     * top, so the marked view can be seen. This assumes every child of mainContainerLayout has a
     * panel_sub_layout.
     */
    private void setError(View view) {

        if (view == null) return;

        // Expand every collapsed panel so the erroneous field becomes visible
        for (int i = 0; i < mainContainerLayout.getChildCount(); i++) {

            View viewTemp = mainContainerLayout.getChildAt(i);
            final View panelSubLayout = viewTemp.findViewById(R.id.panel_sub_layout);
            int visibility = panelSubLayout.getVisibility();
            if (visibility == View.GONE) {
                editScroll.scrollTo(0, 0);
                final ImageView openCloseButton = viewTemp.findViewById(R.id.detail_expand_close_penal_iv);
                final TextView headerText = viewTemp.findViewById(R.id.detail_penal_header_tv);
                TextView headerDivider = viewTemp.findViewById(R.id.divider);

                panelSubLayout.setVisibility(View.VISIBLE);
                openCloseButton.setRotation(180f);
                headerText.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(openCloseButton, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                headerDivider.setVisibility(View.GONE);
            }
        }

        view.clearFocus();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setBackgroundResource(R.drawable.error_bg);
    }

    private void removeError(View view) {

        if (view == null) return;
        view.clearFocus();
        // A disabled view keeps its current background.
        if (view.isEnabled())
            view.setBackgroundResource(R.drawable.edittext_selecter);

    }

    private void removeError(CustomEditText editText) {

        if (editText == null) return;

        editText.clearFocus();
        editText.setError(null);

    }

    private void setError(CustomEditText editText, String message) {

        if (editText == null) return;
        editText.setError(message);

    }

    private void setLineItemError(CustomEditText editText) {
        setError(editText, localizer.getString("msg_is_mandatory"));
    }


    @SuppressWarnings("unchecked")
    private void updateLineItemValues(ArrayList<ModuleData> list, List<String> priceFields, Currency newCurrency) {

        // Reads the rate of the currency that is still selected. The spinner tag is only moved to
        // the new currency after this runs, so the conversion goes from the old rate to the new
        // one.
        Currency oldCurrency = (Currency) currencySpinner.getTag();
        // Both conversion rates are strings from Currency. A null or non-numeric rate throws here,
        // before any line item is touched.
        double oldConversionRate = Double.parseDouble(oldCurrency.getConversionRate());
        double newConversionRate = Double.parseDouble(newCurrency.getConversionRate());

        for (int i = 0; i < list.size(); i++) {
            ModuleData data = list.get(i);
            for (int j = 0; j < priceFields.size(); j++) {
                if (data.map.containsKey(priceFields.get(j))) {
                    String value = data.map.get(priceFields.get(j));
                    // A blank price counts as zero. Any other text that is not a number makes
                    // Double.parseDouble throw.
                    double doubleValue = !value.trim().isEmpty() ? Double.parseDouble(value) : 0;
                    double updatedValue = Utils.getUpdatedCurrencyValue(doubleValue, oldConversionRate, newConversionRate);
                    // The converted price is written back as a plain double string, without number
                    // formatting.
                    data.map.put(priceFields.get(j), String.valueOf(updatedValue));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateRevenueLineItemValues(ArrayList<HashMap<String, String>> list, List<String> priceFields, Currency newCurrency) {

        // This mirrors updateLineItemValues, but works on plain maps. The tag must still hold the
        // previous currency when this is called.
        Currency oldCurrency = (Currency) currencySpinner.getTag();
        double oldConversionRate = Double.parseDouble(oldCurrency.getConversionRate());
        double newConversionRate = Double.parseDouble(newCurrency.getConversionRate());

        for (int i = 0; i < list.size(); i++) {
            HashMap l = list.get(i);
            for (int j = 0; j < priceFields.size(); j++) {
                if (l.containsKey(priceFields.get(j))) {
                    String value = (String) l.get(priceFields.get(j));
                    // A blank price counts as zero. Any other text that is not a number makes
                    // Double.parseDouble throw.
                    double doubleValue = !value.trim().isEmpty() ? Double.parseDouble(value) : 0;
                    double updatedValue = Utils.getUpdatedCurrencyValue(doubleValue, oldConversionRate, newConversionRate);
                    l.put(priceFields.get(j), String.valueOf(updatedValue));
                }
            }
        }
    }

    private void setCurrencyView(ArrayList<Currency> list) {

        // This stays an empty Currency if no entry matches. Its null deleted or status fields then
        // trigger the fallback below.
        Currency defaultCurrency = new Currency();
        this.currencyView.setVisibility(AppController.mainSource.getDbHandler().isLayoutFieldExists(moduleName, "currency_id") ? View.VISIBLE : View.GONE);
        ArrayList<String> currencyNameList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Currency currency = list.get(i);
            if (currency.getDeleted().equals("0") && currency.getStatus().equals("Active")) {
                String currecncyName = currency.getSymbol() + " : " + currency.getName();
                currencyNameList.add(Utils.toHtml(currecncyName));
            } else {
                // Deleted or inactive currencies are removed from the list in place. The index
                // steps back so the next element is not skipped. After this, positions in list
                // line up with currencyNameList, which the spinner click handler depends on.
                list.remove(i--);
            }
            // Even a currency that was just removed can still become defaultCurrency here. The
            // check after the loop catches that case.
            if (!isAddNew) {
                // When editing, the record's saved currency_id picks the default. When adding, the
                // currency flagged as default does.
                if (currency.getId().equals(map.get("currency_id"))) {
                    defaultCurrency = currency;
                }
            } else if (currency.isDefaultCurrency()) {
                defaultCurrency = currency;
            }
        }
        currencySpinner.setOptionList(currencyNameList);
        String currecncyName = defaultCurrency.getSymbol() + " : " + defaultCurrency.getName();
        currencySpinner.setSelectedValue(Utils.toHtml(currecncyName));
        // The tag holds the currency the field values are currently expressed in. onSelectCurrency
        // reads it as the "old" currency, so it must be set before that call.
        currencySpinner.setTag(defaultCurrency);
        map.put("currency_id", defaultCurrency.getId());
        // The order matters: convert from the tagged old currency first, then move the tag to the
        // new one. Swapping these steps would make the old and new rates equal, so no conversion
        // would happen.
        currencySpinner.setOnItemClickListener((view, position) -> {
            map.put("currency_id", list.get(position).getId());
            onSelectCurrency(list.get(position));
            currencySpinner.setTag(list.get(position));
        });

        // Fall back to the database's default currency when the selected one is deleted or inactive
        if (defaultCurrency.getDeleted() == null || defaultCurrency.getDeleted().equals("1") || defaultCurrency.getStatus() == null || defaultCurrency.getStatus().equals("Inactive")) {
            // The fallback uses the database default. Its conversion runs from the tag set above,
            // which is the unusable defaultCurrency.
            Currency currencyDefault = AppController.mainSource.getDbHandler().getDefaultCurrency();
            map.put("currency_id", currencyDefault.getId());
            onSelectCurrency(currencyDefault);
            currencySpinner.setTag(currencyDefault);
            String currencyName = currencyDefault.getSymbol() + " : " + currencyDefault.getName();
            currencySpinner.setSelectedValue(Utils.toHtml(currencyName));
            setEditLayout();
        } else {
            onSelectCurrency(defaultCurrency);
        }
    }


    private void getCurrencyListFromServer() {

        // Mass update does not load or convert currencies.
        if (isMassUpdate) return;

        ArrayList<String> currencyFields = AppController.mainSource.getDbHandler().getCurrencyTypeFields(moduleName, "editviewdefs");
        // The currency list is only fetched when the module's edit layout has currency-typed
        // fields.
        if (currencyFields.size() > 0) {
            showLoading();
            AppController.mainSource.getVolleyRestCall().doGetCurrencyList(new VolleyCallback() {

                @Override
                public void onSuccess(Object object) {
                    hideLoading();
                    setCurrencyView((ArrayList<Currency>) object);
                }

                @Override
                public void onFailure(Object object) {
                    // On a server failure, only an error message is shown, and the currency view
                    // is never set up.
                    hideLoading();
                    VolleyErrorHelper.getMessage(context, object);
                }

                @Override
                public void onNetworkFailure(String msg) {
                    hideLoading();
                    setCurrencyView(AppController.mainSource.getDbHandler().getCurrencyList());
                }
            });
        }
    }

    private void onSelectCurrency(Currency currency) {

        // Conversion always goes from the currency stored in the spinner tag to the newly chosen
        // one.
        Currency oldCurrency = (Currency) currencySpinner.getTag();
        double oldConversionRate = Double.parseDouble(oldCurrency.getConversionRate());
        double newConversionRate = Double.parseDouble(currency.getConversionRate());
        ArrayList<String> currencyFields = AppController.mainSource.getDbHandler().getCurrencyTypeFields(moduleName, "editviewdefs");
        for (int i = 0; i < currencyFields.size(); i++) {
            String fieldName = currencyFields.get(i);
            CustomEditText editText = (CustomEditText) mainContainerLayout.findViewWithTag(fieldName);
            // The currency symbol label of a field is tagged with the field name plus "_)(*"
            TextView textView = (TextView) mainContainerLayout.findViewWithTag(fieldName + "_)(*");
            if (textView != null && editText != null) {
                // A field ending in "_usdollar" is shown and converted in US dollars. This
                // reassigns currency for the rest of the loop and for the line-item update below.
                if (currencyFields.get(i).endsWith("_usdollar")) {
                    currency = AppController.mainSource.getDbHandler().getUsDollarCurrency();
                    newConversionRate = Double.parseDouble(currency.getConversionRate());
                }
                textView.setText(Utils.toHtml(currency.getSymbol()));
                String value = editText.getText();
                if (!value.trim().isEmpty()) {
                    // The field text is normalised, converted, then reformatted for display. The
                    // map stores the unformatted number.
                    double updatedValue = Utils.getUpdatedCurrencyValue(Utils.toNormalForm(value), oldConversionRate, newConversionRate);
                    editText.setText(Utils.formatNumber(String.format("%s", updatedValue)));
                    map.put(currencyFields.get(i), String.format("%s", updatedValue));
                    Log.d("Value", fieldName + " : " + value + " : " + updatedValue);
                }
            }
            // This looks for a companion "<field>_usdollar" view and converts it from the old
            // currency into the "-99" currency. Its converted value is only displayed, and the map
            // is not updated.
            fieldName = fieldName + "_usdollar";
            editText = (CustomEditText) mainContainerLayout.findViewWithTag(fieldName);
            textView = (TextView) mainContainerLayout.findViewWithTag(fieldName + "_)(*");
            if (textView != null && editText != null) {
                if (dbAdapter.isFieldExist(moduleName, fieldName)) {
                    Currency currencyUs = AppController.mainSource.getDbHandler().getCurrency("-99");
                    double usConversionRate = Double.parseDouble(currencyUs.getConversionRate());
                    textView.setText(Utils.toHtml(currencyUs.getSymbol()));
                    String value = editText.getText();
                    if (!value.trim().isEmpty()) {
                        Double doubleValue = Utils.toNormalForm(value);
                        double updatedValue = Utils.getUpdatedCurrencyValue(doubleValue, oldConversionRate, usConversionRate);
                        editText.setText(Utils.formatNumber(String.format("%s", updatedValue)));
                    }
                }
            }
        }

        String quotesModuleName = Function.getQuotesModule(preferences);
        // Only the quotes, invoices and contracts modules have line groups and line items whose
        // prices must follow the currency.
        if (quotesModuleName.equals(moduleName) || "AOS_Invoices".equals(moduleName) || moduleName.equals("AOS_Contracts")) {
            // Group totals and item prices use different key sets. "total_amount" appears in both
            // lists.
            List priceFieldList = Arrays.asList("discount_amount", "tax_amount", "subtotal_amount", "total_amount", "total_amt", "shipping_amount", "shipping_tax_amt", "tax", "new_sub", "total", "subtotal", "shipping");
            updateLineItemValues(lineGroupsList, priceFieldList, currency);
            priceFieldList = Arrays.asList("product_list_price", "list_price", "product_unit_price", "discount_price", "cost_price", "vat_amt", "product_total_price", "total_amount");
            updateLineItemValues(lineItemsList, priceFieldList, currency);
        }
    }

    private static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> viewList = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            // This searches depth-first and includes nested matches. Views inside a matching
            // ViewGroup are added before the group itself.
            if (child instanceof ViewGroup) {
                viewList.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            // Tags are compared with equals, so only a tag equal to the given string matches.
            if (tagObj != null && tagObj.equals(tag)) {
                viewList.add(child);
            }
        }
        return viewList;
    }

    private List<String> getMultiEnumValue(String multiEnumValue, String module) {

        List<String> list = new ArrayList<>();
        // Null or blank input gives an empty, modifiable list.
        if (multiEnumValue == null || multiEnumValue.trim().isEmpty())
            return list;

        try {
            // A JSON array is parsed with Gson. Any other form is treated as caret-delimited.
            Object json = new JSONTokener(multiEnumValue).nextValue();
            if (json instanceof JSONArray) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                list = new Gson().fromJson(multiEnumValue, type);
            } else {
                // Values of the form ^a^,^b^: strip the outer carets, then split on ^,^
                StringBuilder sb = new StringBuilder(multiEnumValue);
                // Example: "^a^,^b^" loses its first and last caret to give "a^,^b", which splits
                // into [a, b]. The list returned on this path is fixed-size.
                int lastCharIndex = multiEnumValue.indexOf("^");
                sb.deleteCharAt(lastCharIndex);
                lastCharIndex = sb.toString().lastIndexOf("^");
                sb.deleteCharAt(lastCharIndex);
                list = Arrays.asList(sb.toString().split("\\^,\\^"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showAutoFillConfirmation(final HashMap<String, String> relateModuleData, final String relateModule) {

        // Nothing is offered when the two modules have no comparable fields.
        if (LayoutUtils.getRelatedFieldsComparision(this, moduleName, relateModule).isEmpty()) return;

        final ArrayList<ModelRelateFieldsComparison> existingList = preferences.getComparisionFields(moduleName, relateModule);

        // With no saved comparison, the confirm button is omitted. Without saved fields, only
        // opening settings or cancelling is offered.
        String confirmText = null;
        String message = localizer.getString("msg_auto_fill_initial_message");
        if (existingList != null && !existingList.isEmpty()) {
            confirmText = localizer.getString("lbl_confirm");
            message = localizer.getString("msg_auto_fill_confirmation");

        }

        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this,
                localizer.getString("lbl_open_setting"), localizer.getString("lbl_cancel"), confirmText, localizer.getString("lbl_alert"), message, new OnDialogOptionClicked() {

                    @Override
                    public void onPositive() {
                        Intent intent = new Intent(context, RelateComparisonActivity.class);
                        intent.putExtra("parent_module", moduleName);
                        intent.putExtra("related_module", relateModule);
                        intent.putExtra("relate_map", relateModuleData);
                        // Request code 176 returns from the comparison settings screen.
                        startActivityForResult(intent, 176);
                    }


                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onNeutral() {
                        // The confirm button applies the saved field mapping straight to the
                        // layout.
                        updateLayoutValues(existingList, relateModuleData);
                    }
                });
    }

}
