package com.torreza.tapcrm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.revenuelineitem.RevenueLineItemFragment;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    Activity context;
    LayoutInflater inflater;
    Localizer localizer;
    DbAdapter dbAdapter;
    public static HashMap<String, String> map;
    String moduleName;
    boolean isAddNew, isMassUpdate, isFromConvert;
    public static LinearLayout mainContainerLayout;
    UserPreferences preferences;
    RevenueLineItemFragment revenueLineItemFragment;
    boolean isCreateDuplicate = false;

    //Products Fields
    private double unitPrice = 0f;
    private double discountAmount = 0f;
    private double qty = 0f;
    private CustomSpinner currencySpinner;


    /**
     * Only version 7 Products records get this treatment: derived price and amount fields are
     * locked, and listeners keep the line discount and totals in step with user input.
     */
    private void manageLayoutFieldsForProducts() {
        if ( preferences.getCrmVersion() == 7 && moduleName.equals("Products")) {
            View listPriceLayout = mainContainerLayout.findViewWithTag("list_price");
            View listCostPriceLayout = mainContainerLayout.findViewWithTag("cost_price");
            View listUnitPriceUsLayout = mainContainerLayout.findViewWithTag("list_usdollar");
            View listCostPriceUsLayout = mainContainerLayout.findViewWithTag("cost_usdollar");
            View listTotalAmountLayout = mainContainerLayout.findViewWithTag("total_amount");
            View listCostPriceLayoutUs = mainContainerLayout.findViewWithTag("book_value_usdollar");
            View listSubTotalLayout = mainContainerLayout.findViewWithTag("subtotal");

            disableView(listPriceLayout);
            disableView(listCostPriceLayout);
            disableView(listUnitPriceUsLayout);
            disableView(listCostPriceUsLayout);
            disableView(listTotalAmountLayout);
            disableView(listCostPriceLayoutUs);
            disableView(listSubTotalLayout);

            CustomEditText unitPriceEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_price");
            CustomEditText discountPercentEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_rate_percent");
            CustomEditText discountAmountUsEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_amount_usdollar");
            CustomEditText dealCalUsEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("deal_calc_usdollar");
            CustomEditText dealCalEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("deal_calc");
            CustomEditText qtyEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("quantity");
            CustomEditText unitDiscountAmountEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_amount");

            CheckBox percentCbox = (CheckBox)
                    mainContainerLayout.findViewWithTag("discount_select");

            disableView(discountPercentEt);
            disableView(discountAmountUsEt);
            disableView(dealCalEt);
            disableView(dealCalUsEt);

            CustomEditText bookValue = (CustomEditText)
                    mainContainerLayout.findViewWithTag("book_value");
            CustomEditText bookValueUs = (CustomEditText)
                    mainContainerLayout.findViewWithTag("book_value_usdollar");
            if(bookValue != null && bookValueUs != null){
                // Keeps the book value in the "-99" currency in step with the book value typed in
                // the selected currency. Clearing the field leaves the converted value unchanged.
                bookValue.setOnTextChangeListener(text -> {
                    Currency currencyUs = AppController.mainSource.getDbHandler().getCurrency("-99");
                    Currency currency = (Currency) currencySpinner.getTag();
                    if (!text.isEmpty()) {
                        double valueUs = Utils.getUpdatedCurrencyValue(Double.parseDouble(text),
                                Double.parseDouble(currency.getConversionRate()),
                                Double.parseDouble(currencyUs.getConversionRate()));
                        bookValueUs.setText(Utils.formatDoubleValue(valueUs));
                    }
                });
            }
            if (unitPriceEt != null) {
                unitPriceEt.setOnTextChangeListener(text -> {
                    Log.d("UnitPrice", text);
                    // An emptied field counts as zero; the other fields are read as they stand, so
                    // one of them may still be blank.
                    String unitPrice = text.isEmpty() ? "0" : text;
                    String qty = "0";
                    String unitDisPrice = "0";
                    boolean percentDiscountReq = false;
                    if (qtyEt != null)
                        qty = qtyEt.getText();
                    if (unitDiscountAmountEt != null)
                        unitDisPrice = unitDiscountAmountEt.getText();
                    if (percentCbox != null)
                        percentDiscountReq = percentCbox.isChecked();
                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);

                    calculateTotalAmount();
                });
            }

            if (qtyEt != null) {
                qtyEt.setOnTextChangeListener(text -> {
                    Log.d("UnitPrice", text);
                    String qty = text.isEmpty() ? "0" : text;
                    String unitPrice = "0";
                    String unitDisPrice = "0";
                    boolean percentDiscountReq = false;
                    if (unitPriceEt != null)
                        unitPrice = unitPriceEt.getText();
                    if (unitDiscountAmountEt != null)
                        unitDisPrice = unitDiscountAmountEt.getText();
                    if (percentCbox != null)
                        percentDiscountReq = percentCbox.isChecked();

                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);
                    calculateTotalAmount();
                });
            }
            if (unitDiscountAmountEt != null) {
                unitDiscountAmountEt.setOnTextChangeListener(text -> {
                    Log.d("UnitPrice", text);

                    String unitDisPrice = text.isEmpty() ? "0" : text;
                    String qty = "0";
                    String unitPrice = "0";
                    boolean percentDiscountReq = false;
                    if (unitPriceEt != null)
                        unitPrice = unitPriceEt.getText();
                    if (qtyEt != null)
                        qty = qtyEt.getText();

                    if (percentCbox != null)
                        percentDiscountReq = percentCbox.isChecked();

                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);
                    calculateTotalAmount();
                });
            }

            if (percentCbox != null) {
                // Toggling between percent and amount only redoes the line discount, not
                // calculateTotalAmount, unlike the three text listeners.
                percentCbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    String qty = "0";
                    String unitPrice = "0";
                    String unitDisPrice = "0";
                    boolean percentDiscountReq = false;
                    if (unitPriceEt != null)
                        unitPrice = unitPriceEt.getText();
                    if (qtyEt != null)
                        qty = qtyEt.getText();
                    if (unitDiscountAmountEt != null)
                        unitDisPrice = unitDiscountAmountEt.getText();
                    percentDiscountReq = isChecked;
                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);
                });
            }
            // Runs once at setup so the derived fields match the values loaded into the form
            // before any edit.
            String qty = "0";
            if (qtyEt != null)
                qty = qtyEt.getText();

            String unitPrice = "0";
            if (unitPriceEt != null)
                unitPrice = unitPriceEt.getText();

            String unitDisPrice = "0";
            if (unitDiscountAmountEt != null)
                unitDisPrice = unitDiscountAmountEt.getText();

            boolean percentDiscountReq = false;
            if (percentCbox != null)
                percentDiscountReq = percentCbox.isChecked();

            calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);

            // Products made from a template keep the part number and unit price of that template,
            // so those fields are locked.
            String productTemplateId = map.get("product_template_id");
            if (productTemplateId != null && !productTemplateId.isEmpty()) {
                View partNumberLayout = mainContainerLayout.findViewWithTag("mft_part_num");
                View discountPriceLayout = mainContainerLayout.findViewWithTag("discount_price");
                disableView(partNumberLayout);
                disableView(discountPriceLayout);
            }

        }
    }

    /**
     * Recomputes the derived discount fields of a product line from the raw text of unit price,
     * quantity and discount. Example without percent: price 50, qty 2, discount 10 gives subtotal
     * 100, total 90, discount percent 20. With percent checked the same inputs give a line
     * discount of 50*2*10/100 = 10, so total 90 again.
     */
    private void calculateProductLineDiscount(String unitPrice,
                                              String qty, String discount,
                                              boolean percentDiscountReq) {
        CustomEditText discountPercentEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("discount_rate_percent");
        CustomEditText discountAmountUSEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("discount_amount_usdollar");
        CustomEditText dealCalUsEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("deal_calc_usdollar");
        CustomEditText dealCalEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("deal_calc");
        CustomEditText totalAmountEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("total_amount");
        CustomEditText subtotalEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("subtotal");
        // Unit price and discount are parsed even when blank, unlike quantity, which is only
        // parsed when it has non-blank text.
        this.unitPrice = Utils.toNormalForm(unitPrice);
        double novalQty = 0f;
        if (!qty.trim().isEmpty()) {
            novalQty = Utils.toNormalForm(qty);
        }
        discountAmount = Utils.toNormalForm(discount);
        double percentageDis = 0f;
        if (this.unitPrice > 0) {
            // The percentage is always discount relative to one unit price, whichever mode is
            // active; a zero or negative unit price leaves it at 0 instead of dividing by zero.
            percentageDis = (discountAmount * 100) / this.unitPrice;
        }
        double unitDiscountAmount;
        if (percentDiscountReq) {
            // In percent mode the discount field holds a rate applied to the whole subtotal, not
            // to one unit.
            unitDiscountAmount = (this.unitPrice * novalQty * discountAmount) / 100;
        } else {
            // In amount mode the discount is a flat value for the whole line and is not multiplied
            // by quantity.
            unitDiscountAmount = discountAmount;
        }
        double subTotal = this.unitPrice * novalQty;
        double totalAmount = subTotal - unitDiscountAmount;
        if (totalAmountEt != null) {
            totalAmountEt.setText(Utils.formatNumber(totalAmount));
        }
        if (subtotalEt != null) {
            subtotalEt.setText(Utils.formatNumber(subTotal));
        }
        // Values are converted from the currency selected in the spinner into the currency stored
        // under id "-99"; the spinner's tag must already hold a Currency, or this throws.
        Currency currencyUs = AppController.mainSource.getDbHandler().getCurrency("-99");
        Currency currency = (Currency) currencySpinner.getTag();
        double valueUs = Utils.getUpdatedCurrencyValue(discountAmount,
                Double.parseDouble(currency.getConversionRate()),
                Double.parseDouble(currencyUs.getConversionRate()));
        double amountUs = Utils.getUpdatedCurrencyValue(unitDiscountAmount,
                Double.parseDouble(currency.getConversionRate()),
                Double.parseDouble(currencyUs.getConversionRate()));
        // These four fields are written without a null check, so the layout must contain all of
        // them whenever this method runs.
        discountAmountUSEt.setText(Utils.formatDoubleValue(valueUs));
        dealCalUsEt.setText(Utils.formatDoubleValue(amountUs));
        dealCalEt.setText(Utils.formatDoubleValue(unitDiscountAmount));
        discountPercentEt.setText(Utils.formatDoubleValue(percentageDis));
    }

    /**
     * Adds the revenue line item panel only while online and not during a convert or mass update.
     * The panel starts expanded and holds a RevenueLineItemFragment.
     */
    private void addRevenueLineItemPanel() {
        if (preferences.isAddRevenuePanel(moduleName)) {
            if (Utils.isInternetAvailable(context) && !isFromConvert && !isMassUpdate) {
                LinearLayout customPanelView = (LinearLayout)
                        inflater.inflate(R.layout.edit_panal_layout, null);
                LinearLayout mainLayout =
                        (LinearLayout) customPanelView.findViewById(R.id.panel_sub_layout);
                LinearLayout linearLayout =
                        (LinearLayout) customPanelView.findViewById(R.id.inner_layout);
                TextView divider = (TextView) customPanelView.findViewById(R.id.divider);
                RelativeLayout customPanelHeadRl =
                        (RelativeLayout) customPanelView.findViewById(R.id.detail_panel_header_layout);
                TextView tvHeader = (TextView) customPanelView.findViewById(R.id.detail_penal_header_tv);
                tvHeader.setText(localizer.getString("title_header_revenue_line_item_panel"));
                ImageView expandCollapsImg =
                        (ImageView) customPanelView.findViewById(R.id.detail_expand_close_penal_iv);
                customPanelHeadRl.setOnClickListener(v -> {
                    if (mainLayout.getVisibility() != View.VISIBLE) {
                        mainLayout.setVisibility(View.VISIBLE);
                        expandCollapsImg.setRotation(180.0F);
                        tvHeader.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                        Utils.changeImageColor(expandCollapsImg,
                                getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                        divider.setVisibility(View.GONE);
                    } else {
                        tvHeader.setTextColor(context.getResources().getColor(R.color.colorCollapsedPanel));
                        Utils.changeImageColor(expandCollapsImg,
                                getResources().getColor(R.color.colorCollapsedPanel));
                        mainLayout.setVisibility(View.GONE);
                        expandCollapsImg.setRotation(0);
                    }
                });
                tvHeader.setTextColor(
                        context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(expandCollapsImg,
                        getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                divider.setVisibility(View.GONE);
                expandCollapsImg.setRotation(180.0F);

                // The fragment is placed by container id, so the inner layout needs a fixed id
                // before the transaction is committed.
                linearLayout.setId(R.id.add_revenue_item_list);
                Bundle bundle = new Bundle();

                bundle.putString("id", map.get("id"));
                bundle.putString("module_name", moduleName);
                bundle.putBoolean("is_new", isAddNew);
                bundle.putBoolean("can_edit", true);
                bundle.putString("assigned_user_id", map.get("assigned_user_id"));

                revenueLineItemFragment =
                        RevenueLineItemFragment.getInstance(bundle);

                getSupportFragmentManager().beginTransaction().
                        replace(linearLayout.getId(), revenueLineItemFragment).commit();

                // The panel goes at the end of the main container, after all fields already added.
                mainContainerLayout.addView(customPanelView);
                updateOpportunityFields(false);
            }
        }
    }

    /**
     * Saves the opportunity and its revenue line items in a single request. Saving with no line
     * items shows an alert and sends nothing.
     */
    private void doSaveOpportunityWithRevenueData() {
        Params params = new Params();
        // revenueLineItemFragment must already exist here, which addRevenueLineItemPanel only
        // creates when online.
        if (revenueLineItemFragment.getItemCount() != 0) {
            params.setQuery(prepareOppRevenueParams().toString());
            MainSource.getInstance(this).getVolleyRestCall().doSetOpportunityDataV7(params
                    , new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject obj = new JSONObject(response.toString());
                        obj = obj.getJSONObject("OpportunityData");
                        HashMap<String, String> dataMap = Utils.parseListDataV7(obj, null);
                        // The server copy replaces the local record, so it is marked as not
                        // offline.
                        dataMap.put("is_offline_record", "0");
                        Function.insertRecordInDatabase(dataMap
                                , dbAdapter, moduleName, preferences);
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when parsing fails, so the save counts as successful once the
                    // server has answered.
                    showSuccessMessage();
                }

                @Override
                public void onFailure(Object error) {
                    hideLoading();
                    VolleyErrorHelper.getMessage(context, error);
                }

                @Override
                public void onNetworkFailure(String message) {
                    hideLoading();
                    CustomAlertDialog.showAlertDialog(context, null, message);
                }
            });
        } else {
            hideLoading();
            Utils.showErrorDialog(this, localizer.getString("lbl_alert"),
                    localizer.getString("alert_atleast_one_revenue_line_item_v7"));
        }
    }

    private JSONObject prepareOppRevenueParams() {
        JSONObject mainData = new JSONObject();
        try {
            mainData.put("module_name", moduleName);
            // Dropping the id makes the server create a new record instead of updating the source
            // record. This changes the shared static map itself.
            if (isCreateDuplicate)
                map.remove("id");
            mainData.put("record_data", new JSONObject(map));
            // team_name is stored as JSON text in the map, so it is re-parsed to go out as a real
            // array instead of as a string.
            if (map.containsKey("team_name") && !map.get("team_name").isEmpty())
                try {
                    mainData.getJSONObject("record_data").put("team_name"
                            , new JSONArray(map.get("team_name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            mainData.put("revenue_line_items", getRevenueLineItemsParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainData;
    }

    /**
     * Returns an empty array when there is no fragment or no items, never null.
     */
    private JSONArray getRevenueLineItemsParams() {
        JSONArray mainArray = new JSONArray();
        if (revenueLineItemFragment != null) {
            ArrayList<HashMap<String, String>> al = revenueLineItemFragment.getRevenueItemAl();
            if (al != null && !al.isEmpty()) {
                for (int i = 0; i < al.size(); i++) {
                    mainArray.put(new JSONObject(al.get(i)));
                }
            }
        }
        return mainArray;
    }

    /**
     * Fills product fields from the record map and locks each one that already holds a non-empty
     * value. A non-numeric price or quantity stops the rest of the method at the catch.
     */
    private void updateProductRelatedFields() {
        try {
            if (map != null) {
                CustomEditText mftPartView = (CustomEditText) mainContainerLayout.findViewWithTag("mft_part_num");
                CustomEditText discountPriceView = (CustomEditText) mainContainerLayout.findViewWithTag("discount_price");
                CustomEditText amountView = (CustomEditText) mainContainerLayout.findViewWithTag("total_amount");
                CustomEditText weightView = (CustomEditText) mainContainerLayout.findViewWithTag("weight");
                CustomEditText qtyView = (CustomEditText) mainContainerLayout.findViewWithTag("quantity");
                CustomEditText listPriceView = (CustomEditText) mainContainerLayout.findViewWithTag("list_price");
                CustomEditText costPriceView = (CustomEditText) mainContainerLayout.findViewWithTag("cost_price");
                CustomEditText listUsDollar = (CustomEditText) mainContainerLayout.findViewWithTag("list_usdollar");
                CustomEditText costUSDollar = (CustomEditText) mainContainerLayout.findViewWithTag("cost_usdollar");
                CustomEditText discountUSDollar = (CustomEditText) mainContainerLayout.findViewWithTag("discount_usdollar");

                if (mftPartView != null && map.containsKey("mft_part_num") && map.get("mft_part_num") != null) {
                    if (!map.get("mft_part_num").isEmpty())
                        disableView(mftPartView);
                    mftPartView.setText(map.get("mft_part_num"));
                }
                if (discountPriceView != null && map.containsKey("discount_price")
                        && map.get("discount_price") != null) {
                    if (!map.get("discount_price").isEmpty())
                        disableView(discountPriceView);
                    discountPriceView.setText(map.get("discount_price"));
                    // The stored unit price is taken from the field just set, so an empty
                    // discount_price throws NumberFormatException here.
                    unitPrice = Double.parseDouble(discountPriceView.getText());
                }
                if (amountView != null && map.containsKey("total_amount")) {
                    amountView.setText(map.get("total_amount"));
                }
                if (weightView != null && map.containsKey("weight") && map.get("weight") != null) {
                    if (!map.get("weight").isEmpty())
                        disableView(weightView);
                    weightView.setText(map.get("weight"));
                }
                if (qtyView != null && map.containsKey("quantity")) {
                    // A blank quantity defaults to 1, so a new line starts at one unit.
                    if (qtyView.getText().isEmpty()) {
                        qtyView.setText("1");

                        this.qty = Double.parseDouble(qtyView.getText());
                        calculateTotalAmount();

                    }
                    qtyView.setOnTextChangeListener(text -> {
                        // An emptied quantity field counts as zero
                        String qtyText = qtyView.getText();
                        this.qty = qtyText.isEmpty() ? 0 : Double.parseDouble(qtyText);
                        calculateTotalAmount();
                    });
                }
                if (listPriceView != null && map.containsKey("list_price") && map.get("list_price") != null) {
                    if (!map.get("list_price").isEmpty())
                        disableView(listPriceView);
                    listPriceView.setText(map.get("list_price"));
                }
                if (costPriceView != null && map.containsKey("cost_price") && map.get("cost_price") != null) {
                    if (!map.get("cost_price").isEmpty())
                        disableView(costPriceView);
                    costPriceView.setText(map.get("cost_price"));
                }
                if (listUsDollar != null && map.containsKey("list_usdollar") && map.get("list_usdollar") != null) {
                    if (!map.get("list_usdollar").isEmpty())
                        disableView(listUsDollar);
                    listUsDollar.setText(map.get("list_usdollar"));
                }
                if (costUSDollar != null && map.containsKey("cost_usdollar") && map.get("cost_usdollar") != null) {
                    if (!map.get("cost_usdollar").isEmpty())
                        disableView(costUSDollar);
                    costUSDollar.setText(map.get("cost_usdollar"));
                }
                if (discountUSDollar != null && map.containsKey("discount_usdollar")) {
                    discountUSDollar.setText(map.get("discount_usdollar"));
                }
                // Runs after every field is filled so that the total uses the loaded price and
                // quantity.
                calculateTotalAmount();
                populateRevenueLineItemFields();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
