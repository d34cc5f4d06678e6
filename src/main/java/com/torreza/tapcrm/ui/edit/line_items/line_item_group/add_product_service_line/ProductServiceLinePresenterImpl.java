/*
 * Builds the editable field list for one product or service line item and recalculates its prices
 * as the user edits. loadPanelFields looks up each chosen field key in the local field table of
 * the product-quotes module, maps the field type to an input kind and a widget, fills the value
 * from the supplied map, and hands the list to the view. calculateTotalPrice reads quantity,
 * discount and price back through the view's getValue and writes the derived amounts with
 * setValue. The CRM version is read once from preferences and decides whether list price, VAT
 * amount and unit price take part.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.ViewType;
import com.torreza.tapcrm.ui.edit.models.ModelCurrency;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductServiceLinePresenterImpl<V extends ProductServiceLineView> extends BasePresenterImpl<V> implements ProductServiceLinePresenter<V> {

    /**
     * Keys that are shown but locked, filled in the constructor and checked by isEditable; unit
     * price is added only when the version is not 7, where calculateTotalPrice overwrites it with
     * the discounted price.
     */
    private ArrayList<String> mNonEditableFields = new ArrayList<>();
    private UserPreferences preferences = getPreferences();
    private HashMap<String, String> lineItemMap;
    private String moduleName = "";
    private Currency currency;
    /**
     * Relies on preferences being assigned first, which the declaration order ensures; it is read
     * once, so a version change needs a new presenter.
     */
    private boolean isV7 = preferences.getCrmVersion() == 7;

    public ProductServiceLinePresenterImpl(Activity activity) {
        super(activity);
        moduleName = Function.getProductQuotesModule(preferences);
        lineItemMap = new HashMap<>();
        // Null when the launching intent carries no currency; getCurrency then loads the database
        // default on first use.
        currency = (Currency) getIntent().getSerializableExtra("currency");
        mNonEditableFields.add(Utils.getProductPartNo(preferences));
        mNonEditableFields.add("vat_amt");
        mNonEditableFields.add(Utils.getProductTotalPrice(preferences));
        mNonEditableFields.add("cost_price");
        if (!isV7)
            mNonEditableFields.add(Utils.getProductUnitPrice(preferences));
    }

    @Override
    public void loadPanelFields(boolean editMode, HashMap<String, String> map) {
        lineItemMap = map;
        ArrayList<String> editableFields = new ArrayList<>();

        // Edit mode offers only the name field, while a new line offers quantity, product and part
        // number, whose keys come from preferences.
        if (editMode) {
            editableFields.add("name");
        } else {
            editableFields.add(Utils.getProductQty(preferences));
            editableFields.add(Utils.getProductField(preferences));
            editableFields.add(Utils.getProductPartNo(preferences));
        }
        // List price exists only outside version 7, where calculateTotalPrice reads discount_price
        // as the base price instead.
        if (!isV7)
            editableFields.add(Utils.getProductListPrice(preferences));
        editableFields.add(Utils.getProductUnitPrice(preferences));
        editableFields.add("cost_price");
        editableFields.add("tax_class");
        editableFields.add("vat");
        editableFields.add("vat_amt");
        editableFields.add(Utils.getDiscount(preferences));
        editableFields.add(Utils.getProductDiscount(preferences));
        editableFields.add(Utils.getProductTotalPrice(preferences));
        editableFields.add("description");
        editableFields.add("item_description");


        ArrayList<ModelEditData> fields = new ArrayList<>();
        for (int i = 0; i < editableFields.size(); i++) {
            final Fields fieldData = getDataHelper().getDbHandler().getField(moduleName, editableFields.get(i));
            // Keys with no stored definition for the module are dropped, so the view may get fewer
            // entries than listed, still in list order.
            if (fieldData == null) continue;
            ModelEditData modelEditData = new ModelEditData();
            // Runs only outside edit mode, where the literal "name" is not added, so it matches
            // only if a preference-derived key equals "name"; the field then becomes a required
            // product lookup whose id is read from the map under product_id.
            if (!editMode && editableFields.get(i).equals("name")) {
                fieldData.setType("relate");
                fieldData.setLabel(getLocalizer().getString("lbl_product") + "*");
                fieldData.setIdName("product_id");
                fieldData.setRelatedModule("AOS_Products");
                fieldData.setRequired("1");
            }
            // Types not listed keep the defaults from the ModelEditData constructor: text input
            // and ViewType.TEXT.
            switch (fieldData.getType()) {
                case "varchar":
                case "text":
                case "name":
                case "fullname":
                    modelEditData.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "decimal":
                case "float":
                case "discount":
                    modelEditData.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case "enum":
                case "dynamicenum":
                case "radioenum":
                    ArrayList<ModelKeyValue> listValues = AppController.mainSource.getDbHandler().fetchEnumDataWithKey(fieldData.getName(), moduleName);
                    modelEditData.setListValues(listValues);
                    modelEditData.setViewType(ViewType.DROPDOWN);
                    break;
                case "relate":
                    // Relate and currency replace the model with a subclass instance, which is why
                    // the shared setters run after the switch and not before it.
                    modelEditData = new ModelRelate();
                    modelEditData.setViewType(ViewType.RELATE);
                    ((ModelRelate) modelEditData).setIdValue(map.get(fieldData.getIdName()));
                    break;
                case "currency":
                    modelEditData = new ModelCurrency();
                    modelEditData.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    modelEditData.setViewType(ViewType.CURRENCY);
                    // Resolved lazily: the intent currency if one was passed, else the database
                    // default.
                    Currency defaultCurrency = getCurrency();
                    ((ModelCurrency) modelEditData).setCurrency(defaultCurrency);
                    break;
                case "bool":
                    modelEditData.setViewType(ViewType.CHECK_BOX);
                    break;
            }
            modelEditData.setFieldName(editableFields.get(i));
            modelEditData.setFieldLabel(fieldData.getLabel());
            modelEditData.setFieldDetails(fieldData);
            modelEditData.setFieldType(fieldData.getType());
            modelEditData.setValue(map.get(editableFields.get(i)));
            // A quantity that Utils.toNormalForm reads as zero or negative, such as 0 or -2, is
            // shown as 1, the same floor calculateTotalPrice applies.
            if (fieldData.getName().equals(Utils.getProductQty(getPreferences())) && Utils.toNormalForm(modelEditData.getValue()) <= 0) {
                modelEditData.setValue("1");
            }
            modelEditData.setEditable(isEditable(editableFields.get(i)));
            fields.add(modelEditData);
        }
        getView().onPanelFieldsLoaded(fields);
    }

    private boolean isEditable(String fieldName) {
        return !mNonEditableFields.contains(fieldName);
    }

    @Override
    public Currency getCurrency() {
        // Caches the first non-null result; if the database has no default either, null is
        // returned and the lookup is tried again on the next call.
        if (currency == null)
            currency = (getDataHelper().getDbHandler().getDefaultCurrency());
        return currency;
    }

    @Override
    public void calculateTotalPrice() {

        double quantity = Utils.getDoubleFromString(getView().getValue(Utils.getProductQty(preferences)));
        // A quantity of zero or below is priced as one unit.
        double qty = quantity <= 0 ? 1 : quantity;
        String discountType = getView().getValue(Utils.getDiscount(preferences));

        double listPrice = Utils.getDoubleFromString(getView().getValue(isV7 ? "discount_price" : "product_list_price"));
        if (!isV7) {
            // An empty VAT counts as 0; non-empty text goes straight to Double.parseDouble and
            // throws NumberFormatException if it is not numeric.
            double vat = !(TextUtils.isEmpty(getView().getValue("vat"))) ? Double.parseDouble(getView().getValue("vat")) : 0;
            // VAT is taken on the undiscounted list price times quantity: list 100, VAT 20 and qty
            // 2 give 100*20/100*2 = 40.
            double vatAmount = listPrice * vat / 100 * qty;
            getView().setValue("vat_amt", String.valueOf(vatAmount));
            Log.d("vat_amt", Utils.formatNumber(vatAmount));
        }

        double discountVal = Utils.getDoubleFromString(getView().getValue(Utils.getProductDiscount(preferences)));
        double priceAfterDiscount = listPrice;

        // Treated as a percentage when the type reads "Percentage" in any case or
        // Utils.changeBoolean maps it to "1"; anything else, including empty, is a flat amount.
        // List 100 with 10 percent gives 90, with a flat 5 gives 95.
        if ((!TextUtils.isEmpty(discountType) && discountType.equalsIgnoreCase("Percentage"))
                || Utils.changeBoolean(discountType).equalsIgnoreCase("1"))
            priceAfterDiscount -= (listPrice * discountVal) / 100;
        else
            priceAfterDiscount -= discountVal;

        // Continuing the example with qty 2, a price of 90 gives a total of 180.
        double totalPrice = qty * priceAfterDiscount;

        // Version 7 leaves the unit price the user entered; otherwise the discounted price is
        // written as the unit price.
        if (!isV7)
            getView().setValue("product_unit_price", String.valueOf(priceAfterDiscount));
        getView().setValue(Utils.getProductTotalPrice(preferences), String.valueOf(totalPrice));
        Log.d("product_unit_price", Utils.formatNumber(priceAfterDiscount));
        Log.d("product_total_price", Utils.formatNumber(totalPrice));
    }
}
