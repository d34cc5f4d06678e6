/*
 * Holds the state of one line item group being edited and computes its totals. The constructor
 * reads the group item, tax rate and currency from the launching intent and takes the group's
 * product and service lists. The filter methods split each list into visible lines and a side list
 * of lines flagged deleted, rebuilding from both on every call, while the getAll methods return
 * the visible list with the deleted ones appended. calculateTotal sums the non-deleted lines,
 * writes the results into the group's details under keys that depend on the CRM version, then
 * notifies the view.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_group;

import android.app.Activity;
import android.text.TextUtils;

import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.line_items.GroupItem;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItem;

import java.util.ArrayList;

public class GroupPresenterImpl<V extends GroupView> extends BasePresenterImpl<V> implements
    GroupPresenter<V> {

  /**
   * Null when the intent carried no group item; calculateTotal writes its results into this item's
   * details, so it needs one.
   */
  private GroupItem groupItem;

  /**
   * Percent rate used only in CRM version 7, where it replaces the per-line VAT sum; 0 when the
   * extra is absent.
   */
  private double taxRateValue;

  private ArrayList<LineItem> productLines;
  private ArrayList<LineItem> serviceLines;
  /**
   * Lines flagged deleted, held out of the visible lists by the filters so they can be put back or
   * returned by the getAll methods.
   */
  private ArrayList<LineItem> deletedProductLineItems;
  private ArrayList<LineItem> deletedServiceLineItems;

  private Currency currency;

  public GroupPresenterImpl(Activity activity) {
    super(activity);
    productLines = new ArrayList<>();
    serviceLines = new ArrayList<>();
    deletedProductLineItems = new ArrayList<>();
    deletedServiceLineItems = new ArrayList<>();
    groupItem = (GroupItem) getIntent().getSerializableExtra("group_item");
    taxRateValue = getIntent().getDoubleExtra("taxRateValue", 0);
    if (groupItem != null) {
      productLines = groupItem.getProductLineItemList();
      serviceLines = groupItem.getServiceLineItemList();
    }
    currency = (Currency)getIntent().getSerializableExtra("currency");
  }

  @Override
  public void calculateTotal() {
    // Version 7 selects the VAT layout: other price, discount and result keys, a group-level tax
    // rate and shipping.
    boolean useVat = getPreferences().getCrmVersion() == 7;
    double shipping = 0;
    double totalDiscountAmount = 0;
    double totalTaxAmount = 0;
    double total;

    ArrayList<LineItem> allLineItems = new ArrayList<>();
    allLineItems.addAll(productLines);
    allLineItems.addAll(serviceLines);

    String field_product_qty;
    double product_qty;
    String field_list_price;
    double product_list_price;
    String field_discount_amount;
    String field_discount_type;
    double product_discount;
    double subtotal = 0;

    for (LineItem lineItem : allLineItems) {
      // Lines whose "deleted" flag is true in any form changeBoolean accepts are skipped, as in
      // the filters.
      if (!(lineItem.getLineItemDetails().containsKey("deleted") && Utils.changeBoolean(
          lineItem.getLineItemDetails().get("deleted")).equals("1"))) {
        field_product_qty = Utils.getProductQty(getPreferences());
        product_qty = lineItem.getLineItemDetails().containsKey(field_product_qty) ? Utils
            .getDoubleFromString(lineItem.getLineItemDetails().get(field_product_qty)) : 0;
        // Outside CRM version 7, a service line counts as a single unit
        if (!useVat && lineItem.isServiceLine()) {
          product_qty = 1;
        }
        field_list_price = (useVat ? "discount_price" : "product_list_price");

        // A line without the price field adds nothing, not even its discount.
        if (lineItem.getLineItemDetails().containsKey(field_list_price)) {
          product_list_price = Utils.getDoubleFromString(lineItem.getLineItemDetails().get(field_list_price));
          // Example: quantity 2 at price 50 adds 100 to the subtotal; a vat field of 20 adds 2 *
          // 50 * 20 / 100 = 20 tax, though in version 7 this sum is overwritten below.
          subtotal += (product_qty) * product_list_price;

          if (lineItem.getLineItemDetails().containsKey("vat")) {
            totalTaxAmount += (product_qty * (product_list_price * Utils
                .getDoubleFromString(lineItem.getLineItemDetails().get("vat")) / 100));
          }

          if (useVat) {
            field_discount_amount = "discount_amount";
          } else {
            field_discount_amount = "product_discount";
          }

          if (lineItem.getLineItemDetails().containsKey(field_discount_amount)) {
            product_discount = Utils
                .getDoubleFromString(lineItem.getLineItemDetails().get(field_discount_amount));
            if (product_discount < 0) {
              // Negative discounts are treated as positive amounts
              product_discount = product_discount * -1;
            }

            // With no discount type, or an empty one, the discount is a flat amount per unit.
            field_discount_type = Utils.getDiscount(getPreferences());

            //Add Discount amount for Item's Qty
            if (TextUtils.isEmpty(lineItem.getLineItemDetails().get(field_discount_type))) {
              totalDiscountAmount += (product_qty * product_discount);
            } else {
              // Percentage discount when the type is "Percentage" or a true flag, flat amount otherwise
              if (lineItem.getLineItemDetails().get(field_discount_type)
                  .equalsIgnoreCase("Percentage") || Utils.changeBoolean(
                  lineItem.getLineItemDetails().get(field_discount_type)).equals("1")) {
                // Example: price 50, discount 10, quantity 2 gives (50 * 10 / 100) * 2 = 10, where
                // a flat discount of 10 would give 20.
                totalDiscountAmount +=
                    (product_list_price * product_discount / 100) * product_qty;
              } else {
                totalDiscountAmount += (product_qty * product_discount);
              }
            }
          }
        }
      }
    }

    // Subtotal minus discounts; with the numbers above, 100 - 10 = 90.
    total = subtotal - totalDiscountAmount;

    if (useVat) {
      shipping = getView().getShippingEditTextValue();
      // Shipping is read from the view's field at calculation time and stored with the results.
      groupItem.getGroupDetails().put("shipping", String.valueOf(shipping));
      // The group rate replaces the per-line VAT sum: at 20 percent, 90 gives 18 and the grand
      // total becomes 90 + 18 + shipping. Outside version 7, shipping stays 0.
      totalTaxAmount = (total * taxRateValue) / 100;
    }

    //Add the calculation for Discount
    groupItem.getGroupDetails()
        .put(useVat ? "deal_tot" : "discount_amount", String.valueOf(totalDiscountAmount));

    // Results are stored as strings, and key names swap between layouts: the pre-discount sum is
    // subtotal in version 7 but total_amt otherwise.
    groupItem.getGroupDetails().put(useVat ? "subtotal" : "total_amt", String.valueOf(subtotal));
    groupItem.getGroupDetails().put(useVat ? "new_sub" : "subtotal_amount", String.valueOf(total));

    //Add Tax Amount Key
    groupItem.getGroupDetails().put(useVat ? "tax" : "tax_amount", String.valueOf(totalTaxAmount));
    groupItem.getGroupDetails().put(useVat ? "total" : "total_amount", String.valueOf(total  + totalTaxAmount + shipping));

    // Called last, so the view reads the details only after every key is written.
    getView().onCalculationDone();
  }

  @Override
  public GroupItem getGroupItem() {
    return groupItem;
  }

  @Override
  public ArrayList<LineItem> getProductLines() {
    return getFilteredProductLineList();
  }

  @Override
  public ArrayList<LineItem> getServiceLines() {
    return getFilteredServiceLineList();
  }

  @Override
  public ArrayList<LineItem> getAllServiceLines() {
    // Appends the deleted lines to the visible list itself and returns that same object, leaving
    // the deleted list as it was.
    serviceLines.addAll(deletedServiceLineItems);
    return serviceLines;
  }

  @Override
  public ArrayList<LineItem> getAllProductLines() {
    productLines.addAll(deletedProductLineItems);
    return productLines;
  }

  @Override
  public Currency getCurrency() {
    // Falls back to the database default currency and caches it, so later calls skip the lookup.
    if (currency == null){
      currency = getDataHelper().getDbHandler().getDefaultCurrency();
    }
    return currency;
  }

  private ArrayList<LineItem> getFilteredServiceLineList() {
    // Lines removed by earlier passes are put back first, so the list is rebuilt from every line.
    for (LineItem item : deletedServiceLineItems) {
      if (!serviceLines.contains(item)) {
        serviceLines.add(item);
      }
    }
    deletedServiceLineItems.clear();
    // Removing at i shifts the next line into i, so i-- makes the loop check it: with [A deleted,
    // B], A is removed, i goes to -1 then 0, and B is checked.
    for (int i = 0; i < serviceLines.size(); i++) {
      if (!TextUtils.isEmpty(serviceLines.get(i).getLineItemDetails().get("deleted")) &&
          Utils
              .changeBoolean(serviceLines.get(i).getLineItemDetails().get("deleted"))
              .equals("1")
          ) {
        deletedServiceLineItems.add(serviceLines.get(i));
        serviceLines.remove(i);
        i--;
      }
    }
    return serviceLines;
  }

  private ArrayList<LineItem> getFilteredProductLineList() {
    // Same rebuild and split as for service lines, applied to product lines.
    for (LineItem item : deletedProductLineItems) {
      if (!productLines.contains(item)) {
        productLines.add(item);
      }
    }
    deletedProductLineItems.clear();
    for (int i = 0; i < productLines.size(); i++) {
      if (!TextUtils.isEmpty(productLines.get(i).getLineItemDetails().get("deleted")) &&
          Utils
              .changeBoolean(productLines.get(i).getLineItemDetails().get("deleted"))
              .equals("1")
          ) {
        deletedProductLineItems.add(productLines.get(i));
        productLines.remove(i);
        i--;
      }
    }
    return productLines;
  }
}
