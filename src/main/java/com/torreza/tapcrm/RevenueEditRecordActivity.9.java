package com.torreza.tapcrm;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BaseActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static HashMap<String, String> map;
    private CustomSpinner currencySpinner;
    double groupTax;
    double groupShippingAmt;
    double groupShippingTax;
    double groupTotal;
    double groupTotalTax;
    double groupTotalDiscount;
    double groupGrandTotal;
    double groupSubtotal;
    LinearLayout groupRootLayout;
    UserPreferences preferences;
    DbAdapter dbAdapter;
    public static LinearLayout mainContainerLayout;
    boolean isAddNew = false;
    Localizer localizer;
    ArrayList<ModuleData> lineGroupsList;
    ArrayList<ModuleData> lineItemsList;


    /**
     * Writes every group to the local store and then each group's line items. A group's "number"
     * is its position in lineGroupsList, counting deleted groups too, so numbers stay in list
     * order. The loop index doubles as the group key that line items carry in "group_index".
     */
    public void saveGroupsOffline(String parentID, String module) {
        if (lineGroupsList == null) return;
        String groupModuleName = "AOS_Line_Item_Groups";
        if (preferences.getCrmVersion() == 7) groupModuleName = "ProductBundles";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int groupNumber = 0;

        for (int i = 0; i < lineGroupsList.size(); i++) {
            // The parent and owner fields are copied from the record being edited, so groups
            // follow the parent's assignment.
            lineGroupsList.get(i).map.put("parent_id", parentID);
            lineGroupsList.get(i).map.put("parent_type", module);

            if (map.containsKey("assigned_user_id"))
                lineGroupsList.get(i).map.put("assigned_user_id", map.get("assigned_user_id"));
            if (map.containsKey("assigned_user_name"))
                lineGroupsList.get(i).map.put("assigned_user_name", map.get("assigned_user_name"));
            lineGroupsList.get(i).map.put("number", groupNumber + "");
            groupNumber += 1;

            // Deleted and live groups are written the same way. The "deleted" flag stays in the
            // map, so the row is stored with its deletion mark rather than being skipped.
            if (lineGroupsList.get(i).map.get("deleted").equalsIgnoreCase("1")) {
                lineGroupsList.get(i).map.put("is_offline_record", "1");
                lineGroupsList.get(i).map.put("modified_user_id", preferences.getUserId());
                // A new record gets fresh offline ids ending in "_created" for its groups. An
                // existing record updates the rows in place.
                if (isAddNew) {
                    lineGroupsList.get(i).map.put("id", generateOfflineRecordID() + "_created");
                    lineGroupsList.get(i).map.put("created_by", preferences.getUserId());
                    dbAdapter.insert(lineGroupsList.get(i).map, groupModuleName);
                } else {
                    dbAdapter.update(groupModuleName, lineGroupsList.get(i).map, AppController.mainSource.getDbHandler());
                }

                // Line items are saved only once the group has a non-empty id, because each item
                // needs that id as its parent.
                if (lineGroupsList.get(i).map.containsKey("id") && !lineGroupsList.get(i).map.get("id").isEmpty()) {
                    saveLineItemOffline(i + "", lineGroupsList.get(i).map.get("id"));
                }
            } else {
                lineGroupsList.get(i).map.put("is_offline_record", "1");
                lineGroupsList.get(i).map.put("modified_user_id", preferences.getUserId());
                if (isAddNew) {
                    lineGroupsList.get(i).map.put("id", generateOfflineRecordID() + "_created");
                    lineGroupsList.get(i).map.put("created_by", preferences.getUserId());
                    dbAdapter.insert(lineGroupsList.get(i).map, groupModuleName);
                } else {
                    dbAdapter.update(groupModuleName, lineGroupsList.get(i).map, AppController.mainSource.getDbHandler());
                }
                Log.d("GROUP", (String) lineGroupsList.get(i).map.get("name") + " saved");
                if (lineGroupsList.get(i).map.containsKey("id") && !lineGroupsList.get(i).map.get("id").isEmpty()) {
                    saveLineItemOffline(i + "", lineGroupsList.get(i).map.get("id"));
                }
            }
        }
    }

    /**
     * Saves the line items whose "group_index" equals groupIndex, the position of the group in
     * lineGroupsList, and links them to groupID. Items are numbered from 0 within each group.
     */
    public void saveLineItemOffline(String groupIndex, String groupID) {
        if (lineItemsList == null) return;
        String groupModuleName = "AOS_Line_Item_Groups";
        if (preferences.getCrmVersion() == 7) groupModuleName = "ProductBundles";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int number = 0;

        for (int i = 0; i < lineItemsList.size(); i++) {
            // Items without "group_index" are never matched here. Items saved earlier in the same
            // pass no longer have the key, so no item is written twice.
            if (lineItemsList.get(i).map.containsKey("group_index") && lineItemsList.get(i).map.get("group_index").equals(groupIndex)) {
                lineItemsList.get(i).map.put("parent_id", groupID);
                lineItemsList.get(i).map.put("parent_type", groupModuleName);
                if (map.containsKey("assigned_user_id"))
                    lineItemsList.get(i).map.put("assigned_user_id", map.get("assigned_user_id"));
                if (map.containsKey("assigned_user_name"))
                    lineItemsList.get(i).map.put("assigned_user_name", map.get("assigned_user_name"));

                String tempgroupIndex = lineItemsList.get(i).map.get("group_index");
                // "group_index" is only a local link to a list position. It is swapped for the
                // real "group_id" before the map is stored.
                lineItemsList.get(i).map.remove("group_index");
                lineItemsList.get(i).map.put("group_id", groupID);
                lineItemsList.get(i).map.put("number", number + "");
                number += 1;
                // The discount amount is always stored with a leading minus. 5 becomes "-5.0" and
                // -5 stays "-5.0". A value of 0 becomes "-0.0".
                if (lineItemsList.get(i).map.containsKey("product_discount_amount")) {
                    double temp = getDoubleFromString(lineItemsList.get(i).map.get("product_discount_amount"));
                    lineItemsList.get(i).map.put("product_discount_amount", (temp >= 0 ? "-" + temp : temp + ""));
                }

                lineItemsList.get(i).map.put("is_offline_record", "1");
                lineItemsList.get(i).map.put("date_modified", DbAdapter.getCurrentDateAndTime());
                lineItemsList.get(i).map.put("modified_user_id", preferences.getUserId());
                if (isAddNew) {
                    lineItemsList.get(i).map.put("id", generateOfflineRecordID() + "_created");
                    lineItemsList.get(i).map.put("created_by", preferences.getUserId());
                    dbAdapter.insert(lineItemsList.get(i).map, Function.getProductQuotesModule(preferences));
                } else {
                    dbAdapter.update(Function.getProductQuotesModule(preferences), lineItemsList.get(i).map, AppController.mainSource.getDbHandler());
                }
            }
        }
    }

    /**
     * Marks every group that has no live line item. A group with no items, or only deleted ones,
     * counts as empty.
     */
    private void deleteEmptyGroups() {

        for (int i = 0; i < lineGroupsList.size(); i++) {
            boolean isGroupEmpty = true;
            for (int j = 0; j < lineItemsList.size(); j++) {
                // Items are matched to groups by position, so this pass runs before any group is
                // removed from the list and the positions still line up.
                if (!lineItemsList.get(j).map.containsKey("group_index") || !lineItemsList.get(j).map.get("group_index").equals(i + ""))
                    continue;
                if (!lineItemsList.get(j).map.get("deleted").equals("1")) {
                    isGroupEmpty = false;
                    break;
                }
            }
            if (isGroupEmpty) {
                lineGroupsList.get(i).map.put("remove", "1");
            }
        }

        // A separate second pass handles removal, because removing a group shifts the positions
        // the first pass depends on.
        for (int i = 0; i < lineGroupsList.size(); i++) {
            try {
                if (lineGroupsList.get(i).map.containsKey("remove")) {
                    if (lineGroupsList.get(i).map.containsKey("id")) {
                        // A group with an empty id was never stored, so it is dropped from the
                        // list. A group with an id is kept and flagged deleted, so the deletion
                        // reaches the store on save.
                        if (lineGroupsList.get(i).map.get("id").isEmpty()) {
                            lineGroupsList.remove(i);
                            // After a removal the next group has moved into slot i, so the index
                            // steps back to check that group too.
                            i -= 1;
                        } else {
                            lineGroupsList.get(i).map.put("deleted", "1");
                            lineGroupsList.get(i).map.remove("remove");
                        }
                    } else {
                        lineGroupsList.get(i).map.put("deleted", "1");
                        lineGroupsList.get(i).map.remove("remove");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CRM version 7 uses its own layout logic. All other versions use the V4 path.
     */
    private void populateGroups(boolean calculateTotal) {
        if (preferences.getCrmVersion() == 7) populateGroupsV7(calculateTotal);
        else populateGroupsV4(calculateTotal);
    }

    private void disableView(View v) {
        if (v != null) {
            v.setEnabled(false);
            // Edit fields keep their own background. Other views are greyed out to show they are
            // read-only.
            if (!(v instanceof CustomEditText)) v.setBackgroundColor(Color.LTGRAY);
        }
    }

    /**
     * Renders the line-item groups and fills the read-only total fields. With calculateTotal
     * false, the group sums are reset but never added up, and the total fields keep their current
     * text.
     */
    private void populateGroupsV4(boolean calculateTotal) {
        // Obtaining required views
        CustomEditText discountAmount = (CustomEditText) mainContainerLayout.findViewWithTag("discount_amount");
        CustomEditText totalTaxAmount = (CustomEditText) mainContainerLayout.findViewWithTag("tax_amount");
        CustomEditText subTotalAmount = (CustomEditText) mainContainerLayout.findViewWithTag("subtotal_amount");
        CustomEditText grandTotal = (CustomEditText) mainContainerLayout.findViewWithTag("total_amount");
        CustomEditText Total = (CustomEditText) mainContainerLayout.findViewWithTag("total_amt");
        CustomEditText shippingAmount = (CustomEditText) mainContainerLayout.findViewWithTag("shipping_amount");
        CustomEditText shippingTaxAmount = (CustomEditText) mainContainerLayout.findViewWithTag("shipping_tax_amt");
        CustomEditText taxAmount = (CustomEditText) mainContainerLayout.findViewWithTag("subtotal_tax_amount");
        CustomSpinner shippingtaxAmtSpinner = (CustomSpinner) mainContainerLayout.findViewWithTag("shipping_tax");

        // These fields are all derived from the line items and shipping, so the user cannot edit
        // them.
        disableView(discountAmount);
        disableView(totalTaxAmount);
        disableView(subTotalAmount);
        disableView(grandTotal);
        disableView(Total);
        disableView(taxAmount);
        disableView(shippingTaxAmount);

        if (shippingTaxAmount != null) shippingTaxAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (shippingAmount != null) shippingAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Building the group list and its totals
        if (groupRootLayout != null && lineGroupsList != null) {
            LinearLayout groupContainer = (LinearLayout) groupRootLayout.findViewById(R.id.line_item_group_container_layout);

            String labelName = localizer.getString(preferences.isGroupEnable() ? "lbl_add_group" : "lbl_add_line_items");
            TextView tvName = groupRootLayout.findViewById(R.id.line_item_group_label_tv);
            tvName.setText(labelName);
            tvName.setTextColor(ContextCompat.getColor(RevenueEditRecordActivity.this, ThemeFunctions.getCurrentThemeColor()));
            groupContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            groupSubtotal = 0;
            groupTax = 0;
            groupTotal = 0;
            groupGrandTotal = 0;
            groupTotalDiscount = 0;

            // The loop index is used as the view tag even when a deleted group is skipped. That
            // keeps the tags equal to positions in lineGroupsList, which showGroupEditScreen
            // expects.
            for (int i = 0; i < lineGroupsList.size(); i++) {
                HashMap<String, String> _map = lineGroupsList.get(i).map;
                // When groups are disabled, a group without its own map falls back to the record's
                // map.
                if (!preferences.isGroupEnable() && _map == null) _map = map;

                if (_map == null) continue;
                if (_map.containsKey("deleted"))
                    if (_map.get("deleted").equals("1"))
                        continue;

                if (preferences.isGroupEnable()) {
                    View itemView = inflater.inflate(R.layout.group_item_layout, null);
                    TextView tv = itemView.findViewById(R.id.group_item_name_tv);

                    if (_map.containsKey("name")) {
                        if (!_map.get("name").isEmpty())
                            tv.setText(_map.get("name"));
                        else
                            tv.setText(localizer.getString("lbl_no_name"));
                    } else tv.setText(localizer.getString("lbl_no_name"));

                    itemView.findViewById(R.id.group_item_edit_iv).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.group_item_remove_iv).setVisibility(View.VISIBLE);

                    itemView.setTag(i);
                    itemView.setOnClickListener(view -> showGroupEditScreen((int) view.getTag()));
                    groupContainer.addView(itemView);

                    ImageView groupEditIcon = itemView.findViewById(R.id.group_item_edit_iv);
                    ImageView groupRemoveIcon = itemView.findViewById(R.id.group_item_remove_iv);
                    groupEditIcon.setTag(i);
                    // The remove icon is tagged with the group object rather than its index, so it
                    // still finds the right group if the list changes.
                    groupRemoveIcon.setTag(lineGroupsList.get(i));

                    groupEditIcon.setOnClickListener(theView -> {
                        Utils.hideKeyBoard(RevenueEditRecordActivity.this);
                        showGroupEditScreen((int) theView.getTag());
                    });

                    groupRemoveIcon.setOnClickListener(theView -> {
                        Utils.hideKeyBoard(RevenueEditRecordActivity.this);
                        ModuleData currentItem = (ModuleData) theView.getTag();
                        String itemName = "";
                        if (!currentItem.map.get("name").equals("")) itemName = currentItem.map.get("name");
                        showRemoveItemDialog(currentItem, null);
                    });
                }

                if (calculateTotal) {
                    if (_map.containsKey("tax_amount")) groupTax += getDoubleFromString(_map.get("tax_amount"));
                    if (_map.containsKey("total_amt")) groupTotal += getDoubleFromString(_map.get("total_amt"));
                    if (_map.containsKey("discount_amount")) {
                        double value = getDoubleFromString(_map.get("discount_amount"));
                        // Discounts may be stored negative, as saveLineItemOffline does. They are
                        // added as positive amounts, so -10 and 10 both add 10.
                        if (value < 0) value *= -1;
                        groupTotalDiscount += value;
                    }
                    if (_map.containsKey("total_amount")) groupGrandTotal += getDoubleFromString(_map.get("total_amount"));
                }
            }

            TextView tvCount = (TextView) groupRootLayout.findViewById(R.id.line_item_group_count_tv);
            tvCount.setVisibility(View.GONE);

            if (!preferences.isGroupEnable()) {
                ImageView addButton = (ImageView) groupRootLayout.findViewById(R.id.line_item_add_group_button);
                // Without groups there is a single implied group. Once items exist, the add button
                // becomes an edit button that opens group 0.
                if (lineItemsList.size() > 0) {
                    addButton.setImageResource(R.drawable.ico_edit);
                    labelName = localizer.getString("lbl_edit_line_items");
                    TextView tvLabel = (TextView) groupRootLayout.findViewById(R.id.line_item_group_label_tv);
                    tvLabel.setText(labelName);

                    addButton.setOnClickListener(v -> showGroupEditScreen(0));
                }
            }

            if (lineGroupsList.size() > 0) {
                groupRootLayout.findViewById(R.id.line_item_group_label_tv).setVisibility(View.VISIBLE);
                groupContainer.setVisibility(View.VISIBLE);
                groupRootLayout.setVisibility(View.VISIBLE);
            }

            if (subTotalAmount != null)
                subTotalAmount.setOnTextChangeListener(s -> groupSubtotal = Utils.toNormalForm(s));

            if (totalTaxAmount != null)
                totalTaxAmount.setOnTextChangeListener(s -> groupTax = Utils.toNormalForm(s));

            if (discountAmount != null)
                discountAmount.setOnTextChangeListener(s -> {
                    // The discount field always shows the computed total. Any other text is put
                    // back, and the cursor is moved to the end.
                    if (!s.equals(Utils.formatDoubleValue(groupTotalDiscount))) {
                        discountAmount.setText(Utils.formatDoubleValue(groupTotalDiscount));
                        discountAmount.setSelection(discountAmount.getText().length());
                    }
                });

            if (shippingAmount != null) {
                shippingAmount.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String ss = shippingAmount.getText();
                        // On losing focus, an empty field becomes 0. A leading zero before a digit
                        // is stripped, so "05" becomes "5" while "0.5" stays.
                        if (ss.length() == 0) {
                            shippingAmount.setText(Utils.formatNumber(0));
                            shippingAmount.setSelection(shippingAmount.getText().length());
                        } else if (ss.length() > 1 && ss.startsWith("0") && ss.charAt(1) != '.') {
                            shippingAmount.setText(ss.substring(1));
                            shippingAmount.setSelection(shippingAmount.getText().length());
                        } else {
                            groupShippingAmt = Utils.toNormalForm(ss);
                            Currency productCurrency = AppController.mainSource.getDbHandler().getCurrency(map.get("currency_id"));
                            Currency activeCurrency = (Currency) currencySpinner.getTag();
                            // The shipping amount is converted from the record's currency rate to
                            // the rate of the currency selected in the spinner.
                            groupShippingAmt = Utils.getUpdatedCurrencyValue(groupShippingAmt, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(activeCurrency.getConversionRate()));

                            if (groupShippingAmt == 0) groupShippingTax = 0;
                            else {
                                // Shipping tax is the selected percentage applied to the amount as
                                // typed. For example, 10% on 20 gives 2. A spinner value without a
                                // number leaves the earlier tax unchanged.
                                String temp = shippingtaxAmtSpinner.getSelectedValue().replace("%", "");
                                if (!temp.isEmpty())
                                    groupShippingTax = Double.parseDouble(temp) * Utils.toNormalForm(ss) / 100;
                            }

                            if (shippingTaxAmount != null)
                                shippingTaxAmount.setText(Utils.formatDoubleValue(groupShippingTax));

                            // Grand total = subtotal + line tax + shipping tax + shipping. For
                            // example, subtotal 90, line tax 9, shipping 20 and shipping tax 2
                            // give total tax 11 and a grand total of 121.
                            groupTotalTax = groupTax + groupShippingTax;
                            groupGrandTotal = groupSubtotal + groupTotalTax + groupShippingAmt;

                            if (totalTaxAmount != null)
                                totalTaxAmount.setText(Utils.formatDoubleValue(groupTotalTax));

                            if (grandTotal != null)
                                grandTotal.setText(Utils.formatDoubleValue(groupGrandTotal));

                            if (taxAmount != null)
                                taxAmount.setText(Utils.formatDoubleValue(groupSubtotal + groupTotalTax));
                        }
                    }
                });
                // Takes the shipping values already in the fields, so the totals below include
                // them without waiting for a focus change.
                groupShippingAmt = Utils.toNormalForm(shippingAmount.getText());
            }

            if (shippingTaxAmount != null) groupShippingTax = Utils.toNormalForm(shippingTaxAmount.getText());

            if (shippingtaxAmtSpinner != null) {
                shippingtaxAmtSpinner.setOnItemClickListener((view, position) -> {
                    // If the spinner gives no value, the rate falls back to 0.
                    String taxString = Utils.formatNumber(0);
                    try {
                        if (shippingtaxAmtSpinner != null) taxString = shippingtaxAmtSpinner.getSelectedValue();
                        if (taxString == null) taxString = Utils.formatNumber(0);
                        else taxString = taxString.replace("%", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        groupShippingTax = Utils.toNormalForm(taxString);
                    } catch (NumberFormatException e) {
                        groupShippingTax = 0;
                        e.printStackTrace();
                    }

                    if (shippingAmount != null) {
                        // Clearing focus runs the shipping focus handler first, so the amount is
                        // normalised before it is read.
                        shippingAmount.clearFocus();
                        groupShippingAmt = Utils.toNormalForm(shippingAmount.getText());
                    }

                    // This turns the percentage into an amount. For example, 15 on a shipping
                    // amount of 200 gives 30.
                    groupShippingTax = groupShippingAmt * groupShippingTax / 100;

                    shippingTaxAmount.setText(Utils.formatDoubleValue(groupShippingTax));
                    if (taxAmount != null) taxAmount.setText(Utils.formatDoubleValue(groupSubtotal + groupTotalTax));
                });
            }

            if (calculateTotal) {
                // With no shipping there is no shipping tax, whatever rate is selected.
                if (groupShippingAmt == 0) {
                    groupShippingTax = 0;
                    if (shippingTaxAmount != null)
                        shippingTaxAmount.setText(Utils.formatDoubleValue(groupShippingTax));
                }

                // Subtotal = line totals − discounts. For example, 100 − 10 = 90. Tax is added on
                // top of this, not taken from the raw total.
                groupSubtotal = groupTotal - groupTotalDiscount;
                groupTotalTax = groupTax + groupShippingTax;
                groupGrandTotal = groupSubtotal + groupTotalTax + groupShippingAmt;

                if (discountAmount != null)
                    discountAmount.setText(Utils.formatDoubleValue(groupTotalDiscount));
                if (subTotalAmount != null)
                    subTotalAmount.setText(Utils.formatDoubleValue(groupSubtotal));
                if (totalTaxAmount != null)
                    totalTaxAmount.setText(Utils.formatDoubleValue(groupTotalTax));
                if (Total != null) Total.setText(Utils.formatDoubleValue(groupTotal));
                if (grandTotal != null)
                    grandTotal.setText(Utils.formatDoubleValue(groupGrandTotal));
                if (taxAmount != null)
                    taxAmount.setText(Utils.formatDoubleValue(groupSubtotal + groupTotalTax));
            }

            Log.d("groupShipping", groupShippingAmt + "");
            Log.d("groupTax", groupTax + "");
            Log.d("groupTotal", groupTotal + "");
            Log.d("groupGrandTotal", groupGrandTotal + "");
        }
    }
}
