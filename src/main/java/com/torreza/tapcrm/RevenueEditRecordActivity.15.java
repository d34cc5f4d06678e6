package com.torreza.tapcrm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.qrscanner.SimpleScannerActivity;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.revenuelineitem.RevenueLineItemFragment;
import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    Activity context;

    UserPreferences preferences;
    Localizer localizer;

    public static LinearLayout mainContainerLayout;
    public static HashMap<String, String> map;

    String moduleName;

    private double unitPrice = 0.00, totalAmount = 0.00, discountAmount = 0.00, qty = 0.0d;

    RevenueLineItemFragment revenueLineItemFragment;

    CustomEditText etDiscountInPt,etTotalAmount;

    private void populateRevenueLineItemFields() {
        // Only CRM version 7 RevenueLineItems layouts get these linked fields; any other module or
        // version leaves the form untouched.
        if (preferences.getCrmVersion() == 7 && moduleName.equals("RevenueLineItems")) {
            CustomEditText etLikelyCase = mainContainerLayout.findViewWithTag("likely_case");
            CustomEditText etBestCase = (CustomEditText) mainContainerLayout.findViewWithTag("best_case");
            CustomEditText etWorstCase = (CustomEditText) mainContainerLayout.findViewWithTag("worst_case");
            CustomEditText etDiscountPrice = (CustomEditText) mainContainerLayout.findViewWithTag("discount_price");
            CustomEditText etDiscountUsdollar = (CustomEditText) mainContainerLayout.findViewWithTag("discount_amount_usdollar");
            CustomEditText etDealCalcUsdollar = (CustomEditText) mainContainerLayout.findViewWithTag("deal_calc_usdollar");
            CustomEditText etDealCalc = (CustomEditText) mainContainerLayout.findViewWithTag("deal_calc");
            CustomEditText etBookValue = (CustomEditText) mainContainerLayout.findViewWithTag("book_value");
            CustomEditText etBookValueUsDollar = (CustomEditText) mainContainerLayout.findViewWithTag("book_value_usdollar");
            etDiscountInPt = mainContainerLayout.findViewWithTag("discount_rate_percent");
            etTotalAmount = mainContainerLayout.findViewWithTag("total_amount");
            CustomEditText etDiscountUsdollarcode = (CustomEditText) mainContainerLayout.findViewWithTag("discount_usdollar");
            CustomEditText etDiscountAmount = (CustomEditText) mainContainerLayout.findViewWithTag("discount_amount");
            CustomEditText etBaseRate = (CustomEditText) mainContainerLayout.findViewWithTag("base_rate");

            if (etLikelyCase != null && map.containsKey("likely_case")) {
                // Leaving the likely-case field copies its value only into sibling fields that are
                // still empty, so values already typed are never overwritten.
                etLikelyCase.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        if (etBestCase != null && etBestCase.getText().isEmpty()) {
                            etBestCase.setText(etLikelyCase.getText());
                        }
                        if (etWorstCase != null && etWorstCase.getText().isEmpty()) {
                            etWorstCase.setText(etLikelyCase.getText());
                        }
                        if (etDiscountPrice != null && etDiscountPrice.getText().isEmpty()) {
                            etDiscountPrice.setText(etLikelyCase.getText());
                        }
                    }
                });
            }

            if (etDiscountPrice != null && map.containsKey("discount_price")) {
                etDiscountPrice.setOnTextChangeListener(s -> {
                    // An empty field counts as zero, but any other non-numeric text makes
                    // parseDouble throw NumberFormatException inside the listener, which nothing
                    // here catches.
                    unitPrice = Double.parseDouble(etDiscountPrice.getText().isEmpty() ? "0" : etDiscountPrice.getText());
                    // Both derived fields are recomputed on every keystroke; order does not matter
                    // because each reads only the cached unitPrice, discountAmount and qty.
                    calculateTotalAmount();
                    calculatePercentage();
                });

                etDiscountPrice.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        if (etBestCase != null && etBestCase.getText().isEmpty()) {
                            etBestCase.setText(etDiscountPrice.getText());
                        }
                        if (etWorstCase != null && etWorstCase.getText().isEmpty()) {
                            etWorstCase.setText(etDiscountPrice.getText());
                        }
                        if (etLikelyCase != null && etLikelyCase.getText().isEmpty()) {
                            etLikelyCase.setText(etDiscountPrice.getText());
                        }
                        // Unlike the case fields, this mirror is overwritten on every focus loss,
                        // not only when it is empty.
                        if (etDiscountUsdollarcode != null) {
                            etDiscountUsdollarcode.setText(etDiscountPrice.getText());
                        }
                    }
                });
            }

            if (etBookValue != null && etBookValueUsDollar != null) {
                etBookValue.setOnTextChangeListener(s -> etBookValueUsDollar.setText(etBookValue.getText()));
            }

            if (etDiscountAmount != null) {
                etDiscountAmount.setOnTextChangeListener(s -> {
                    // Same parsing rule as the unit price: empty means 0, other non-numeric text
                    // throws out of the listener.
                    discountAmount = Double.parseDouble(etDiscountAmount.getText().isEmpty() ? "0" : etDiscountAmount.getText());
                    // The percentage is computed before the total here and after it in the
                    // unit-price listener; neither result depends on the other.
                    calculatePercentage();
                    calculateTotalAmount();
                    // These three fields are read without a null check, unlike the rest of the
                    // method, so a layout that has discount_amount but lacks any of them throws
                    // here on the first edit.
                    etDiscountUsdollar.setText(etDiscountAmount.getText());
                    etDealCalcUsdollar.setText(etDiscountAmount.getText());
                    etDealCalc.setText(etDiscountAmount.getText());
                });
            }

            if(etTotalAmount != null){
                if (map.containsKey("total_amount")){
                    disableView(etTotalAmount);
                    // Seeds the read-only total once at setup. Before any edit, unitPrice,
                    // discountAmount and qty are all zero, so this writes the formatted zero.
                    calculateTotalAmount();
                }
            }

            if(etDiscountInPt != null){
                if (map.containsKey("discount_rate_percent")){
                    disableView(etDiscountInPt);
                    // At setup unitPrice is still 0, so this writes "NaN" into the percentage
                    // field until a price is entered.
                    calculatePercentage();
                }
            }

            if (etDiscountUsdollar != null) {
                if (map.containsKey("discount_amount_usdollar")) {
                    disableView(etDiscountUsdollar);
                }
            }

            if (etDealCalcUsdollar != null) {
                if (map.containsKey("deal_calc_usdollar")) {
                    disableView(etDealCalcUsdollar);
                }
            }

            if (etDealCalc != null) {
                if (map.containsKey("deal_calc")) {
                    disableView(etDealCalc);
                }
            }

            if (etBookValueUsDollar != null) {
                disableView(etBookValueUsDollar);
            }

            if (etDiscountUsdollarcode != null) {
                disableView(etDiscountUsdollarcode);
            }

            if (etBaseRate != null) {
                disableView(etBaseRate);
            }

            // Runs once after the listeners are attached; etDiscountPrice is dereferenced without
            // a null check, so any of these three fields being present and empty while
            // discount_price is absent throws here.
            if (etBestCase != null && etBestCase.getText().isEmpty()) {
                etBestCase.setText(etDiscountPrice.getText());
            }
            if (etWorstCase != null && etWorstCase.getText().isEmpty()) {
                etWorstCase.setText(etDiscountPrice.getText());
            }
            if (etLikelyCase != null && etLikelyCase.getText().isEmpty()) {
                etLikelyCase.setText(etDiscountPrice.getText());
            }
        }
    }

    private void calculateTotalAmount() {
        try {
            // Double arithmetic, so no integer overflow; qty is never assigned in this class and
            // stays 0.0, so the total shown is always 0 unless another path sets qty. Example:
            // unitPrice 100, discountAmount 10, qty 3 gives 270.
            totalAmount = (unitPrice - discountAmount) * qty;
            etTotalAmount.setText(Utils.formatNumber(totalAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void calculatePercentage() {
        try {
            // Double division never throws, so the catch does not cover unitPrice 0: 10 * 100 / 0
            // gives Infinity and 0 / 0 gives NaN, and String.format prints those words into the
            // field. Example: discount 15 on unit price 60 gives "25.00".
            Double percentage = (discountAmount * 100) / unitPrice;
            // String.format without a Locale uses the device default, so the decimal separator may
            // be a comma on some locales.
            etDiscountInPt.setText(String.format("%.2f", percentage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOpportunityFields(boolean updateOwnerFields) {
        // Opportunity totals are derived from the line-item fragment, so these fields are shown
        // read-only.
        if (preferences.getCrmVersion() == 7 && moduleName.equals("Opportunities")) {
            CustomEditText etLikelyCase = (CustomEditText) mainContainerLayout.findViewWithTag("amount");
            CustomEditText etBestCase = (CustomEditText) mainContainerLayout.findViewWithTag("best_case");
            CustomEditText etWorstCase = (CustomEditText) mainContainerLayout.findViewWithTag("worst_case");

            if (etLikelyCase != null && map.containsKey("amount")) {
                disableView(etLikelyCase);
                if (updateOwnerFields) {
                    // The fragment must already be set; getOppTotal* results are dereferenced
                    // without a null check.
                    etLikelyCase.setText(Utils.formatDoubleValue(revenueLineItemFragment.getOppTotalLikly().doubleValue()));
                }else {
                    etLikelyCase.setText(map.get("amount"));
                }

                // The map always receives the fragment's total, even when the field shows the
                // stored map value, so a save sends the recomputed figure.
                map.put("amount", Utils.formatDoubleValue(revenueLineItemFragment.getOppTotalLikly().doubleValue()));
            }

            if (etBestCase != null && map.containsKey("best_case")) {
                disableView(etBestCase);
                if (updateOwnerFields) {
                    etBestCase.setText(Utils.formatDoubleValue(revenueLineItemFragment.getOppTotalBest().doubleValue()));
                }else {
                    etBestCase.setText(map.get("best_case"));
                }
                map.put("best_case", Utils.formatDoubleValue(revenueLineItemFragment.getOppTotalBest().doubleValue()));
            }
            if (etWorstCase != null && map.containsKey("worst_case")) {
                disableView(etWorstCase);
                if (updateOwnerFields) {
                    etWorstCase.setText(Utils.formatDoubleValue(revenueLineItemFragment.getOppTotalWorst().doubleValue()));
                }else {
                    etWorstCase.setText(map.get("worst_case"));
                }
                map.put("worst_case",Utils.formatDoubleValue(revenueLineItemFragment.getOppTotalWorst().doubleValue()));
            }
        }
    }

    private void showScannerPopupMenu(View v) {
        // 16 dp is converted to pixels so the popup opens the same visual distance below the
        // tapped view on any screen density.
        int offset = (int) Utils.convertDpToPixel(16, this);

        // Invisible 1x1 anchor view placed just below the tapped view for the popup
        ViewGroup parent = (ViewGroup)
                getWindow().getDecorView().findViewById(android.R.id.content);
        // A fresh anchor view is added to the content root on every call and never removed, so
        // repeated taps leave more 1x1 views behind.
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        view.setBackgroundColor(Color.TRANSPARENT);
        parent.addView(view);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        view.setX((float) location[0]);
        view.setY((float) location[1] + offset);

        PopupMenu popup = new PopupMenu(this, view, Gravity.CENTER);

        /* Popup icons visible code start */
        try {
            // PopupMenu has no public way to show item icons, so reflection reaches the internal
            // helper and calls setForceShowIcon; any failure only logs, and the menu then shows
            // without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* Popup icons visible code end*/

        popup.getMenuInflater().inflate(R.menu.menu_popup_qrcodereader, popup.getMenu());
        // Item positions 0 and 1 must match the order in the inflated menu resource; reordering
        // that resource retitles the wrong items.
        ThemeFunctions.setDrawableColor(popup.getMenu().getItem(0).setTitle(localizer.getString("lbl_business_card")).getIcon(), this);
        ThemeFunctions.setDrawableColor(popup.getMenu().getItem(1).setTitle(localizer.getString("lbl_v_card")).getIcon(), this);
        MenuItem subMenuMenuItem = popup.getMenu().findItem(R.id.popup_card);
        popup.getMenuInflater().inflate(R.menu.menu_popup_sub_menu, subMenuMenuItem.getSubMenu());
        subMenuMenuItem.getSubMenu().getItem(0).setTitle(localizer.getString("lbl_camera"));
        subMenuMenuItem.getSubMenu().getItem(1).setTitle(localizer.getString("lbl_gallery"));

        popup.setOnMenuItemClickListener(item -> {
            Intent intent = null;

            switch (item.getItemId()) {
                case R.id.popup_camera:
                    if (isValidSetupForCardScanner()) {
                        intent = new Intent(this, ImageAttachmentActivity.class);
                        intent.putExtra("camera", true);
                    }
                    break;
                case R.id.popup_card:
                    // Clearing the submenu and returning false stops the camera and gallery
                    // choices from opening when the scanner is not usable.
                    if (!isValidSetupForCardScanner()) {
                        item.getSubMenu().clear();
                        return false;
                    }
                    break;
                case R.id.popup_gallery:
                    if (isValidSetupForCardScanner())
                        intent = new Intent(this, ImageAttachmentActivity.class);
                    break;
                case R.id.popup_qr_code:
                    if (preferences.isQRCodeEnabled()) {
                        if (isAddressFiledAvailable()) {
                            showAddressFieldSelectionDialog();
                        } else {
                            // Request codes 925 (QR) and 654 (card image) must match the result
                            // handling elsewhere in the activity.
                            startActivityForResult(new Intent(this, SimpleScannerActivity.class), 925);
                        }
                    } else
                        Constants.displayToast(context, localizer.getString("msg_qr_scanner_disable"));
                    break;
            }
            // The setup check runs a second time here, so a failing check shows its toast twice
            // for camera or gallery picks.
            if (intent != null && isValidSetupForCardScanner())
                startActivityForResult(intent, 654);
            return true;
        });
        popup.show();
    }

    /**
     * Checks run in order: connectivity first, then the scanner flag, then the stored credentials.
     * Each failure shows its own toast and returns false.
     */
    private boolean isValidSetupForCardScanner() {
        if (Utils.isInternetAvailable(context)) {
            if (preferences.isCardScannerEnabled()) {
                if (preferences.getBussinessCardApp() != null && preferences.getBussinessCardPassword() != null)
                    return true;
                else
                    Constants.displayToast(context, localizer.getString("msg_card_scanner_authentication_error"));
            } else {
                Constants.displayToast(context, localizer.getString("msg_qr_scanner_disable"));
            }
        } else {
            Constants.displayToast(context, localizer.getString("msg_contact_scanner_no_internet"));
        }
        return false;
    }

    final void setQRCodeResult(VCard card) {
        if (card == null) {
            Utils.showToast(this, localizer.getString("msg_invalid_qr_code"));
            return;
        }
        if (map == null)
            return;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            // Only keys present in both the edit map and this module's layout are filled, so card
            // data never adds new fields.
            if (AppController.mainSource.getDbHandler().isLayoutFieldExists(moduleName, entry.getKey())) {

                switch (entry.getKey()) {
                    case "name":
                        String firstName = "";
                        try {
                            if (card.getStructuredName() != null && card.getStructuredName().getGiven() != null)
                                firstName = card.getStructuredName().getGiven();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String lastName = "";
                        try {
                            if (card.getStructuredName() != null && card.getStructuredName().getFamily() != null)
                                lastName = card.getStructuredName().getFamily();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String orgName = "";
                        try {
                            // size() is called before the null check on getValues(), so a null
                            // list throws and is caught, leaving orgName empty.
                            if (card.getOrganization() != null && card.getOrganization().getValues().size() > 0 && card.getOrganization().getValues() != null)
                                orgName = card.getOrganization().getValues().get(0) != null ? card.getOrganization().getValues().get(0) : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Accounts take the organisation as name; other modules join given and
                        // family names with a space, giving " " when both are missing.
                        if (moduleName.equals("Accounts"))
                            map.put("name", orgName);
                        else
                            map.put("name", firstName + " " + lastName);
                        break;
                    case "first_name":
                        String firstName1 = "";
                        try {
                            if (card.getStructuredName() != null && card.getStructuredName().getGiven() != null)
                                firstName1 = card.getStructuredName().getGiven();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("first_name", firstName1);
                        break;
                    case "last_name":
                        String lastName1 = "";
                        try {
                            if (card.getStructuredName() != null && card.getStructuredName().getFamily() != null)
                                lastName1 = card.getStructuredName().getFamily();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("last_name", lastName1);
                        break;
                    case "phone_work":
                        map.put("phone_work", getTelephoneNum(TelephoneType.WORK.getValue(), card));
                        break;
                    case "phone_mobile":
                        map.put("phone_mobile", getTelephoneNum(TelephoneType.CELL.getValue(), card));
                        break;
                    case "phone_fax":
                        map.put("phone_fax", getTelephoneNum(TelephoneType.FAX.getValue(), card));
                        break;
                    case "title":
                        String designation = "";
                        try {
                            if (card.getTitles() != null && card.getTitles().size() > 0 && card.getTitles().get(0).getValue() != null)
                                designation = card.getTitles().get(0).getValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("title", designation);
                        break;
                    case "address":
                        try {
                            // Only the locality of the first address is stored, and it may be
                            // null.
                            if (card.getAddresses().size() > 0)
                                map.put("address", card.getAddresses().get(0).getLocality());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "email1":
                        String email = "";
                        try {
                            if (card.getEmails() != null && card.getEmails().size() > 0 && card.getEmails().get(0).getValue() != null)
                                email = card.getEmails().get(0).getValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        map.put("email1", email);
                        break;
                    case "website":
                        String website = "";
                        try {
                            if (card.getUrls() != null && card.getUrls().size() > 0 && card.getUrls().get(0).getValue() != null)
                                website = card.getUrls().get(0).getValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("website", website);
                        break;
                }
                // Called for every matching key, not only address keys.
                setAddressFields(entry.getKey(), card);
            }
        }
        // Rebuilds the form once after all map values are replaced from the card.
        setEditLayout();
    }

    private String getTelephoneNum(String telephoneType, VCard vCard) {
        String str_telephone = "";
        try {
            if (vCard.getTelephoneNumbers() == null)
                return str_telephone;
            for (int i = 0; i < vCard.getTelephoneNumbers().size(); i++) {
                Telephone telephone = vCard.getTelephoneNumbers().get(i);
                if (telephone != null && telephone.getTypes()!=null) {
                    for (int j = 0; j < telephone.getTypes().size(); j++) {
                        // A type matches by substring, and a later matching number overwrites an
                        // earlier one, because the break leaves only the inner loop; the last
                        // match wins. If nothing matches, the result is "".
                        if (telephone.getTypes().get(j).getValue().contains(telephoneType)) {
                            str_telephone = telephone.getText();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_telephone;
    }
}
