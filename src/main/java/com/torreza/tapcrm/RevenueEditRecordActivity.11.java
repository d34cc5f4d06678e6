package com.torreza.tapcrm;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.EmailValidator;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.LineItemFields;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.ui.base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    boolean isServiceLine = false;
    UserPreferences preferences;
    PermissionManager permissionManager;
    Localizer localizer;
    public static HashMap<String, String> map;
    public static LinearLayout lineItemMainLayout;
    public static HashMap<String, String> tempLineItemMap;
    ArrayList<ModuleData> lineGroupsList;
    ArrayList<ModuleData> lineItemsList;
    ArrayList<ModuleData> tempLineItemsList;

    /**
     * Copies the line-item panel into map, keyed by field name, and returns false if any checked
     * field fails. Every failing field is marked, so the user sees all errors at once rather than
     * only the first. Field order comes from productOrder, not from the panel.
     */
    public boolean getLineItemPanelFieldData(LinearLayout linearLayout, HashMap<String, String> map) {
        boolean flag = true;
        CustomEditText tempEditText;
        String module = Function.getProductQuotesModule(preferences);
        ArrayList<String> productOrder = new ArrayList<String>();
        // Without client customization, a service line starts from "name" instead of quantity,
        // product and part number. Under client customization the short list is used and a missing
        // field is not skipped, so every field in it must exist in the module.
        if (!preferences.isClientCustomization()) {

            if (isServiceLine) {
                productOrder.add("name");
            } else {
                productOrder.add(Utils.getProductQty(preferences));
                productOrder.add(Utils.getProductField(preferences));
                productOrder.add(Utils.getProductPartNo(preferences));
            }

            productOrder.add(Utils.getProductListPrice(preferences));
            productOrder.add(Utils.getProductUnitPrice(preferences));
            productOrder.add("cost_price");
            productOrder.add("tax_class");
            productOrder.add("vat");
            productOrder.add("vat_amt");
            productOrder.add(Utils.getDiscount(preferences));
            productOrder.add(Utils.getProductDiscount(preferences));
            productOrder.add(Utils.getProductTotalPrice(preferences));

            productOrder.add("description");
            productOrder.add("item_description");

        } else {
            productOrder.add(Utils.getProductQty(preferences));
            productOrder.add(Utils.getProductField(preferences));
            productOrder.add(Utils.getProductPartNo(preferences));
            productOrder.add(Utils.getProductListPrice(preferences));
            productOrder.add("cultura_c");
            productOrder.add(Utils.getProductTotalPrice(preferences));
        }

        HashMap<String, Fields> fieldMap = AppController.mainSource.getDbHandler().getFieldsHashMap(module);

        for (int i = 0; i < productOrder.size(); i++) {
            Fields tempField = fieldMap.get(productOrder.get(i));
            // Skipping a missing field applies only without client customization; with it, a null
            // field throws on the next line.
            if (!preferences.isClientCustomization() && tempField == null)
                continue;

            // The quantity is checked twice, first for empty text and then for a value of zero or
            // less, and each check sets or clears the error on its own. An empty box therefore
            // stays marked, since it also fails the second check, while a filled positive value
            // clears both marks.
            if (tempField.getName().equals(Utils.getProductQty(preferences))) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                String v = tempEditText.getText();
                double quantityDouble = Utils.toNormalForm(v);
                if (v.trim().isEmpty()) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                if (quantityDouble <= 0) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                // The parsed number is stored, not the raw text, so "2" is saved as "2.0".
                map.put(tempField.getName(), String.valueOf(quantityDouble));
            } else if (productOrder.get(i).equals("vat_amt") || productOrder.get(i).equals(Utils.getProductTotalPrice(preferences)) || productOrder.get(i).equals(Utils.getProductUnitPrice(preferences)) || productOrder.get(i).equals("cost_price")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                double temp = Utils.toNormalForm(tempEditText.getText().trim());
                map.put(tempField.getName(), String.valueOf(temp));
            } else if (productOrder.get(i).equals(Utils.getProductField(preferences))) {
                // The product field is always stored under "name", whatever its own field name is.
                // The empty check here does not trim, so text made only of spaces passes it but is
                // then stored as an empty string.
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(Utils.getProductField(preferences));
                if (tempEditText.getText().equals("")) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                map.put("name", tempEditText.getText().trim());
            } else if (productOrder.get(i).equals("cultura_c")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag("cultura_c");
                if (tempEditText.getText().trim().isEmpty()) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                map.put("cultura_c", tempEditText.getText().trim());
            } else if (tempField.getType().equals("enum") || tempField.getType().equals("parent_type") || tempField.getType().equals("parent")) {
                CustomSpinner spinner = ((CustomSpinner) linearLayout.findViewWithTag(tempField.getName()));
                // The discount type is stored as the localized amount or percent label, chosen by
                // whether the spinner value is "Pct" in any letter case.
                if (tempField.getName().equals(Utils.getDiscount(preferences))) {
                    String optionSelected = getString(R.string.amount);
                    if (spinner.getSelectedValue().equalsIgnoreCase("Pct")) {
                        optionSelected = getString(R.string.percent);
                    }
                    map.put(tempField.getName(), optionSelected);
                } else if(tempField.getName().equals("tax_class")){
                    String vatValue = spinner.getSelectedValue().replaceAll("%", "");
                    map.put(tempField.getName(), vatValue);
                }else {
                    map.put(tempField.getName(), spinner.getSelectedValue());
                }
            } else if (tempField.getType().equals("text") || tempField.getType().equals("name") || tempField.getType().equals("phone") || tempField.getType().equals("url") || tempField.getType().equals("varchar") || tempField.getType().equals("int")) {
                if (!tempField.getType().equals("text")) {
                    tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                } else {
                    tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                }
                // This only relabels the field object; the value is still read from the "name"
                // tag.
                if (isServiceLine && tempField.getName().equals("name")) {
                    tempField.setLabel(localizer.getString("lbl_service"));
                }
                if (tempField.getRequired().equals("1") && tempEditText.getText().trim().equals("")) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                // Email is checked only when non-empty, so an empty optional email passes. A
                // failed email check marks the field even when the required check just cleared it.
                if (tempField.getName().equals("email1") && !tempEditText.getText().trim().equals("")) {
                    if (!new EmailValidator().validate(tempEditText.getText().trim())) {
                        setLineItemError(tempEditText);
                        flag = false;
                    }else removeError(tempEditText);
                }
                map.put(tempField.getName(), tempEditText.getText().trim());
            } else if (tempField.getType().equals("bool")) {
                Boolean isChecked = ((CheckBox) linearLayout.findViewWithTag(tempField.getName())).isChecked();
                if (isChecked) {
                    // "discount_select" is stored as "true" or "false"; every other checkbox is
                    // stored as "1" or "0".
                    if (tempField.getName().equals("discount_select")) {
                        map.put(tempField.getName(), "true");
                    } else {
                        map.put(tempField.getName(), "1");
                    }
                } else {
                    if (tempField.getName().equals("discount_select")) {
                        map.put(tempField.getName(), "false");
                    } else {
                        map.put(tempField.getName(), "0");
                    }
                }
            } else if (tempField.getType().equals("currency")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                if (tempField.getRequired().equals("1") && tempEditText.getText().trim().equals("")) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                double temp = Utils.toNormalForm(tempEditText.getText().trim());
                map.put(tempField.getName(), String.valueOf(temp));
            } else if (tempField.getType().equals("decimal") || tempField.getType().equals("float") || tempField.getType().equals("discount")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                String numberString = tempEditText.getText().trim();
                if (tempField.getRequired().equals("1") && numberString.trim().isEmpty()) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);

                double temp = Utils.toNormalForm(tempEditText.getText().trim());
                map.put(tempField.getName(), String.valueOf(temp));
            }
        }
        return flag;
    }

    public static HashMap<String, String> lineItemMap;
    ModuleData currentLineItemData;

    /**
     * Rebuilds the product and service lists for the group at index from tempLineItemsList,
     * skipping lines that belong to another group, have no group, or are marked deleted with "1"
     * or "true". It then updates the counts and arrows and recomputes the group total.
     */
    private void populateProductsLines(final int index) {
        // Fill product lines and service lines under the group
        if (tempLineItemsList == null) return;
        LinearLayout productLayout = (LinearLayout) findViewById(R.id.add_group_productline_container);
        LinearLayout serviceLayout = (LinearLayout) findViewById(R.id.add_group_serviceline_container);
        productLayout.removeAllViews();
        serviceLayout.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int countProductLines = 0;
        int countServiceLines = 0;
        for (int ctr = 0; ctr < tempLineItemsList.size(); ctr++) {
            ModuleData module = tempLineItemsList.get(ctr);
            final HashMap<String, String> map = module.map;
            if (!module.map.containsKey("group_index"))
                continue;//Product is not added under any group

            // group_index is stored as a decimal string, so the int index is compared in the same
            // form.
            if (!module.map.get("group_index").equals(index + ""))
                continue;//Product is not under this group

            if (module.map.containsKey("deleted") && (module.map.get("deleted").equals("1") || module.map.get("deleted").equals("true")))
                continue; //Product is deleted so do not add to view.

            // module.map was already read above, so a null map fails before this check is reached.
            if (map == null)
                continue;//Map is null
            View linechild_view = mInflater.inflate(R.layout.group_item_layout, null);
            TextView tv_name = (TextView) linechild_view.findViewById(R.id.group_item_name_tv);
            if (map.containsKey("name")) {
                if (!map.get("name").isEmpty())
                    tv_name.setText(map.get("name"));
                else
                    tv_name.setText(localizer.getString("lbl_unknown"));
            } else
                tv_name.setText(localizer.getString("lbl_unknown"));

            final ImageView edit_view = (ImageView) linechild_view.findViewById(R.id.group_item_edit_iv);
            final ImageView delete_view = (ImageView) linechild_view.findViewById(R.id.group_item_remove_iv);
            edit_view.setVisibility(View.VISIBLE);
            delete_view.setVisibility(View.VISIBLE);
            // The row and both icons carry the same ModuleData. A row tap copies its tag onto the
            // edit icon and clicks it, so editing is handled in one place.
            linechild_view.setTag(module);
            edit_view.setTag(module);
            delete_view.setTag(module);
            linechild_view.setOnClickListener(arg0 -> {
                ModuleData m = (ModuleData) arg0.getTag();
                edit_view.setTag(arg0.getTag());
                edit_view.performClick();
            });
            edit_view.setOnClickListener(arg0 -> {
                Utils.hideKeyBoard(this);
                currentLineItemData = (ModuleData) arg0.getTag();
                if (currentLineItemData.map.containsKey("product_id")) {
                    // An empty product_id or "0" marks a service line, the same rule used below to
                    // pick the service list. A line without product_id keeps the previous
                    // isServiceLine value.
                    isServiceLine = currentLineItemData.map.get("product_id").equals("0") || currentLineItemData.map.get("product_id").isEmpty();
                }
                ScrollView scrollView = (ScrollView) findViewById(R.id.add_product_line_scrollview);
                scrollView.removeAllViews();
                lineItemMainLayout = Utils.getLineItemPanel(Function.getProductQuotesModule(preferences), this, isServiceLine);
                scrollView.addView(lineItemMainLayout);
                // lineItemMap is the live map of the line, so edits write straight into it, while
                // tempLineItemMap is a snapshot taken before the panel is filled, kept for later
                // comparison or restore.
                lineItemMap = currentLineItemData.map;
                tempLineItemMap = new HashMap<>(lineItemMap);
                setDefaultLineItemFieldData("General", Function.getProductQuotesModule(preferences),
                        lineItemMainLayout, lineItemMap, true);
                if (isServiceLine) {
                    TextView editText = (TextView) findViewById(R.id.line_edit_header).findViewById(R.id.screen_title);
                    editText.setText(localizer.getString("title_service_line"));
                } else {
                    TextView editText = (TextView) findViewById(R.id.line_edit_header).findViewById(R.id.screen_title);
                    editText.setText(localizer.getString("title_product_line"));
                }
                findViewById(R.id.edit_add_productline_layout).setVisibility(View.VISIBLE);
            });

            delete_view.setOnClickListener(arg0 -> {
                Utils.hideKeyBoard(this);
                ModuleData m = (ModuleData) arg0.getTag();
                String pid = "";
                String pname = "";
                if (m.map.containsKey("product_id") && !m.map.get("product_id").isEmpty()) {
                    pid = m.map.get("product_id");
                }
                if (m.map.containsKey("name") && !m.map.get("name").isEmpty()) {
                    pname = m.map.get("name");
                }
                showRemoveItemDialog(null, m);
            });
            // A line with no product_id counts as a product line.
            if (map.containsKey("product_id")) {
                if (map.get("product_id").equals("0") || map.get("product_id").isEmpty()) {
                    serviceLayout.addView(linechild_view);
                    countServiceLines++;
                } else {
                    productLayout.addView(linechild_view);
                    countProductLines++;
                }
            } else {
                productLayout.addView(linechild_view);
                countProductLines++;
            }
        }
        ((TextView) findViewById(R.id.add_group_productline_count_tv)).setText(localizer.getString("title_product_line") + " (" + countProductLines + ")");
        ((TextView) findViewById(R.id.add_group_serviceline_count_tv)).setText(localizer.getString("title_service_line") + " (" + countServiceLines + ")");

        // An empty section also hides its sub-panel, and a non-empty one does not reopen it, so
        // the user still has to expand it.
        if (countProductLines == 0) {
            findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.lineitem_product_sub_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.VISIBLE);
        }
        if (countServiceLines == 0) {
            findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.lineitem_service_sub_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.VISIBLE);
        }

        // CRM version 7 uses its own group total calculation; every other version shares the older
        // one.
        if (preferences.getCrmVersion() == 7) {
            setLineItemGroupTotalV7(index);
        } else setLineItemGroupTotal(index);
    }

    /**
     * Wires the older line-item fields so that editing quantity, list price or a spinner updates
     * the computed prices, then runs the full calculation once so a freshly opened panel shows
     * totals that agree. Does nothing when the panel is missing or empty.
     */
    private void initializeLineItemsFields() {
        if (lineItemMainLayout == null || lineItemMainLayout.getChildCount() <= 0)
            return;
        CustomEditText quantity = (CustomEditText) lineItemMainLayout.findViewWithTag("product_qty");
        CustomEditText listprice = (CustomEditText) lineItemMainLayout.findViewWithTag("product_list_price");
        CustomEditText discountAmount = (CustomEditText) lineItemMainLayout.findViewWithTag("product_discount");
        final CustomEditText discount = discountAmount;
        // The "product_unit_price" field is passed where LineItemFields expects its total price,
        // and "vat_amt" as the price before tax.
        CustomEditText totalprice = (CustomEditText) lineItemMainLayout.findViewWithTag("product_unit_price");
        CustomEditText totalPriceBeforeTax = (CustomEditText) lineItemMainLayout.findViewWithTag("vat_amt");
        CustomEditText finalTotalprice = (CustomEditText) lineItemMainLayout.findViewWithTag("product_total_price");
        CustomSpinner vatSpinner = (CustomSpinner) lineItemMainLayout.findViewWithTag("vat");
        CustomSpinner discountSpinner = (CustomSpinner) lineItemMainLayout.findViewWithTag("discount");
        LineItemFields line = new LineItemFields(quantity, listprice, discount, totalprice, totalPriceBeforeTax, finalTotalprice, vatSpinner, discountSpinner);

        // Service lines keep their quantity field free of this handling, so only product
        // quantities are forced to whole numbers.
        if (quantity != null && !isServiceLine) {
            quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            quantity.setOnTextChangeListener(s -> {
                // An empty box becomes "0", and a leading zero is dropped, so typing 5 after 0
                // gives "5", not "05". Each setText starts the listener again with the new text,
                // and only text that is already normal reaches the recalculation. The cursor is
                // moved to the end because setText would leave it at the start.
                if (s.length() == 0) {
                    quantity.setText("0");
                    quantity.setSelection(quantity.getText().length());
                } else if ((s.length() > 1 && s.startsWith("0"))) {
                    quantity.setText(s.substring(1));
                    quantity.setSelection(quantity.getText().length());
                } else {
                    line.setQuantity();
                }
            });
        }
        if (listprice != null) {
            listprice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            // Both '.' and ',' are allowed, since the decimal separator depends on the locale.
            listprice.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            listprice.setOnTextChangeListener(s -> {
                if (s.length() == 0) {
                    listprice.setText("0");
                    listprice.setSelection(listprice.getText().length());
                } else if (s.length() > 1 && s.startsWith("0") && s.charAt(1) != '.') {
                    listprice.setText(s.substring(1));
                    listprice.setSelection(listprice.getText().length());
                } else line.setListPrice();
            });
        }
        if (discount != null) {
            discount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            discount.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            // Discount typing does not recalculate; the discount only counts in the setDiscount
            // call below.
            discount.setOnTextChangeListener(s -> {
            });
        }

        if (vatSpinner != null) {
            vatSpinner.setOnItemClickListener((view, position) -> {
                line.setTaxValue();
            });
        }
        if (discountSpinner != null) {
            discountSpinner.setOnItemClickListener((view, position) -> {
                line.setTaxValue();
            });
        }
        // The order matters: quantity and list price are set before the discount, and the total
        // last, because the total depends on all three.
        line.setQuantity();
        line.setListPrice();
        line.setDiscount();
        line.calculateAndSetTotal();
    }

    /**
     * Version 7 of the wiring above. It uses the version-7 field names and a discount checkbox
     * instead of a discount spinner, and it runs even when the panel has no children.
     */
    private void initializeLineItemsFieldsV7() {
        if (lineItemMainLayout == null)
            return;
        CustomEditText quantity = (CustomEditText) lineItemMainLayout.findViewWithTag("quantity");
        CustomEditText listprice = (CustomEditText) lineItemMainLayout.findViewWithTag("list_price");
        CustomEditText discountAmount = (CustomEditText) lineItemMainLayout.findViewWithTag("discount_amount");
        CustomEditText discountPrice = (CustomEditText) lineItemMainLayout.findViewWithTag("discount_price");
        CustomEditText vat_amt = (CustomEditText) lineItemMainLayout.findViewWithTag("vat_amt");
        CustomEditText total_amount = (CustomEditText) lineItemMainLayout.findViewWithTag("total_amount");
        CustomSpinner vatSpinner = (CustomSpinner) lineItemMainLayout.findViewWithTag("tax_class");
        CheckBox discountSelect = (CheckBox) lineItemMainLayout.findViewWithTag("discount_select");
        LineItemFields line = new LineItemFields(quantity, listprice, discountAmount, discountPrice, vat_amt, total_amount, vatSpinner, discountSelect);

        if (quantity != null && !isServiceLine) {
            quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            quantity.setOnTextChangeListener(s -> {
                if (s.length() == 0) {
                    quantity.setText("0");
                    quantity.setSelection(quantity.getText().length());
                } else if ((s.length() > 1 && s.startsWith("0"))) {
                    quantity.setText(s.substring(1));
                    quantity.setSelection(quantity.getText().length());
                } else {
                    line.setQuantityV7();
                }
            });
        }
        if (listprice != null) {
            // Unlike the older form, no key listener limits the characters here.
            listprice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            listprice.setOnTextChangeListener(s -> {
                if (s.length() == 0) {
                    listprice.setText("0");
                    listprice.setSelection(listprice.getText().length());
                } else if (s.length() > 1 && s.startsWith("0") && s.charAt(1) != '.') {
                    listprice.setText(s.substring(1));
                    listprice.setSelection(listprice.getText().length());
                } else line.setListPriceV7();
            });
        }
        if (discountAmount != null) {
            discountAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            discountAmount.setOnTextChangeListener(s -> {
                // An empty discount becomes "0" in the same way as the prices, so clearing it
                // removes the discount rather than leaving the total stale.
                if (s.length() == 0) {
                    discountAmount.setText("0");
                    discountAmount.setSelection(discountAmount.getText().length());
                } else if (s.length() > 1 && s.startsWith("0") && s.charAt(1) != '.') {
                    discountAmount.setText(s.substring(1));
                    discountAmount.setSelection(discountAmount.getText().length());
                } else line.setDiscountV7();
            });
        }

        if (discountSelect != null) {
            // Toggling between amount and percent recomputes the discount at once.
            discountSelect.setOnClickListener(v -> {
                line.setDiscountV7();
            });
        }
        line.setQuantityV7();
        line.setListPriceV7();
        line.setDiscountV7();
        line.calculateAndSetTotalV7();
    }

    /**
     * Fills the enum spinner for field from the stored options. It selects the module default when
     * one is set and otherwise the first option, so an empty option list with no default throws. A
     * panel without that spinner is left alone.
     */
    public void setDefaultLineItemSpinner(Fields tempField, String module, LinearLayout panel, boolean isCheckDefault) {
        String field = tempField.getName();
        ArrayList<String> data = AppController.mainSource.getDbHandler().fetchEnumData(field, module, permissionManager);
        CustomSpinner enumSpinner = (CustomSpinner) panel.findViewWithTag(field);
        if (enumSpinner == null)
            return;
        enumSpinner.setSpinnerHeader(tempField.getLabel());
        enumSpinner.setOptionList(data);
        String defaultString = AppController.mainSource.getDbHandler().getDefaultValue(module, field);
        if (defaultString == null || defaultString.trim().isEmpty()) {
            String defaultValue = data.get(0);
            enumSpinner.setSelectedValue(defaultValue);
        } else enumSpinner.setSelectedValue(defaultString);
    }

    /**
     * Gives every version-7 line a group_index as a string. With groups enabled, a line goes to
     * the group whose id matches its parent_id. With groups disabled, every line with a parent_id
     * is written again on each pass and ends up in the last group. Lines without parent_id get no
     * index, so populateProductsLines skips them.
     */
    private void setGroupLineItemsMappingV7() {
        if (lineGroupsList == null || lineItemsList == null)
            return;
        for (int i = 0; i < lineGroupsList.size(); i++) {
            for (int j = 0; j < lineItemsList.size(); j++) {
                if (lineItemsList.get(j).map.containsKey("parent_id")) {
                    if (preferences.isGroupEnable() && !lineItemsList.get(j).map.get("parent_id").equals(lineGroupsList.get(i).map.get("id")))
                        continue;
                    lineItemsList.get(j).map.put("group_index", i + "");
                }
            }
        }
    }
}
