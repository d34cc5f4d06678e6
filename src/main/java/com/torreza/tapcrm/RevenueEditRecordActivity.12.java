package com.torreza.tapcrm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    public static LinearLayout mainContainerLayout;

    public static HashMap<String, String> map;
    public static HashMap<String, String> lineItemMap;
    public static HashMap<String, String> tempLineItemMap;
    String moduleName;
    Activity context;
    final Calendar myCalendar = Calendar.getInstance();
    TimePickerDialog.OnTimeSetListener timeSetListener;
    DatePickerDialog.OnDateSetListener dateSetListener;
    CustomEditText comboDateTimeTv;
    public static String file_path = "";

    private String Id = "";
    UserPreferences preferences;
    private CustomSpinner currencySpinner;
    ArrayList<ModuleData> lineItemsList, tempLineItemsList;
    ArrayList<ModuleData> lineGroupsList, tempLineGroupsList;

    double groupTotal, groupSubtotal, groupGrandTotal, groupShippingAmt, groupTotalDiscount, groupTotalTax;
    int currentGroupIndex;
    double taxRateValue;
    ModuleData currentLineItemData;
    Localizer localizer;

    /**
     * Recomputes one group's totals from tempLineItemsList and stores them in the group* fields
     * that setGroupDataMap later copies into the group map. Only items whose "group_index" equals
     * groupIndex and whose "deleted" is not "1" are counted; with no matching items every total is
     * 0.
     */
    private void setLineItemGroupTotal(int groupIndex) {
        TextView discountTV = (TextView) findViewById(R.id.add_group_discount_tv);
        TextView subtotalTV = (TextView) findViewById(R.id.add_group_subtotal_tv);
        TextView taxTV = (TextView) findViewById(R.id.add_group_tax_tv);
        TextView grandTotalTV = (TextView) findViewById(R.id.add_group_grand_total_tv);
        TextView totalTV = (TextView) findViewById(R.id.add_group_total_tv);

        double discount = 0.0;
        double subTotal = 0.0, tax = 0.0, total = 0.0;
        for (int i = 0; i < tempLineItemsList.size(); i++) {
            ModuleData data = tempLineItemsList.get(i);
            if (!data.map.containsKey("group_index")) {
                continue;
            }
            if (!data.map.get("group_index").equals("" + groupIndex))
                continue;
            if (data.map.containsKey("deleted")) {
                if (data.map.get("deleted").equals("1"))
                    continue;
            }
            // A line with no "product_qty" has quantity 0, so its price and discount add nothing
            // unless the product_id rule below sets it to 1.
            double productQuantity = 0;
            if (data.map.containsKey("product_qty"))
                productQuantity = getDoubleFromString(data.map.get("product_qty"));

            // lines without a product count once
            if (data.map.containsKey("product_id")) {
                if (data.map.get("product_id").equals("0"))
                    productQuantity = 1;
            }
            // Tax is the sum of each line's own "vat_amt"; it is read even when the line has no
            // "product_list_price".
            if (data.map.containsKey("vat_amt"))
                tax += getDoubleFromString(data.map.get("vat_amt"));
            // A line without "product_list_price" adds to tax only, never to total or discount.
            if (data.map.containsKey("product_list_price")) {
                double unitPrice = getDoubleFromString(data.map.get("product_list_price"));
                double price = unitPrice * productQuantity;

                double productDiscount = 0;
                if (data.map.containsKey("product_discount")) {
                    productDiscount = getDoubleFromString(data.map.get("product_discount"));
                    // A negative discount is taken as its absolute value, so a discount can never
                    // raise the price.
                    if (productDiscount < 0)
                        productDiscount = productDiscount * -1;

                    if (data.map.containsKey("discount")) {
                        // Percentage discounts apply per unit and scale by quantity: list price
                        // 50, discount 10, quantity 3 gives 50 * 10 / 100 * 3 = 15. A missing or
                        // non-"Percentage" "discount" key treats the value as a fixed amount per
                        // unit, so 10 off with quantity 3 gives 30.
                        if (data.map.get("discount").equalsIgnoreCase("Percentage")) {
                            discount = discount + (unitPrice * productDiscount / 100 * productQuantity);
                        } else {
                            discount = discount + (productDiscount * productQuantity);
                        }
                    } else {
                        discount = discount + (productDiscount * productQuantity);
                    }
                }

                total = total + price;
            }
        }
        // Subtotal is gross total minus all discounts; grand total adds tax afterwards. Example:
        // total 150, discount 15, vat 27 gives subtotal 135 and grand total 162.
        subTotal = total - discount;

        // The currency spinner's tag must already hold a Currency, or this cast fails before any
        // field is set.
        String symbolPreFix = ((Currency) currencySpinner.getTag()).getSymbol();
        groupTotalDiscount = discount;
        discountTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(discount)));

        groupSubtotal = subTotal;
        subtotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(subTotal)));

        groupTotalTax = tax;
        taxTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(tax)));

        double grandTotal = subTotal + tax;
        groupGrandTotal = grandTotal;
        grandTotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(grandTotal)));

        groupTotal = total;
        totalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(total)));
    }

    /**
     * Version 7 variant: prices come from "discount_price" and "quantity", and tax is one
     * group-wide rate (taxRateValue, a percentage) applied to the subtotal rather than a sum of
     * per-line amounts.
     */
    private void setLineItemGroupTotalV7(int groupIndex) {
        TextView discountTV = (TextView) findViewById(R.id.add_group_discount_tv);
        TextView subtotalTV = (TextView) findViewById(R.id.add_group_subtotal_tv);
        TextView taxTV = (TextView) findViewById(R.id.add_group_tax_tv);
        TextView grandTotalTV = (TextView) findViewById(R.id.add_group_grand_total_tv);
        final CustomEditText shipping_et = (CustomEditText) findViewById(R.id.add_shipping_et);
        TextView totalTV = (TextView) findViewById(R.id.add_group_total_tv);

        double discount = 0.0;
        double total = 0.0;
        for (int i = 0; i < tempLineItemsList.size(); i++) {
            ModuleData data = tempLineItemsList.get(i);
            if (!data.map.containsKey("group_index")) {
                continue;
            }
            if (!data.map.get("group_index").equals("" + groupIndex))
                continue;
            if (data.map.containsKey("deleted")) {
                if (data.map.get("deleted").equals("true"))
                    continue;
                if (data.map.get("deleted").equals("1"))
                    continue;
            }
            double productQuantity = 0;
            // A missing "quantity" leaves it at 0, so the line adds nothing to total or discount.
            if (data.map.containsKey("quantity"))
                productQuantity = getDoubleFromString(data.map.get("quantity"));
            if (data.map.containsKey("discount_price")) {
                double price = getDoubleFromString(data.map.get("discount_price")) * productQuantity;
                total = total + price;
                if (data.map.containsKey("discount_amount")) {
                    double productDiscount = getDoubleFromString(data.map.get("discount_amount"));
                    if (productDiscount < 0)
                        productDiscount = productDiscount * -1;

                    // discount_select "1" means a percentage of the line price
                    if (data.map.containsKey("discount_select")) {
                        if (Utils.changeBoolean(data.map.get("discount_select")).equals("1")) {
                            discount = discount + (productDiscount * price / 100);
                        } else {
                            discount = discount + productDiscount;
                        }
                    } else {
                        discount = discount + productDiscount;
                    }
                }
            }
        }

        // Example: total 100, discount 10, rate 5 gives subtotal 90, tax 4.5, and with shipping 8
        // a stored grand total of 102.5.
        double tax = taxRateValue;
        double subTotal = total - discount;
        double taxAmount = subTotal * tax / 100;
        double sh = getDoubleFromString(shipping_et.getText());
        Log.d("discount", "" + discount);
        Log.d("sub", "" + subTotal);
        Log.d("tottal", "" + total);
        double grandTotal = subTotal + taxAmount;
        Log.d("grand", "" + grandTotal);

        String symbolPreFix = ((Currency) currencySpinner.getTag()).getSymbol();
        groupTotalDiscount = discount;
        discountTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(discount)));

        groupSubtotal = subTotal;
        subtotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(subTotal)));

        groupTotalTax = taxAmount;
        taxTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(taxAmount)));

        // Shipping is included only in the stored and shown grand total; grandTotal itself is
        // subtotal plus tax.
        groupGrandTotal = grandTotal + sh;
        grandTotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(groupGrandTotal)));

        groupTotal = total;
        totalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(total)));

        groupShippingAmt = sh;
        // The listener captures this call's subtotal and rate, so later shipping edits use those
        // values until the totals are computed again. It only updates the label, shown without the
        // currency symbol; the group* fields keep the shipping read above.
        shipping_et.setOnTextChangeListener(newValue -> {
            double shipValue = getDoubleFromString(newValue);
            String grandTotalValue = Utils.formatDoubleValue(subTotal + tax * subTotal / 100 + shipValue);
            grandTotalTV.setText(grandTotalValue);

            try {
                // If the shipping value exceeds the recomputed grand total, the label is set to
                // zero; a grand total that does not parse as a double also shows zero.
                if (getDoubleFromString(newValue) > Double.parseDouble(grandTotalValue)) {
                    grandTotalTV.setText(Utils.formatNumber(0.0));
                }
            } catch (NumberFormatException e1) {
                grandTotalTV.setText(Utils.formatNumber(0.0));
                e1.printStackTrace();
            }
        });
    }

    /**
     * Writes the group totals into the group's map, adding a new group when moduleData is null,
     * then commits the working lists to the live lists. Version 7 and older versions use different
     * key names and different "deleted" values ("false" versus "0"). It should run after the
     * matching setLineItemGroupTotal call so the group* fields are current.
     */
    private void setGroupDataMap(ModuleData moduleData) {
        CustomEditText groupNameET = (CustomEditText) findViewById(R.id.add_group_name_et);
        TextView discountTV = (TextView) findViewById(R.id.add_group_discount_tv);
        TextView subtotalTV = (TextView) findViewById(R.id.add_group_subtotal_tv);
        TextView taxTV = (TextView) findViewById(R.id.add_group_tax_tv);
        TextView grandTotalTV = (TextView) findViewById(R.id.add_group_grand_total_tv);
        TextView totalTV = (TextView) findViewById(R.id.add_group_total_tv);

        HashMap<String, String> dataMap = (moduleData == null) ? new HashMap<String, String>() : moduleData.map;

        if (moduleData == null) {
            // A new group takes the record's Id as its "id".
            dataMap.put("id", Id);
        }

        if (preferences.getCrmVersion() == 7) {
            dataMap.put("total", "" + groupGrandTotal);
            dataMap.put("subtotal", "" + groupTotal);
            dataMap.put("parent_type", moduleName);
            dataMap.put("shipping", "" + groupShippingAmt);
            dataMap.put("deal_tot", "" + groupTotalDiscount);
            dataMap.put("tax", "" + groupTotalTax);
            dataMap.put("new_sub", "" + groupSubtotal);
            dataMap.put("name", groupNameET.getText());
            // An existing "deleted" flag is left as it is, so a group already marked removed stays
            // removed.
            if (!dataMap.containsKey("deleted")) {
                dataMap.put("deleted", "false");
            }

        } else {
            dataMap.put("total_amount", "" + groupGrandTotal);
            dataMap.put("total_amt", "" + groupTotal);
            dataMap.put("parent_type", moduleName);
            dataMap.put("discount_amount", "" + groupTotalDiscount);
            dataMap.put("tax_amount", "" + groupTotalTax);
            dataMap.put("subtotal_amount", "" + groupSubtotal);
            dataMap.put("name", groupNameET.getText());
            if (!dataMap.containsKey("deleted"))
                dataMap.put("deleted", "0");
        }
        final SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dataMap.put("date_modified", DbAdapter.getCurrentDateAndTime());
        if (moduleData == null) {
            moduleData = new ModuleData(dataMap, moduleName);
            if (tempLineGroupsList == null)
                tempLineGroupsList = new ArrayList<ModuleData>();
            tempLineGroupsList.add(moduleData);
        }
        // The live lists are replaced in place from the working copies, and the working copies are
        // then set to null; tempLineGroupsList and tempLineItemsList must be rebuilt before the
        // next group edit.
        lineGroupsList.clear();
        lineGroupsList.addAll(tempLineGroupsList);

        lineItemsList.clear();
        lineItemsList.addAll(tempLineItemsList);


        Log.d("tempListSizeAtGroupSA", "" + tempLineItemsList.size());

        tempLineGroupsList = null;
        tempLineItemsList = null;

        populateGroups(true);
    }

    /**
     * Asks for confirmation, then removes a group or a line item. Rows with an empty "id" are
     * removed from the list outright; rows with an id are only flagged as deleted, so they stay in
     * the list with that flag. When both arguments are given, the header shows the item's name but
     * only the group is acted on.
     */
    public void showRemoveItemDialog(ModuleData lineGroup, final ModuleData lineItem) {
        String headerText = "";
        if (lineGroup != null) {
            headerText = lineGroup.map.get("name");
            // A missing "name" key makes get return null, and calling equals on it would throw.
            if (headerText.equals(""))
                headerText = "this";
        }
        if (lineItem != null) {
            headerText = lineItem.map.get("name");
            if (headerText.equals(""))
                headerText = "this";
        }

        final ModuleData finalLineGroup = lineGroup;
        final ModuleData finalLineItem = lineItem;
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(context,
                localizer.getString("lbl_yes"),
                localizer.getString("lbl_no"),
                Utils.toHtml(localizer.getString("lbl_delete")+" "+headerText),
                localizer.getString("msg_are_you_sure"), new CustomAlertDialog.AlertCallBackInterface() {
                    @Override
                    public boolean alertCallBackResult(boolean alertResult) {
                        if (alertResult) {
                            if (finalLineGroup != null) {
                                if (finalLineGroup.map.containsKey("id")) {
                                    if (finalLineGroup.map.get("id").isEmpty()) {
                                        lineGroupsList.remove(finalLineGroup);
                                    } else {
                                        if (preferences.getCrmVersion() == 7)
                                            finalLineGroup.map.put("deleted", "true");
                                        else
                                            finalLineGroup.map.put("deleted", "1");

                                        for (int i = 0; i < lineItemsList.size(); i++) {
                                            // Items are matched by the group's current position in
                                            // lineGroupsList, and i is stepped back after a
                                            // removal so the next item is not skipped.
                                            if (lineItemsList.get(i).map.get("group_index").equals("" + lineGroupsList.indexOf(finalLineGroup))) {
                                                if (lineItemsList.get(i).map.get("id").isEmpty()) {
                                                    lineItemsList.remove(i);
                                                    i--;
                                                } else {
                                                    if (preferences.getCrmVersion() == 7)
                                                        lineItemsList.get(i).map.put("deleted", "true");
                                                    else
                                                        lineItemsList.get(i).map.put("deleted", "1");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    lineGroupsList.remove(finalLineGroup);
                                }
                                populateGroups(true);
                            } else if (finalLineItem != null) {
                                if (finalLineItem.map.containsKey("id")) {
                                    if (finalLineItem.map.get("id").isEmpty()) {
                                        // Item removal works on tempLineItemsList, the working
                                        // copy of the open group editor, and is only committed
                                        // when that group is saved.
                                        tempLineItemsList.remove(finalLineItem);
                                    } else {
                                        if (preferences.getCrmVersion() == 7)
                                            finalLineItem.map.put("deleted", "true");
                                        else
                                            finalLineItem.map.put("deleted", "1");
                                    }
                                } else {
                                    tempLineItemsList.remove(finalLineItem);
                                }
                                populateProductsLines(currentGroupIndex);
                            }

                        }
                        // The callback always returns false whether the user confirmed or not.
                        return false;
                    }
                });

    }



    /**
     * Returns 0 for null or text that does not parse, so blank or malformed fields count as zero
     * in every total.
     */
    private double getDoubleFromString(String value) {
        if (value == null)
            return 0;
        double returnValue = 0;
        try {
            returnValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {

        }
        return returnValue;
    }

    /**
     * Back closes the product-line editor first, restoring the map saved before editing, then the
     * group editor, dropping its working copies. Only when neither is open does it return the
     * record map and lists to the caller with result code -1 and finish.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyBoard(this);
        if (findViewById(R.id.edit_add_productline_layout).getVisibility() == View.VISIBLE) {
            lineItemMap = tempLineItemMap;
            currentLineItemData.map = lineItemMap;
            findViewById(R.id.edit_add_productline_layout).setVisibility(View.GONE);
        } else if (findViewById(R.id.edit_add_group_layout).getVisibility() == View.VISIBLE) {
            tempLineItemsList = null;
            tempLineGroupsList = null;
            findViewById(R.id.edit_add_group_layout).setVisibility(View.GONE);
        } else {
            // When editing offline, the JSON "email" array is reduced to its first address in both
            // "email" and "email1"; an empty array clears "email".
            if (Function.is_record_edit && !Utils.isInternetAvailable(context)) {
                if (map.containsKey("email")) {
                    JSONArray jsonArray;
                    try {

                        jsonArray = new JSONArray(map.get("email"));
                        if (jsonArray.length() > 0) {
                            map.put("email1", jsonArray.getJSONObject(0).getString("email_address"));
                            map.put("email", jsonArray.getJSONObject(0).getString("email_address"));
                        } else {
                            map.put("email", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            Intent intent = new Intent();
            intent.putExtra("map", map);
            if (lineGroupsList != null)
                intent.putExtra("groupList", lineGroupsList);

            if (lineItemsList != null)
                intent.putExtra("lineItemList", lineItemsList);

            if (Function.is_record_edit)
                intent.putExtra("record_edit", true);
            else
                intent.putExtra("record_edit", false);
            setResult(-1, intent);
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // the last four characters of a view's tag mark the action to take
        if (view.getTag().toString().contains("^$#@")) {
            DatePickerDialog display_fdate = new DatePickerDialog(this, dateSetListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            display_fdate.setButton(DialogInterface.BUTTON_NEGATIVE, localizer.getString("lbl_cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            comboDateTimeTv = (CustomEditText) view;
            display_fdate.show();
        } else if (view.getTag().toString().contains("*#^&")) {
            comboDateTimeTv = (CustomEditText) view;
            // Time fields hold 12-hour text such as "02:30 PM"; text that does not parse leaves
            // the picker at the calendar's current hour and minute.
            SimpleDateFormat parser = new SimpleDateFormat("hh:mm a");
            int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = myCalendar.get(Calendar.MINUTE);
            String txtTime = comboDateTimeTv.getText();
            if (txtTime != null && !txtTime.isEmpty()) {
                try {
                    Date newDate = parser.parse(txtTime);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(newDate);
                    mHour = calendar.get(Calendar.HOUR_OF_DAY);
                    mMinute = calendar.get(Calendar.MINUTE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, timeSetListener, mHour, mMinute, false);
            timePickerDialog.show();
        } else if (view.getTag().toString().contains("@#$%")) {
            DatePickerDialog display_fdate = new DatePickerDialog(this, dateSetListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            display_fdate.setButton(DialogInterface.BUTTON_NEGATIVE, localizer.getString("lbl_cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            comboDateTimeTv = (CustomEditText) view;
            display_fdate.show();
        } else if (view.getTag().toString().contains("*&^%")) {
            String string = view.getTag().toString().substring(0, view.getTag().toString().length() - 4);
            String modulename = AppController.mainSource.getDbHandler().getRelatedModuleName(moduleName, string);
            Intent intent = new Intent(this, RelateFieldsActivity.class);
            intent.putExtra("field_name", string);
            // Only a parent_type or parent_name field shown as a spinner takes its related module
            // from the spinner's selection; a selection that is empty or "None" shows a
            // mandatory-field message and stops.
            if (!(mainContainerLayout.findViewWithTag(string) instanceof CustomSpinner)
                    || (!string.equals("parent_type") && !string.equals("parent_name"))) {
                intent.putExtra("module_name", modulename);
            } else {
                CustomSpinner spinner = (CustomSpinner) mainContainerLayout.findViewWithTag(string);
                String moduleTypeSelection = spinner.getSelectedValue();
                if (moduleTypeSelection == null || moduleTypeSelection.isEmpty() || moduleTypeSelection.equalsIgnoreCase("None")) {
                    Constants.displayToast(context, AppController.mainSource.getDbHandler().getFieldLabel(string, moduleName) + " " + localizer.getString("msg_is_mandatory"));
                    return;
                } else {
                    intent.putExtra("module_name", AppController.mainSource.getDbHandler().fetchFieldName(spinner.getSelectedValue(), moduleName, string));
                }
            }
            intent.putExtra("parent_module", moduleName);
            intent.putExtra("map", map);

            // Choosing a product template in Products uses request code 165 instead of 564, so the
            // result handler can tell them apart.
            if (moduleName.equals("Products") && string.equals("product_template_name")) {
                intent.putExtra("isLineItem", true);
                startActivityForResult(intent, 165);
            } else {
                startActivityForResult(intent, 564);
            }
        } else if (view.getTag().toString().contains("%$#@")) {
            String removeFiledName = view.getTag().toString().substring(0, view.getTag().toString()
                    .length() - 4);
            // Parent fields display their text in a view tagged with the extra "$#%(" suffix, so
            // that view is cleared instead of the one with the bare field name.
            if (removeFiledName.equals("parent_type") || removeFiledName.equals("parent_name"))
                ((CustomEditText) mainContainerLayout.findViewWithTag(removeFiledName + "$#%(")).setText("");
            else
                ((CustomEditText) mainContainerLayout.findViewWithTag(removeFiledName)).setText("");
            map.put(removeFiledName, "");
            String idName = AppController.mainSource.getDbHandler().getIdName(removeFiledName, moduleName);
            if (idName != null)
                map.put(idName, "");
            view.setVisibility(View.GONE);
            //for products name -> automatically remove all data from ui
            if (moduleName.equals("Products")) {
                if (removeFiledName.equals("product_template_name")) {
                    CustomEditText listusd_et = ((CustomEditText) mainContainerLayout.findViewWithTag("list_price"));
                    CustomEditText costusd_et = ((CustomEditText) mainContainerLayout.findViewWithTag("cost_price"));
                    CustomEditText disusd_et = ((CustomEditText) mainContainerLayout.findViewWithTag("list_usdollar"));
                    CustomEditText tax_et = ((CustomEditText) mainContainerLayout.findViewWithTag("mft_part_num"));
                    CustomEditText disamt_et = ((CustomEditText) mainContainerLayout.findViewWithTag("discount_price"));
                    CustomEditText usdcostprice_et = ((CustomEditText) mainContainerLayout.findViewWithTag("cost_usdollar"));
                    CustomEditText usdlistprice_et = ((CustomEditText) mainContainerLayout.findViewWithTag("discount_usdollar"));
                    CustomEditText weight_et = ((CustomEditText) mainContainerLayout.findViewWithTag("weight"));
                    enableView(disamt_et);
                    enableView(tax_et);
                    enableView(weight_et);
                    enableView(disusd_et);
                    enableView(usdcostprice_et);
                    enableView(usdlistprice_et);

                    if (tax_et != null)
                        tax_et.setText("");
                    if (costusd_et != null)
                        costusd_et.setText("");
                    if (disamt_et != null)
                        disamt_et.setText("");
                    if (listusd_et != null)
                        listusd_et.setText("");

                    if (usdcostprice_et != null)
                        usdcostprice_et.setText("");

                    if (usdlistprice_et != null)
                        usdlistprice_et.setText("");

                    if (disusd_et != null)
                        disusd_et.setText("");
                    if (weight_et != null)
                        weight_et.setText("");

                    map.put(AppController.mainSource.getDbHandler().getIdName(removeFiledName, moduleName), "");
                }
            }
        } else if (view.getTag().toString().contains("^%%$")) {
            String removeFiledName = view.getTag().toString().substring(0, view.getTag().toString()
                    .length() - 4);
            if (Utils.isInternetAvailable(this)) {
                showAttachmentPopupMenu(view, removeFiledName);
            } else {
                Utils.showToast(this, localizer.getString("msg_attachment_no_internet"));
            }
        } else if (view.getTag().toString().contains("@#~#")) {
            String removeFiledName = view.getTag().toString().substring(0, view.getTag().toString()
                    .length() - 4);
            ((CustomEditText) mainContainerLayout.findViewWithTag(removeFiledName)).setText("");
            file_path = "";
            view.setVisibility(View.GONE);
            map.put(removeFiledName, "");
        } else if (view.getTag().toString().contains("!~$!")) {
            final CustomEditText value = (CustomEditText) view;
            openNUmberPicker(value, 1, 99, "Choose hour");
            // The map receives the field's text as it is when this line runs, right after the
            // picker is opened.
            map.put("duration_hours", value.getText());
        }
    }


    /**
     * Null views are ignored. Only views that are not CustomEditText get the edit-text background
     * set back.
     */
    private void enableView(View view) {
        if (view != null) {
            view.setEnabled(true);
            if (!(view instanceof CustomEditText))
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_selecter));
        }
    }

}
