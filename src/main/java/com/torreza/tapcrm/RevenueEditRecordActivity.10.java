package com.torreza.tapcrm;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Edit screen for a revenue record with line-item groups. The static fields hold the layouts and
 * maps that the group and line-item panels share, so whatever one panel stores there is what the
 * next panel reads.
 */
public class RevenueEditRecordActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static HashMap<String, String> lineItemMap;
    public static LinearLayout mainContainerLayout, lineItemMainLayout;
    public static HashMap<String, String> map;
    DbAdapter dbAdapter;
    ModuleData currentLineItemData;
    private boolean isNewLineItem;
    /**
     * Record id used when a new group is being added; it is set to a generated offline id with
     * "new" appended.
     */
    private String Id = "";
    /**
     * Running totals for the group list. populateGroupsV7 resets all of them except
     * groupShippingTax and groupTotalTax before it sums.
     */
    double groupTotalDiscount, groupShippingAmt, groupShippingTax, groupTax, groupTotal, groupSubtotal, groupGrandTotal, groupTotalTax;
    int currentGroupIndex;
    ArrayList<ModuleData> lineGroupsList, lineItemsList, tempLineGroupsList, tempLineItemsList;
    double taxRateValue;

    UserPreferences preferences;
    LinearLayout groupRootLayout;
    private CustomSpinner currencySpinner;
    Localizer localizer;
    boolean isServiceLine = false;


    /**
     * Rebuilds the group list rows and, when show_totals is true, adds up each group's amounts
     * into the record-level total fields. The fields are found by tag ("discount", "tax",
     * "new_sub", "total", "subtotal", "shipping"), so a form that lacks a tag just skips that
     * field.
     */
    private void populateGroupsV7(boolean show_totals) {
        // These totals are reset on every call because the loop below adds to them. Without the
        // reset, calling this twice would double every sum.
        groupSubtotal = groupTax = groupTotal = groupGrandTotal = groupTotalDiscount = groupShippingAmt = 0;
        CustomEditText discountTV = (CustomEditText) mainContainerLayout.findViewWithTag("discount");
        CustomEditText taxValue = (CustomEditText) mainContainerLayout.findViewWithTag("tax");
        CustomEditText subTotalET = (CustomEditText) mainContainerLayout.findViewWithTag("new_sub");
        CustomEditText grandTotalET = (CustomEditText) mainContainerLayout.findViewWithTag("total");
        CustomEditText totalData = (CustomEditText) mainContainerLayout.findViewWithTag("subtotal");

        CustomEditText shippingAmt = (CustomEditText) mainContainerLayout.findViewWithTag("shipping");

        // The computed total fields are made read-only because their values are always rewritten
        // from the group sums.
        disableView(discountTV);
        disableView(taxValue);
        disableView(subTotalET);
        disableView(grandTotalET);
        disableView(totalData);

        // Shipping stays editable, but the keyboard is limited to decimal numbers.
        if (shippingAmt != null)
            shippingAmt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // With no group panel, nothing is drawn and no totals are computed. With a null group
        // list, the method returns after the fields are disabled.
        if (groupRootLayout != null) {
            if (lineGroupsList == null)
                return;
            LinearLayout mainContainerLayoutGroups = (LinearLayout) (groupRootLayout.findViewById(R.id.line_item_group_container_layout));
            TextView groupNameTV = (TextView) (groupRootLayout.findViewById(R.id.line_item_group_label_tv));

            groupNameTV.setText(localizer.getString("lbl_add_group"));
            // Old rows are removed first so that repeated calls do not stack duplicate rows.
            mainContainerLayoutGroups.removeAllViews();
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View groupDetailsLayout;
            TextView groupName;

            for (int i = 0; i < lineGroupsList.size(); i++) {
                HashMap<String, String> groupMap = lineGroupsList.get(i).map;
                if (groupMap != null) {
                    // Groups marked deleted stay in the list but are neither shown nor counted in
                    // the totals.
                    if (groupMap.containsKey("deleted") && groupMap.get("deleted").equals("true")) {
                        continue;
                    }
                    groupDetailsLayout = layoutInflater.inflate(R.layout.group_item_layout, null);
                    groupName = (TextView) groupDetailsLayout.findViewById(R.id.group_item_name_tv);
                    // A missing or empty name shows the localized "no name" label instead of a
                    // blank row.
                    if (groupMap.containsKey("name")) {
                        if (!groupMap.get("name").isEmpty())
                            groupName.setText(groupMap.get("name"));
                        else
                            groupName.setText(localizer.getString("lbl_no_name"));
                    } else
                        groupName.setText(localizer.getString("lbl_no_name"));
                    groupDetailsLayout.findViewById(R.id.group_item_edit_iv).setVisibility(View.VISIBLE);
                    groupDetailsLayout.findViewById(R.id.group_item_remove_iv).setVisibility(View.VISIBLE);
                    // The tag keeps the index into lineGroupsList, not the visible position.
                    // Skipped deleted groups therefore leave gaps, but a click still opens the
                    // right group.
                    groupDetailsLayout.setTag(i);
                    groupDetailsLayout.setOnClickListener(v -> {
                        showGroupEditScreen((int)v.getTag());
                    });

                    mainContainerLayoutGroups.addView(groupDetailsLayout);

                    ImageView editGroup = (ImageView) groupDetailsLayout.findViewById(R.id.group_item_edit_iv);
                    ImageView deleteGroup = (ImageView) groupDetailsLayout.findViewById(R.id.group_item_remove_iv);
                    editGroup.setTag(i);
                    // The delete icon carries the ModuleData itself, so the remove dialog gets the
                    // group object rather than an index.
                    deleteGroup.setTag(lineGroupsList.get(i));

                    editGroup.setOnClickListener(v -> {
                        Utils.hideKeyBoard(this);
                        showGroupEditScreen((int) v.getTag());
                    });
                    deleteGroup.setOnClickListener(v -> {
                        Utils.hideKeyBoard(this);
                        ModuleData data = (ModuleData) v.getTag();
                        String name = "";
                        // data.map.get("name") must be non-null here, or equals throws. Rows
                        // without a name key reach this listener too.
                        if (!data.map.get("name").equals("")) {
                            name = data.map.get("name");
                        }

                        showRemoveItemDialog(data, null);
                    });

                    // Each group amount is parsed and added only if its key is present, so a
                    // missing key counts as 0.
                    if (show_totals) {
                        if (groupMap.containsKey("tax")) {
                            groupTax += getDoubleFromString(groupMap.get("tax"));
                        }
                        if (groupMap.containsKey("subtotal")) {
                            groupTotal += getDoubleFromString(groupMap.get("subtotal"));
                        }
                        if (groupMap.containsKey("shipping")) {
                            groupShippingAmt += getDoubleFromString(groupMap.get("shipping"));
                        }
                        if (groupMap.containsKey("new_sub")) {
                            groupSubtotal += getDoubleFromString(groupMap.get("new_sub"));
                        }
                        // The discount is summed as a positive value. For example, group discounts
                        // of -5 and 3 add up to 8.
                        if (groupMap.containsKey("deal_tot")) {
                            double discount = getDoubleFromString(groupMap.get("deal_tot"));
                            if (discount < 0)
                                discount = discount * -1;
                            groupTotalDiscount += discount;
                            Log.d("groupTotalDiscount", groupTotalDiscount + "," + discount);

                        }
                        if (groupMap.containsKey("total")) {
                            groupGrandTotal += getDoubleFromString(groupMap.get("total"));
                        }
                    }

                }
            }

            // The count uses the full list size, so deleted groups are included in it.
            if (lineGroupsList.size() > 0) {
                groupRootLayout.findViewById(R.id.line_item_group_label_tv).setVisibility(View.VISIBLE);
                ((TextView) groupRootLayout.findViewById(R.id.line_item_group_count_tv)).setText(String.format(Locale.getDefault(), "(%d)", lineGroupsList.size()));

                ((ImageView) groupRootLayout.findViewById(R.id.line_item_arrow_iv)).setImageResource(ThemeFunctions.openArrow());
                mainContainerLayoutGroups.setVisibility(View.VISIBLE);
                groupRootLayout.setVisibility(View.VISIBLE);
            }

            // The record tax is taken as taxRateValue percent of the summed subtotal. For example,
            // a subtotal of 200 at a rate of 10 gives a tax of 20. The grand total is then
            // subtotal + tax + shipping, so with shipping 15 it is 235.
            if (show_totals) {
                // With no shipping, the shipping tax is taken as 0.
                if (groupShippingAmt == 0) {
                    groupShippingTax = 0;
                }
                groupTotalTax = groupTax + groupShippingTax;
                groupTotalTax = groupSubtotal * (taxRateValue) / 100;
                groupGrandTotal = groupSubtotal + groupTotalTax + groupShippingAmt;
                // Each total field is written only if the form has it.
                if (discountTV != null)
                    discountTV.setText(Utils.formatDoubleValue(groupTotalDiscount));
                if (subTotalET != null)
                    subTotalET.setText(Utils.formatDoubleValue(groupSubtotal));
                if (shippingAmt != null)
                    shippingAmt.setText(Utils.formatDoubleValue(groupShippingAmt));
                if (taxValue != null)
                    taxValue.setText(Utils.formatDoubleValue(groupTotalTax));

                if (totalData != null)
                    totalData.setText(Utils.formatDoubleValue(groupTotal));
                if (grandTotalET != null)
                    grandTotalET.setText(Utils.formatDoubleValue(groupGrandTotal));

                Log.d("TaxRate", taxRateValue + "");
                Log.d("groupShipping", groupShippingAmt + "");
                Log.d("groupTax", groupTax + "");
                Log.d("groupTotal", groupTotal + "");
                Log.d("groupGrandTotal", groupGrandTotal + "");
            }
        }

    }

    /**
     * Opens the group editor. An index of -1 starts a new group; any other value edits
     * lineGroupsList at that index, which must be in range.
     */
    private void showGroupEditScreen(final int groupIndex) {
        // The editor works on copies of the item and group lists. Changes are made to the temp
        // lists, and lineItemsList and lineGroupsList must be non-null for the copies to be made.
        tempLineItemsList = new ArrayList<>();
        tempLineGroupsList = new ArrayList<>();

        AppController.getInstance().trackScreenView(this, "add_new_group_screen");

        tempLineItemsList.addAll(lineItemsList);
        Log.d("tempLineItemsList", tempLineItemsList.size() + "");
        tempLineGroupsList.addAll(lineGroupsList);
        // The copy shares the same ModuleData objects with the original list. Editing
        // groupModuleData's map therefore also changes the entry that lineGroupsList holds.
        final ModuleData groupModuleData = groupIndex == -1 ? null : tempLineGroupsList.get(groupIndex);

        final CustomEditText groupNameET = findViewById(R.id.add_group_name_et);
        final TextView discountTV = findViewById(R.id.add_group_discount_tv);
        final TextView subTotalTV = findViewById(R.id.add_group_subtotal_tv);
        final TextView taxValueTV = findViewById(R.id.add_group_tax_tv);
        final TextView grandTotalTV = findViewById(R.id.add_group_grand_total_tv);
        final CustomEditText shippingAmtET = findViewById(R.id.add_shipping_et);
        final TextView totalValueTV = findViewById(R.id.add_group_total_tv);

        final ImageView addProductLineImage = findViewById(R.id.add_group_add_productline_button);
        final ImageView addServiceLineImage = findViewById(R.id.add_group_add_serviceline_button);
        final LinearLayout nameContainer = findViewById(R.id.add_group_name_layout);
        final LinearLayout discountContainer = findViewById(R.id.add_group_discount_layout);
        final LinearLayout totalContainer = findViewById(R.id.add_group_subtotal_layout);
        final LinearLayout taxContainer = findViewById(R.id.add_group_tax_layout);
        final LinearLayout grandTotalContainer = findViewById(R.id.add_group_grand_total_layout);

        // The group name row is shown only when groups are enabled in the preferences.
        nameContainer.setVisibility(preferences.isGroupEnable() ? View.VISIBLE : View.GONE);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_add_blue_24dp);
        Utils.changeImageColor(drawable, ContextCompat.getColor(this, R.color.colorCollapsedPanel));
        addProductLineImage.setImageDrawable(drawable);
        addProductLineImage.setImageDrawable(drawable);
        LinearLayout groupSaveButton = findViewById(R.id.group_edit_header).findViewById(R.id.save_record_layout);
        ((TextView) groupSaveButton.findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
        groupSaveButton.setVisibility(View.VISIBLE);

        // Service lines are offered only when the CRM version is not 7 and there is no client
        // customization.
        if (preferences.getCrmVersion() != 7 && !preferences.isClientCustomization()) {
            findViewById(R.id.add_group_serviceline_card).setVisibility(View.VISIBLE);
        }
        // With client customization, the group total rows are hidden.
        if (preferences.isClientCustomization()) {
            discountContainer.setVisibility(View.GONE);
            totalContainer.setVisibility(View.GONE);
            taxContainer.setVisibility(View.GONE);
            grandTotalContainer.setVisibility(View.GONE);
        }
        final LinearLayout productCountLabelLayout = findViewById(R.id.add_group_productline_container);
        final LinearLayout serviceLabelLayout = findViewById(R.id.add_group_serviceline_container);
        // The currency spinner's tag must hold a Currency; its symbol is put in front of every
        // amount below.
        String currencyString = ((Currency) currencySpinner.getTag()).getSymbol();

        // All amounts start at 0 with the currency symbol. populateProductsLines fills in real
        // values for an existing group.
        discountTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        subTotalTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        taxValueTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        totalValueTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        grandTotalTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        shippingAmtET.setHint(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));

        // The name field is cleared each time, so text left from a previous group does not carry
        // over into a new one.
        groupNameET.setText("");
        groupNameET.setVisibility(View.VISIBLE);
        findViewById(R.id.add_group_name_tv).setVisibility(View.GONE);
        findViewById(R.id.edit_add_group_layout).setVisibility(View.VISIBLE);

        // Product and service rows from an earlier opening of the editor are removed, and both
        // counts are reset to 0.
        productCountLabelLayout.removeAllViews();

        serviceLabelLayout.removeAllViews();
        ((TextView) findViewById(R.id.add_group_productline_count_tv)).setText(
                localizer.getString("title_product_line") + " (" + 0 + ")");
        ((TextView) findViewById(R.id.add_group_serviceline_count_tv)).setText(localizer.getString("title_service_line") + " (" + 0 + ")");
        ((TextView) (findViewById(R.id.group_name_tv))).setText(localizer.getString("lbl_group_name"));


        // Field labels come from the local database. Version 7 reads them from ProductBundles, and
        // other versions read them from AOS_Line_Item_Groups. The other versions have no shipping
        // label.
        if (preferences.getCrmVersion() == 7) {
            ((TextView) findViewById(R.id.total_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("subtotal", "ProductBundles"));
            ((TextView) findViewById(R.id.discount_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("deal_tot", "ProductBundles"));
            ((TextView) findViewById(R.id.sub_total_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("new_sub", "ProductBundles"));
            ((TextView) findViewById(R.id.tax_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("tax", "ProductBundles"));

            ((TextView) findViewById(R.id.shipping_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("shipping", "ProductBundles"));
            ((TextView) findViewById(R.id.group_total_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("total", "ProductBundles"));
        } else {
            ((TextView) findViewById(R.id.total_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("total_amt", "AOS_Line_Item_Groups"));
            ((TextView) findViewById(R.id.discount_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("discount_amount", "AOS_Line_Item_Groups"));
            ((TextView) findViewById(R.id.sub_total_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("subtotal_amount", "AOS_Line_Item_Groups"));
            ((TextView) findViewById(R.id.tax_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("tax_amount", "AOS_Line_Item_Groups"));

            ((TextView) findViewById(R.id.group_total_tv)).setText(AppController.mainSource.getDbHandler().getFieldLabel("total_amount", "AOS_Line_Item_Groups"));
        }
        // The arrows are hidden at first. The title click handlers below do nothing while their
        // arrow is hidden.
        findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.GONE);
        findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.GONE);

        groupSaveButton.setVisibility(View.VISIBLE);
        addProductLineImage.setVisibility(View.VISIBLE);
        addServiceLineImage.setVisibility(View.VISIBLE);
        // Starts a new product line. A fresh panel replaces whatever was in the shared scroll
        // view, and the static lineItemMap and lineItemMainLayout are pointed at it.
        addProductLineImage.setOnClickListener((v) -> {
            Log.d("ListSize", "" + tempLineItemsList.size());
            ScrollView scrollView = findViewById(R.id.add_product_line_scrollview);
            scrollView.removeAllViews();
            lineItemMainLayout = Utils.getLineItemPanel(Function.getProductQuotesModule(preferences), this, false);
            scrollView.addView(lineItemMainLayout);
            isServiceLine = false;
            // The new line gets a fresh field map from the product quotes module, with default
            // values applied in the "General" section.
            lineItemMap = dbAdapter.getMap(Function.getProductQuotesModule(preferences), AppController.mainSource.getDbHandler());
            currentLineItemData = new ModuleData(lineItemMap, Function.getProductQuotesModule(preferences));
            isNewLineItem = true;
            setDefaultLineItemFieldData("General", Function.getProductQuotesModule(preferences), lineItemMainLayout, lineItemMap, false);
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.screen_title)).setText(localizer.getString("title_product_line"));
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
            findViewById(R.id.edit_add_productline_layout).setVisibility(View.VISIBLE);
        });
        // The service line uses the same module and scroll view as the product line, with the
        // panel built in service mode and isServiceLine set to true. isNewLineItem is not set on
        // this path.
        addServiceLineImage.setOnClickListener(v -> {
            ScrollView scrollView = findViewById(R.id.add_product_line_scrollview);
            scrollView.removeAllViews();
            lineItemMainLayout = Utils.getLineItemPanel(Function.getProductQuotesModule(preferences), this, true);
            scrollView.addView(lineItemMainLayout);
            isServiceLine = true;
            lineItemMap = dbAdapter.getMap(Function.getProductQuotesModule(preferences), AppController.mainSource.getDbHandler());
            currentLineItemData = new ModuleData(lineItemMap, Function.getProductQuotesModule(preferences));
            setDefaultLineItemFieldData("General", Function.getProductQuotesModule(preferences), lineItemMainLayout, lineItemMap, false);
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.screen_title)).setText(localizer.getString("title_service_line"));
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
            findViewById(R.id.edit_add_productline_layout).setVisibility(View.VISIBLE);
        });

        // Toggles the product sub-panel between expanded and collapsed. The arrow rotates 180
        // degrees when expanded, and the arrow, add icon and count text change to the theme's
        // expanded color.
        findViewById(R.id.add_group_productline_title_layout).setOnClickListener(view -> {
            LinearLayout productSubPanel = findViewById(R.id.lineitem_product_sub_panel);
            ImageView productArrow = findViewById(R.id.add_group_productline_arrow_iv);
            TextView productCount = findViewById(R.id.add_group_productline_count_tv);
            ImageView addImage = findViewById(R.id.add_group_add_productline_button);
            if (productArrow.getVisibility() != View.VISIBLE) {
                return;
            }
            if (productSubPanel.getVisibility() == View.VISIBLE) {
                Utils.collapse(productSubPanel);
                productArrow.setRotation(0);
                Utils.changeImageColor(productArrow, getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(addImage, getResources().getColor(R.color.colorCollapsedPanel));
                productCount.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
            } else {
                Utils.expand(productSubPanel);
                productArrow.setRotation(180);
                productCount.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(productArrow, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(addImage, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
            }
        });

        // Same toggle for services, but here the arrow and add icon keep the collapsed color in
        // both states. Only the count text changes color.
        findViewById(R.id.add_group_serviceline_title_layout).setOnClickListener(view -> {
            LinearLayout serviceSubPanel = findViewById(R.id.lineitem_service_sub_panel);
            ImageView serviceArrow = findViewById(R.id.add_group_serviceline_arrow_iv);
            TextView serviceCount = findViewById(R.id.add_group_serviceline_count_tv);
            ImageView addImage = findViewById(R.id.add_group_add_serviceline_button);
            if (serviceArrow.getVisibility() != View.VISIBLE) {
                return;
            }
            if (serviceSubPanel.getVisibility() == View.VISIBLE) {
                Utils.collapse(serviceSubPanel);
                serviceArrow.setRotation(0);
                serviceCount.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(serviceArrow, getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(addImage, getResources().getColor(R.color.colorCollapsedPanel));
            } else {
                Utils.expand(serviceSubPanel);
                serviceArrow.setRotation(180);
                serviceCount.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(serviceArrow, getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(addImage, getResources().getColor(R.color.colorCollapsedPanel));
            }
        });

        // Edit mode: the save button writes the values into the existing group object.
        if (groupModuleData != null) {
            groupNameET.setText((groupModuleData.map.get("name")));

            String labelEditGroup;
            if (preferences.isGroupEnable()) {
                labelEditGroup = localizer.getString("lbl_edit") + " " + localizer.getString("lbl_group");
            } else {
                labelEditGroup = localizer.getString("lbl_edit_line_items");
            }
            ((TextView) findViewById(R.id.group_edit_header).findViewById(R.id.screen_title)).setText(labelEditGroup);
            // currentGroupIndex records which group the product line list is loaded for.
            currentGroupIndex = groupIndex;

            groupSaveButton.setOnClickListener(v -> {
                Utils.hideKeyBoard(this);
                setGroupDataMap(groupModuleData);
                findViewById(R.id.edit_add_group_layout).setVisibility(View.GONE);
            });

            populateProductsLines(currentGroupIndex);

        } else {
            // tempLineGroupsList was created at the top of this method, so it is non-null by this
            // point.
            if (tempLineGroupsList == null) {
                tempLineGroupsList = new ArrayList<>();
            }
            Log.d("tempListSizeAtGroupAdd", tempLineItemsList.size() + "");

            String labelAddGroup = preferences.isGroupEnable() ? localizer.getString("lbl_add_group") : localizer.getString("lbl_add_line_items");

            ((TextView) findViewById(R.id.group_edit_header).findViewById(R.id.screen_title)).setText(localizer.getString(labelAddGroup));
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
            findViewById(R.id.lineitem_product_sub_panel).setVisibility(View.GONE);
            findViewById(R.id.lineitem_service_sub_panel).setVisibility(View.GONE);

            // A new group's index is the current list size, so the new group goes after every
            // existing one, deleted ones included.
            currentGroupIndex = tempLineGroupsList.size();
            Id = generateOfflineRecordID() + "new";

            groupSaveButton.setOnClickListener(v -> {
                Utils.hideKeyBoard(this);
                // Passing null tells setGroupDataMap to build a new group rather than update an
                // existing one.
                setGroupDataMap(null);
                findViewById(R.id.edit_add_group_layout).setVisibility(View.GONE);
            });
        }
    }

}
