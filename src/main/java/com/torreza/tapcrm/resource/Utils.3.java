package com.torreza.tapcrm.resource;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.ModuleLayoutModel;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.roomDb.models.LayoutPanelsDataModel;
import com.torreza.tapcrm.ui.edit.ModelEditHeader;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Parses dateStr with pattern, or with getFormat() when pattern is null. Always returns a
     * non-null Date.
     */
    public static Date toDate(String dateStr, String pattern) {
        UserPreferences preferences = UserPreferences.getInstance();
        Calendar c = Calendar.getInstance();

        if (pattern == null) {
            pattern = Utils.getFormat();
        }
        // A null date string gives the current time instead of null, so callers always get a Date.
        if (dateStr == null) {
            return new Date(c.getTimeInMillis());
        }
        String requiredFormat = pattern;
        SimpleDateFormat sdf = new SimpleDateFormat(requiredFormat, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // With CRM version 7 the string is read in device local time; with any other version it is
        // read as GMT. The zone must be set before parse.
        if (preferences.getCrmVersion() == 7) {
            sdf.setTimeZone(TimeZone.getDefault());
        }
        // On a parse failure the error is only logged and the current time is returned, so a bad
        // string cannot be told apart from "now".
        try {
            Date date = sdf.parse(dateStr);
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date(c.getTimeInMillis());
    }

    /**
     * Only SIM_STATE_READY counts as available. Locked, unknown and absent states all return
     * false.
     */
    public static boolean isSimCardAvailable(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                return true;
            case TelephonyManager.SIM_STATE_ABSENT:
            default:
                return false;
        }
    }

    /**
     * Formats the current moment in GMT when returnUTC is true, otherwise in the device zone. The
     * pattern uses the default locale.
     */
    public static String getTodaysDate(String format, boolean returnUTC) {
        final Calendar c = Calendar.getInstance();
        final String dateformat = format;
        final SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Setting the default zone here overrides the GMT set above, so only one zone is in
        // effect.
        if (!returnUTC) {
            sdf.setTimeZone(TimeZone.getDefault());
        }
        final String strDate = sdf.format(c.getTime());
        return strDate;

    }

    /**
     * Returns null when dateStr does not match format. A null dateStr throws at contains.
     */
    public static String toDeviceTime(String dateStr, String format) {
        Calendar c = Calendar.getInstance();
        String formattedDate = null;

        SimpleDateFormat destFormat = new SimpleDateFormat(format, Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        // A string without "T" is read as GMT and written out in device time. A string with "T" is
        // read in the device zone, so it comes back unchanged apart from formatting. Both formats
        // use the same pattern, so only the zone changes.
        if (!dateStr.contains("T")) {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        try {
            Date date = sdf.parse(dateStr);
            formattedDate = destFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Despite the name, the int is in milliseconds. Only whole hours and the remaining minutes are
     * passed, so format needs two long placeholders. Example: 5,400,000 ms gives hours 1 and
     * minutes 90 - 60 = 30.
     */
    public static String secondsToString(String format, int milliSeconds) {

        long millis = milliSeconds;
        String hms = String.format(Locale.getDefault(), format,
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));

        return hms;
    }

    /**
     * Adds whole weeks to today, so a negative count goes back in time. Example: 2 weeks from
     * 2020-01-01 gives "2020-01-15".
     */
    public static String nextWeeksFromNow(int weeks) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.WEEK_OF_MONTH, weeks);
        SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
        return sm.format(gc.getTime());
    }

    /**
     * One LayoutData per panel name, in the order the database returns them, each with the fields
     * of that panel for this layout type.
     */
    public static ModuleLayoutModel getModuleLayout(String layoutType, String moduleName, Context context) {
        MainSource mainSource = MainSource.getInstance(context);
        ModuleLayoutModel moduleLayoutModel = new ModuleLayoutModel();
        ArrayList<String> panelList = mainSource.getDbHandler().getLayoutPanelList(layoutType, moduleName);
        ArrayList<LayoutData> layoutData = new ArrayList<>();

        for (int i = 0; i < panelList.size(); i++) {
            LayoutData data = new LayoutData();
            data.setPanelName(panelList.get(i));
            data.setLayoutFieldsModels(mainSource.getDbHandler().getLayoutFieldsModelAl(layoutType, panelList.get(i), moduleName));
            layoutData.add(data);
        }
        moduleLayoutModel.setLayoutDataArrayList(layoutData);
        moduleLayoutModel.setModuleName(moduleName);
        moduleLayoutModel.setViewType(layoutType);
        return moduleLayoutModel;
    }

    /**
     * Builds the edit screen model, one header per "editviewdefs" panel, keeping the database
     * order of panels and fields.
     */
    public static List<ModelEditHeader> getEditLayout(String moduleName) {
        List<ModelEditHeader> editHeaders = new ArrayList<>();

        List<String> addressList = Arrays.asList("billing_address_street", "billing_address_city", "billing_address_state", "billing_address_country", "billing_address_postalcode",
                "shipping_address_street", "shipping_address_city", "shipping_address_state", "shipping_address_country", "shipping_address_postalcode",
                "primary_address_street", "primary_address_city", "primary_address_state", "primary_address_country", "primary_address_postalcode",
                "alt_address_street", "alt_address_city", "alt_address_state", "alt_address_country", "alt_address_postalcode");

        List<LayoutPanelsDataModel> panelsData = AppController.mainSource.getDbHandler().getLayoutPanelDatamedelList("editviewdefs", moduleName);
        for (int j = 0; j < panelsData.size(); j++) {

            List<LayoutFieldsModel> fieldsModels = AppController.mainSource.getDbHandler().getLayoutFieldsModelAl("editviewdefs", panelsData.get(j).getPanelName(), moduleName);

            List<ModelEditData> editData = new ArrayList<>();


            for (int i = 0; i < fieldsModels.size(); i++) {
                ModelEditData myData = new ModelEditData();
                myData.setFieldLabel(fieldsModels.get(i).getFieldLabel());
                myData.setFieldName(fieldsModels.get(i).getFieldName());
                // View type 0 with no input type set is the fallback for field types the switch
                // does not list.
                myData.setViewType(0);

                // Address parts are checked by field name before the type switch, so they take
                // view type 10 whatever their field type is.
                if (addressList.contains(myData.getFieldName())) {
                    myData.setViewType(10);
                } else {
                    // A null field type would throw here, since a switch on a String calls
                    // hashCode on it.
                    switch (fieldsModels.get(i).getFieldType()) {
                        case "text":
                        case "name":
                        case "fullname":
                        case "varchar":
                            myData.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;

                        case "int":
                            myData.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case "float":
                        case "discount":
                        case "decimal":
                            myData.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            break;
                        case "email":
                            myData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            break;
                        case "url":
                            myData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                            break;
                        case "phone":
                            // Phone fields get both a phone keyboard and their own view type.
                            myData.setInputType(InputType.TYPE_CLASS_PHONE);
                            myData.setViewType(18);
                            break;
                        case "dynamicenum":
                        case "enum":
                        case "radioenum":
                            // Enum-like fields load their options now, keyed by field name and
                            // module.
                            myData.setListValues(AppController.mainSource.getDbHandler().fetchEnumDataWithKey(myData.getFieldName(), moduleName));
                            myData.setViewType(4);
                            break;
                        case "bool":
                            myData.setViewType(12);
                            break;
                        case "multienum":
                            myData.setViewType(7);
                            break;
                        case "file":
                            myData.setViewType(13);
                            break;
                        case "relate":
                            myData.setViewType(8);
                            break;
                        case "datetime":
                        case "datetimecombo":
                            myData.setViewType(5);
                            break;
                        case "date":
                            myData.setViewType(6);
                            break;
                        case "image":
                            myData.setViewType(3);
                            break;
                        case "parent":
                            myData.setViewType(9);
                            break;
                        default:
                            break;
                    }
                }

                editData.add(myData);
            }
            editHeaders.add(new ModelEditHeader(panelsData.get(j).getPanelLabel(), editData));
        }
        return editHeaders;
    }


    /**
     * Fixed single "General" panel for RevenueLineItems, using the edit view type. The loop runs
     * once.
     */
    public static ModuleLayoutModel getOpportunityRevenueModuleLayout() {
        ModuleLayoutModel moduleLayoutModel = new ModuleLayoutModel();
        ArrayList<LayoutData> layoutData = new ArrayList<>();

        ArrayList<String> panelList = new ArrayList<>();
        panelList.add("General");

        for (int i = 0; i < panelList.size(); i++) {
            LayoutData data = new LayoutData();
            data.setPanelName(panelList.get(i));
            data.setPanelLabel(panelList.get(i));
            data.setLayoutFieldsModels(AppController.mainSource.getDbHandler().getOpportunityRevenueLayoutFieldsAl("RevenueLineItems"));
            layoutData.add(data);
        }
        moduleLayoutModel.setLayoutDataArrayList(layoutData);
        moduleLayoutModel.setModuleName("RevenueLineItems");
        moduleLayoutModel.setViewType("editviewdefs");
        return moduleLayoutModel;
    }

    /**
     * A single "Mass Update" panel. No view type is set on the returned model.
     */
    public static ModuleLayoutModel getMassUpdateLayout(String moduleName) {
        ModuleLayoutModel moduleLayoutModel = new ModuleLayoutModel();
        ArrayList<LayoutData> layoutData = new ArrayList<>();
        LayoutData data = new LayoutData();
        data.setPanelName("Mass Update");
        data.setLayoutFieldsModels(AppController.mainSource.getDbHandler().fetchMassUpdateLayoutFields(moduleName));
        layoutData.add(data);

        moduleLayoutModel.setLayoutDataArrayList(layoutData);
        moduleLayoutModel.setModuleName(moduleName);

        return moduleLayoutModel;
    }

    /**
     * "1", "true" or "yes" (case-insensitive for the words) give "1". Null and anything else give
     * "0".
     */
    public static String changeBoolean(String boolStr) {
        String newStr = "0";
        if (boolStr == null) {

        } else if (boolStr.equals("1") || boolStr.toLowerCase().equals("true") || boolStr.toLowerCase().equals("yes")) {
            newStr = "1";
        }
        return newStr;
    }

    /**
     * Same rule as changeBoolean, returned as a boolean.
     */
    public static boolean sugarBoolToBoolean(String boolStr) {
        boolean bool = false;
        if (boolStr == null) {

        } else if (boolStr.equals("1") || boolStr.toLowerCase().equals("true") || boolStr.toLowerCase().equals("yes")) {
            bool = true;
        }
        return bool;
    }

    /**
     * Returns an empty list when the response is null, has no "RevenueLineItems" key, or that key
     * is null. On a JSON error it returns the items parsed before the error.
     */
    public static ArrayList<HashMap<String, String>> parseGetRevenueLineItemResponse(String response) {

        ArrayList<HashMap<String, String>> revenueLineItemsList = new ArrayList<>();
        if (response != null) {

            try {

                JSONObject object = new JSONObject(response);
                if (!object.isNull("RevenueLineItems")) {
                    JSONArray revenuelineItems = object.getJSONArray("RevenueLineItems");

                    for (int i = 0; i < revenuelineItems.length(); i++) {

                        JSONObject revenuelineItem = revenuelineItems.getJSONObject(i);

                        revenueLineItemsList.add(parseListDataV7(revenuelineItem, null));
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return revenueLineItemsList;
    }

    /**
     * Flattens one record into a string map for list rows. The fields argument is not read. A
     * JSONException ends parsing early and returns a partly filled map instead of throwing.
     */
    public static HashMap<String, String> parseListDataV7(final JSONObject item, ArrayList<String> fields) {
        HashMap<String, String> menu_item = new HashMap<String, String>();
        try {


            // The key list is taken before "email" is rewritten, so an "email1" added below is not
            // in it and never reaches the map unless the item already had that key.
            JSONArray keys = item.names();
            // A non-null "email" holds a JSON array of address objects. Only the first entry's
            // "email_address" is kept, and it replaces the array in both "email" and "email1". An
            // empty array leaves "email" as "" and "email1" as it was.
            if (!item.isNull("email")) {
                JSONArray emails = new JSONArray(item.get("email").toString());
                if (emails.length() > 0) {
                    item.put("email1", emails.getJSONObject(0).getString("email_address"));
                    item.put("email", emails.getJSONObject(0).getString("email_address"));
                } else {
                    item.put("email", "");
                }
            }
            for (int i = 0; i < keys.length(); i++) {


                // Nested JSON objects are left out of the flat map. Arrays and scalars are kept as
                // their JSON text. A JSON null becomes "" rather than the string "null".
                if (!(item.get(keys.getString(i)) instanceof JSONObject)) {
                    menu_item.put(keys.getString(i), item.isNull(keys.getString(i)) ? "" : item.get(keys.getString(i)).toString());
                }
            }
            // These keys are written again after the loop. If they are not arrays, getJSONArray
            // throws and the catch returns the map as filled so far.
            if (item.has("tag")) {
                menu_item.put("tag", item.getJSONArray("tag").toString());
            }
            if (item.has("related_contacts")) {
                menu_item.put("related_contacts", item.getJSONArray("related_contacts").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menu_item;
    }




    public static LinearLayout getNoDataView(Context context) {
        LinearLayout noDataLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.no_data_found_layout, null);
        TextView noDataTV = noDataLL.findViewById(R.id.no_data_tv);
        return noDataLL;
    }


    /**
     * Builds the line item panel. The candidate field list depends on client customization, and
     * ModuleFields filters it to the fields shown in the "General" panel.
     */
    public static LinearLayout getLineItemPanel(String moduleName, Context context, boolean isOnlyName) {
        UserPreferences preferences = UserPreferences.getInstance();
        LayoutInflater inflater = LayoutInflater.from(context);
        Localizer localizer = Localizer.getInstance(context);
        HashMap<String, com.torreza.tapcrm.roomDb.models.Fields> fieldsHashMap = AppController.mainSource.getDbHandler().getFieldsHashMap(moduleName);
        ArrayList<String> fields = new ArrayList<>();


        if (!preferences.isClientCustomization()) {

            // With isOnlyName only "name" is added. The quantity, product and part number fields
            // are left out.
            if (isOnlyName) {
                fields.add("name");

            } else {
                fields.add(getProductQty(preferences));
                fields.add(getProductField(preferences));
                fields.add(getProductPartNo(preferences));
            }
            fields.add(getProductListPrice(preferences));
            fields.add(getProductUnitPrice(preferences));
            fields.add("cost_price");
            fields.add("tax_class");
            fields.add("vat");
            fields.add("vat_amt");
            fields.add(getDiscount(preferences));
            fields.add(getProductDiscount(preferences));
            fields.add(getProductTotalPrice(preferences));
            fields.add("description");
            fields.add("item_description");
        } else {
            fields.add(getProductQty(preferences));
            fields.add(getProductField(preferences));
            fields.add(getProductPartNo(preferences));
            fields.add(getProductListPrice(preferences));
            fields.add("cultura_c");
            fields.add(getProductTotalPrice(preferences));
        }

        ArrayList<String> displayList = new ModuleFields().getDisplayFields(fields, moduleName, "General");

        LinearLayout mainLinearLayout = (LinearLayout) inflater.inflate(R.layout.linear_layout, null);

        String generalPlanelLabel = localizer.getString("lbl_general");
        RelativeLayout headingLayout = getHeading(generalPlanelLabel, inflater);

        ImageView expandCloseIv = headingLayout.findViewById(R.id.expand_close_penal_iv);
        Utils.changeImageColor(expandCloseIv, ContextCompat.getColor(context, ThemeFunctions.getExpandedPanelColor()));

        LinearLayout innerLayout = Utils.getInnerLayout(inflater);
        innerLayout.setBackground(context.getResources().getDrawable(R.drawable.item_backgound));


        for (int i = 0; i < displayList.size(); i++) {
            com.torreza.tapcrm.roomDb.models.Fields field = fieldsHashMap.get(displayList.get(i));

            // A field with no metadata is skipped unless client customization is on or it is the
            // product field, which has its own layout below.
            if (preferences.isClientCustomization() || field != null || displayList.get(i).equals(getProductField(preferences))) {
                // The entry and modified dates are never shown in this panel.
                if (displayList.get(i).equals("date_entered") || displayList.get(i).equals("date_modified")) {
                    continue;
                } else if (displayList.get(i).equals("vat_amt") || displayList.get(i).equals(getProductTotalPrice(preferences)) || displayList.get(i).equals(getProductPartNo(preferences)) || displayList.get(i).equals(getProductUnitPrice(preferences)) || displayList.get(i).equals("cost_price")) {

                    Log.d("FieldType", field.getType());

                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    LinearLayout rowItemLayout = Utils.getRowItemView(inflater);
                    if (field.getType().equals("currency")) {
                        TextView currencySymbol = rowItemLayout.findViewById(R.id.currency_symbol);
                        currencySymbol.setVisibility(View.VISIBLE);
                        // The symbol's tag is the field name plus a fixed suffix, so it can be
                        // found apart from the edit text tagged with the bare name.
                        currencySymbol.setTag(field.getName() + "_)(*");
                    }
                    CustomEditText editText = rowItemLayout.findViewById(R.id.value_edt);
                    editText.setHint(Utils.toHtml(field.getLabel()));
                    editText.setTag(field.getName());
                    editText.setGravity(Gravity.CENTER_VERTICAL);
                    subLayout.addView(rowItemLayout);

                    innerLayout.addView(subLayout);

                } else if (displayList.get(i).equals(getProductField(preferences))) {
                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    LinearLayout relateLayout = Utils.getRelateLayout(false, inflater);
                    CustomEditText relatedRecordEt = relateLayout.findViewById(R.id.related_record_tv);
                    relatedRecordEt.setEndIcon(R.drawable.ic_add_white_24dp);
                    relatedRecordEt.setHint(localizer.getString("lbl_product") + "*");
                    relatedRecordEt.setTag(getProductField(preferences));
                    // The import and remove icons share the field name with different fixed
                    // suffixes, so each can be found by tag.
                    relateLayout.findViewById(R.id.import_related_record_iv).setTag(getProductField(preferences) + "*&^%");
                    relateLayout.findViewById(R.id.remove_related_record_iv).setTag(getProductField(preferences) + "%$#@");
                    subLayout.addView(relateLayout);

                    innerLayout.addView(subLayout);

                } else if (displayList.get(i).equals("cultura_c")) {
                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    LinearLayout relateLayout = Utils.getRelateLayout(false, inflater);
                    CustomEditText relateEditText = relateLayout.findViewById(R.id.related_record_tv);
                    TextView relateLableTv = relateLayout.findViewById(R.id.relate_label_tv);
                    // This relate row takes its label from the stored field label and not from the
                    // field metadata.
                    relateLableTv.setText(AppController.mainSource.getDbHandler().getFieldLabel("cultura_c", moduleName));
                    relateEditText.setTag(displayList.get(i));
                    relateEditText.setEndIcon(R.drawable.ic_add_white_24dp);

                    relateLayout.findViewById(R.id.import_related_record_iv).setTag(displayList.get(i) + "*&^%");
                    relateLayout.findViewById(R.id.remove_related_record_iv).setTag(displayList.get(i) + "%$#@");
                    subLayout.addView(relateLayout);
                    innerLayout.addView(subLayout);

                } else {
                    // Field types with no entry in the widget map add nothing to the panel.
                    WidgetType widget = Widget.type_map.get(field.getType());
                    Log.d("FieldType", field.getType());
                    if (widget != null) {

                        LinearLayout subLayout = Utils.getSubLayout(inflater);
                        switch (widget.type) {
                            case "edittext":
                            case "textarea":
                                LinearLayout rowItemLayout = Utils.getRowItemView(inflater);
                                CustomEditText editText = rowItemLayout.findViewById(R.id.value_edt);
                                TextView labelTV = rowItemLayout.findViewById(R.id.edit_label_tv);
                                if (field.getType().equals("currency")) {
                                    TextView currencySymbol = rowItemLayout.findViewById(R.id.currency_symbol);
                                    currencySymbol.setVisibility(View.VISIBLE);
                                    currencySymbol.setTag(field.getName() + "_)(*");
                                }
                                editText.setHint(field.getLabel());
                                editText.setTag(field.getName());
                                editText.setInputType(widget.input_method);
                                subLayout.addView(rowItemLayout);

                                break;
                            case "spinner":
                                RelativeLayout spinnerRlt = Utils.getSpinnerLayout(inflater);
                                TextView spinnerHeadingTV = spinnerRlt.findViewById(R.id.label_tv);
                                spinnerHeadingTV.setText(field.getLabel());
                                CustomSpinner spinner = spinnerRlt.findViewById(R.id.custSpinner);
                                spinner.setHint(field.getLabel());
                                spinner.setTag(field.getName());
                                subLayout.addView(spinnerRlt);
                                break;
                            case "relate":
                                LinearLayout relateLayout = Utils.getRelateLayout(false, inflater);
                                TextView relateLable = relateLayout.findViewById(R.id.relate_label_tv);
                                relateLable.setText(field.getLabel());
                                relateLayout.findViewById(R.id.related_record_tv).setTag(field.getName());

                                relateLayout.findViewById(R.id.import_related_record_iv).setTag(field.getName() + "*&^%");
                                relateLayout.findViewById(R.id.remove_related_record_iv).setTag(field.getName() + "%$#@");
                                subLayout.addView(relateLayout);
                                break;
                            // No default case. A widget type not listed here still adds an empty
                            // sub layout.
                            case "boolean":
                                CheckBox checkBox = getCheckBox(context);
                                checkBox.setText(Utils.toHtml(field.getLabel()));
                                checkBox.setTag(field.getName());
                                subLayout.addView(checkBox);
                        }
                        innerLayout.addView(subLayout);

                    }
                }
            }


        }
        mainLinearLayout.addView(innerLayout);
        // The panel is wrapped in an outer layout, and that outer layout is what gets returned.
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.main_linear_layout, null);
        mainLayout.addView(mainLinearLayout);

        return mainLayout;
    }

    public static RelativeLayout getHeading(String headinglabel, LayoutInflater inflater) {
        RelativeLayout headerLayout = (RelativeLayout) inflater.inflate(R.layout.panal_layout, null);
        TextView generalPenalTv = headerLayout.findViewById(R.id.penal_header_tv);
        generalPenalTv.setText(headinglabel);

        return headerLayout;
    }

    public static LinearLayout getSubLayout(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.inner_layout, null);
    }

    public static CustomEditText getEditText(LayoutInflater inflater) {
        return (CustomEditText) inflater.inflate(R.layout.edit_text, null);

    }

    public static TextView getTextView(LayoutInflater inflater) {
        return (TextView) inflater.inflate(R.layout.simple_text_view, null);

    }

    public static LinearLayout getRowItemView(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.edit_row_layout, null);
    }

    public static LinearLayout getTextAreaRowItem(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.text_area_row_item, null);
    }

    public static TextView getLabel(LayoutInflater inflater) {
        return (TextView) inflater.inflate(R.layout.label_text_view, null);

    }

    public static LinearLayout getTextAreaLabel(LayoutInflater inflater) {


        return (LinearLayout) inflater.inflate(R.layout.label_with_open_full_screen_text_view, null);
    }

    public static LinearLayout getInnerLayout(LayoutInflater inflater) {


        return (LinearLayout) inflater.inflate(R.layout.inner_layout, null);
    }

    /**
     * Layout params are set here because inflating with a null parent does not apply the root's
     * layout params.
     */
    public static CheckBox getCheckBox(Context context) {
        CheckBox checkBox = (CheckBox) View.inflate(context, R.layout.check_box_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(layoutParams);
        return checkBox;
    }
}
