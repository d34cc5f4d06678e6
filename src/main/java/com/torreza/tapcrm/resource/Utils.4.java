package com.torreza.tapcrm.resource;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.SubPanelData;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    //Adding layouts
    public static RelativeLayout getSpinnerLayout(LayoutInflater inflater) {
        return (RelativeLayout) inflater.inflate(R.layout.spinner_layout, null);
    }

    public static RelativeLayout getMultiSelectSpinnerLayout(LayoutInflater inflater) {
        return (RelativeLayout) inflater.inflate(R.layout.multi_select_spinner_layout, null);
    }

    public static LinearLayout getRelateLayout(boolean isUpload, LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.related_layout, null);

        ImageView iv = (ImageView) linearLayout.findViewById(R.id.import_related_record_iv);

        // The upload icon is swapped in before tinting so the tint applies to the new image.
        if (!isUpload) {
            //Import case
            ThemeFunctions.setDrawableColor(iv);
        } else {
            //Upload case
            iv.setImageResource(ThemeFunctions.uploadBtn());
            ThemeFunctions.setDrawableColor(iv);
        }

        return linearLayout;
    }

    public static LinearLayout getParentLayout(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.parent_type_item, null);
    }

    public static LinearLayout getDateTimeCombo(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.date_time_layout, null);
    }

    public static LinearLayout getToFromDateLayout(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.date_to_from_layout_with_spinner, null);
    }

    public static LinearLayout getCurrencyLayoutForSaveSearch(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.currency_layout_for_save_search, null);
    }

    //Generating Line Item detail
    public static LinearLayout getLineItemDetailLayout(HashMap<String, String> mapValues, Context context, UserPreferences up, boolean isParent) {
        String moduleName = Function.getProductQuotesModule(up);

        ArrayList<String> fields = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Field order here sets row order. CRM version 4 shows VAT fields where others show cost
        // and tax class.
        if (!up.isClientCustomization()) {
            if (!isParent) {
                fields.add(getProductQty(up));
                fields.add("name");
                fields.add(getProductPartNo(up));
            } else {
                fields.add("name");
            }

            fields.add(getProductListPrice(up));
            fields.add(getProductUnitPrice(up));

            if (up.getCrmVersion() == 4) {
                fields.add("vat");
                fields.add("vat_amt");
            } else {
                fields.add("cost_price");
                fields.add("tax_class");
            }

            fields.add(getDiscount(up));
            fields.add(getProductDiscount(up));
            fields.add(getProductTotalPrice(up));
            fields.add("description");
            if (up.getCrmVersion() == 4) {
                fields.add("item_description");
            }
        } else {
            //custom layout for client customization
            fields.add(getProductQty(up));
            fields.add(getProductField(up));
            fields.add(getProductPartNo(up));
            fields.add(getProductListPrice(up));
            fields.add("cultura_c");
            fields.add(getProductTotalPrice(up));
        }


        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.detail_inner_layout, null);

        for (int i = 0; i < fields.size(); i++) {

            // Every field in the list gets a row, so a key missing from the map is first filled
            // with "N/A". This writes into the caller's map. After it, the check below always
            // passes.
            if (!mapValues.containsKey(fields.get(i))) {
                mapValues.put(fields.get(i), "N/A");
            }

            if (mapValues.containsKey(fields.get(i))) {
                String type = AppController.mainSource.getDbHandler().getFieldType(fields.get(i), moduleName);
                String label = AppController.mainSource.getDbHandler().getFieldLabel(fields.get(i), moduleName);

                // Present but empty values show as "N/A" too, so no row is ever blank.
                if (TextUtils.isEmpty(mapValues.get(fields.get(i)))) {
                    mapValues.put(fields.get(i), "N/A");
                }

                LinearLayout detailLayout = (LinearLayout) inflater.inflate(R.layout.detail_item_layout, null);
                TextView labelTv = (TextView) detailLayout.findViewById(R.id.label_tv);
                labelTv.setText(toHtml(label).replace("*", ""));
                TextView btn = (TextView) detailLayout.findViewById(R.id.value_tv);
                CheckBox checkBox = (CheckBox) detailLayout.findViewById(R.id.checkbox);
                checkBox.setClickable(false);

                if (type.equals("bool")) {

                    String tmpValue = mapValues.get(fields.get(i));
                    checkBox.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(tmpValue)) {
                        // Any non-empty value other than "0" or "false" counts as checked,
                        // including the "N/A" filler. For bool rows the value text is cleared and
                        // only the checkbox shows.
                        if (!tmpValue.equals("0") && !tmpValue.equals("false")) {
                            btn.setText("");
                            checkBox.setChecked(true);
                        } else {
                            btn.setText("");
                            checkBox.setChecked(false);

                        }
                    } else {
                        btn.setText("");
                        checkBox.setChecked(false);
                    }

                } else if (moduleName.equals("Calls") && fields.get(i).equals("duration_hours")) {
                    btn.setText(String.format("%s Hour %s Minutes", mapValues.get(fields.get(i)), mapValues.get("duration_minutes")));
                } else if (type.equals("decimal") || type.equals("discount") || type.equals("float")) {
                    // Commas are stripped first so a server value like "1,234.5" parses as 1234.5
                    // before being reformatted with the user's separators.
                    btn.setText(formatDoubleValue(mapValues.get(fields.get(i)).replaceAll(",","")));
                } else if (type.equals("currency")) {
                    // The symbol comes from the row's currency_id. This step expects that currency
                    // to be found in the local database.
                    Currency currency = AppController.mainSource.getDbHandler().getCurrency(mapValues.get("currency_id"));
                    String value = formatDoubleValue(mapValues.get(fields.get(i)));
                    // product_discount is typed as currency but is shown without a symbol.
                    String symbol = fields.get(i).equals("product_discount") ? "" : toHtml(currency.getSymbol());
                    btn.setText(String.format("%s %s", symbol, value));
                } else {
                    btn.setText(mapValues.get(fields.get(i)));
                }
                mainLayout.addView(detailLayout);
            }
        }

        LinearLayout panelLayout = (LinearLayout) inflater.inflate(R.layout.detail_panal_layout, null);
        panelLayout.findViewById(R.id.divider).setVisibility(View.GONE);
        ImageView iv = (ImageView) panelLayout.findViewById(R.id.detail_expand_close_penal_iv);
        changeImageColor(iv, context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
        LinearLayout innerLayout = (LinearLayout) panelLayout.findViewById(R.id.inner_layout);

        innerLayout.addView(mainLayout);

        panelLayout.findViewById(R.id.detail_panel_header_layout).setVisibility(View.GONE);
        return panelLayout;
    }

    //parsing values from json object
    public static String getParseValue(JSONObject obj, String key, String type) {
        try {
            if (!obj.isNull(key) && !obj.getString(key).isEmpty()) {
                return obj.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Types "1" and "3" fall back to "0" so numeric and currency fields never come back empty.
        // Any other type gets "".
        return (type.equals("1") || type.equals("3")) ? "0" : "";
    }

    public static ArrayList<SubPanelData> getActivityCollection(Context context, String activities) {
        //merges the related modules of sub panels that belong to the same module
        ArrayList<SubPanelData> activityCollection = new ArrayList<>();

        try {
            AppController.mainSource.getDbAdapter();
            PermissionManager.getInstance(context);

            JSONObject jObject = new JSONObject(activities);
            AppController.mainSource.getDbHandler().getModuleList();
            JSONArray activityNames = jObject.names();

            for (int j = 0; j < activityNames.length(); j++) {
                if (!jObject.isNull(activityNames.getString(j))) {
                    SubPanelData activityData = new SubPanelData();
                    activityData.setModuleName(jObject.getJSONObject(activityNames.getString(j)).getString("module"));
                    activityData.setSubPanelName(jObject.getJSONObject(activityNames.getString(j)).getString("subpanel_name"));
                    activityData.setRelatedModuleName(jObject.getJSONObject(activityNames.getString(j)).getString("get_subpanel_data"));

                    // Only the first later entry with the same module is merged in, as "a,b". It
                    // is then removed from jObject, so when the outer loop reaches its name,
                    // isNull reports it missing and it is skipped. Three entries for one module
                    // therefore give two SubPanelData items.
                    for (int k = j + 1; k <= activityNames.length() - 1; k++) {
                        if (jObject.getJSONObject(activityNames.getString(k)).getString("module").equals(activityData.getModuleName())) {
                            activityData.setRelatedModuleName(activityData.getRelatedModuleName() + "," + jObject.getJSONObject(activityNames.getString(k)).getString("get_subpanel_data"));
                            jObject.remove(activityNames.getString(k));
                            break;
                        }
                    }

                    if (!jObject.getJSONObject(activityNames.getString(j)).isNull("generate_select")) {
                        jObject.getJSONObject(activityNames.getString(j)).getBoolean("generate_select");
                    }
                    activityCollection.add(activityData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activityCollection;
    }

    //=============================================
    //Numeric values formatting
    //=============================================
    public static String formatDoubleValue(double value) {
        return formatNumber(value);
    }

    public static String formatDoubleValue(String value) {
        return formatNumber(value);
    }

    public static String formatNumber(double value) {
        // String.format("%s") can give forms like "1.0E7". Double.parseDouble in the string
        // overload accepts them.
        String stringValue = String.format("%s", value);
        return formatNumber(stringValue);
    }

    /**
     * null, blank and "N/A" are returned unchanged. An unparsable value returns "0". Otherwise it
     * is rounded to 2 decimals with the user's decimal separator, e.g. "12.5" becomes "12.50", or
     * "12,50" when the decimal separator is ",".
     */
    public static String formatNumber(String value) {
        if (value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("N/A")) {
//Create object, where we store user preferences
            UserPreferences up = UserPreferences.getInstance();

//Create formatter and configure it to meet our needs
            DecimalFormat formatter = new DecimalFormat("###0.00");
            formatter.setMaximumFractionDigits(2);
            formatter.setGroupingUsed(true);

//Getting object, which are used in formatter to format our value
            DecimalFormatSymbols s = formatter.getDecimalFormatSymbols();

//Set our custom symbols to formatter
            if (!TextUtils.isEmpty(up.getThousandSeperator()))
                s.setGroupingSeparator(up.getThousandSeperator().charAt(0));
            if (!TextUtils.isEmpty(up.getDecimalSeperator()))
                s.setDecimalSeparator(up.getDecimalSeperator().charAt(0));
            formatter.setDecimalFormatSymbols(s);

            String prettyMoney = "";

            try {
                prettyMoney = formatter.format(Double.parseDouble(value));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "0";
            }

            return prettyMoney;
        }

        return value;
    }

    /**
     * This is the inverse of formatNumber and uses the same separator settings, so a value
     * formatted there parses back here. Blank, "N/A" or unparsable input gives 0.0, not null.
     */
    public static Double toNormalForm(String value) {
        Double d = 0.0;
        if (value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("N/A")) {

//Create object, where we store user preferences
            UserPreferences up = UserPreferences.getInstance();

//Create formatter and configure it to meet our needs
            DecimalFormat formatter = new DecimalFormat("###0.00");
            formatter.setGroupingUsed(true);


//Getting object, which are used in formatter to format our value
            DecimalFormatSymbols s = formatter.getDecimalFormatSymbols();

//Set our custom symbols to formatter
            if (!TextUtils.isEmpty(up.getThousandSeperator()))
                s.setGroupingSeparator(up.getThousandSeperator().charAt(0));

            if (!TextUtils.isEmpty(up.getDecimalSeperator()))
                s.setDecimalSeparator(up.getDecimalSeperator().charAt(0));
            formatter.setDecimalFormatSymbols(s);
            try {
                d = formatter.parse(value).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    //generates an OR condition matching the given fields with "like"
    public static String generateOrQuery(String moduleName, JSONArray mainArry,
                                         String charSequence, HashMap<String, String> filters) {


        StringBuilder query = new StringBuilder();
        String moduleTable = moduleName.toLowerCase();

        boolean isOrGenerated;

        for (int i = 0; i < mainArry.length(); i++) {
            try {

                isOrGenerated = false;

                // When a filter map is given, charSequence is ignored and each field matches only
                // its own non-blank filter value.
                if (filters != null) {

                    if (filters.containsKey(mainArry.getString(i)) && !filters.get(mainArry.getString(i)).trim().isEmpty()) {
                        isOrGenerated = true;
                        query.append(moduleTable)
                                .append(".")
                                .append(mainArry.getString(i))
                                .append(" like '%")
                                .append(filters.get(mainArry.getString(i)).replace("'", "''"))
                                .append("%'");
                    }

                } else if (!charSequence.trim().isEmpty()) {
                    isOrGenerated = true;
                    query.append(moduleTable)
                            .append(".")
                            .append(mainArry.getString(i))
                            .append(" like '%")
                            .append(charSequence.replace("'", "''"))
                            .append("%'");
                }

                if (isOrGenerated && i < mainArry.length() - 1) {
                    query.append(" or ");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The terms are wrapped in parentheses so the OR group can be joined with other
        // conditions.
        return "(" + query + ")";
    }

    /**
     * Type "3" values get the currency prefixed unless the text already contains it, e.g. "10"
     * with "$" gives "$10". Missing or empty values give "0" for every type.
     */
    public static String getParseValue(JSONObject obj, String key, String type, String currency) {
        try {
            if (!obj.isNull(key) && !obj.getString(key).isEmpty()) {
                if (type.equals("3")) {
                    if (obj.getString(key).contains(currency)) {
                        return obj.getString(key);
                    } else {
                        return currency + obj.getString(key);
                    }

                } else {
                    return obj.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

    //Manage errors at view
    public static void setError(View v, String msg) {
        // Focus moves to the view first so the error is shown where the user is.
        v.requestFocus();
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setError(msg);
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            e.setError(msg);
        }
    }

    //animation
    public static void expand(final View v) {
        // The view is measured with its full wrapped height before it shrinks, so the animation
        // has a target.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        // The view starts at height 1 before it is made visible, so it grows from almost nothing
        // rather than flashing at full size.
        v.getLayoutParams().height = 1;

        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT so later content changes
                // still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is about 1dp per millisecond, e.g. 300px at density 2 gives 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * view[0] collapses. An optional view[1] is made visible when the collapse ends. With only one
     * view, the index error is caught and ignored.
     */
    public static void collapse(final View... view) {
        final int initialHeight = view[0].getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is set to GONE instead of height 0. The height value
                // is left shrunk, which is why expand measures again.
                if (interpolatedTime == 1f) {
                    view[0].setVisibility(View.GONE);
                    try {
                        view[1].setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    view[0].getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view[0].requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };


        // 1dp/ms
        a.setDuration((int) (initialHeight / view[0].getContext().getResources().getDisplayMetrics().density));
        view[0].startAnimation(a);

    }


    public static void rotate(float degrees, View view) {
        OvershootInterpolator interpolator = new OvershootInterpolator();


        ViewCompat.animate(view)
                .rotation(degrees)
                .withLayer()
                .setDuration(500)
                .setInterpolator(interpolator)
                .start();
    }

    /**
     * The view must already be laid out. With zero width and height the radius is 0 and nothing is
     * revealed.
     */
    @TargetApi(21)
    public static void reveal(View myView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The circle grows from the centre out to the corner distance, so the whole rectangle
            // is covered.
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;

            // get the final radius for the clipping circle
            float finalRadius = (float) Math.hypot(cx, cy);

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);

            // make the view visible and start the animation
            myView.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void hideReveal(final View myView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;

            float initialRadius = (float) Math.hypot(cx, cy);

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);

            // GONE is applied only after the shrink finishes, otherwise the view would vanish
            // before the animation.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.GONE);
                }
            });
            anim.start();

        }
    }

    public static void showDatePicker(final TextView tv, Context context) {
        DatePickerDialog datePickerDialog;
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat textDateFormatter = new SimpleDateFormat(Function.DATEPATTERN);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                // The month from the picker is 0-based, hence +1. Unpadded parts like "3" are
                // accepted by the parser and written back with two digits.
                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                Date srcDate = null;
                try {
                    srcDate = dateFormatter.parse(date);
                    textDateFormatter.format(srcDate.getTime());
                    tv.setText(dateFormatter.format(srcDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        };

        // The picker opens on the date already in the field. If that text does not parse, it falls
        // back to today.
        final String oldDate = tv.getText().toString();
        try {
            calendar.setTime(dateFormatter.parse(oldDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        datePickerDialog = new DatePickerDialog(context, dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.cancel),
                (DialogInterface.OnClickListener) (dialog, which) -> datePickerDialog.dismiss());

        datePickerDialog.show();
    }


    public static String convertToTitleCase(String input) {
        try {

            // Spaces take priority as the separator, else underscores, e.g. "first_name" becomes
            // "First Name". Input with an empty first word, or an exception, returns "" or the
            // input as it was.
            String[] arr = input.contains(" ") ? input.split(" ") : input.split("_");
            StringBuilder str = new StringBuilder();
            if (arr[0].length() > 0) {
                str.append(Character.toUpperCase(arr[0].charAt(0)));
                str.append(arr[0].subSequence(1, arr[0].length()).toString().toLowerCase());
                for (int i = 1; i < arr.length; i++) {
                    str.append(" ");
                    if (!arr[i].trim().isEmpty()) {
                        str.append(Character.toUpperCase(arr[i].charAt(0)));
                        str.append(arr[i].subSequence(1, arr[i].length()).toString().toLowerCase());
                    }
                }
            }
            return str.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return input;
        }
    }

    /**
     * Only the first character is changed. The rest keeps its case, unlike convertToTitleCase.
     */
    public static String capitalizeInitial(String input) {
        if (TextUtils.isEmpty(input)) return "";
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * x and y are relative to the view. The result is the distance to the farthest corner, so a
     * circle of that radius covers the view. Example: a 100x50 view touched at (10,10) gives
     * hypot(90,40), which is 98.
     */
    public static int getEnclosingCircleRadius(View v, int x, int y) {
        int cx = x + v.getLeft();
        int cy = y + v.getTop();
        int distanceToLeftTop = (int) Math.hypot(cx - v.getLeft(), cy - v.getTop());
        int distanceToRightTop = (int) Math.hypot(v.getRight() - cx, cy - v.getTop());
        int distanceToLeftBottom = (int) Math.hypot(cx - v.getLeft(), v.getBottom() - cy);
        int distanceToRightBottom = (int) Math.hypot(v.getRight() - cx, v.getBottom() - cy);

        return Collections.max(Arrays.asList(distanceToLeftTop, distanceToRightTop, distanceToLeftBottom, distanceToRightBottom));
    }

    public static Fragment newInstance(int cx, int cy, int backgroundColor, Fragment fragment) {
        Bundle args = new Bundle();
        args.putInt("cx", cx);
        args.putInt("cy", cy);
        // color is omitted when 0, so the fragment can tell "no colour" from a supplied one.
        if (backgroundColor != 0)
            args.putInt("color", backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }
}
