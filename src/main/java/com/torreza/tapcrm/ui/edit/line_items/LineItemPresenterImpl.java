/*
 * Loads the line-item groups of a parent record and prepares them for saving. Offline, groups and
 * their items come from the local database; online, they come from a REST call; in both cases each
 * item is sorted into a product or service list. The groups go to the view, and the group-level
 * totals are written back into view fields. Before saving, getLineItemParams validates the panel
 * fields and turns the live and deleted groups into one JSON string. groupItems and deletedGroups
 * are shared state: getFilteredGroups moves entries between them, and the totals and the JSON are
 * built from them.
 */
package com.torreza.tapcrm.ui.edit.line_items;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.EditViewDataRepository;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItem;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is typed as V but is reached through casts to LineItemView, so any BaseView handed to
 * the base class must also implement LineItemView.
 */
public class LineItemPresenterImpl<V extends LineItemView> extends BasePresenterImpl<V>
        implements LineItemPresenter<V> {
    /**
     * Holds the live groups. loadLineItems appends to this list and never clears it, and
     * getFilteredGroups moves deleted entries out of it.
     */
    private ArrayList<GroupItem> groupItems;
    private String moduleName;
    /**
     * Fixed once in the constructor; it chooses the group-table names, the field keys used for
     * totals and the JSON layout.
     */
    private boolean isV7;
    private HashMap<String, String> parentMap;
    /**
     * Starts empty and is only filled when isV7, so otherwise setTaxRateValue finds no match and
     * taxRateValue stays 0.
     */
    private ArrayList<ModuleData> taxRateModuleDatas;
    private ArrayList<ModelKeyValue> taxRates;
    /**
     * A percentage, used only by the version 7 tax calculation.
     */
    private double taxRateValue;
    private ArrayList<GroupItem> deletedGroups;
    private EditViewDataRepository repository;
    /**
     * Built once from the parent record; getLineItemParams validates these fields and copies their
     * values.
     */
    private ArrayList<ModelEditData> lineItemPanelFields;

    /**
     * Requires the "map" extra, because parentMap is read here and later for its "id".
     * getTaxRatesModelKeyValues must run before setTaxRateValue, since it fills the list that
     * setTaxRateValue searches.
     */
    public LineItemPresenterImpl(Activity activity) {
        super(activity);
        moduleName = getIntent().getStringExtra("module_name");
        parentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        groupItems = new ArrayList<>();
        deletedGroups = new ArrayList<>();
        taxRateModuleDatas = new ArrayList<>();
        repository = new EditViewDataRepository(moduleName);
        lineItemPanelFields = repository.getLineItemPanel(new ModuleData(parentMap, moduleName));
        isV7 = getPreferences().getCrmVersion() == 7;
        if (isV7) {
            taxRates = getTaxRatesModelKeyValues();
            setTaxRateValue(parentMap.get("taxrate_id"));
        }
    }

    /**
     * Maps each stored tax rate's "id" to its "name" for the view. As a side effect it replaces
     * taxRateModuleDatas, which setTaxRateValue depends on.
     */
    private ArrayList<ModelKeyValue> getTaxRatesModelKeyValues() {
        ArrayList<ModelKeyValue> taxRates = new ArrayList<>();
        taxRateModuleDatas = getPreferences().getTaxRates();
        for (int i = 0; i < taxRateModuleDatas.size(); i++) {
            ModelKeyValue modelKeyValue = new ModelKeyValue();
            modelKeyValue.setKey(taxRateModuleDatas.get(i).getMap().get("id"));
            modelKeyValue.setValue(taxRateModuleDatas.get(i).getMap().get("name"));
            taxRates.add(modelKeyValue);
        }
        return taxRates;
    }

    @Override
    public void loadLineItems() {
        // If either parent extra is missing, the record's own module and id are used instead.
        // These params are only used by the online call.
        String moduleName = getIntent().getStringExtra("parent_module_name");
        String moduleId = getIntent().getStringExtra("parent_id");
        Params params = new Params();
        if (moduleName == null || moduleId == null) {
            params.setModuleName(this.moduleName);
            params.setModuleId(parentMap.get("id"));
        } else {
            params.setModuleName(moduleName);
            params.setModuleId(moduleId);
        }
        if (!Utils.isInternetAvailable(getActivity())) {
            // Get Data From Local Database
            ArrayList<ModuleData> groups = new ArrayList<>();
            // The offline query below filters on this.parentMap's id and this.moduleName, not on
            // the parent extras read above.
            String lineItemModule = Function.getProductQuotesModule(getPreferences());
            // Version 7 stores groups in ProductBundles; other versions use AOS_Line_Item_Groups.
            String groupModule = getPreferences().getCrmVersion() == 7 ? "ProductBundles" : "AOS_Line_Item_Groups";
            // A group counts as live when deleted is neither 'true' nor '1'.
            String where = "parent_id" + "=" + "'" + this.parentMap.get("id") +
                    "'" + " and " + "parent_type" + "=" + "'" + this.moduleName + "'" + " and (" +
                    "deleted" + "!=" + "'true'" + " and " + "deleted" + "!=" + "'1')";
            getDbAdapter().getData(groups, groupModule, where, AppController.mainSource.getDbHandler());
            for (int i = 0; i < groups.size(); i++) {
                ArrayList<ModuleData> lineItems = new ArrayList<>();
                ModuleData moduleGroup = groups.get(i);
                GroupItem groupItem = new GroupItem();
                // The position is the group's index in the query result.
                groupItem.setPosition(i);
                groupItem.setGroupDetails(moduleGroup.getMap());
                where = "parent_id" + "=" + "'" + groups.get(i).getMap().get("id") +
                        "'" + " and " + "parent_type" + "=" + "'" + groupModule + "'" + " and (" +
                        "deleted" + "!=" + "'true'" + " and " + "deleted" + "!=" + "'1')";
                // Line items are matched to the group by its id, with parent_type set to the group
                // table name.
                getDbAdapter().getData(lineItems, lineItemModule, where, AppController.mainSource.getDbHandler());
                ArrayList<LineItem> productLineItems = new ArrayList<>();
                ArrayList<LineItem> serviceLineItems = new ArrayList<>();
                for (int k = 0; k < lineItems.size(); k++) {
                    ModuleData lineItemModuleData = lineItems.get(k);
                    LineItem lineItem = new LineItem();
                    String id = lineItemModuleData.getMap().get("product_id");
                    // An empty product_id or "0" marks a service line; for example, "0" becomes a
                    // service line and "42" a product line.
                    boolean isServiceLineItem = TextUtils.isEmpty(id) || id.equals("0") ? true : false;
                    lineItem.setServiceLine(isServiceLineItem);
                    lineItem.setLineItemDetails(lineItemModuleData.getMap());
                    if (isServiceLineItem) {
                        serviceLineItems.add(lineItem);
                    } else {
                        productLineItems.add(lineItem);
                    }
                }
                groupItem.setProductLineItemList(productLineItems);
                groupItem.setServiceLineItemList(serviceLineItems);
                groupItems.add(groupItem);
            }
            ((LineItemView) getView()).onLineItemLoaded(groupItems, taxRates);
            // Runs after onLineItemLoaded. In the non-version-7 layout it reads the shipping
            // fields back from the view.
            setGrandGroupTotals();
        } else {
            // Get Data Online
            getDataHelper().getVolleyRestCall().doGetLineItems(params, new VolleyCallback() {

                @Override
                public void onSuccess(Object obj) {
                    // obj is cast unchecked to a collection of GroupItem and appended to any
                    // groups already held.
                    groupItems.addAll((Collection<? extends GroupItem>) obj);
                    ((LineItemView) getView()).onLineItemLoaded(groupItems, taxRates);
                    setGrandGroupTotals();
                }

                // Neither failure callback does anything, so groupItems and the view are left
                // unchanged and the view is not told.
                @Override
                public void onFailure(Object obj) {

                }

                @Override
                public void onNetworkFailure(String msg) {

                }
            });
        }
    }

    @Override
    public ArrayList<GroupItem> getGroups() {
        // Returns the groupItems list itself, not a copy, after deleted groups have been moved out
        // of it.
        return getFilteredGroups();
    }

    @Override
    public ArrayList<GroupItem> getAllGroups() {
        // Returns a new list of the live groups followed by the deleted groups, so the deleted
        // ones are sent with the save without being added to the live list.
        ArrayList<GroupItem> allGroups = new ArrayList<>(getFilteredGroups());
        // getFilteredGroups has just rebuilt deletedGroups, so this part reflects the current
        // deleted flags.
        allGroups.addAll(deletedGroups);
        return allGroups;
    }

    @Override
    public HashMap<String, String> getParentMap() {
        // Returns the intent's map itself, so a caller's changes are seen by this presenter.
        return parentMap;
    }

    @Override
    public ArrayList<ModelEditData> getLineItemPanelFields() {
        return lineItemPanelFields;
    }

    /**
     * A group is deleted when its "deleted" value, passed through Utils.changeBoolean, equals "1".
     * Groups removed by earlier passes are put back first, so the deleted list is rebuilt from
     * every group. i is decremented after each removal so the next element, which shifts into slot
     * i, is not skipped.
     */
    private ArrayList<GroupItem> getFilteredGroups() {
        for (GroupItem item : deletedGroups) {
            if (!groupItems.contains(item)) {
                groupItems.add(item);
            }
        }
        // After the regroup, a group whose flag has been cleared stays in the live list.
        deletedGroups.clear();
        for (int i = 0; i < groupItems.size(); i++) {
            // An empty or missing "deleted" value keeps the group live.
            if (!TextUtils.isEmpty(groupItems.get(i).getGroupDetails().get("deleted"))
                    && Utils.changeBoolean(groupItems.get(i).getGroupDetails().get("deleted"))
                    .equals("1")) {
                deletedGroups.add(groupItems.get(i));
                groupItems.remove(i);
                i--;
            }
        }
        return groupItems;
    }

    /**
     * Non-version-7 example: subtotals 100 and 50 and discounts -10 and 0 give a subtotal of 150,
     * a discount of 10 and a net of 140. A group tax of 14 plus shipping 20 at 10 percent (which
     * gives 2) makes the tax 16, and the total is 140 + 16 + 20 = 176.
     */
    @Override
    public void setGrandGroupTotals() {
        double grandTaxAmt = 0, grandSubtotal = 0, grandDiscount = 0,
                grandTotal = 0, netTotalAmount = 0, grandShipping = 0;
        for (int i = 0; i < groupItems.size(); i++) {
            GroupItem groupItem = groupItems.get(i);
            // Each key pair names the same group value in the version 7 layout and in the other
            // layout.
            String taxValue = isV7 ? "tax" : "tax_amount";
            String subtotalValue = isV7 ? "subtotal" : "total_amt";
            String discountValue = isV7 ? "deal_tot" : "discount_amount";
            String grandTotalValue = isV7 ? "total" : "total_amount";

            if (groupItem.getGroupDetails().containsKey(taxValue)) {
                grandTaxAmt += Utils.getDoubleFromString(groupItem.getGroupDetails().get(taxValue));
            }
            if (groupItem.getGroupDetails().containsKey(subtotalValue)) {
                grandSubtotal += Utils.getDoubleFromString(groupItem.getGroupDetails().get(subtotalValue));
            }
            if (groupItem.getGroupDetails().containsKey(discountValue)) {
                double update = Utils.getDoubleFromString(groupItem.getGroupDetails().get(discountValue));
                // Discounts are added as absolute values, so -10 and 10 both add 10.
                update = update < 0 ? -1 * update : update;
                grandDiscount += update;
            }
            if (groupItem.getGroupDetails().containsKey(grandTotalValue)) {
                grandTotal += Utils.getDoubleFromString(groupItem.getGroupDetails().get(grandTotalValue));
            }
            if (groupItem.getGroupDetails().containsKey("shipping")) {
                grandShipping += Utils.getDoubleFromString(groupItem.getGroupDetails().get("shipping"));
            }
        }


        // In the non-version-7 layout, shipping tax is a percentage of the view's shipping amount,
        // and that amount is added to the grand total. For example, 20 shipping at 10 gives 2. It
        // is skipped when there are no groups.
        double shippingTaxAmount = 0;
        // Runs only in the non-version-7 layout and only when there is at least one group.
        if (!isV7 && groupItems.size() > 0) {
            double shippingTaxPer = Utils.getDoubleFromString(((LineItemView) getView()).getValue("shipping_tax"));
            double shippingAmount = Utils.getDoubleFromString(((LineItemView) getView()).getValue("shipping_amount"));
            shippingTaxAmount = shippingAmount * shippingTaxPer
                    / 100.0d;
            grandShipping += shippingAmount;
        }

        netTotalAmount = grandSubtotal - grandDiscount;
        double grandTaxAmount = grandTaxAmt + shippingTaxAmount;
        if (isV7) {
            // Version 7 discards the summed group tax and uses the tax rate on the net instead;
            // for example, 8 percent of 140 is 11.2.
            grandTaxAmount = taxRateValue * netTotalAmount / 100.0d;
        }
        double subTotalTaxAmount = netTotalAmount + grandTaxAmount;
        // The total is net plus tax plus shipping.
        grandTotal = netTotalAmount + grandTaxAmount + grandShipping;

        String discount = isV7 ? "discount" : "discount_amount";
        String tax = isV7 ? "tax" : "tax_amount";
        String subtotal = isV7 ? "new_sub" : "subtotal_amount";
        String total = isV7 ? "total" : "total_amount";
        // Version 7 writes the net to "new_sub" and the raw subtotal sum to "subtotal". The other
        // layout writes them to "subtotal_amount" and "total_amt".
        String boutSubtotal = isV7 ? "subtotal" : "total_amt";

        ((LineItemView) getView()).setValue(discount, String.valueOf(grandDiscount));
        ((LineItemView) getView()).setValue(tax, String.valueOf(grandTaxAmount));
        ((LineItemView) getView()).setValue(subtotal, String.valueOf(netTotalAmount));
        ((LineItemView) getView()).setValue(total, String.valueOf(grandTotal));
        ((LineItemView) getView()).setValue(boutSubtotal, String.valueOf(grandSubtotal));

        // The shipping tax amount and the net-plus-tax figure are written only in the
        // non-version-7 layout; version 7 writes the summed shipping instead.
        if (!isV7) {
            ((LineItemView) getView()).setValue("shipping_tax_amt", String.valueOf(shippingTaxAmount));
            ((LineItemView) getView()).setValue("subtotal_tax_amount", String.valueOf(subTotalTaxAmount));
        } else {
            ((LineItemView) getView()).setValue("shipping", String.valueOf(grandShipping));
        }
    }

    /**
     * Each panel field's value is copied into parentParams even when that field fails, and each
     * failing field gets an error message. It returns null when any field fails or the JSON cannot
     * be built; otherwise it returns the payload string.
     */
    @Override
    public String getLineItemParams(HashMap<String, String> parentParams) {
        //checking required and invalid values
        ArrayList<Boolean> isNull = new ArrayList<>();
        for (int i = 0; i < lineItemPanelFields.size(); i++) {
            ModelEditData modelData = lineItemPanelFields.get(i);
            // Clears the error from the previous attempt, so a corrected field loses its message.
            modelData.setError(null);
            if (modelData instanceof ModelRelate) {
                // A "relate" field holds a plain value; any other relate model is a parent link
                // and fills parent_name, parent_type and parent_id.
                if (modelData.getFieldType().equalsIgnoreCase("relate")) {
                    parentParams.put(modelData.getFieldName(), modelData.getValue());
                    if (modelData.getFieldDetails().getRequired().equals("1") && modelData.getValue().isEmpty()) {
                        isNull.add(false);
                        modelData.setError(AppController.mainSource.getLocalizer().getString("msg_is_mandatory"));
                    }

                } else {
                    ModelRelate modelRelate = (ModelRelate) modelData;
                    parentParams.put("parent_name", modelRelate.getParentName());
                    parentParams.put("parent_type", modelRelate.getParentType());
                    parentParams.put("parent_id", modelRelate.getParentId());

                    if (modelData.getFieldDetails().getRequired().equals("1") &&
                            (modelRelate.getParentType().isEmpty() || modelRelate.getParentName().isEmpty())) {
                        isNull.add(false);
                        modelData.setError(AppController.mainSource.getLocalizer().getString("msg_is_mandatory"));
                    }
                }
            } else {
                // The quantity field must parse to a value above zero, so "0" and "-1" are
                // rejected. A NumberFormatException from parsing is treated the same way.
                if (modelData.getFieldDetails().getName().equals(Utils.getProductQty(getPreferences()))) {
                    try {
                        double dbl = Utils.getDoubleFromString(modelData.getValue());
                        if (dbl <= 0.0d) {
                            isNull.add(false);
                            modelData.setError(AppController.mainSource.getLocalizer().getString("msg_invalid_entered_value"));
                        }
                    } catch (NumberFormatException e) {
                        isNull.add(false);
                        modelData.setError(AppController.mainSource.getLocalizer().getString("msg_invalid_entered_value"));
                    }
                    // An empty value is stored as "".
                    parentParams.put(modelData.getFieldName(), TextUtils.isEmpty(modelData.getValue()) ? "" : modelData.getValue());
                } else {
                    if (modelData.getFieldDetails().getRequired().equals("1") &&
                            TextUtils.isEmpty(modelData.getValue())) {
                        isNull.add(false);
                        modelData.setError(AppController.mainSource.getLocalizer().getString("msg_is_mandatory"));
                    }
                    parentParams.put(modelData.getFieldName(), TextUtils.isEmpty(modelData.getValue()) ? "" : modelData.getValue());
                }
            }
        }
        if (isNull.contains(false)) {
            return null;
        }
        try {
            return getLineItemsParams(parentParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double getTaxRateValue() {
        return taxRateValue;
    }

    @Override
    public void setTaxRateValue(String taxRateId) {
        // Linear search by id. If no rate matches, including when taxRateId is null, taxRateValue
        // keeps its previous value.
        for (int i = 0; i < taxRateModuleDatas.size(); i++) {
            if (taxRateModuleDatas.get(i).getMap().get("id").equals(taxRateId)) {
                taxRateValue = Utils.toNormalForm(taxRateModuleDatas.get(i).getMap().get("value"));
                break;
            }
        }
    }


    /**
     * Includes deleted groups through getAllGroups. Ids starting with "new" are overwritten with
     * "" in the group and line-item maps themselves, so those maps stay changed after this call.
     */
    private String getLineItemsParams(HashMap<String, String> objectParams) throws JSONException {
        JSONArray lineGroupArray = new JSONArray();

        boolean isVersion7 = getPreferences().getCrmVersion() == 7;

        ArrayList<GroupItem> groupItems = getAllGroups();
        for (int i = 0; i < groupItems.size(); i++) {
            JSONArray lineItemArray = new JSONArray();
            GroupItem groupItem = groupItems.get(i);
            ArrayList<LineItem> allLineItems = new ArrayList<>();
            allLineItems.addAll(groupItem.getProductLineItemList());
            allLineItems.addAll(groupItem.getServiceLineItemList());

            String groupId = groupItem.getGroupDetails().get("id");
            if (groupId.startsWith("new")) {
                //new groups are sent with an empty id
                groupItem.getGroupDetails().put("id", "");
            }
            for (int j = 0; j < allLineItems.size(); j++) {
                LineItem item = allLineItems.get(j);
                String lId = item.getLineItemDetails().get("id");
                if (lId.startsWith("new")) {
                    //new line items are sent with an empty id
                    item.getLineItemDetails().put("id", "");
                }
                JSONObject lineItemObj = new JSONObject(item.getLineItemDetails());
                // Each line item carries the parent record's currency_id.
                lineItemObj.put("currency_id", objectParams.get("currency_id"));
                lineItemArray.put(lineItemObj);
            }
            JSONObject groupObj = new JSONObject(groupItem.getGroupDetails());
            // Both nested-list keys are dropped so that the only nested list is the array built
            // here, stored under the key for this version.
            groupObj.remove("Product");
            groupObj.remove("Products");
            if (isVersion7) {
                groupObj.put("Products", lineItemArray);
            } else {
                groupObj.put("Product", lineItemArray);
            }
            lineGroupArray.put(groupObj);
        }
        JSONObject objectParent = new JSONObject();
        // These entries are removed from the caller's map too.
        objectParams.remove("is_offline_record");
        objectParams.remove("is_relate_field");
        // Null keys and values are skipped. A trailing dot followed by zeros is stripped from
        // every value, so "12.00" becomes "12" while "3.50" is unchanged.
        for (Map.Entry<String, String> entry : objectParams.entrySet()) {
            if (entry.getValue() != null && entry.getKey() != null)
                objectParent.put(entry.getKey(), entry.getValue().replaceAll("\\.0*$", ""));
        }

        if (isVersion7) {
            objectParent.put("ProductBundles", lineGroupArray);
        } else {
            // Other versions use the lowercase "aos_line_item_groups" as the group key.
            objectParent.put("AOS_Line_Item_Groups".toLowerCase(), lineGroupArray);
        }

        // Version 7 wraps the record under "Quotes"; other versions put module_name at the top
        // level instead.
        if (isVersion7) {
            JSONObject parent = new JSONObject();
            parent.put("Quotes", objectParent);
            Log.d("QuoteParams", parent.toString());
            return parent.toString();
        } else {
            objectParent.put("module_name", moduleName);
            return objectParent.toString();
        }
    }
}
