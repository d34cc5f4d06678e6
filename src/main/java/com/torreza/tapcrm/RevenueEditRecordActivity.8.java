package com.torreza.tapcrm;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edits revenue records with address map pickers and line item groups. The layouts and field map
 * are static, so they belong to the class rather than to one activity instance.
 */
public class RevenueEditRecordActivity extends BaseActivity  implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    Localizer localizer;
    Activity context;
    public static LinearLayout mainContainerLayout;
    public static LinearLayout lineItemMainLayout;
    LinearLayout groupRootLayout;

    private boolean isPrimaryAddressAvailable = false;
    private boolean isAltAddressAvailable = false;
    private boolean isBillingAddressAvailable = false;
    private boolean isShippingAddressAvailable = false;
    String address = "";
    String altAddress = "";
    String billAddress = "";
    String shipAddress = "";

    CustomEditText streetEt, cityEt, stateEt, postalEt, countryEt;
    private boolean isNewLineItem;
    UserPreferences preferences;


    boolean isAddNew, isServiceLine = false;
    int currentGroupIndex;
    ModuleData currentLineItemData;
    public static HashMap<String, String> map;

    ArrayList<ModuleData> lineGroupsList, tempLineItemsList, taxRatesList;

    double taxRateValue, groupTotalTax, groupTotal, groupGrandTotal, groupTotalDiscount, groupSubtotal, groupTax, groupShippingAmt, groupShippingTax;
    int taxSpinnerselectedIndex = 0;
    /**
     * Raw screen coordinates of the last touch on a map icon.
     */
    float scrX = 0, scrY = 0;
    private String Id = "";


    /**
     * Address types 0 to 3 are primary, alternate, billing and shipping. For each field view that
     * exists, the address availability flag is set and the field's text is appended, comma
     * separated, to that type's address string. Text is read only when editing an existing record.
     */
    public void setAddressFields(int addressType) {
        View mapIv = null;

        switch (addressType) {
            // Only the primary address is cleared here. The other three strings keep their earlier
            // contents until their street field reassigns them, so a repeat call with no street
            // field appends to the old text.
            case 0:
                address = "";
                View primaryAddressStreet = mainContainerLayout.findViewWithTag("primary_address_street");
                if (primaryAddressStreet != null) {
                    if (!isAddNew) {
                        // The street field starts the string without a leading comma; if it is
                        // missing, the string starts with a comma before the city, for example
                        // ",Paris,France".
                        address = ((CustomEditText) primaryAddressStreet).getText();
                    }

                    // The map icon comes from the first field found, checked in the order street,
                    // city, state, postal code, country.
                    mapIv = mainContainerLayout.findViewWithTag("primary_address_street_mapIv");
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressCity = mainContainerLayout.findViewWithTag("primary_address_city");
                if (primaryAddressCity != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressCity).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_city_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressState = mainContainerLayout.findViewWithTag("primary_address_state");
                if (primaryAddressState != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_state_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressPostal = mainContainerLayout.findViewWithTag("primary_address_postalcode");
                if (primaryAddressPostal != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_postalcode_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressCountry = mainContainerLayout.findViewWithTag("primary_address_country");
                if (primaryAddressCountry != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_country_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                break;
            case 1:
                View altAddressStreet = mainContainerLayout.findViewWithTag("alt_address_street");
                if (altAddressStreet != null) {
                    if (!isAddNew) {
                        altAddress = ((CustomEditText) altAddressStreet).getText();
                    }
                    mapIv = mainContainerLayout.findViewWithTag("alt_address_street_mapIv");
                    isAltAddressAvailable = true;
                }
                View altAddressCity = mainContainerLayout.findViewWithTag("alt_address_city");
                if (altAddressCity != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressCity).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_city_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                View altAddressState = mainContainerLayout.findViewWithTag("alt_address_state");
                if (altAddressState != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_state_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                View altAddressPostal = mainContainerLayout.findViewWithTag("alt_address_postalcode");
                if (altAddressPostal != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_postalcode_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                View altAddressCountry = mainContainerLayout.findViewWithTag("alt_address_country");
                if (altAddressCountry != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_country_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                break;
            case 2:
                View billingAddressStreet = mainContainerLayout.findViewWithTag("billing_address_street");
                if (billingAddressStreet != null) {
                    if (!isAddNew) {
                        billAddress = ((CustomEditText) billingAddressStreet).getText();
                    }
                    mapIv = mainContainerLayout.findViewWithTag("billing_address_street_mapIv");
                    isBillingAddressAvailable = true;
                }
                View billingAddressCity = mainContainerLayout.findViewWithTag("billing_address_city");
                if (billingAddressCity != null) {
                    if (!isAddNew) {
                    billAddress = billAddress + "," + ((CustomEditText) billingAddressCity).getText();
                }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_city_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                View billingAddressState = mainContainerLayout.findViewWithTag("billing_address_state");
                if (billingAddressState != null) {
                    if (!isAddNew) {
                        billAddress = billAddress + "," + ((CustomEditText) billingAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_state_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                View billingAddressPostal = mainContainerLayout.findViewWithTag("billing_address_postalcode");
                if (billingAddressPostal != null) {
                    if (!isAddNew) {
                        billAddress = billAddress + "," + ((CustomEditText) billingAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_postalcode_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                View billingAddressCountry = mainContainerLayout.findViewWithTag("billing_address_country");
                if (billingAddressCountry != null) {
                    if (!isAddNew) {
                        billAddress = billAddress + "," + ((CustomEditText) billingAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_country_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                break;
            case 3:
                View shippingAddressStreet = mainContainerLayout.findViewWithTag("shipping_address_street");
                if (shippingAddressStreet != null) {
                    if (!isAddNew) {
                        shipAddress = ((CustomEditText) shippingAddressStreet).getText();
                    }
                    mapIv = mainContainerLayout.findViewWithTag("shipping_address_street_mapIv");
                    isShippingAddressAvailable = true;
                }
                View shippingAddressCity = mainContainerLayout.findViewWithTag("shipping_address_city");
                if (shippingAddressCity != null) {
                    if (!isAddNew) {
                    shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressCity).getText();
                }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_city_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                View shippingAddressState = mainContainerLayout.findViewWithTag("shipping_address_state");
                if (shippingAddressState != null) {
                    if (!isAddNew) {
                        shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_state_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                View shippingAddressPostal = mainContainerLayout.findViewWithTag("shipping_address_postalcode");
                if (shippingAddressPostal != null) {
                    if (!isAddNew) {
                        shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_postalcode_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                View shippingAddressCountry = mainContainerLayout.findViewWithTag("shipping_address_country");
                if (shippingAddressCountry != null) {
                    if (!isAddNew) {
                        shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_country_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                break;
        }


        // The icon is shown and wired up only when at least one field of this address type exists.
        if ((mapIv != null)) {
            mapIv.setVisibility(View.VISIBLE);

            final Activity activity = this;
            mapIv.setOnTouchListener((v, event) -> {
                // The raw touch coordinates are saved before the click fires; returning false lets
                // the click still be delivered.
                scrX = event.getRawX();
                scrY = event.getRawY();
                return false;
            });

            mapIv.setOnClickListener(v -> {
                // With no internet connection, a tap on the map icon does nothing.
                if (!Utils.isInternetAvailable(activity)) {
                    return;
                }
                // The address type is taken from the icon's tag prefix, and the fields are looked
                // up again at click time rather than taken from this call.
                if ((v.getTag()).toString().startsWith("primary_address")) {
                    showMapView(address,
                            mainContainerLayout.findViewWithTag("primary_address_street"),
                            mainContainerLayout.findViewWithTag("primary_address_city"),
                            mainContainerLayout.findViewWithTag("primary_address_state"),
                            mainContainerLayout.findViewWithTag("primary_address_postalcode"),
                            mainContainerLayout.findViewWithTag("primary_address_country"));
                }
                if ((v.getTag()).toString().startsWith("alt_address")) {
                    showMapView(altAddress,
                            mainContainerLayout.findViewWithTag("alt_address_street"),
                            mainContainerLayout.findViewWithTag("alt_address_city"),
                            mainContainerLayout.findViewWithTag("alt_address_state"),
                            mainContainerLayout.findViewWithTag("alt_address_postalcode"),
                            mainContainerLayout.findViewWithTag("alt_address_country"));
                }
                if ((v.getTag()).toString().startsWith("billing_address")) {
                    showMapView(billAddress,
                            mainContainerLayout.findViewWithTag("billing_address_street"),
                            mainContainerLayout.findViewWithTag("billing_address_city"),
                            mainContainerLayout.findViewWithTag("billing_address_state"),
                            mainContainerLayout.findViewWithTag("billing_address_postalcode"),
                            mainContainerLayout.findViewWithTag("billing_address_country"));
                }
                if ((v.getTag()).toString().startsWith("shipping_address")) {
                    showMapView(shipAddress,
                            mainContainerLayout.findViewWithTag("shipping_address_street"),
                            mainContainerLayout.findViewWithTag("shipping_address_city"),
                            mainContainerLayout.findViewWithTag("shipping_address_state"),
                            mainContainerLayout.findViewWithTag("shipping_address_postalcode"),
                            mainContainerLayout.findViewWithTag("shipping_address_country"));
                }

            });

        }
    }


    /**
     * The loc argument is not used to build the address; the address is built from whichever given
     * fields are non-null and non-empty.
     */
    private void showMapView(String loc, View streetEt, View cityEt, View stateEt, View postalEt, View countryEt) {
        AppController.getInstance().trackScreenView(this, getResources().getString(R.string.map_view_edit_str));
        String address = "";
        Utils.hideKeyBoard(context);
        // The given views are kept in fields so the result of the map screen can be written back
        // into them later.
        this.streetEt = (CustomEditText) streetEt;
        this.cityEt = (CustomEditText) cityEt;
        this.stateEt = (CustomEditText) stateEt;
        this.postalEt = (CustomEditText) postalEt;
        this.countryEt = (CustomEditText) countryEt;

        // Every non-empty part is followed by a comma, so the string always ends in a comma, for
        // example "Main St,Springfield," when only street and city are set.
        address += (this.streetEt != null && !this.streetEt.getText().isEmpty()) ? this.streetEt.getText() + "," : "";
        address += (this.cityEt != null && !this.cityEt.getText().isEmpty()) ? this.cityEt.getText() + "," : "";
        address += (this.stateEt != null && !this.stateEt.getText().isEmpty()) ? this.stateEt.getText() + "," : "";
        address += (this.postalEt != null && !this.postalEt.getText().isEmpty()) ? this.postalEt.getText() + "," : "";
        address += (this.countryEt != null && !this.countryEt.getText().isEmpty()) ? this.countryEt.getText() + "," : "";

        Log.d("Address", address);

        Intent intent = new Intent(this.context, MapViewActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("is_edit", true);
        // Request code 156 must match the code the result handler checks for when the map screen
        // returns.
        startActivityForResult(intent, 156);
    }


    /**
     * The group items are built first, then the headers are wired; both back buttons go through
     * onBackPressed.
     */
    private void setLineItemGroups() {
        initializeAndPopulateGroupItems();
        // header
        final Activity activity = this;
        findViewById(R.id.group_edit_header).findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.line_edit_header).findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        LinearLayout saveLayout = (LinearLayout) findViewById(R.id.line_edit_header).findViewById(R.id.save_record_layout);
        ((TextView) saveLayout.findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
        saveLayout.setVisibility(View.VISIBLE);
        saveLayout.setOnClickListener(view -> {
            Utils.hideKeyBoard(activity);
            // Saving goes ahead only when the panel's fields fill the line item map; otherwise a
            // mandatory-fields message is shown and nothing is stored.
            if (getLineItemPanelFieldData(lineItemMainLayout, currentLineItemData.map)) {
                // group_index is stored as a string because every value in the map is a string.
                currentLineItemData.map.put("group_index", "" + currentGroupIndex);
                if (preferences.getCrmVersion() == 7) {
                    String recordId = generateOfflineRecordID() + "newLineItem";
                    // An empty Id takes the parent from the current group, and only for a new line
                    // item; a non-empty Id is always used as the parent.
                    if (Id.equals("")) {
                        if (isNewLineItem) {
                            currentLineItemData.map.put("parent_id", lineGroupsList.get(currentGroupIndex).map.get("id"));
                        }
                    } else {
                        currentLineItemData.map.put("parent_id", Id);
                    }
                    // For CRM version 7, discount_amount is rewritten in the form produced by
                    // getDoubleFromString whenever a unit price is present.
                    if (currentLineItemData.map.containsKey("product_unit_price")) {
                        double discount_amount = getDoubleFromString(currentLineItemData.map.get("discount_amount"));
                        currentLineItemData.map.put("discount_amount", "" + discount_amount);
                    }


                } else {

                    if (currentLineItemData.map.containsKey("product_list_price")) {
                        double listPrice = getDoubleFromString(currentLineItemData.map.get("product_list_price"));
                        if (currentLineItemData.map.containsKey("product_discount")) {
                            String discountType = "Amount";
                            // The discount type defaults to "Amount" when the map has no
                            // "discount" key; any other value is treated as a percentage of the
                            // list price.
                            discountType = currentLineItemData.map.containsKey("discount") ? currentLineItemData.map.get("discount") : discountType;
                            double discount = getDoubleFromString(currentLineItemData.map.get("product_discount"));
                            // For a percentage, a list price of 200 with a product_discount of 15
                            // gives a product_discount_amount of 30.0; for an amount, the 15 is
                            // stored as 15.0.
                            discount = discountType.equals("Amount") ? discount : ((listPrice * discount) / 100);
                            currentLineItemData.map.put("product_discount_amount", "" + discount);
                        }
                    }
                    // Service lines are saved with product_id "0".
                    if (isServiceLine) {
                        currentLineItemData.map.put("product_id", "0");

                    }

                }
                Log.d("tempListSizeAtGroupAddB", "" + tempLineItemsList.size());

                if (tempLineItemsList == null) {
                    tempLineItemsList = new ArrayList<>();
                }
                // The contains check stops an edited item that is already in the list from being
                // added twice; it is the same object, so its changes are already reflected.
                if (!tempLineItemsList.contains(currentLineItemData)) {
                    tempLineItemsList.add(currentLineItemData);
                }
                // The group's product lines are redrawn before the edit panel is hidden, so the
                // saved item shows up as the panel closes.
                populateProductsLines(currentGroupIndex);
                findViewById(R.id.edit_add_productline_layout).setVisibility(View.GONE);
            } else {
                Constants.displayToast(context, localizer.getString("msg_mandatory_fields"));
            }
        });
    }

    public void initializeAndPopulateGroupItems() {
        // This does nothing until mainContainerLayout is set and holds the
        // "LBL_DEFAULT_LINE_ITEMS" view; both return paths leave groupRootLayout unchanged.
        if (mainContainerLayout != null) {
            View lineItemRootLayout = mainContainerLayout.findViewWithTag("LBL_DEFAULT_LINE_ITEMS");
            if (lineItemRootLayout == null) {
                return;
            }
            groupRootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.line_item_group_container, null);
            if (preferences.getCrmVersion() == 7) {
                groupRootLayout.findViewById(R.id.tax_rate_liner_layout).setVisibility(View.VISIBLE);
                ArrayList<String> taxRateSpinnerList = new ArrayList<>();
                // With no tax rates the spinner shows the single option "None", and taxRateValue
                // keeps whatever value it already had.
                if (taxRatesList.size() > 0) {
                    for (int i = 0; i < taxRatesList.size(); i++) {
                        taxRateSpinnerList.add(taxRatesList.get(i).map.get("name"));
                        // After the loop the selected index and tax rate value always belong to
                        // the last entry in the list, so with three rates the spinner starts on
                        // index 2 with that rate's value.
                        taxSpinnerselectedIndex = i;
                        taxRateValue = getDoubleFromString(taxRatesList.get(i).map.get("value"));
                    }
                } else {
                    taxRateSpinnerList.add("None");
                }
                CustomSpinner taxRateSpinner = (CustomSpinner) groupRootLayout.findViewById(R.id.tax_rate_spinner);
                taxRateSpinner.setVisibility(View.VISIBLE);
                taxRateSpinner.setOptionList(taxRateSpinnerList);
                if (!isAddNew) {
                    // A preselection is made only when editing an existing record; new records
                    // leave the spinner at its default option.
                    taxRateSpinner.setSelectedValue(taxRateSpinnerList.get(taxSpinnerselectedIndex));
                }
                taxRateSpinner.setOnItemClickListener((textView, position) -> {
                    // The position from the spinner is applied to taxRatesList only when that list
                    // has entries; with the "None" placeholder only the index changes before the
                    // groups are recomputed.
                    if (taxRatesList != null && taxRatesList.size() > 0) {
                        taxRateValue = getDoubleFromString(taxRatesList.get(position).map.get("value"));
                    }
                    taxSpinnerselectedIndex = position;
                    // Passing true here recomputes the groups after a tax change, while the first
                    // build below passes false.
                    populateGroups(true);
                });
            }
            LinearLayout acInnerLinearLayout = (LinearLayout) lineItemRootLayout.findViewById(R.id.inner_layout);
            // The inner layout is checked for an existing group root so that a second call does
            // not insert a second group container; the totals are reset and the groups rebuilt
            // only when the container is actually added.
            if (acInnerLinearLayout != null && acInnerLinearLayout.findViewById(R.id.line_item_group_root_layout) == null) {
                acInnerLinearLayout.addView(groupRootLayout, 0);
                ImageView addGroupIv = (ImageView) groupRootLayout.findViewById(R.id.line_item_add_group_button);
                addGroupIv.setVisibility(View.VISIBLE);
                final RevenueEditRecordActivity activity = this;
                addGroupIv.setOnClickListener(v -> {
                    if (!Utils.isInternetAvailable(activity.context)) {
                        return;
                    }
                    showGroupEditScreen(-1);
                });
                // Group totals are cleared before the line items are mapped and populated, so they
                // are computed from zero.
                groupTotalDiscount = 0D;
                groupSubtotal = 0D;
                groupTax = 0D;
                groupTotalTax = 0D;
                groupTotal = 0D;
                groupGrandTotal = 0D;
                groupShippingAmt = 0D;
                groupShippingTax = 0D;
                setGroupLineItemsMappingV7();
                populateGroups(false);
            }
        }
    }
}
