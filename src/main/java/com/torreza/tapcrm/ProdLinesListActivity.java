/*
 * Shows a read-only summary of one line-item group: its name, formatted money totals and its line
 * items split into product and service sections. onCreate reads the group, the parent record and
 * the item list from the launching Intent and loads the parent's currency. It then fills the
 * totals through populateGroupData, which ends by building the item rows in populateProductsLines.
 * Which field labels and map keys are used depends on whether the stored CRM version is 7. Each
 * item row opens LineItemDetailsActivity, and each section header expands or collapses its list
 * only when that section has items.
 */
package com.torreza.tapcrm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;

import java.util.ArrayList;
import java.util.HashMap;

public class ProdLinesListActivity extends Activity {

    Activity mActivity;
    /**
     * Filled from the "lineItemData" extra and may be null, in which case no rows are built.
     */
    ArrayList<ModuleData> productLinesList;
    /**
     * Record that the items belong to; its currency_id selects the currency used for every amount.
     */
    ModuleData parentData;
    ApiParser apiParser;
    UserPreferences preferences;
    DbAdapter dbAdapter;
    Localizer localizer;
    /**
     * Loaded in onCreate before any amount is formatted, since every total is prefixed with its
     * symbol.
     */
    Currency currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        // The layout holds editing controls (a name field, a save action and add buttons) that
        // populateGroupData hides.
        setContentView(R.layout.add_group_item_layout);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        preferences = UserPreferences.getInstance();
        mActivity = this;
        Utils.lockPortraitOnPhones(ProdLinesListActivity.this);


        // Replaced a few lines below by the Intent extra, which can be null.
        productLinesList = new ArrayList<>();
        dbAdapter = AppController.mainSource.getDbAdapter();
        localizer = Localizer.getInstance(ProdLinesListActivity.this);

        // groupData is used only when grouping is enabled.
        ModuleData groupData = (ModuleData) getIntent().getSerializableExtra("groupData");

        parentData = (ModuleData) getIntent().getSerializableExtra("parentData");
        productLinesList = (ArrayList<ModuleData>) getIntent().getSerializableExtra("lineItemData");


        apiParser = ApiParser.getInstance(ProdLinesListActivity.this);

        // Must run before populateGroupData, because every formatted amount reads this currency's
        // symbol.
        currency = AppController.mainSource.getDbHandler().getCurrency(parentData.map.get("currency_id"));

        // With grouping disabled, the parent record itself supplies the totals and the item list.
        // With grouping enabled, only a non-null group is shown, so a missing group leaves the
        // title, the totals and the item list unfilled.
        if (!preferences.isGroupEnable()) {
            populateGroupData(parentData);
        } else {

            if (groupData != null) {
                populateGroupData(groupData);
            }
        }


        // The back arrow and the title both leave through onBackPressed.
        final ImageView backBtn = findViewById(R.id.group_edit_header).findViewById(R.id.back_btn);
        findViewById(R.id.group_edit_header).findViewById(R.id.screen_title).setOnClickListener(v -> {
            onBackPressed();
        });
        ((TextView) findViewById(R.id.group_name_tv)).setText(localizer.getString("lbl_group_name"));


        LinearLayout add_group_name_layout = findViewById(R.id.add_group_name_layout);
        LinearLayout add_group_discount_layout = findViewById(R.id.add_group_discount_layout);
        LinearLayout add_group_subtotal_layout = findViewById(R.id.add_group_subtotal_layout);
        LinearLayout add_group_tax_layout = findViewById(R.id.add_group_tax_layout);
        LinearLayout add_group_grand_total_layout = findViewById(R.id.add_group_grand_total_layout);


