package com.torreza.tapcrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.revenuelineitem.RevenueLineItemFragment;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edit screen for revenue records. Field views are found by their tag strings in
 * mainContainerLayout, or in lineItemMainLayout for line items. Their values are mirrored into map
 * and lineItemMap, which are static and shared with any other code in the process that reads them.
 */
public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    Activity context;
    String moduleName;
    public static String file_path = "";
    ModuleData currentLineItemData;

    public static LinearLayout lineItemMainLayout;
    private HashMap<String, File> imageFieldMap;
    private String lastSelectedImageField;
    public static LinearLayout mainContainerLayout;
    Localizer localizer;
    private CustomSpinner currencySpinner;

    String address = "";
    CustomEditText streetEt, cityEt, stateEt, countryEt, postalEt;

    public static HashMap<String, String> map, lineItemMap;
    UserPreferences preferences;
    RevenueLineItemFragment revenueLineItemFragment;
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches results by request code. Each case writes both the visible field and the
        // matching map entry, so the two stay in step. Several cases read extras from data without
        // a null check, so those callers must always return an Intent with RESULT_OK.
        switch (requestCode) {
            // address returned by the scanner
            case 156:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Address> addresses = data.getParcelableArrayListExtra("address_list");
                    if (addresses != null && !addresses.isEmpty()) {
                        // Only the first address returned is used. A missing part is written as an
                        // empty string, so the field is cleared rather than keeping an old value.
                        Address address = addresses.get(0);
                        if (address != null) {
                            if (streetEt != null) {
                                String addressLine1 = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
                                streetEt.setText(addressLine1);
                            }

                            if (cityEt != null) {
                                String locality = address.getLocality() == null ? "" : address.getLocality();
                                cityEt.setText(locality);
                            }


                            if (stateEt != null) {
                                String adminArea = address.getAdminArea() == null ? "" : address.getAdminArea();
                                stateEt.setText(adminArea);
                            }

                            if (countryEt != null) {
                                String countryName = address.getCountryName() == null ? "" : address.getCountryName();
                                countryEt.setText(countryName);
                            }
                            if (postalEt != null) {
                                String postalCode = address.getPostalCode() == null ? "" : address.getPostalCode();
                                postalEt.setText(postalCode);
                            }
                        }
                    }
                }
                break;
            // product chosen for a line item
            case 165:
                if (resultCode == RESULT_OK) {
                    lineItemMap = (HashMap<String, String>) data.getSerializableExtra("line_item_map");
                    currentLineItemData.map = lineItemMap;
                    String fieldName = data.getStringExtra("field_name");
                    // Version 7 uses the mft_part_num, list_price and cost_price tags and converts
                    // every price field. Older versions only fill part_number and
                    // product_list_price.
                    if (preferences.getCrmVersion() == 7) {
                        boolean isEditLineItem = moduleName.equals("Products") && fieldName.equals("product_template_name");
                        // On a Products record the template field sits in the main form; every
                        // other line-item pick is written into the line-item layout. All the tag
                        // lookups below go to this chosen layout.
                        View layout = isEditLineItem ? mainContainerLayout : lineItemMainLayout;
                        // Shows the companion view tagged fieldName + "%$#@", which stays hidden
                        // until a product has been chosen for this field.
                        layout.findViewWithTag(fieldName + "%$#@").setVisibility(View.VISIBLE);
                        ((CustomEditText) layout.findViewWithTag(fieldName)).setText(lineItemMap.get("name"));
                        lineItemMap.put("product_template_name", lineItemMap.get("name"));

                        // The spinner's tag holds the Currency of the record. Product prices come
                        // from the database in the product's own currency and are converted into
                        // it before they are shown, so both conversion rates must be parseable
                        // numbers.
                        Currency opportunityCurrency = (Currency) currencySpinner.getTag();
                        Currency productCurrency = AppController.mainSource.getDbHandler().getCurrency(lineItemMap.get("currency_id"));

                        CustomEditText partNoEt = layout.findViewWithTag("mft_part_num");
                        if (partNoEt != null) {
                            partNoEt.setText(lineItemMap.get("mft_part_num"));
                        }

                        CustomEditText listPriceEt = layout.findViewWithTag("list_price");
                        if (listPriceEt != null) {
                            // The map must hold a parseable number for each price key whose field
                            // exists on the layout. Unlike the pre-7 branch, this one does not
                            // check for an empty string first.
                            double price = Double.parseDouble(lineItemMap.get("list_price"));
                            double tempPrice = Utils.getUpdatedCurrencyValue(price, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            listPriceEt.setText(Utils.formatDoubleValue(tempPrice));
                        }

                        CustomEditText costPriceEtv = layout.findViewWithTag("cost_price");
                        if (costPriceEtv != null) {
                            double price = Double.parseDouble(lineItemMap.get("cost_price"));
                            double tempPrice = Utils.getUpdatedCurrencyValue(price, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            costPriceEtv.setText(Utils.formatDoubleValue(tempPrice));
                        }

                        TextView discountPriceEt = layout.findViewWithTag("discount_price");
                        if (discountPriceEt != null) {
                            double price = Double.parseDouble(lineItemMap.get("discount_price"));
                            double tempPrice = Utils.getUpdatedCurrencyValue(price, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            discountPriceEt.setText(Utils.formatDoubleValue(tempPrice));
                        }

                        CustomEditText weightEt = layout.findViewWithTag("weight");
                        if (weightEt != null) {
                            weightEt.setText(lineItemMap.get("weight"));
                        }

                        CustomEditText listPriceUsdEt = layout.findViewWithTag("list_usdollar");
                        if (listPriceUsdEt != null) {
                            double price = Double.parseDouble(lineItemMap.get("list_usdollar"));
                            double tempPrice = Utils.getUpdatedCurrencyValue(price, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            listPriceUsdEt.setText(Utils.formatDoubleValue(tempPrice));
                        }

                        CustomEditText discountValue = layout.findViewWithTag("discount_amount");
                        if (discountValue != null) {
                            String discValue = discountValue.getText();
                            // A blank discount becomes "0" so that later arithmetic on this field
                            // always gets a number. A discount the user already typed is kept as
                            // it was.
                            discountValue.setText(discValue.trim().isEmpty() ? "0" : discValue);
                        }

                        CustomEditText costPriceUsdollar = layout.findViewWithTag("cost_usdollar");
                        if (costPriceUsdollar != null) {
                            double price = Double.parseDouble(lineItemMap.get("cost_usdollar"));
                            double tempPrice = Utils.getUpdatedCurrencyValue(price, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            costPriceUsdollar.setText(Utils.formatDoubleValue(tempPrice));
                        }

                        CustomEditText discountPriceUsdollar = layout.findViewWithTag("discount_usdollar");
                        if (discountPriceUsdollar != null) {
                            double price = Double.parseDouble(lineItemMap.get("discount_usdollar"));
                            double tempPrice = Utils.getUpdatedCurrencyValue(price, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            discountPriceUsdollar.setText(Utils.formatDoubleValue(tempPrice));
                        }

                        // When the product is picked on a Products record, the template name and
                        // id go into the record map. The fields copied from the template are then
                        // locked so they stay equal to the template values.
                        if (isEditLineItem) {
                            map.put("product_template_name", lineItemMap.get("name"));
                            map.put("product_template_id", lineItemMap.get("product_template_id"));
                            disableView(partNoEt);
                            disableView(discountPriceEt);
                            disableView(weightEt);
                            disableView(listPriceUsdEt);
                            disableView(costPriceUsdollar);
                            disableView(discountPriceUsdollar);
                        }
                    } else {
                        ((CustomEditText) lineItemMainLayout.findViewWithTag(fieldName)).setText(lineItemMap.get("name"));
                        CustomEditText partNoEt = lineItemMainLayout.findViewWithTag("part_number");
                        Currency opportunityCurrency = (Currency) currencySpinner.getTag();
                        Currency productCurrency = AppController.mainSource.getDbHandler().getCurrency(lineItemMap.get("currency_id"));

                        if (partNoEt != null) {
                            partNoEt.setText(lineItemMap.get("part_number"));
                        }

                        CustomEditText listPriceEt = lineItemMainLayout.findViewWithTag("product_list_price");
                        // The list price is converted only when the map holds a non-blank value,
                        // so a product without a price leaves the field unchanged.
                        if (listPriceEt != null && lineItemMap.get("product_list_price") != null && !lineItemMap.get("product_list_price").trim().isEmpty()) {
                            double price = Double.parseDouble(lineItemMap.get("product_list_price"));
                            double tempPrice = Utils.getUpdatedCurrencyValue(price, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            listPriceEt.setText(Utils.formatDoubleValue(tempPrice));
                        }
                    }
                }
                break;
            // document picked through a content uri
            case 6384:
                if (resultCode == RESULT_OK && data != null) {
                    Uri contentUri = data.getData();
                    if (contentUri == null) {
                        return;
                    }
                    try {
                        if (LocalFileUtils.isGoogleContentUri(contentUri)) {
                            try {
                                // Content from a Google provider is copied to a local file first,
                                // and that local path is kept in the static file_path. Other uris
                                // are only resolved to a path and checked, and file_path stays as
                                // it was.
                                file_path = Utils.getDownloadedFile(this, data.getData());
                                if (!LocalFileUtils.isDocument(file_path)) {
                                    CustomAlertDialog.showAlertDialog(this, localizer.getString("lbl_alert")
                                            , localizer.getString("msg_file_not_supported"));
                                    return;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String path = LocalFileUtils.getPath(this, contentUri);
                            if (!LocalFileUtils.isDocument(path)) {
                                CustomAlertDialog.showAlertDialog(this, localizer.getString("lbl_alert")
                                        , localizer.getString("msg_file_not_supported"));
                                return;
                            }

                            if (path != null) {
                                File file = new File(path);
                                if (file.exists()) {
                                    long length = file.length();
                                    // 8388608 bytes is 8 × 1024 × 1024, an 8 MiB limit. The size
                                    // is checked only when the path resolves to an existing file;
                                    // otherwise the pick goes ahead unchecked.
                                    if (length > 8388608L) {
                                        Utils.showErrorDialog(context, null, localizer.getString("msg_file_validation"));
                                        return;
                                    }
                                }
                            }
                        }

                        // The uri is resolved here only if file_path is still empty. A non-empty
                        // file_path left from an earlier pick in this process is used as it is.
                        if (file_path.isEmpty()) {
                            file_path = LocalFileUtils.getPath(this, contentUri);
                        }

                        // The displayed and stored file name is the part after the last "/". A
                        // path with no slash gives the whole path.
                        String[] str_array = file_path.split("/");
                        CustomEditText fileTypeEt = mainContainerLayout.findViewWithTag(getFileTypeFieldName());
                        if (str_array.length > 0) {
                            fileTypeEt.setText(str_array[str_array.length - 1]);
                            map.put(getFileTypeFieldName(), str_array[str_array.length - 1]);
                        }
                        Constants.displayToast(this, getResources().getString(R.string.toast_file_selected) + file_path);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // file chosen for the last selected image field
            case 910:

                if (resultCode == RESULT_OK) {
                    String fileLongPath = data.getStringExtra("data");
                    if (fileLongPath != null) {
                        File file = new File(fileLongPath);
                        if (file.exists()) {
                            long length = file.length();
                            if (length > 8388608L) {
                                Utils.showErrorDialog(context, null, localizer.getString("msg_file_validation"));
                                return;
                            }
                        }

                        String sFileName = LocalFileUtils.getFileName(fileLongPath);
                        // Nothing is stored when the layout has no view tagged with
                        // lastSelectedImageField; only the toast is shown.
                        CustomEditText fileNameEt = mainContainerLayout.findViewWithTag(lastSelectedImageField);
                        if (fileNameEt != null) {
                            fileNameEt.setText(sFileName);
                            map.put(lastSelectedImageField, sFileName);
                            // The File is kept against the same field key as the name in map, so
                            // the field named in lastSelectedImageField must be set before the
                            // picker is opened.
                            imageFieldMap.put(lastSelectedImageField, new File(fileLongPath));
                        }


                        Constants.displayToast(context, getResources().getString(R.string.toast_file_selected) + fileLongPath);
                    }
                }

                break;

            // vCard read from a QR code
            case 925:
                if (resultCode == RESULT_OK) {
                    String vCardString = data.getStringExtra("vCARD");
                    if (vCardString != null) {
                        // Only the first vCard in the scanned text is applied.
                        VCard vCard = Ezvcard.parse(vCardString).first();
                        setQRCodeResult(vCard);
                    }
                }

                break;

            // document chosen through the file browser
            case 911:
                if (resultCode == RESULT_OK) {

                    // Assigned straight from the result, so file_path can become null here. The
                    // later getFileName calls then run with that value.
                    file_path = data.getStringExtra("data");
                    if (file_path != null) {
                        File file = new File(file_path);
                        if (file.exists()) {
                            long length = file.length();
                            if (length > 8388608L) {
                                Utils.showErrorDialog(context, null, localizer.getString("msg_file_validation"));
                                return;
                            }
                        }
                    }

                    // Each module stores the name under a different key: product_image,
                    // uploadfile, or filename. Only the default case also records a mime type.
                    switch (moduleName) {
                        case "AOS_Products": {
                            String fileName = LocalFileUtils.getFileName(file_path);
                            CustomEditText editText = mainContainerLayout.findViewWithTag("product_image");
                            editText.setText(fileName);
                            map.put("product_image", fileName);
                            if (file_path != null && !file_path.isEmpty()) {
                                View filePreview = mainContainerLayout.findViewWithTag("product_image@#~#");
                                if (filePreview != null) {
                                    filePreview.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                        case "Mob_followups": {
                            String fileName = LocalFileUtils.getFileName(file_path);
                            CustomEditText editText = mainContainerLayout.findViewWithTag("uploadfile");
                            editText.setText(fileName);
                            map.put("uploadfile", fileName);
                            break;
                        }
                        default: {
                            String fileName = LocalFileUtils.getFileName(file_path);

                            CustomEditText fileNameEt = mainContainerLayout.findViewWithTag("filename");
                            if (fileNameEt != null) {
                                fileNameEt.setText(fileName);
                                map.put("filename", fileName);

                                // The extension is whatever follows the last dot. For "report.pdf"
                                // that is "pdf". A name with no dot yields the whole name, because
                                // lastIndexOf returns -1 and substring starts at 0. MimeTypeMap
                                // returns null for an unknown extension, and that null is what
                                // gets stored.
                                String mime_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1));
                                map.put("file_mime_type", mime_type);
                            }
                            break;
                        }
                    }


                    Constants.displayToast(context, getResources().getString(R.string.toast_file_selected) + file_path);
                }
                break;

            // revenue line items changed; totals are converted to the selected currency
            case 167:
                if (resultCode == RESULT_OK) {
                    if (revenueLineItemFragment != null) {
                        // The fragment handles the result first so its totals reflect the changed
                        // line items. Only then are they read and converted.
                        revenueLineItemFragment.onActivityResult(requestCode, resultCode, data);
                        Currency defaultCurrency = AppController.mainSource.getDbHandler().getDefaultCurrency();

                        Currency opportunityCurrency = (Currency) currencySpinner.getTag();
                        if (opportunityCurrency != null) {
                            double likely = revenueLineItemFragment.getOppTotalLikly();
                            // Totals are kept in the default currency and converted into the
                            // record's selected currency. When the spinner has no currency tag,
                            // both the conversion and the field update are skipped.
                            double likely_converted = Utils.getUpdatedCurrencyValue(likely, Double.parseDouble(defaultCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            revenueLineItemFragment.setOppTotalLikly(likely_converted);

                            double best = revenueLineItemFragment.getOppTotalBest();
                            double best_converted = Utils.getUpdatedCurrencyValue(best, Double.parseDouble(defaultCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            revenueLineItemFragment.setOppTotalBest(best_converted);

                            double worst = revenueLineItemFragment.getOppTotalWorst();
                            double worst_converted = Utils.getUpdatedCurrencyValue(worst, Double.parseDouble(defaultCurrency.getConversionRate()), Double.parseDouble(opportunityCurrency.getConversionRate()));
                            revenueLineItemFragment.setOppTotalWorst(worst_converted);
                            // Runs after all three totals are converted, so the opportunity fields
                            // are filled from the converted values.
                            updateOpportunityFields(true);
                        }

                    }
                }

                break;
            // fields confirmed for auto-fill from a related record
            case 176:
                if (resultCode == RESULT_OK) {
                    // The comparison list and the chosen values are applied together. This result
                    // comes from the auto-fill confirmation opened after a relate pick.
                    ArrayList<ModelRelateFieldsComparison> list = (ArrayList<ModelRelateFieldsComparison>) data.getSerializableExtra("comparision_list");
                    HashMap<String, String> selectedMap = (HashMap<String, String>) data.getSerializableExtra("relate_map");
                    updateLayoutValues(list, selectedMap);
                }
                break;
            // related record chosen for a relate field
            case 564:

                if (resultCode == RESULT_OK) {

                    String fieldName = data.getStringExtra("field_name");
                    View customControl = mainContainerLayout.findViewWithTag(fieldName);
                    String selectedModule = data.getStringExtra("module");
                    HashMap<String, String> relateMap = (HashMap<String, String>) data.getSerializableExtra("relateMap");

                    // With client customization, a cultura_c pick belongs to the line item. The id
                    // and name go into lineItemMap and the method returns before map is replaced.
                    // That return also skips the auto-fill prompt and the super call.
                    if (preferences.isClientCustomization() && fieldName.equals("cultura_c")) {
                        lineItemMap.put("cultp_culturas_id_c", relateMap.get("id"));
                        lineItemMap.put("cultura_c", relateMap.get("name"));
                        String valStr = relateMap.get("name");
                        TextView cultura = (TextView) lineItemMainLayout.findViewWithTag(fieldName);
                        if (cultura != null) {
                            cultura.setText(Utils.toHtml(valStr));
                        }
                        return;
                    }
                    // The record map is replaced as a whole by the one sent back with the result,
                    // so values must already be in map before the relate screen is started.
                    map = (HashMap<String, String>) data.getSerializableExtra("map");
                    String valStr = map.get(fieldName);
                    // For parent_type or parent_name shown as a spinner, the name goes into the
                    // companion edit text tagged fieldName + "$#%(". The spinner itself is left
                    // alone.
                    if (customControl instanceof CustomSpinner && (fieldName.equals("parent_type") || (fieldName.equals("parent_name")))) {
                        CustomEditText editText = (CustomEditText) mainContainerLayout.findViewWithTag(fieldName + "$#%(");
                        if (editText != null) {
                            editText.setText(Utils.toHtml(map.get(fieldName)));
                        }

                    } else {
                        CustomEditText relateEdittxt = (CustomEditText) mainContainerLayout.findViewWithTag(fieldName);
                        if (relateEdittxt != null) {
                            String fieldVal = map.get(fieldName);
                            relateEdittxt.setText(Utils.toHtml(fieldVal));
                        }
                    }
                    // On revenue line items, a relate pick can change the product-dependent
                    // fields, so those are refreshed before the auto-fill prompt.
                    if (moduleName.equals("RevenueLineItems")) {
                        updateProductRelatedFields();
                    }
                    // A user pick never offers to auto-fill other fields from the related record.
                    if (!selectedModule.equals("Users"))
                        showAutoFillConfirmation(relateMap, selectedModule);
                }
                break;

            // business card image to scan
            case 654:
                if (resultCode == RESULT_OK) {
                    // The image is passed to the scanner only when the scanner setup is valid;
                    // otherwise the result is ignored.
                    if (isValidSetupForCardScanner()) {
                        String imagePath = data.getStringExtra("data");
                        scanBusinessCard(imagePath);
                    }
                }
                break;
        }
        // Runs after every handled request code, except in the branches above that return early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a modal number picker for editText. The picked value is written back to the field and,
     * for an hour or minutes hint, into the matching duration key of map.
     */
    public void openNUmberPicker(CustomEditText editText,
                                 final int minNumberPickerValue,
                                 final int maxNumberPickerValue, String title) {

        final NumberPicker numberPicker;
        RelativeLayout relativeLayout = new RelativeLayout(this);
        numberPicker = new NumberPicker(this);
        numberPicker.setMaxValue(maxNumberPickerValue);
        numberPicker.setMinValue(minNumberPickerValue);
        // NumberPicker limits the value to the range set just above, so 1 becomes
        // minNumberPickerValue when that minimum is higher.
        numberPicker.setValue(1);

        RelativeLayout.LayoutParams numPickerParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        relativeLayout.setLayoutParams(numPickerParams);
        relativeLayout.addView(numberPicker, numPicerParams);
        // Existing text must be a whole number. A value outside the range is limited to the
        // nearest bound.
        if (!editText.getText().equals("")) {
            numberPicker.setValue(Integer.parseInt(editText.getText()));
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setView(relativeLayout);

        // Not cancellable by touching outside, so the dialog closes only through OK or Cancel.
        alert.setCancelable(false).setPositiveButton(localizer.getString("lbl_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                editText.setText(String.valueOf(numberPicker.getValue()));
                // The hint text decides which duration key is updated. A field with any other hint
                // only gets its text set.
                if (editText.getHint().equals(getResources().getString(R.string.hour))) {
                    map.put("duration_hours", String.valueOf(numberPicker.getValue()));
                } else if (editText.getHint().equals(getResources().getString(R.string.minutes))) {
                    map.put("duration_minutes", String.valueOf(numberPicker.getValue()));
                }
            }
        });

        alert.setNegativeButton(localizer.getString("lbl_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = alert.create();

        // Buttons exist only once the dialog has been shown; getButton returns null before that,
        // so the colors are set after show().
        dialog.show();
        //After showing alert
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));

    }

}
