package com.torreza.tapcrm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.reminders.ReminderFragment;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    Activity context;
    LayoutInflater inflater;
    UserPreferences preferences;
    Localizer localizer;
    ApiParser apiParser;

    public static HashMap<String, String> map, lineItemMap;
    public static LinearLayout mainContainerLayout;
    ScrollView editScroll;
    String dynamicDropdownResponse = "";
    private CustomSpinner currencySpinner;
    boolean isMassUpdate, isAddNew, isFromConvert;

    String moduleName;
    DbAdapter dbAdapter;

    ArrayList<ModuleData> lineGroupsList;
    ArrayList<ModuleData> lineItemsList;

    ReminderFragment remainderFragment;
    boolean isServiceLine = false;

    /**
     * Expands or collapses an edit panel. When expanding with a non-zero scroll flag,
     * the edit scroll view is scrolled to the given child view after a short delay.
     */
    public static void toggleEditPanel(final RevenueEditRecordActivity activity, final LinearLayout subLayout, ImageView expandCloseIcon, TextView textView, TextView divider, final int scrollToVisible, final LinearLayout childView, final View clickView) {

        if (subLayout.getVisibility() != View.VISIBLE) {
            subLayout.setVisibility(View.VISIBLE);
            expandCloseIcon.setRotation(180);
            textView.setTextColor(activity.context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
            Utils.changeImageColor(expandCloseIcon, activity.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
            divider.setVisibility(View.GONE);
            if (scrollToVisible != 0) {

                // The 300 ms delay lets the newly visible panel lay out so childView.getTop()
                // reports its final position before scrolling.
                activity.editScroll.postDelayed(() -> {
                    // Scrolling is skipped when the scroll view has its vertical scrollbar
                    // disabled.
                    if (activity.editScroll.isVerticalScrollBarEnabled())
                        activity.editScroll.smoothScrollTo(0, childView.getTop());
                }, 300);
            }
        } else {
            subLayout.setVisibility(View.GONE);
            textView.setTextColor(activity.context.getResources().getColor(R.color.colorCollapsedPanel));
            Utils.changeImageColor(expandCloseIcon, activity.getResources().getColor(R.color.colorCollapsedPanel));
            divider.setVisibility(View.VISIBLE);
            expandCloseIcon.setRotation(0);
        }

    }

    private void manageSaleStageAndProbability() {
        // Changing the sales stage replaces the probability text with the value stored for that
        // stage in the local database.
        CustomSpinner salesStageSpinner = (CustomSpinner) mainContainerLayout.findViewWithTag("sales_stage");
        if (salesStageSpinner != null) {
            String selectedStage = salesStageSpinner.getSelectedValue();
            CustomEditText probabilityText = (CustomEditText) mainContainerLayout.findViewWithTag("probability");
            if (probabilityText != null) {
                probabilityText.setText(AppController.mainSource.getDbHandler().fetchFieldValue(selectedStage, moduleName, "probability"));
            }
        }
    }


    private void setupDynamicOptions() throws JSONException {
        if (dynamicDropdownResponse.isEmpty())
            return;
        Object json = new JSONTokener(dynamicDropdownResponse).nextValue();
        if (!(json instanceof JSONObject))
            return;
        // Only a top-level JSON object is parsed; any other payload shape returns early above.
        // Keys are the names of parent dropdown fields, each mapping selected parent values to
        // child fields and their option entries.
        JSONObject allDependentList = new JSONObject(dynamicDropdownResponse);
        JSONArray longNameList = allDependentList.names();
        for (int i = 0; i < longNameList.length(); i++) {
            JSONObject firstDependentList = allDependentList.getJSONObject(longNameList.getString(i));
            CustomSpinner firstSpinner = (CustomSpinner) mainContainerLayout.findViewWithTag(longNameList.getString(i));
            if (firstSpinner != null) {
                String selectedVal = firstSpinner.getSelectedValue();
                // With no parent selection yet, the first option is picked and written back so the
                // child spinners get a definite option set; an empty option list would throw here.
                if (selectedVal.isEmpty()) {
                    selectedVal = firstSpinner.getOptionList().get(0);
                    firstSpinner.setSelectedValue(selectedVal);
                }
                // getJSONObject throws JSONException when the selected parent value has no entry,
                // which aborts the whole setup and leaves later spinners untouched.
                JSONObject secondDependentList = firstDependentList.getJSONObject(selectedVal);
                JSONArray middleNameList = secondDependentList.names();
                for (int j = 0; j < middleNameList.length(); j++) {
                    JSONObject thirdDependentList = secondDependentList.getJSONObject(middleNameList.getString(j));
                    CustomSpinner secondSpinner = (CustomSpinner) mainContainerLayout.findViewWithTag(middleNameList.getString(j));
                    if (secondSpinner != null) {
                        JSONArray shortNameList = thirdDependentList.names();
                        ArrayList<String> options = new ArrayList<>();
                        for (int k = 0; k < shortNameList.length(); k++) {
                            JSONObject optionVal = thirdDependentList.getJSONObject(shortNameList.getString(k));
                            options.add(optionVal.getString("value"));
                        }
                        // Child options are replaced wholesale and the selection cleared, so a
                        // previous child value never survives a change of parent set.
                        secondSpinner.setOptionList(options);
                        secondSpinner.setSelectedValue("");
                    }
                }
            }
        }
    }

    private void setUpRemainderLayout() {
        // The reminder panel needs a network connection and is only built for Calls, Project and
        // Meetings, never during a convert or a mass update.
        if (!Utils.isInternetAvailable(context) || isFromConvert || isMassUpdate
                || !(moduleName.equals("Calls") || moduleName.equals("Project") || moduleName.equals("Meetings"))) {
            return;
        }
        // On a SugarCRM 6 instance the Project module gets no panel at all.
        if (moduleName.equals("Project") && preferences.isSugarV6())
            return;
        LinearLayout remainderMainLayout = (LinearLayout) inflater.inflate(R.layout.edit_panal_layout, null);
        LinearLayout panelBody = remainderMainLayout.findViewById(R.id.panel_sub_layout);
        LinearLayout panelInnerLayout = remainderMainLayout.findViewById(R.id.inner_layout);
        TextView panelDivider = remainderMainLayout.findViewById(R.id.divider);
        RelativeLayout panelHeader = remainderMainLayout.findViewById(R.id.detail_panel_header_layout);
        TextView panelHeaderText = remainderMainLayout.findViewById(R.id.detail_penal_header_tv);
        if (!moduleName.equals("Project"))
            panelHeaderText.setText(localizer.getString("lbl_reminders"));
        else
            panelHeaderText.setText(localizer.getString("lbl_resources"));
        ImageView plusIcon = remainderMainLayout.findViewById(R.id.detail_expand_close_penal_iv);
        panelHeader.setOnClickListener(v -> {
            if (panelBody.getVisibility() != View.VISIBLE) {
                panelBody.setVisibility(View.VISIBLE);
                plusIcon.setRotation(180);
                panelHeaderText.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(plusIcon, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                panelDivider.setVisibility(View.GONE);
            } else {
                panelHeaderText.setTextColor(context.getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(plusIcon, getResources().getColor(R.color.colorCollapsedPanel));
                panelBody.setVisibility(View.GONE);
                plusIcon.setRotation(0);
            }
        });
        // The panel starts expanded, so the header color, icon tint, divider and rotation are set
        // to the expanded state before any click.
        panelHeaderText.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
        Utils.changeImageColor(plusIcon, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
        panelDivider.setVisibility(View.GONE);
        plusIcon.setRotation(180);

        // The inner layout gets a fixed id so the fragment transaction has a container to replace;
        // only one such panel may exist in the hierarchy or the id becomes ambiguous.
        panelInnerLayout.setId(R.id.remainder_list);
        Bundle args = new Bundle();
        args.putString("id", map.get("id"));
        args.putString("module_name", moduleName);
        args.putBoolean("is_new", isAddNew);
        args.putBoolean("can_edit", true);
        args.putString("assigned_user_id", map.get("assigned_user_id"));
        remainderFragment = ReminderFragment.getInstance(args);
        // The fragment is committed into a view that is only attached on the next line; the
        // transaction runs asynchronously, after the view is added.
        getSupportFragmentManager().beginTransaction().replace(panelInnerLayout.getId(), remainderFragment).commit();
        mainContainerLayout.addView(remainderMainLayout);
    }

    private void setOnBackPressed(View viewItem) {

        viewItem.setOnClickListener(view -> onBackPressed());
    }

    public void setDefaultLineItemFieldData(String layoutName, String lineModuleName, LinearLayout productSubLayout, HashMap<String, String> productLineMap, boolean isEdit) {

        // The order of keys sets the order in which line item fields are wired. Client
        // customization uses a fixed short list including cultura_c; otherwise service lines
        // replace quantity, product and part number with a single name field.
        ArrayList<String> keysToGenerate = new ArrayList<String>();
        if (preferences.isClientCustomization()) {

            keysToGenerate.add(Utils.getProductQty(preferences));
            keysToGenerate.add(Utils.getProductField(preferences));
            keysToGenerate.add(Utils.getProductPartNo(preferences));
            keysToGenerate.add(Utils.getProductListPrice(preferences));
            keysToGenerate.add("cultura_c");
            keysToGenerate.add(Utils.getProductTotalPrice(preferences));
        } else {
            if (isServiceLine) {
                keysToGenerate.add("name");
            } else {
                keysToGenerate.add(Utils.getProductQty(preferences));
                keysToGenerate.add(Utils.getProductField(preferences));
                keysToGenerate.add(Utils.getProductPartNo(preferences));
            }
            keysToGenerate.add(Utils.getProductListPrice(preferences));
            keysToGenerate.add(Utils.getProductUnitPrice(preferences));
            keysToGenerate.add("cost_price");
            keysToGenerate.add("tax_class");
            keysToGenerate.add("vat");
            keysToGenerate.add("vat_amt");
            keysToGenerate.add(Utils.getDiscount(preferences));
            keysToGenerate.add(Utils.getProductDiscount(preferences));
            keysToGenerate.add(Utils.getProductTotalPrice(preferences));
            keysToGenerate.add("description");
            keysToGenerate.add("item_description");

        }


        Fields field = null;
        HashMap<String, Fields> fieldMapList = AppController.mainSource.getDbHandler().getFieldsHashMap(lineModuleName);
        CustomEditText editText;
        for (int i = 0; i < keysToGenerate.size(); i++) {

            field = fieldMapList.get(keysToGenerate.get(i));
            String key = keysToGenerate.get(i);

            // Without client customization, keys with no field definition for the line module are
            // skipped. With it, a missing definition reaches field.getName() or field.getType()
            // below and throws unless the key is handled by the product or cultura_c branches
            // first.
            if (!preferences.isClientCustomization() && field == null)
                continue;
            // These computed or read-only values are shown but not editable. New lines default to
            // 0.00, except part number, which defaults to empty.
            if (keysToGenerate.get(i).equals("vat_amt") || keysToGenerate.get(i).equals(Utils.getProductTotalPrice(preferences)) || keysToGenerate.get(i).equals(Utils.getProductPartNo(preferences)) || keysToGenerate.get(i).equals(Utils.getProductUnitPrice(preferences)) || keysToGenerate.get(i).equals("cost_price")) {

                editText = productSubLayout.findViewWithTag(field.getName());
                String value = "0.00";
                if (keysToGenerate.get(i).equals(Utils.getProductPartNo(preferences)))
                    value = "";
                if (isEdit) {

                    // When editing, a key absent from productLineMap yields null here, and the
                    // isEmpty check below would then throw.
                    value = productLineMap.get(field.getName());

                }
                // Part numbers are kept as text; every other non-empty value is reformatted as a
                // decimal, for example 12.5 shown in two-decimal form.
                if (!field.getName().equals(Utils.getProductPartNo(preferences)) && !value.isEmpty())
                    value = Utils.formatDoubleValue(value);

                if (editText != null) {
                    disableView(editText);
                    editText.setText(value);
                }
            }

            if (keysToGenerate.get(i).equals(Utils.getProductField(preferences))) {
                editText = productSubLayout.findViewWithTag(Utils.getProductField(preferences));

                editText.setOnClickListener(v -> {

                    // Outside CRM version 7 the related module comes from the static relation map;
                    // version 7 asks the local database instead.
                    String relatedModule = com.torreza.tapcrm.resource.Fields.relation_map.get(key);
                    if (preferences.getCrmVersion() == 7)
                        relatedModule = AppController.mainSource.getDbHandler().getRelatedModuleName(lineModuleName, key);

                    // Picking a product works offline only when the current module is the quotes
                    // module; otherwise the click does nothing without a connection.
                    if (Utils.isInternetAvailable(this) || (moduleName.equals(Function.getQuotesModule(preferences)))) {

                        Intent openRelatedField = new Intent(this, RelateFieldsActivity.class);
                        openRelatedField.putExtra("field_name", key);
                        openRelatedField.putExtra("module_name", relatedModule);
                        openRelatedField.putExtra("parent_module", relatedModule);
                        openRelatedField.putExtra("line_item_map", lineItemMap);
                        openRelatedField.putExtra("isLineItem", true);
                        // Request code 165 identifies a product pick and 564 a cultura pick when
                        // results come back to this activity.
                        startActivityForResult(openRelatedField, 165);
                    }
                });

                editText.setOnTextClearListener(() -> {
                    // Clearing the product text also clears its paired id key so the line item
                    // never keeps an id without a name.
                    lineItemMap.put(Utils.getProductField(preferences), "");
                    lineItemMap.put(AppController.mainSource.getDbHandler().getIdName(Utils.getProductField(preferences), moduleName), "");
                });

                if (isEdit) {
                    // The product field shows the line's name value, not the value stored under
                    // the product field key.
                    editText.setText(productLineMap.get("name"));
                }
            } else if (keysToGenerate.get(i).equals("cultura_c")) {
                editText = productSubLayout.findViewWithTag(keysToGenerate.get(i));
                editText.setOnClickListener(v -> {
                    if (Utils.isInternetAvailable(this) || moduleName.equals(Function.getQuotesModule(preferences))) {

                        Intent openRelatedField = new Intent(this, RelateFieldsActivity.class);
                        openRelatedField.putExtra("field_name", key);
                        openRelatedField.putExtra("module_name", "CULTP_Culturas");
                        openRelatedField.putExtra("id", "cultp_culturas_id_c");
                        startActivityForResult(openRelatedField, 564);
                    }
                });

                editText.setOnTextClearListener(() -> {
                    lineItemMap.put(key, "");
                    lineItemMap.put("cultp_culturas_id_c", "");
                });

                if (isEdit) {
                    editText.setText(productLineMap.get(keysToGenerate.get(i)));
                }
            } else if (field.getType().equals("enum") || field.getType().equals("parent_type") || field.getType().equals("parent")) {

                setDefaultLineItemSpinner(field, lineModuleName, productSubLayout, isEdit);
            } else if (field.getType().equals("datetimecombo")) {
                // Date and time pickers share one field name; the tag suffixes tell the date view
                // from the time view for onClick handling.
                productSubLayout.findViewWithTag(field.getName() + "^$#@").setOnClickListener(this);
                productSubLayout.findViewWithTag(field.getName() + "*#^&").setOnClickListener(this);
                TextView dateTextView = productSubLayout.findViewWithTag(field.getName() + "^$#@");
                TextView timeTextView = productSubLayout.findViewWithTag(field.getName() + "*#^&");
                // A date passed in from the calendar always wins over the stored value, even when
                // editing.
                if (getIntent().hasExtra(CalendarFragment.SELECTED_CALENDAR_DATE)) {
                    String date = getIntent().getStringExtra(CalendarFragment.SELECTED_CALENDAR_DATE);
                    dateTextView.setText(DbAdapter.getDate(date));
                    timeTextView.setText(DbAdapter.getTime(date));
                } else {
                    if (isEdit) {
                        dateTextView.setText(DbAdapter.getDate(productLineMap.get(field.getName())));
                        timeTextView.setText(DbAdapter.getTime(productLineMap.get(field.getName())));
                    } else {
                        // Passing null asks DbAdapter for its default date and time for a new
                        // line.
                        dateTextView.setText(DbAdapter.getDate(null));
                        timeTextView.setText(DbAdapter.getTime(null));
                    }
                }
            } else if (field.getType().equals("date")) {
                productSubLayout.findViewWithTag(field.getName() + "@#$%").setOnClickListener(this);
                if (isEdit) {
                    ((TextView) productSubLayout.findViewWithTag(field.getName() + "@#$%")).setText(DbAdapter.getDate(productLineMap.get(field.getName())));
                } else
                    ((TextView) productSubLayout.findViewWithTag(field.getName() + "@#$%")).setText(DbAdapter.getDate(null));
            } else if (field.getType().equals("relate")) {
                productSubLayout.findViewWithTag(field.getName() + "*&^%").setOnClickListener(this);
                productSubLayout.findViewWithTag(field.getName() + "%$#@").setOnClickListener(this);
                if (isEdit) {
                    ((CustomEditText) productSubLayout.findViewWithTag(field.getName())).setText(productLineMap.get(field.getName()));
                }
            } else if (field.getType().equals("text") || field.getType().equals("int")) {

                TextView charCountTextView;
                if (field.getType().equals("text")) {
                    charCountTextView = productSubLayout.findViewWithTag(field.getName() + "~!&*");
                }
                if (isEdit) {
                    ((CustomEditText) productSubLayout.findViewWithTag(field.getName())).setText(productLineMap.get(field.getName()));
                }
            } else if (field.getType().equals("file")) {
                productSubLayout.findViewWithTag(field.getName() + "^%%$").setOnClickListener(this);
                productSubLayout.findViewWithTag(field.getName() + "@#~#").setOnClickListener(this);
                if (isEdit) {
                    ((CustomEditText) productSubLayout.findViewWithTag(field.getName())).setText(productLineMap.get(field.getName()));
                }
            } else if (field.getType().equals("bool")) {
                if (isEdit) {
                    CheckBox cb = ((CheckBox) productSubLayout.findViewWithTag(field.getName()));
                    // Both 1 and true count as checked; a missing or any other value leaves the
                    // box unchecked.
                    if ((productLineMap.get(field.getName()) != null) && (productLineMap.get(field.getName()).equals("1") || productLineMap.get(field.getName()).equals("true"))) {

                        cb.setChecked(true);
                    } else
                        cb.setChecked(false);
                }
            } else if (field.getType().equals("currency")) {
                editText = productSubLayout.findViewWithTag(field.getName());
                TextView tv = productSubLayout.findViewWithTag(field.getName() + "_)(*");
                // The currency spinner's tag must already hold the selected Currency, or getSymbol
                // throws.
                Currency selectedCur = (Currency) currencySpinner.getTag();
                if (tv != null) {
                    tv.setText(selectedCur.getSymbol());
                    // The discount field hides its currency symbol.
                    if (field.getName().equals("product_discount"))
                        tv.setVisibility(View.GONE);
                }
                if (editText != null) {
                    // A currency key absent from the line map skips the rest of this field's
                    // handling via continue.
                    if (!productLineMap.containsKey(field.getName()))
                        continue;
                    if (!productLineMap.get(field.getName()).isEmpty()) {
                        if (isEdit)
                            editText.setText(Utils.formatDoubleValue(productLineMap.get(field.getName())));
                    }
                }
            } else if (field.getType().equals("decimal") || field.getType().equals("float") || field.getType().equals("discount")) {
                editText = productSubLayout.findViewWithTag(field.getName());

                if (isEdit) {
                    try {
                        // Values that cannot be formatted as decimals are shown raw instead of
                        // failing the form.
                        editText.setText(Utils.formatDoubleValue(productLineMap.get(field.getName())));
                    } catch (Exception ex) {
                        editText.setText(productLineMap.get(field.getName()));
                        ex.printStackTrace();
                    }
                } else {
                    if (field.getName().equals(Utils.getProductQty(preferences))) {

                        // New lines start with quantity 1.
                        double qtyValue = 1.0;
                        editText.setText(String.valueOf(Utils.formatDoubleValue(qtyValue)));
                    }
                }
            }

        }

        AppController.getInstance().trackScreenView(this, "add_product_item_screen");

        // CRM version 7 has its own line item field initialization; all other versions use the
        // shared one.
        if (preferences.getCrmVersion() == 7)
            initializeLineItemsFieldsV7();
        else
            initializeLineItemsFields();
    }

    private void getLineItemOffline() {
        String lineItemModule = Function.getProductQuotesModule(preferences);
        String lineGroupName;
        if (preferences.getCrmVersion() == 7)
            lineGroupName = "ProductBundles";
        else
            lineGroupName = "AOS_Line_Item_Groups";

        // Selection strings embed the record id and module name directly in the SQL text, so a
        // quote in either breaks the query. The deleted clause is true for any single value of
        // deleted.
        String selection = "parent_id='" + map.get("id") + "' and parent_type='" + moduleName + "' and (deleted!='true' or deleted!='1')";
        dbAdapter.getData(lineGroupsList, lineGroupName, selection, AppController.mainSource.getDbHandler());
        String selection2;
        for (int i = 0; i < lineGroupsList.size(); i++) {

            selection2 = "parent_id='" + lineGroupsList.get(i).map.get("id") + "' and parent_type='" + lineGroupName + "' and (deleted!='true' or deleted!='1')";
            // Each group's items are appended to the same lineItemsList, so items from all groups
            // end up in one list.
            dbAdapter.getData(lineItemsList, lineItemModule, selection2, AppController.mainSource.getDbHandler());

        }
        setEditLayout();
    }

    public void getLineItemGoupDataCall() {
        // Line items only apply to quotes, invoices and contracts outside a mass update; new
        // records have no groups to load.
        if (!isMassUpdate && (moduleName.equals(Function.getQuotesModule(preferences)) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts"))) {
            preferences.getCrmVersion();
            if (isAddNew) {
                return;
            }
            // Groups passed in the intent are used as is and skip both the local database and the
            // network.
            if (getIntent().hasExtra("groupsList")) {
                lineGroupsList = (ArrayList<ModuleData>) getIntent().getSerializableExtra("groupsList");
                if (getIntent().hasExtra("productLinesList"))
                    lineItemsList = (ArrayList<ModuleData>) getIntent().getSerializableExtra("productLinesList");
                setEditLayout();
            } else if (!Utils.isInternetAvailable(this)) {
                getLineItemOffline();
            } else {
                showLoading();
                Params params = new Params();
                params.setModuleId(map.get("id"));
                params.setModuleName(moduleName);
                // Request code 35 fetches groups and line items together. The response is expected
                // as a map with groups and lineitems keys; any other shape leaves the current
                // lists unchanged before the layout is built.
                apiParser.onPerformApiCall("Getting Groups & LineItems", "POST", 35, params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object Response) {
                        HashMap<String, ArrayList<ModuleData>> groupsAndItemsMap = new HashMap<>();
                        if (Response != null && Response instanceof HashMap) {
                            groupsAndItemsMap = (HashMap<String, ArrayList<ModuleData>>) Response;
                            lineGroupsList = groupsAndItemsMap.get("groups");
                            lineItemsList = groupsAndItemsMap.get("lineitems");
                        }


                        hideLoading();
                        // The edit layout is built only after loading is hidden, on both the
                        // passed-in, offline and online paths; on failure it is never built.
                        setEditLayout();
                    }

                    @Override
                    public void onFailure(Object Response) {
                        hideLoading();
                        com.torreza.tapcrm.apiparsing.Constants.handleFailure(Response, RevenueEditRecordActivity.this);
                    }
                });
            }
        }
    }

}