        // Client customization hides the name row and the discount, subtotal, tax and grand total
        // rows, although populateGroupData still fills their text.
        if (preferences.isClientCustomization()) {
            add_group_name_layout.setVisibility(View.GONE);
            add_group_discount_layout.setVisibility(View.GONE);
            add_group_subtotal_layout.setVisibility(View.GONE);
            add_group_tax_layout.setVisibility(View.GONE);
            add_group_grand_total_layout.setVisibility(View.GONE);
        }

        // Version 7 takes its labels from ProductBundles fields and also labels shipping. Other
        // versions use AOS_Line_Item_Groups fields and leave the shipping label as the layout sets
        // it. Each field name matches the map key that populateGroupData reads for the same row.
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
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });


        // The service-line card is made visible only for versions other than 7 without client
        // customization; otherwise it keeps the visibility the layout gives it.
        if (preferences.getCrmVersion() != 7 && !preferences.isClientCustomization())
            findViewById(R.id.add_group_serviceline_card).setVisibility(View.VISIBLE);

        // The toggle acts only while the arrow is visible, and populateProductsLines hides the
        // arrow for an empty section, so an empty section cannot be opened. A rotation of 180
        // marks expanded and 0 marks collapsed. The arrow and the count text switch between the
        // theme's expanded colour and the collapsed colour.
        findViewById(R.id.add_group_productline_title_layout).setOnClickListener(v -> {
            LinearLayout view = findViewById(R.id.lineitem_product_sub_panel);
            ImageView arrow_iv = findViewById(R.id.add_group_productline_arrow_iv);
            TextView count_tv = findViewById(R.id.add_group_productline_count_tv);
            if (arrow_iv.getVisibility() == View.VISIBLE) {
                if (view.getVisibility() == View.VISIBLE) {
                    Utils.collapse(view);
                    arrow_iv.setRotation(0f);
                    Utils.changeImageColor(arrow_iv, getResources().getColor(R.color.colorCollapsedPanel));
                    count_tv.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
                } else {
                    Utils.expand(view);
                    arrow_iv.setRotation(180f);
                    count_tv.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    Utils.changeImageColor(arrow_iv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                }
            }

        });

        // Same toggle as the product section, applied to the service-line panel.
        findViewById(R.id.add_group_serviceline_title_layout).setOnClickListener(v -> {
            LinearLayout view = findViewById(R.id.lineitem_service_sub_panel);
            ImageView arrow_iv = findViewById(R.id.add_group_serviceline_arrow_iv);
            TextView count_tv = findViewById(R.id.add_group_serviceline_count_tv);

            if (arrow_iv.getVisibility() == View.VISIBLE) {
                if (view.getVisibility() == View.VISIBLE) {
                    Utils.collapse(view);
                    arrow_iv.setRotation(0f);
                    count_tv.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
                    Utils.changeImageColor(arrow_iv, getResources().getColor(R.color.colorCollapsedPanel));
                } else {
                    Utils.expand(view);
                    arrow_iv.setRotation(180f);
                    count_tv.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    Utils.changeImageColor(arrow_iv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                }
            }

        });
    }

    /**
     * Sets the header title and the group name, writes each total that group_data's map contains,
     * hides the editing controls and then builds the item rows. A key that is absent from the map
     * leaves its text view as the layout set it.
     */
    private void populateGroupData(ModuleData group_data) {

        // The group name is shown only with grouping on; otherwise the name row is removed and the
        // title reads as line-item details.
        if (preferences.isGroupEnable()) {
            TextView group_name_tv = findViewById(R.id.add_group_name_tv);
            group_name_tv.setText(group_data.map.get("name"));
            group_name_tv.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.group_edit_header).findViewById(R.id.screen_title)).setText(getString(R.string.details, getString(R.string.group)));
        } else {
            findViewById(R.id.add_group_name_layout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.group_edit_header).findViewById(R.id.screen_title)).setText(localizer.getString("lbl_line_item_details"));
        }

        // Every amount has its commas stripped before formatting, so "1,250.00" becomes "1250.00".
        // It is then shown as the currency symbol, a space and the value returned by
        // Utils.formatDoubleValue.
        if (preferences.getCrmVersion() == 7) {

            if (group_data.map.containsKey("deal_tot")) {
                // deal_tot and new_sub are parsed with Double.parseDouble first; the other amounts
                // pass the cleaned string straight to formatDoubleValue.
                String deal_tot = currency.getSymbol() + " " + Utils.formatDoubleValue(Double.parseDouble(group_data.map.get("deal_tot").replaceAll(",", "")));
                ((TextView) findViewById(R.id.add_group_discount_tv)).setText(deal_tot);
            }

            // When "new_sub" is absent, the subtotal row is filled from the "subtotal" key
            // instead.
            if (group_data.map.containsKey("new_sub")) {
                String new_sub = currency.getSymbol() + " " + Utils.formatDoubleValue(Double.parseDouble(group_data.map.get("new_sub").replaceAll(",", "")));
                ((TextView) findViewById(R.id.add_group_subtotal_tv)).setText(new_sub);
            } else {
                String new_sub = currency.getSymbol() + " " + Utils.formatDoubleValue(Double.parseDouble(group_data.map.get("subtotal").replaceAll(",", "")));
                ((TextView) findViewById(R.id.add_group_subtotal_tv)).setText(new_sub);
            }


            // Shipping appears in a disabled edit field, which becomes visible only when the key
            // exists.
            if (group_data.map.containsKey("shipping")) {
                CustomEditText shipping_et = findViewById(R.id.add_shipping_et);
                shipping_et.setVisibility(View.VISIBLE);
                shipping_et.setEnabled(false);
                shipping_et.setText(currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("shipping").replaceAll(",", "")));
            }

            if (group_data.map.containsKey("tax")) {
                String tax = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("tax").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_tax_tv)).setText(tax);
            }

            if (group_data.map.containsKey("total")) {
                String total = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("total").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_grand_total_tv)).setText(total);
            }

            // In version 7, add_group_total_tv shows the "subtotal" value, under the matching
            // label set in onCreate.
            if (group_data.map.containsKey("subtotal")) {
                String subtotal = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("subtotal").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_total_tv)).setText(subtotal);
            }
        } else {
            // Other versions use keys with an _amount suffix, and add_group_total_tv shows
            // total_amt.
            if (group_data.map.containsKey("discount_amount")) {
                String discount_amount = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("discount_amount").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_discount_tv)).setText(discount_amount);
            }

            if (group_data.map.containsKey("subtotal_amount")) {
                String subtotal_amount = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("subtotal_amount").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_subtotal_tv)).setText(subtotal_amount);
            }

            if (group_data.map.containsKey("tax_amount")) {
                String tax_amount = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("tax_amount").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_tax_tv)).setText(tax_amount);
            }

            if (group_data.map.containsKey("total_amount")) {
                String total_amount = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("total_amount").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_grand_total_tv)).setText(total_amount);
            }

            if (group_data.map.containsKey("total_amt")) {
                String total_amt = currency.getSymbol() + " " + Utils.formatDoubleValue(group_data.map.get("total_amt").replaceAll(",", ""));
                ((TextView) findViewById(R.id.add_group_total_tv)).setText(total_amt);
            }
        }

        // Hiding the name input, the save action and both add buttons leaves the screen read-only.
        findViewById(R.id.add_group_name_et).setVisibility(View.GONE);
        findViewById(R.id.group_edit_header).findViewById(R.id.save_record_layout).setVisibility(View.GONE);

        findViewById(R.id.add_group_add_productline_button).setVisibility(View.GONE);
        findViewById(R.id.add_group_add_serviceline_button).setVisibility(View.GONE);


        // Runs after the totals are written; this is the only call that builds the item rows.
        populateProductsLines();
    }


    /**
     * Rebuilds both containers from productLinesList and sorts each item into a section by its
     * product_id. It then writes the per-section counts and hides the arrow and the panel of any
     * empty section.
     */
    private void populateProductsLines() {
        if (productLinesList == null)
            return;

        LinearLayout productLinesLayout = findViewById(R.id.add_group_productline_container);
        LinearLayout serviceLinesLayout = findViewById(R.id.add_group_serviceline_container);

        // Clearing the containers first keeps a repeated call from duplicating rows.
        productLinesLayout.removeAllViews();
        serviceLinesLayout.removeAllViews();

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        int productLineCount = 0, serviceLineCount = 0;

        for (int i = 0; i < productLinesList.size(); i++) {
            final ModuleData productData = productLinesList.get(i);
            final HashMap<String, String> map = productData.map;

            // Items with a null map are skipped and not counted in either section.
            if (map == null) {
                continue;
            }

            View view = layoutInflater.inflate(R.layout.group_item_layout, null);
            TextView name_tv = view.findViewById(R.id.group_item_name_tv);

            // A missing or empty name shows the localized unknown label instead.
            if (map.containsKey("name")) {
                if (!map.get("name").isEmpty())
                    name_tv.setText(map.get("name"));
                else
                    name_tv.setText(localizer.getString("lbl_unknown"));
            } else
                name_tv.setText(localizer.getString("lbl_unknown"));


            // The edit and remove icons are hidden, so a row can only be opened.
            view.findViewById(R.id.group_item_edit_iv).setVisibility(View.GONE);
            view.findViewById(R.id.group_item_remove_iv).setVisibility(View.GONE);


            // The tag carries the item, so the click handler reads it back from the tapped view.
            view.setTag(productData);

            view.setOnClickListener(v -> {

                ModuleData productData1 = (ModuleData) v.getTag();

                Intent intent = new Intent(ProdLinesListActivity.this, LineItemDetailsActivity.class);
                // The extra's key comes from Function.getProductQuotesModule, so
                // LineItemDetailsActivity must read the item under that same key.
                intent.putExtra(Function.getProductQuotesModule(preferences), productData1);

                // isServiceLine follows the same rule as the row placement below; if the map has
                // no product_id key, the extra is not added at all.
                if (map.containsKey("product_id")) {
                    String productId = map.get("product_id");
                    if (TextUtils.isEmpty(productId) || productId.equals("0")) {
                        intent.putExtra("isServiceLine", true);
                    } else {
                        intent.putExtra("isServiceLine", false);
                    }
                }

                startActivity(intent);
            });


            // An empty, null or "0" product_id marks a service line, and any other value or a
            // missing key marks a product line. For example, the ids "0", "" and "17" give two
            // service rows and one product row.
            if (map.containsKey("product_id")) {
                String productId = map.get("product_id");
                if (TextUtils.isEmpty(productId) || productId.equals("0")) {
                    serviceLinesLayout.addView(view);
                    serviceLineCount++;
                } else {
                    productLinesLayout.addView(view);
                    productLineCount++;
                }
            } else {
                productLinesLayout.addView(view);
                productLineCount++;
            }


        }

        ((TextView) findViewById(R.id.add_group_productline_count_tv)).setText(localizer.getString("title_product_line") + " (" + productLineCount + ")");
        ((TextView) findViewById(R.id.add_group_serviceline_count_tv)).setText(localizer.getString("title_service_line") + " (" + serviceLineCount + ")");

        // An empty section hides its arrow, which also disables its header toggle set in onCreate,
        // and hides its panel.
        if (productLineCount == 0) {

            findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.lineitem_product_sub_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.VISIBLE);
        }

        if (serviceLineCount == 0) {

            findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.lineitem_service_sub_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Plays the leave animation after finish, so the closing transition differs from the opening
     * one set in onCreate.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view each time the activity comes back to the foreground, not only when
        // it is first opened.
        AppController.getInstance().trackScreenView(this, "view_group_screen");
    }
}
