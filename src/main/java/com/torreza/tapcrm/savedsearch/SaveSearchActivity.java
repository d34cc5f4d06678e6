/*
 * Builds a form for creating or editing a saved search filter for one module, with one input row
 * per field of the module's search layout, and returns the result to the calling screen. Rows are
 * built from layout field models according to field type. Each view carries a tag derived from its
 * field name, so later steps can find it again inside mainContainer. Two stores are shared by
 * every step: mainObject, the JSON content of the filter keyed by field, id or range names, and
 * map, a string map that is also handed to the related-record picker and replaced by its result.
 * In edit mode the row builders read initial values from mainObject, so getExtras must fill it
 * before loadSearchLayout runs. Saving and searching both first run storeValues, which copies
 * every row back into mainObject and validates ranges; saving then posts the filter through
 * ApiParser, while searching returns a local filter with a generated id and makes no network call.
 */
package com.torreza.tapcrm.savedsearch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.Relate;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.MultiSpinner;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.gson.Gson;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSearchActivity extends BaseActivity {

    /**
     * Request code that onActivityResult uses to recognise results from RelateFieldsActivity; it
     * only has to differ from MULTI_SELECT.
     */
    private static final int REQ_RELATED = 3654;
    /**
     * Request code for results from MultiSelectRecordActivity, which carry the chosen user records
     * as Invitee objects.
     */
    private static final int MULTI_SELECT = 8942;
    /**
     * View name passed to the db handler when loading the module's search layout fields and the
     * initial field map.
     */
    private static final String SEARCH_VIEW = "searchviewdefs";

    @BindView(R.id.back_btn) ImageView backBtn;
    @BindView(R.id.screen_title) TextView screenTitle;
    @BindView(R.id.my_fav) CheckBox myFavorite;
    @BindView(R.id.my_items) CheckBox myItems;

    @BindView(R.id.add_public) CheckBox addPublic;
    @BindView(R.id.add_to_dashboard) CheckBox addToDashboard;
    @BindView(R.id.filter_name) CustomEditText filterName;
    @BindView(R.id.save_search) Button saveSearchBtn;
    @BindView(R.id.root_layout) RelativeLayout mainLayer;
    @BindView(R.id.checkbox_container) LinearLayout checkboxContainer;
    @BindView(R.id.search) Button searchBtn;
    @BindView(R.id.clear) Button clearBtn;
    @BindView(R.id.no_data_view) NoDataView noDataView;
    @BindView(R.id.btn_layout) LinearLayout btnLayout;
    @BindView(R.id.save_search_container) LinearLayout mainContainer;
    @BindView(R.id.main_scroll) ScrollView mainScrollView;

    /**
     * Filter content being built. Each active criterion is an object holding "value" and optional
     * operator, db_field and subquery keys. The exceptions are favorites_only and parent_id, which
     * are stored as plain strings.
     */
    private JSONObject mainObject;
    private Activity mActivity;
    private DbAdapter dbAdapter;
    private UserPreferences userPreferences;
    private ApiParser apiParser;
    private String moduleName;
    private String moduleLabel;
    private Localizer localizer;
    private boolean isEdit;
    /**
     * String copy of selected values, keyed by field, id or range name. Related-record ids and
     * multi-select id arrays reach the store methods only through this map, and a REQ_RELATED
     * result replaces it as a whole.
     */
    HashMap<String, String> map;
    private ArrayList<LayoutFieldsModel> layoutFieldsModels;
    private ArrayList<Relate> userList;
    private ArrayList<String> stringUserList = new ArrayList<>();
    /**
     * Filter passed in by the caller, kept so that doSearchOnly can attach it to an unsaved search
     * result.
     */
    private SearchFilter tempContent;
    /**
     * Filter from the "content" extra, and null when creating. The edit-mode helpers read it
     * whenever isEdit is set, so a caller that sends is_edit must also send content.
     */
    private SearchFilter filter;
    private boolean isFromDashboard = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views pick it up.
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_save_search);
        // init binds views and reads them, so it has to run after setContentView.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void init() {
        mActivity = SaveSearchActivity.this;
        // Every @BindView field used below stays null until this binding runs, so it comes first.
        ButterKnife.bind(mActivity);
        dbAdapter = AppController.mainSource.getDbAdapter();
        apiParser = ApiParser.getInstance(mActivity);
        mainContainer.removeAllViews();
        userPreferences = UserPreferences.getInstance();
        // Seeds map with the layout field map for the search view; later steps add, replace and
        // remove keys in it.
        map = AppController.mainSource.getDbHandler().getLayoutFieldsHashMap("", SEARCH_VIEW, moduleName);
        mainObject = new JSONObject();
        localizer = Localizer.getInstance(mActivity);
        userList = new ArrayList<>();


        filterName.setHint(localizer.getString("lbl_enter_filter_name"));
        myItems.setText(localizer.getString("lbl_my_item"));
        myFavorite.setText(localizer.getString("lbl_favourite"));
        addToDashboard.setText(localizer.getString("lbl_is_dashboard"));
        addPublic.setText(localizer.getString("lbl_make_public"));
        searchBtn.setText(localizer.getString("lbl_search"));
        clearBtn.setText(localizer.getString("lbl_clear"));
        saveSearchBtn.setText(localizer.getString("lbl_save"));


        // Order matters here. getExtras sets moduleName, isEdit, filter and mainObject.
        // manageToolbar reads them for the title and checkbox states, and loadSearchLayout reads
        // them for the layout lookup and the edit-mode values.
        getExtras();
        manageToolbar();
        loadSearchLayout();
    }

    /**
     * Clears existing rows first because onClearClick calls this again, and rows would otherwise
     * be added twice. It then builds one row per layout field in layout order; when the layout is
     * empty, isLayoutSet shows the no-data view and no rows are built.
     */
    private void loadSearchLayout() {
        mainContainer.removeAllViews();
        layoutFieldsModels = AppController.mainSource.getDbHandler().getLayoutFieldsModelAl(SEARCH_VIEW, "", moduleName);

        if (!isLayoutSet()) {
            return;
        }

        for (int i = 0; i < layoutFieldsModels.size(); i++) {
            LayoutFieldsModel layoutFieldsModel = layoutFieldsModels.get(i);
            categorizedAndsetViewsAsPerType(layoutFieldsModel);
        }
    }

    private void manageToolbar() {
        // The title is moduleLabel, then " : ", then the localized edit-filter or new-filter
        // label, depending on isEdit.
        String screenTitleText = isEdit ? moduleLabel + " : " + localizer.getString("lbl_edit_filter") : moduleLabel + " : " + localizer.getString("lbl_new_filter");
        screenTitle.setText(screenTitleText);

        // setMyFavoriteField, setMyItemsField and the others below restore the checkbox states
        // from filter and mainObject, so they must run after getExtras.
        backBtn.setOnClickListener(view -> onBackPressed());
        setMyFavoriteField();
        setMyItemsField();
        setAddToDashboardField();
        setAddPublicField();
    }

    private void getExtras() {
        moduleName = getIntent().getStringExtra("module_name");
        moduleLabel = AppController.mainSource.getDbHandler().getModuleLabel(moduleName);
        isEdit = getIntent().getBooleanExtra("is_edit", false);

        isFromDashboard = getIntent().getBooleanExtra("is_from_dashboard", false);
        // When opened from a dashboard, only saving is offered and the dashboard box starts
        // checked. In edit mode, setAddToDashboardField later replaces that state with the
        // filter's own flag.
        if (isFromDashboard) {
            searchBtn.setVisibility(View.GONE);
            addToDashboard.setChecked(true);
        }
        if (getIntent().hasExtra("content")) {
            filter = (SearchFilter) getIntent().getSerializableExtra("content");
            tempContent = filter;
            // If the content is not valid JSON, the error is printed and mainObject keeps the
            // empty object from init, so the form opens with no stored values.
            try {
                mainObject = new JSONObject(filter.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            filterName.setText(filter.getName());
        } else {
            // A new filter starts with the localized unnamed label as its name, which already
            // passes the non-blank name check in storeValues.
            filterName.setText(localizer.getString("lbl_unnamed"));
        }
    }

    /**
     * Chooses a row builder by field type. Types not listed, such as int or float, get no row;
     * their store step later finds no view with the tag and skips them.
     */
    private void categorizedAndsetViewsAsPerType(LayoutFieldsModel layoutFieldsModel) {
        layoutFieldsModel.setFieldType(layoutFieldsModel.getFieldType());

        switch (layoutFieldsModel.getFieldType()) {
            case "name":
            case "varchar":
            case "url":
            case "fullname":
            case "phone":
            case "email":
            case "text":
                // A text-like field named tag_color gets a colour picker row instead of free text.
                // Its value is still read back as plain text by storeValueOfEditText.
                if (layoutFieldsModel.getFieldName().equalsIgnoreCase("tag_color")) {
                    setColorFields(mainContainer, layoutFieldsModel);
                } else {
                    setEditText(mainContainer, layoutFieldsModel);
                }
                break;

            case "assigned_user_name":
                setAssignToFields(mainContainer, layoutFieldsModel);
                break;

            case "multienum":
            case "enum":
                setDropDown(mainContainer, layoutFieldsModel);
                break;

            case "relate":
                // Relations to users are shown as an assigned-user multi select
                if (layoutFieldsModel.getRelateModule().equals("Users")) {
                    // The type is changed on the shared model, so this field is also handled by
                    // storeValueOfAssignToTypeField and by the assigned-user cleanup in
                    // onClearClick, since both read the same model's type.
                    layoutFieldsModel.setFieldType("assigned_user_name");
                    categorizedAndsetViewsAsPerType(layoutFieldsModel);
                } else {
                    setRelateField(mainContainer, layoutFieldsModel);
                }
                break;

            case "parent_type":
            case "parent":
                setParentTypeField(mainContainer, layoutFieldsModel);
                break;

            case "date":
            case "datetime":
            case "datetimecombo":
                setDateTimeField(mainContainer, layoutFieldsModel);
                break;

            case "bool":
                setCheckBox(mainContainer, layoutFieldsModel);
                break;

            case "currency":
                setCurrencyTypeField(mainContainer, layoutFieldsModel);
                break;
        }
    }

    /**
     * Builds a read-only text row whose text is a hex colour picked in a dialog, with a swatch
     * beside it. storeValueOfEditText later reads that text through the field-name tag, like any
     * other text row.
     */
    private void setColorFields(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {

        LayoutInflater inflater = getLayoutInflater();
        View rowItemView = inflater.inflate(R.layout.edit_row_color_layout, null, false);
        CustomEditText valueEdtTxt = rowItemView.findViewById(R.id.value_edt);
        valueEdtTxt.setTag(layoutFieldsModel.getFieldName());
        ImageView selectedColorImg = rowItemView.findViewById(R.id.ivColor);
        Utils.hideKeyBoard(mActivity);
        String colorString = null;

        if (isEdit) {
            // In edit mode the stored colour is shown and also recorded in map under the field
            // name.
            colorString = getEditTextValueFromJson(layoutFieldsModel.getFieldName());

            valueEdtTxt.setText(colorString);
            map.put(layoutFieldsModel.getFieldName(), colorString);
        }

        int selectedColor = Color.GRAY;
        // A stored value must be a string that Color.parseColor accepts, such as "#336699"; an
        // empty value leaves the swatch grey.
        if (!TextUtils.isEmpty(colorString)) {
            selectedColor = Color.parseColor(colorString);
        }
        valueEdtTxt.setEditable(false);
        valueEdtTxt.setHint(layoutFieldsModel.getFieldLabel());
        selectedColorImg.setBackgroundColor(selectedColor);

        // This effectively-final copy is needed by the lambda, so the dialog opens at the colour
        // known when the row was built.
        int finalSelectedColor = selectedColor;
        valueEdtTxt.setOnClickListener(view -> {

            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(finalSelectedColor)
                    .create();
            dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    int red = Color.red(color);
                    int blue = Color.blue(color);
                    int green = Color.green(color);

                    // Alpha is dropped. For example, colour 0xFF336699 gives red 0x33, green 0x66
                    // and blue 0x99, which format as "#336699".
                    String hex = String.format("#%02x%02x%02x", red, green, blue);
                    // The text set on the next line is what is saved; the map entry keeps the
                    // string copy up to date.
                    map.put(layoutFieldsModel.getFieldName(), hex);
                    valueEdtTxt.setText(hex);
                    selectedColorImg.setBackgroundColor(Color.parseColor(hex));
                    Log.d("R-Color", hex);

                }

                @Override
                public void onDialogDismissed(int dialogId) {

                }
            });
            dialog.show(mActivity.getFragmentManager(), "TextColor");
        });

        mainContainer.addView(rowItemView);
    }

    /**
     * The field-name tag is the key storeValueOfEditText uses to find this view again. In edit
     * mode the stored value is restored and also recorded in map.
     */
    private void setEditText(LinearLayout mainLayer, final LayoutFieldsModel layoutFieldsModel) {
        View rowItemView = Utils.getRowItemView(getLayoutInflater());
        rowItemView.setPadding(0, 20, 0, 0);
        final CustomEditText valueEdtTxt = rowItemView.findViewById(R.id.value_edt);
        valueEdtTxt.setHint(layoutFieldsModel.getFieldLabel());
        valueEdtTxt.setTag(layoutFieldsModel.getFieldName());
        // Among the types that reach this method, only phone and currency fields without options
        // get a special keyboard; the others keep the layout's default input type.
        setInputType(valueEdtTxt, layoutFieldsModel.getFieldType());

        if (isEdit) {
            valueEdtTxt.setText(getEditTextValueFromJson(layoutFieldsModel.getFieldName()));
            map.put(layoutFieldsModel.getFieldName(), getEditTextValueFromJson(layoutFieldsModel.getFieldName()));
        }
        mainLayer.addView(rowItemView);
    }

    private void setCheckBox(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {
        CheckBox checkBox = Utils.getCheckBox(mActivity);
        LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBoxParam.topMargin = 10;
        checkBox.setLayoutParams(checkBoxParam);
        // storeValueOfCheckBox finds the box again through this tag.
        checkBox.setTag(layoutFieldsModel.getFieldName());
        checkBox.setText(layoutFieldsModel.getFieldLabel());

        if (isEdit) {
            String booleanVal = getEditTextValueFromJson(layoutFieldsModel.getFieldName());
            // Accepts "1", which storeValueOfCheckBox writes, or "true". Anything else, including
            // the "" returned for a missing key, leaves the box unchecked.
            checkBox.setChecked(booleanVal.equals("1") || booleanVal.equals("true"));
        }
        mainContainer.addView(checkBox);
    }

    private void setInputType(CustomEditText editText, String type) {
        // Unlisted types leave the input type as it is.
        switch (type) {
            case "phone":
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "int":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "float":
            case "decimal":
            case "currency":
                // The decimal flag together with the number class allows a fractional amount such
                // as 12.50.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;

        }
    }

    private void setDropDown(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {
        // The row must be attached before findViewWithTag can find the spinner inside
        // mainContainer. Items are set before setEditValuesForEnum, so the stored selections match
        // the loaded options.
        mainContainer.addView(getMultiSpinnerLayoutWithIntialization(layoutFieldsModel));
        setMultiSelectSpinner(layoutFieldsModel, mainContainer.findViewWithTag(layoutFieldsModel.getFieldName()));
        setEditValuesForEnum(layoutFieldsModel);
    }

    /**
     * Shows a count of selected users instead of their names. The selection itself happens in
     * MultiSelectRecordActivity, and the ids are kept in mainObject and map, not in the view.
     */
    private void setAssignToFields(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {
        JSONArray valueArray = new JSONArray();
        RelativeLayout mainLayout = (RelativeLayout) View.inflate(this, R.layout.multi_select_text_view_layout, null);
        CustomEditText assignToTxtView = mainLayout.findViewById(R.id.select_tv);
        assignToTxtView.setTag(layoutFieldsModel.getFieldName());
        mainLayout.setPadding(0, 20, 0, 0);

        assignToTxtView.setHint(layoutFieldsModel.getFieldLabel());
        // Stored filters hold the user ids under the id name, which storeValueOfAssignToTypeField
        // writes. A fresh pick is first stored under the field name by onActivityResult.
        String idName = layoutFieldsModel.getIdName();

        try {
            if (!mainObject.isNull(idName)) {
                valueArray = (mainObject.getJSONObject(idName).getJSONArray("value"));
                // For example, three stored ids show the localized selected label followed by ":
                // 3".
                String text = localizer.getString("lbl_selected") + ": " + valueArray.length();
                assignToTxtView.setText(text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        assignToTxtView.setOnClickListener(v -> {
            // Reads the selection stored under the id name when the row is clicked, so saved ids
            // arrive in the picker preselected.
            JSONArray tempArray = new JSONArray();
            try {
                String idName1 = layoutFieldsModel.getIdName();
                if (!mainObject.isNull(idName1)) {
                    tempArray = (mainObject.getJSONObject(idName1).getJSONArray("value"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            goToMultiSelectActivity(layoutFieldsModel, tempArray);
        });

        // Clearing the text removes both key forms from both stores, so the criterion is gone at
        // the next store.
        assignToTxtView.setOnTextClearListener(() -> {
            map.remove(idName);
            mainObject.remove(idName);
            map.remove(layoutFieldsModel.getFieldName());
            mainObject.remove(layoutFieldsModel.getFieldName());
        });

        mainContainer.addView(mainLayout);
    }

    /**
     * The text shows the related record's name. Its id lives in map under the id name; it is
     * filled by the map that RelateFieldsActivity returns or, in edit mode, from mainObject.
     */
    private void setRelateField(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {
        LinearLayout relateContainer = Utils.getRelateLayout(false, getLayoutInflater());
        CustomEditText relateLabel = relateContainer.findViewById(R.id.related_record_tv);
        relateLabel.setTag(layoutFieldsModel.getFieldName());
        relateLabel.setEndIcon(R.drawable.ic_vector_add);
        relateLabel.setHint(layoutFieldsModel.getFieldLabel());

        relateLabel.setOnClickListener(v -> {
            goToRelateFieldActivity(layoutFieldsModel, false);
        });

        // Clearing removes the name and id entries from both stores, so storeValueOfRelateField
        // finds an empty text and drops the criterion.
        relateLabel.setOnTextClearListener(() -> {
            mainObject.remove(layoutFieldsModel.getIdName());
            mainObject.remove(layoutFieldsModel.getFieldName());
            map.remove(layoutFieldsModel.getIdName());
            map.remove(layoutFieldsModel.getFieldName());
        });

        if (isEdit) {
            relateLabel.setText(getEditTextValueFromJson(layoutFieldsModel.getFieldName()));
            // The id has to be in map because storeValueOfRelateField reads it only from there.
            map.put(layoutFieldsModel.getIdName(), getEditTextValueFromJson(layoutFieldsModel.getIdName()));
        }
        mainContainer.addView(relateContainer);
    }

    /**
     * Builds a label, an operator spinner and one or two date inputs. The compound layout and the
     * spinner are tagged with the field name plus fixed suffixes, which storeValueOfDateField and
     * manageDateField use to find them. Those methods then locate the date inputs by id inside the
     * compound layout.
     */
    private void setDateTimeField(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {
        LinearLayout dateTimeLayout = Utils.getToFromDateLayout(getLayoutInflater());
        final String fieldName = layoutFieldsModel.getFieldName();
        LinearLayout dateCompoundLayout = dateTimeLayout.findViewById(R.id.date_time_combo);
        TextView dateTimeLabel = dateTimeLayout.findViewById(R.id.date_time_label_tv);

        CustomEditText toDateEdt = dateTimeLayout.findViewById(R.id.to_date_tv);
        toDateEdt.setHint(localizer.getString("lbl_to"));
        TextView andTextView = dateTimeLayout.findViewById(R.id.to_tv);
        CustomEditText fromDateEdt = dateTimeLayout.findViewById(R.id.from_date_tv);
        fromDateEdt.setHint(localizer.getString("lbl_from"));
        // Each suffix keeps these tags distinct from each other and from the plain field-name tags
        // of other rows.
        andTextView.setTag(layoutFieldsModel.getFieldName() + "*#^&");
        dateCompoundLayout.setTag(layoutFieldsModel.getFieldName() + "^$#@");
        toDateEdt.setTag(layoutFieldsModel.getFieldName() + "*(&_");
        fromDateEdt.setTag(layoutFieldsModel.getFieldName() + "!@#$");


        dateTimeLabel.setText(layoutFieldsModel.getFieldLabel());
        // Both inputs open a date picker instead of taking typed text, so their content stays in
        // yyyy-MM-dd form.
        toDateEdt.setOnClickListener(v -> showDatePicker(toDateEdt));
        fromDateEdt.setOnClickListener(v -> showDatePicker(fromDateEdt));
        CustomSpinner dateFilterSpinner = dateTimeLayout.findViewById(R.id.date_spinner);
        dateFilterSpinner.setTag(layoutFieldsModel.getFieldName() + ")(*^");
        dateFilterSpinner.setHint(layoutFieldsModel.getFieldLabel());
        dateFilterSpinner.getEditTextView().setEndIcon(R.drawable.ic_arrow_drop_down);
        setSpinner(layoutFieldsModel, dateFilterSpinner);
        mainContainer.addView(dateTimeLayout);

        dateFilterSpinner.getEditTextView().setOnTextClearListener(() -> {
            manageDateField("", layoutFieldsModel);
        });
        // Both inputs start at today's date in yyyy-MM-dd, so a range operator has values even if
        // the user never picks a date.
        toDateEdt.setText(DateTimeUtils.getCurrentDate("yyyy-MM-dd"));
        fromDateEdt.setText(DateTimeUtils.getCurrentDate("yyyy-MM-dd"));

        // Stored dates use "start_range_" and "end_range_" plus the field name for between, or
        // "range_" plus the field name for single-value operators. The input hinted "to" receives
        // the start value and the other input the end value, matching storeValueOfDateField.
        if (isEdit) {
            try {
                String operator = "";
                if (!mainObject.isNull("start_range_" + fieldName) &&
                        !mainObject.isNull("end_range_" + fieldName)) {

                    String startDate = mainObject.getJSONObject("start_range_" + fieldName).getString("value");
                    if (DateTimeUtils.isValidDate(startDate))
                        toDateEdt.setText(startDate);
                    String endDate = mainObject.getJSONObject("end_range_" + fieldName).getString("value");
                    if (DateTimeUtils.isValidDate(endDate))
                        fromDateEdt.setText(endDate);
                    // Only the start object's operator is read, because storeValueOfDateField
                    // writes the same operator into both objects.
                    operator = mainObject.getJSONObject("start_range_" + fieldName).getString("operator");

                } else if (!mainObject.isNull("range_" + fieldName)) {
                    String date = mainObject.getJSONObject("range_" + fieldName).getString("value");
                    if (DateTimeUtils.isValidDate(date))
                        toDateEdt.setText(date);
                    operator = mainObject.getJSONObject("range_" + fieldName).getString("operator");
                }
                // The stored operator is a key, and fetchFieldValue turns it into the display
                // label the spinner lists. If neither key is present, operator stays "" and
                // manageDateField hides the date inputs.
                dateFilterSpinner
                        .setSelectedValue(AppController.mainSource.getDbHandler()
                                .fetchFieldValue(operator, moduleName, fieldName));
                manageDateField(operator, layoutFieldsModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setCurrencyTypeField(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {
        // A currency field without options becomes a plain numeric text row.
        // storeValueOfCurrencyField makes the same check, so both sides agree on which views
        // exist.
        if (layoutFieldsModel.getFieldOptions() == null || layoutFieldsModel.getFieldOptions().trim().isEmpty()) {
            setEditText(mainContainer, layoutFieldsModel);
        } else {
            final String fieldName = layoutFieldsModel.getFieldName();
            LinearLayout currencyLayout = Utils.getCurrencyLayoutForSaveSearch(getLayoutInflater());
            LinearLayout currencyCompoundLayout = currencyLayout.findViewById(R.id.curency_combo);
            TextView currencyLabel = currencyLayout.findViewById(R.id.currency_label_tv);
            CustomEditText toCurrency = currencyLayout.findViewById(R.id.currency_one);
            toCurrency.setHint(localizer.getString("lbl_to"));
            TextView andTextView = currencyLayout.findViewById(R.id.and_tv);
            CustomEditText fromCurrency = currencyLayout.findViewById(R.id.currency_two);
            setInputType(toCurrency, layoutFieldsModel.getFieldType());
            setInputType(fromCurrency, layoutFieldsModel.getFieldType());
            fromCurrency.setHint(localizer.getString("lbl_from"));


            // These suffixes match the tags that storeValueOfCurrencyField and manageCurrencyField
            // search for.
            currencyCompoundLayout.setTag(layoutFieldsModel.getFieldName() + "_)(*&");
            toCurrency.setTag(layoutFieldsModel.getFieldName() + "=()$");
            fromCurrency.setTag(layoutFieldsModel.getFieldName() + "=))$");

            currencyLabel.setText(layoutFieldsModel.getFieldLabel());
            CustomSpinner dateFilterSpinner = currencyLayout.findViewById(R.id.date_spinner);
            // This is the same spinner suffix as on date rows; a field has only one type, so the
            // two cannot collide.
            dateFilterSpinner.setTag(layoutFieldsModel.getFieldName() + ")(*^");
            dateFilterSpinner.setHint(layoutFieldsModel.getFieldLabel());
            setSpinner(layoutFieldsModel, dateFilterSpinner);
            mainContainer.addView(currencyLayout);

            dateFilterSpinner.getEditTextView().setOnTextClearListener(() -> {
                manageCurrencyField("", layoutFieldsModel);
            });

            if (isEdit) {
                try {
                    // A currency between pair is written without an operator, so a stored start
                    // and end pair is taken to mean between. A single range object carries its own
                    // operator, which is read below.
                    String operator = "between";
                    if (!mainObject.isNull("start_range_" + fieldName) &&
                            !mainObject.isNull("end_range_" + fieldName)) {

                        String startDate = mainObject.getJSONObject("start_range_" + fieldName)
                                .getString("value");
                        // formatDoubleValue converts the stored number for display before it goes
                        // into the input.
                        startDate = Utils.formatDoubleValue(startDate);

                        toCurrency.setText(startDate);
                        String endDate = mainObject.getJSONObject("end_range_" + fieldName)
                                .getString("value");
                        endDate = Utils.formatDoubleValue(endDate);
                        fromCurrency.setText(endDate);

                    } else if (!mainObject.isNull("range_" + fieldName)) {
                        String date = mainObject.getJSONObject("range_" + fieldName)
                                .getString("value");
                        date = Utils.formatDoubleValue(date);

                        toCurrency.setText(date);
                        operator = mainObject.getJSONObject("range_" + fieldName)
                                .getString("operator");
                    }
                    dateFilterSpinner
                            .setSelectedValue(AppController.mainSource.getDbHandler()
                                    .fetchFieldValue(operator, moduleName, fieldName));
                    manageCurrencyField(operator, layoutFieldsModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Options come from the db handler's enum data for the field, sorted alphabetically, with
     * nothing selected. The listener lets date, currency and parent rows react when the user picks
     * an operator or a parent module.
     */
    private void setSpinner(LayoutFieldsModel layoutFieldsModel, CustomSpinner mSpinner) {
        ArrayList<String> options = AppController.mainSource.getDbHandler().
                fetchEnumData(layoutFieldsModel.getFieldName(), moduleName,
                        PermissionManager.getInstance(getApplicationContext()));
        Collections.sort(options);

        mSpinner.setHint(layoutFieldsModel.getFieldLabel());
        mSpinner.setOptionList(options);
        mSpinner.setSelectedValue("");

        mSpinner.setOnItemClickListener((v, position) -> {
            switch (layoutFieldsModel.getFieldType()) {
                case "date":
                case "datetime":
                case "datetimecombo":
                    // getSelectedValue returns the display label, and manageDateField converts it
                    // into an operator key.
                    manageDateField(mSpinner.getSelectedValue(), layoutFieldsModel);
                    break;
                case "parent_type":
                case "parent":
                    // A new parent module makes any picked record invalid, so the record's name is
                    // cleared.
                    CustomEditText parentTypeEdt = mainContainer.findViewWithTag(layoutFieldsModel.getFieldName() + "$#%(");
                    parentTypeEdt.setText("");
                    break;
                case "currency":
                    manageCurrencyField(mSpinner.getSelectedValue(), layoutFieldsModel);
                    break;
            }
        });
    }

    /**
     * Items come from the enum map for the field, shown under the localized select label.
     * storeValueOfEnumTypeField reads the chosen ids back through getSelectedItemIds.
     */
    private void setMultiSelectSpinner(LayoutFieldsModel layoutFieldsModel, MultiSpinner mSpinner) {
        HashMap<String, String> optionsHashMap = AppController.mainSource.getDbHandler().
                fetchEnumMap(layoutFieldsModel.getFieldName(), moduleName,
                        PermissionManager.getInstance(getApplicationContext()));
        mSpinner.setItems(optionsHashMap, localizer.getString("lbl_select"), null);
    }

    /**
     * Places a parent-module spinner and a related-record picker side by side; the picker needs a
     * module chosen first. The picked parent id travels in map as parent_id, and the module key as
     * parent_type.
     */
    private void setParentTypeField(LinearLayout mainContainer, LayoutFieldsModel layoutFieldsModel) {
        LinearLayout parentContainer = new LinearLayout(this);
        parentContainer.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout dropdownLayout = Utils.getSpinnerLayout(getLayoutInflater());
        CustomSpinner dropdownSpinner = dropdownLayout.findViewById(R.id.custSpinner);
        dropdownSpinner.setHint(layoutFieldsModel.getFieldLabel());
        dropdownSpinner.setTag(layoutFieldsModel.getFieldName());

        LinearLayout relateContainer = Utils.getRelateLayout(false, getLayoutInflater());
        CustomEditText relateLabel = relateContainer.findViewById(R.id.related_record_tv);

        // This suffixed tag is also what setSpinner's listener and onActivityResult use to reach
        // the picker.
        relateLabel.setTag(layoutFieldsModel.getFieldName() + "$#%(");

        relateLabel.setEndIcon(R.drawable.ic_vector_add);

        // Clearing the record removes its name and both parent keys from map, so
        // storeValueOfParentTypeField then removes the parent criterion.
        relateLabel.setOnTextClearListener(() -> {
            mainObject.remove(layoutFieldsModel.getFieldName());
            map.remove(layoutFieldsModel.getFieldName());
            map.remove("parent_id");
            map.remove("parent_type");

        });
        // Clearing the module also clears the record, since a record without its module cannot be
        // stored.
        dropdownSpinner.getEditTextView().setOnTextClearListener(() -> {
            relateLabel.setText("");
            mainObject.remove(layoutFieldsModel.getFieldName());
            map.remove(layoutFieldsModel.getFieldName());
            map.remove("parent_id");
            map.remove("parent_type");
        });
        relateLabel.setOnClickListener(v -> {
            goToRelateFieldActivity(layoutFieldsModel, true);
        });

        setSpinner(layoutFieldsModel, dropdownSpinner);
        if (isEdit) {
            String fieldValue = getEditTextValueFromJson(layoutFieldsModel.getFieldName());
            relateLabel.setText(fieldValue);
            map.put(layoutFieldsModel.getFieldName(), fieldValue);

            // parent_type is read as an object value. parent_id is stored in mainObject as a plain
            // string, so it is read with getString rather than getEditTextValueFromJson, which
            // expects an object.
            String parentType = getEditTextValueFromJson("parent_type");
            map.put("parent_type", parentType);
            dropdownSpinner.setSelectedValue(AppController.mainSource.getDbHandler()
                    .fetchFieldValue(parentType, moduleName, layoutFieldsModel.getFieldName()));
            try {
                map.put("parent_id", mainObject.getString("parent_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Zero widths with weights 4 and 6 split the row width, giving the spinner 40% and the
        // picker 60%.
        LinearLayout.LayoutParams relateViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        relateViewParams.weight = 6f;
        relateContainer.setLayoutParams(relateViewParams);
        LinearLayout.LayoutParams spinnerViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        spinnerViewParams.weight = 4f;
        dropdownLayout.setLayoutParams(spinnerViewParams);
        parentContainer.addView(dropdownLayout);
        parentContainer.addView(relateContainer);

        mainContainer.addView(parentContainer);
    }

    /**
     * Opens at the date already in the input, parsed as yyyy-MM-dd, or at today if the input is
     * blank. Calendar and DatePickerDialog both count months from zero, so the month passes
     * through unchanged. The chosen date is written back in the yyyy-MM-dd form that the store and
     * edit-mode code expect.
     */
    private void showDatePicker(final CustomEditText editText) {
        final Calendar mCalendar = Calendar.getInstance();
        String valueFromEditText = editText.getText();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        if (!valueFromEditText.trim().isEmpty()) {

            GregorianCalendar seletedDateTime = new GregorianCalendar();
            seletedDateTime.setTime(DateTimeUtils.stringToDate(valueFromEditText, "yyyy-MM-dd"));
            mYear = seletedDateTime.get(Calendar.YEAR);
            mMonth = seletedDateTime.get(Calendar.MONTH);
            mDay = seletedDateTime.get(Calendar.DAY_OF_MONTH);
        }

        new DatePickerDialog(mActivity, (view, year, monthOfYear, dayOfMonth) -> {
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            editText.setText(sdf.format(mCalendar.getTimeInMillis()));
        }, mYear, mMonth, mDay).show();
    }

    private void showTimePicker(final TextView textView) {
        final Calendar mCalendar = Calendar.getInstance();
        new TimePickerDialog(mActivity, (view, hourOfDay, minute) -> {
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
            textView.setText(sdf.format(mCalendar.getTimeInMillis()));
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false).show();
    }

    @OnClick(R.id.save_search)
    void onSaveClick() {
        // The save request is sent only when every row stored without a validation error and the
        // criteria are not empty.
        if (storeValues()) {
            doSaveSeachCall();
        }
    }

    /**
     * Resets every criterion and rebuilds the rows. In edit mode the name is kept and isEdit stays
     * set, so the rebuilt rows read from the now empty mainObject and start blank.
     */
    @OnClick(R.id.clear)
    void onClearClick() {
        mainContainer.removeAllViews();
        myItems.setChecked(false);
        myFavorite.setChecked(false);
        if (!isEdit) {
            filterName.setText("");
        }
        mainObject = new JSONObject();
        // User selections sit in map under the field name until they are stored; removing them
        // stops storeValueOfAssignToTypeField from writing them again.
        for (LayoutFieldsModel model : layoutFieldsModels) {
            if ("assigned_user_name".equals(model.getFieldType())) {
                map.remove(model.getFieldName());
            }
        }
        // Leftover parent keys in map would make storeValueOfParentTypeField write a parent
        // criterion again.
        map.remove("parent_id");
        map.remove("parent_type");
        loadSearchLayout();
    }

    @OnClick(R.id.search)
    void onSearchClick() {
        // Searching uses the same validation as saving but returns the criteria locally through
        // doSearchOnly.
        if (storeValues()) {
            doSearchOnly();
        }
    }

    /**
     * Tapping the background areas hides the soft keyboard.
     */
    @OnClick({R.id.main_scroll, R.id.checkbox_container, R.id.save_search_container})
    void onScrollViewClick() {
        Utils.hideKeyBoard(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_RELATED:
                if (resultCode == RESULT_OK) {
                    // The related-record picker gets map as an extra and returns an updated copy.
                    // That copy replaces the whole map, including any ids it added, such as
                    // parent_id or a relate id name.
                    map = (HashMap<String, String>) data
                            .getSerializableExtra("map");
                    String fieldName = data.getStringExtra("field_name");
                    String tagText = map.get(fieldName);
                    ImageView crossImageView = mainContainer.findViewWithTag(fieldName + "%$#@");
                    // Parent rows tag their picker with the field name plus the parent suffix, so
                    // they are looked up differently. This relies on parent fields being named
                    // parent_type or parent_name.
                    if (fieldName.equals("parent_type") || fieldName.equals("parent_name")) {
                        CustomEditText parentField = mainContainer.findViewWithTag(fieldName + "$#%(");
                        parentField.setText(tagText);
                        parentField.setError(null);
                    } else {
                        CustomEditText relateEdit = (CustomEditText) mainContainer.findViewWithTag(fieldName);
                        relateEdit.setText(tagText);
                        relateEdit.setError(null);
                    }
                }
                break;
            case MULTI_SELECT:
                if (resultCode == RESULT_OK) {
                    ArrayList<Invitee> tempInvitees = (ArrayList<Invitee>) data
                            .getSerializableExtra("invitees");
                    // "id" carries the field name that goToMultiSelectActivity sent, which is also
                    // the row's view tag.
                    String key = data.getStringExtra("id");
                    CustomEditText editText = (CustomEditText) mainContainer.findViewWithTag(key);
                    String tempInviteeText;
                    // Two chosen users show the selected label followed by ": 2"; none shows the
                    // plain select label.
                    tempInviteeText = tempInvitees.size() > 0 ? localizer.getString("lbl_selected") + ": " + tempInvitees.size() : localizer.getString("lbl_select");
                    if (editText != null) {
                        editText.setText(tempInviteeText);
                    }
                    JSONArray tempArray = new JSONArray();
                    for (int i = 0; i < tempInvitees.size(); i++) {
                        tempArray.put(tempInvitees.get(i).getId());
                    }
                    // map gets the ids as JSON array text, for example ["1","2"], which
                    // storeValueOfAssignToTypeField parses back. mainObject gets {"value":[...]}
                    // under the field name.
                    map.put(key, tempArray.toString());
                    JSONObject tempObject = new JSONObject();
                    try {
                        tempObject.put("value", tempArray);
                        mainObject.put(key, tempObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Copies each row into mainObject in layout order and stops at the first field that fails
     * validation; earlier fields stay stored. It then requires a non-blank name, sets the
     * favourites flag, and refuses an empty filter.
     */
    private boolean storeValues() {
        boolean status;
        for (int i = 0; i < layoutFieldsModels.size(); i++) {
            status = storeValuesOfViewsAsPerItsType(layoutFieldsModels.get(i));
            if (!status) {
                return false;
            }
        }
        // A name made only of spaces counts as blank and stops the save or search with a message.
        if (filterName.getText().trim().trim().isEmpty()) {
            Constants.displayToast(mActivity, localizer.getString("msg_enter_filter_name"));
            return false;
        } else {
            try {
                if (myFavorite.isChecked()) {
                    // favorites_only is a top-level plain string, and setMyFavoriteField reads it
                    // back the same way.
                    mainObject.put("favorites_only", "true");
                } else {
                    mainObject.remove("favorites_only");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // parent_name is removed before the emptiness check and before mainObject is sent or
        // returned, so it never counts as a criterion.
        mainObject.remove("parent_name");
        // At least one key is required. A form with only favourites checked passes with one key,
        // while a blank form is refused. A bool row always stores "1" or "0", so a layout with a
        // checkbox passes this check.
        if (mainObject.length() > 0) {
            return true;
        }
        Constants.displayToast(mActivity, localizer.getString("msg_search_filter_validation"));
        return false;
    }

    /**
     * Only the date and currency stores can report a failure; the others always report success.
     * The default branch covers text-like types and types without a row, which
     * storeValueOfEditText skips when no view has the tag.
     */
    private boolean storeValuesOfViewsAsPerItsType(LayoutFieldsModel layoutFieldsModel) {
        boolean status = true;
        switch (layoutFieldsModel.getFieldType()) {
            case "assigned_user_name":
                storeValueOfAssignToTypeField(layoutFieldsModel);
                break;

            case "multienum":
            case "enum":
                storeValueOfEnumTypeField(layoutFieldsModel);
                break;

            case "relate":
                storeValueOfRelateField(layoutFieldsModel);
                break;

            case "parent_type":
            case "parent":
                storeValueOfParentTypeField(layoutFieldsModel);
                break;

            case "date":
            case "datetime":
            case "datetimecombo":
                status = storeValueOfDateField(layoutFieldsModel);
                break;

            case "currency":
                status = storeValueOfCurrencyField(layoutFieldsModel);
                break;

            case "bool":
                storeValueOfCheckBox(layoutFieldsModel);
                break;

            default:
                storeValueOfEditText(layoutFieldsModel);
                break;
        }
        return status;
    }

    private void storeValueOfEditText(LayoutFieldsModel layoutFieldsModel) {
        JSONObject editTextValueObject = new JSONObject();
        CustomEditText valueEditText = mainContainer.findViewWithTag(layoutFieldsModel.getFieldName());
        if (valueEditText == null)
            return;
        // A value that is empty after trimming removes the criterion, so clearing an input drops
        // it from the filter.
        String value = valueEditText.getText().trim();
        try {
            if (!value.isEmpty()) {
                editTextValueObject.put("value", value);
                addAdditionalFields(layoutFieldsModel, editTextValueObject);
                mainObject.put(layoutFieldsModel.getFieldName(), editTextValueObject);
                map.put(layoutFieldsModel.getFieldName(), value);
            } else {
                mainObject.remove(layoutFieldsModel.getFieldName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "1" or "0" for each bool row that has a view, so an unchecked box still filters on
     * the false value.
     */
    private void storeValueOfCheckBox(LayoutFieldsModel layoutFieldsModel) {
        JSONObject checkBoxObject = new JSONObject();
        CheckBox checkBox = (CheckBox) mainContainer
                .findViewWithTag(layoutFieldsModel.getFieldName());
        if (checkBox == null)
            return;
        try {
            checkBoxObject.put("value", checkBox.isChecked() ? "1" : "0");
            addAdditionalFields(layoutFieldsModel, checkBoxObject);
            mainObject.put(layoutFieldsModel.getFieldName(), checkBoxObject);
            map.put(layoutFieldsModel.getFieldName(), checkBoxObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the spinner's label into an operator key. With no operator, all three range keys
     * are removed. The =, less, greater and not operators write a single range_ entry and remove
     * any between pair. Between writes a start and end pair. Any other operator is stored as a
     * preset whose key is also its value and needs no date.
     */
    private boolean storeValueOfDateField(LayoutFieldsModel layoutFieldsModel) {
        String fieldName = layoutFieldsModel.getFieldName();
        LinearLayout dateCompoundView = (LinearLayout) mainContainer.findViewWithTag(fieldName + "^$#@");
        CustomSpinner dateSpinner = (CustomSpinner) mainContainer.findViewWithTag(fieldName + ")(*^");
        String operatorValue = AppController.mainSource.getDbHandler().fetchFieldName(dateSpinner.getSelectedValue(), moduleName, fieldName);
        TextView toTextView = dateCompoundView.findViewById(R.id.to_tv);
        CustomEditText toDate = dateCompoundView.findViewById(R.id.to_date_tv);
        CustomEditText fromDate = dateCompoundView.findViewById(R.id.from_date_tv);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String toText = toDate.getText();
        String fromText = fromDate.getText();
        if (operatorValue == null || operatorValue.isEmpty()) {
            removeFromObject("range_" + fieldName);
            removeFromObject("start_range_" + fieldName);
            removeFromObject("end_range_" + fieldName);
        } else if (operatorValue.equals("=") || operatorValue.startsWith("less") ||
                operatorValue.startsWith("greater") || operatorValue.startsWith("not")) {
            removeFromObject("start_range_" + fieldName);
            removeFromObject("end_range_" + fieldName);
            JSONObject dateObject = new JSONObject();
            try {
                // With a single-value operator such as "=" and an input holding a yyyy-MM-dd date,
                // the stored object is
                // {"enable_range_search":"1","value":date,"operator":"=","is_date_field":"1"}.
                if (!toText.isEmpty()) {
                    dateObject.put("enable_range_search", "1");
                    dateObject.put("value", toText);
                    dateObject.put("operator", operatorValue);
                    dateObject.put("is_date_field", "1");
                    mainObject.put("range_" + fieldName, dateObject);
                    map.put("range_" + fieldName, dateObject.toString());
                } else {
                    removeFromObject("range_" + fieldName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (operatorValue.startsWith("between")) {
            JSONObject startDateObject = new JSONObject();
            JSONObject endDateObject = new JSONObject();
            try {
                boolean toDateIsEmpty = toText.isEmpty();
                boolean fromDateIsEmpty = fromText.isEmpty();
                // Both dates are parsed as yyyy-MM-dd for the order check. A parse failure is
                // printed and the field still counts as stored.
                if (!toDateIsEmpty && !fromDateIsEmpty) {
                    Date toDateObject = formatter.parse(toDate.getText());
                    startDateObject.put("enable_range_search", "1");
                    startDateObject.put("value", toDate.getText());
                    startDateObject.put("is_date_field", "1");
                    startDateObject.put("operator", operatorValue);
                    mainObject.put("start_range_" + fieldName, startDateObject);
                    map.put("start_range_" + fieldName, startDateObject.toString());
                    Date fromDateObject = formatter.parse(fromDate.getText());
                    endDateObject.put("enable_range_search", "1");
                    endDateObject.put("value", fromDate.getText());
                    endDateObject.put("is_date_field", "1");
                    endDateObject.put("operator", operatorValue);
                    mainObject.put("end_range_" + fieldName, endDateObject);
                    map.put("end_range_" + fieldName, endDateObject.toString());
                    // A start on the 10th and an end on the 5th of the same month puts the end
                    // before the start, so the store stops with a message naming the field. Equal
                    // dates pass.
                    if (fromDateObject.before(toDateObject)) {
                        dateCompoundView.requestFocus();
                        Constants.displayToast(mActivity, localizer.getString("lbl_for").concat(" ").concat(layoutFieldsModel.getFieldLabel()).concat(" ").concat(localizer.getString("lbl_end_date_must_be_greater_than_start_date")));
                        return false;
                    }
                } else if (toDateIsEmpty && fromDateIsEmpty) {
                    removeFromObject("start_range_" + fieldName);
                    removeFromObject("end_range_" + fieldName);
                } else {
                    dateCompoundView.requestFocus();
                    Constants.displayToast(mActivity, layoutFieldsModel.getFieldLabel() + ": " + localizer.getString("lbl_provide_both_fields"));
                    return false;
                }
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
            }
        } else {
            // A preset operator needs no date input, so its key is stored as both value and
            // operator.
            JSONObject dateObject = new JSONObject();
            try {
                dateObject.put("enable_range_search", "1");
                dateObject.put("value", operatorValue);
                dateObject.put("operator", operatorValue);
                dateObject.put("is_date_field", "1");
                mainObject.put("range_" + fieldName, dateObject);
                map.put("range_" + fieldName, dateObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Follows the date logic, using amounts instead of dates. The options check is the same as in
     * setCurrencyTypeField, so a field without options goes through the text-row path.
     */
    private boolean storeValueOfCurrencyField(LayoutFieldsModel layoutFieldsModel) {
        if (layoutFieldsModel.getFieldOptions() != null && !layoutFieldsModel.getFieldOptions().trim().isEmpty()) {
            String fieldName = layoutFieldsModel.getFieldName();
            LinearLayout currencyCompound = (LinearLayout) mainContainer.findViewWithTag(fieldName + "_)(*&");
            CustomSpinner curcnySpinner = (CustomSpinner) mainContainer.findViewWithTag(fieldName + ")(*^");
            String operatorValue = AppController.mainSource.getDbHandler().fetchFieldName(curcnySpinner.getSelectedValue(), moduleName, fieldName);
            CustomEditText toCurrencyValue = currencyCompound.findViewById(R.id.currency_one);
            CustomEditText fromCurrencyValue = currencyCompound.findViewById(R.id.currency_two);

            // If either amount input is not in the compound layout, nothing is validated and the
            // field counts as stored.
            if (toCurrencyValue == null || fromCurrencyValue == null)
                return true;
            String toText = toCurrencyValue.getText();
            String fromText = fromCurrencyValue.getText();

            if (operatorValue == null || operatorValue.isEmpty()) {
                removeFromObject("range_" + fieldName);
                removeFromObject("start_range_" + fieldName);
                removeFromObject("end_range_" + fieldName);
            } else if (operatorValue.equals("=") || operatorValue.startsWith("less") ||
                    operatorValue.startsWith("greater") || operatorValue.startsWith("not")) {
                JSONObject dateObject = new JSONObject();
                try {
                    if (!toText.isEmpty()) {
                        dateObject.put("enable_range_search", "1");
                        dateObject.put("value", toText);
                        dateObject.put("operator", operatorValue);
                        dateObject.put("is_date_field", "1");
                        mainObject.put("range_" + fieldName, dateObject);
                        map.put("range_" + fieldName, dateObject.toString());
                    } else {
                        removeFromObject("range_" + fieldName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (operatorValue.startsWith("between")) {
                JSONObject startDateObject = new JSONObject();
                JSONObject endDateObject = new JSONObject();
                try {
                    boolean toTextIsEmpty = toText.isEmpty();
                    boolean fromTextIsEmpty = fromText.isEmpty();
                    // Unlike date ranges, these start and end objects carry no operator;
                    // setCurrencyTypeField relies on that to treat a stored pair as between.
                    if (!toTextIsEmpty && !fromTextIsEmpty) {
                        startDateObject.put("enable_range_search", "1");
                        startDateObject.put("value", toText);
                        startDateObject.put("is_date_field", "1");
                        mainObject.put("start_range_" + fieldName, startDateObject);
                        map.put("start_range_" + fieldName, startDateObject.toString());
                        endDateObject.put("enable_range_search", "1");
                        endDateObject.put("value", fromText);
                        endDateObject.put("is_date_field", "1");
                        mainObject.put("end_range_" + fieldName, endDateObject);
                        map.put("end_range_" + fieldName, endDateObject.toString());
                        // Amounts are compared as doubles. A start of 500 and an end of 100 gives
                        // 100 < 500, so the store is refused; equal amounts pass.
                        if (Double.parseDouble(fromText) < Double.parseDouble(toText)) {
                            currencyCompound.requestFocus();
                            Constants.displayToast(mActivity, layoutFieldsModel.getFieldLabel() + ": " + localizer.getString("msg_end_amount_small"));
                            return false;
                        }
                    } else if (toTextIsEmpty && fromTextIsEmpty) {
                        removeFromObject("start_range_" + fieldName);
                        removeFromObject("end_range_" + fieldName);
                    } else {
                        currencyCompound.requestFocus();
                        Constants.displayToast(mActivity, layoutFieldsModel.getFieldLabel() + ": " + localizer.getString("lbl_provide_both_fields"));
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            storeValueOfEditText(layoutFieldsModel);
        }
        return true;
    }

    /**
     * Writes only when map holds parent_id, which a picked record or edit mode provides; otherwise
     * all three parent keys are removed. parent_type gets the module key converted from the
     * spinner's label.
     */
    private void storeValueOfParentTypeField(LayoutFieldsModel layoutFieldsModel) {
        String parentType;
        String fieldName = layoutFieldsModel.getFieldName();
        CustomSpinner parentTypeSpinner = mainContainer.findViewWithTag(fieldName);
        parentType = AppController.mainSource.getDbHandler().
                fetchFieldName(parentTypeSpinner.getSelectedValue(), moduleName, fieldName);
        CustomEditText parentTypeEdt = mainContainer.findViewWithTag(fieldName + "$#%(");
        JSONObject parentTypeObject = new JSONObject();
        JSONObject parentNameObject = new JSONObject();
        try {
            if (map.containsKey("parent_id")) {
                parentTypeObject.put("value", parentType);
                mainObject.put("parent_type", parentTypeObject);
                // parent_id is stored as a plain string, not wrapped in a value object, matching
                // how setParentTypeField reads it back.
                mainObject.put("parent_id", map.get("parent_id"));

                parentNameObject.put("value", parentTypeEdt.getText());
                mainObject.put("parent_name", parentNameObject);
            } else {
                removeFromObject("parent_type");
                removeFromObject("parent_id");
                removeFromObject("parent_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the old entry first, so clearing all choices leaves no criterion. Gson turns the id
     * list into a JSON array: ids A and B give {"value":["A","B"]} plus any extra keys from the
     * layout.
     */
    private void storeValueOfEnumTypeField(LayoutFieldsModel layoutFieldsModel) {
        String fieldName = layoutFieldsModel.getFieldName();
        MultiSpinner statusMultiSpinner = mainContainer.findViewWithTag(fieldName);
        removeFromObject(fieldName);
        ArrayList<String> choicesArray = statusMultiSpinner.getSelectedItemIds();
        // If getSelectedItemIds returns null, the field stays removed.
        if (choicesArray != null) {
            Gson gson = new Gson();
            try {
                JSONArray jsArray = new JSONArray(gson.toJson(choicesArray));
                JSONObject valueObject = new JSONObject();
                if (jsArray.length() > 0) {
                    valueObject.put("value", jsArray);
                    addAdditionalFields(layoutFieldsModel, valueObject);
                    mainObject.put(fieldName, valueObject);
                    map.put(fieldName, valueObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs map to hold the field's ids as JSON array text, as onActivityResult writes them. The
     * value object moves from the field-name key to the id-name key when the model has an id name,
     * and map follows the move.
     */
    private void storeValueOfAssignToTypeField(LayoutFieldsModel layoutFieldsModel) {
        if (map.containsKey(layoutFieldsModel.getFieldName())) {
            try {
                JSONArray userArray = new JSONArray(map.get(layoutFieldsModel.getFieldName()));
                String fieldName = layoutFieldsModel.getFieldName();
                if (userArray.length() > 0) {
                    JSONObject tempObject = new JSONObject();
                    tempObject.put("value", userArray);
                    addAdditionalFields(layoutFieldsModel, tempObject);
                    // This also removes the field-name entry from map, so after a move the
                    // selection is found only under the id name.
                    removeFromObject(fieldName);
                    if (layoutFieldsModel.getIdName() != null && !layoutFieldsModel.getIdName().isEmpty()) {
                        fieldName = layoutFieldsModel.getIdName();
                    }
                    // When getCrmVersion returns 7, the operator is set to "=", replacing any
                    // operator that addAdditionalFields added from the layout.
                    if (userPreferences.getCrmVersion() == 7) {
                        tempObject.put("operator", "=");
                    }
                    mainObject.put(fieldName, tempObject);
                    map.put(fieldName, tempObject.toString());
                } else {
                    removeFromObject(fieldName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the record name under the field name and the id taken from map under the id name. An
     * empty text removes both entries.
     */
    private void storeValueOfRelateField(LayoutFieldsModel layoutFieldsModel) {
        String fieldName = layoutFieldsModel.getFieldName();
        CustomEditText relateTextView = mainContainer.findViewWithTag(fieldName);
        String value = relateTextView.getText();
        try {
            if (!value.isEmpty()) {
                JSONObject relateValueObject = new JSONObject();
                relateValueObject.put("value", value);
                addAdditionalFields(layoutFieldsModel, relateValueObject);
                mainObject.put(fieldName, relateValueObject);
                JSONObject idRelateObject = new JSONObject();
                idRelateObject.put("value", map
                        .get(layoutFieldsModel.getIdName()));
                mainObject.put(layoutFieldsModel.getIdName(), idRelateObject);
            } else {
                removeFromObject(fieldName);
                removeFromObject(layoutFieldsModel.getIdName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * For parent rows the target module comes from the type spinner, converted from label to key,
     * and must be chosen; other rows use the model's relate module. The current map travels with
     * the intent and comes back replaced in onActivityResult.
     */
    private void goToRelateFieldActivity(LayoutFieldsModel layoutFieldsModel, boolean isParent) {
        Intent relateFieldIntent = new Intent(mActivity, RelateFieldsActivity.class);
        String tempModuleName;

        if (isParent) {
            CustomSpinner parentModule = mainContainer
                    .findViewWithTag(layoutFieldsModel.getFieldName());
            // An empty selection or one reading "none" in any case stops here with a
            // mandatory-field message.
            if (parentModule.getSelectedValue().isEmpty()
                    || parentModule.getSelectedValue().equalsIgnoreCase("none")) {
                Constants.displayToast(SaveSearchActivity.this, layoutFieldsModel.getFieldLabel() + " " + localizer.getString("msg_is_mandatory"));
                return;
            }
            tempModuleName = AppController.mainSource.getDbHandler().
                    fetchFieldName(parentModule.getSelectedValue(), moduleName, layoutFieldsModel.getFieldName());
        } else {
            tempModuleName = layoutFieldsModel.getRelateModule();

        }

        relateFieldIntent.putExtra("field_name", layoutFieldsModel.getFieldName());
        relateFieldIntent.putExtra("module_name", tempModuleName);
        relateFieldIntent.putExtra("parent_module", moduleName);
        relateFieldIntent.putExtra("id", layoutFieldsModel.getIdName());
        relateFieldIntent.putExtra("map", map);

        startActivityForResult(relateFieldIntent, REQ_RELATED);
    }

    /**
     * Turns the stored ids into Invitee objects of the relate module so that the picker can
     * preselect them. The "id" extra names the field, so the result can be routed back to its row.
     */
    private void goToMultiSelectActivity(LayoutFieldsModel layoutFieldsModel, JSONArray valueArray) {
        try {
            Intent multisSelectIntent = new Intent(mActivity, MultiSelectRecordActivity.class);
            String tempModuleName = layoutFieldsModel.getRelateModule();
            ArrayList<Invitee> selectedUsers = new ArrayList<>();
            for (int i = 0; i < valueArray.length(); i++) {
                Invitee invitee = new Invitee();
                invitee.setId(valueArray.getString(i));
                invitee.setModule(tempModuleName);
                selectedUsers.add(invitee);
            }
            multisSelectIntent.putExtra("invitees", selectedUsers);
            multisSelectIntent.putExtra("module_name", tempModuleName);
            multisSelectIntent.putExtra("id", layoutFieldsModel.getFieldName());
            startActivityForResult(multisSelectIntent, MULTI_SELECT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts either a display label or an operator key. fetchFieldName converts a label; when
     * that yields nothing, the input is kept on the assumption that it is already a key. The =,
     * less, greater and not operators show only the first date input. Between shows both inputs
     * with the joining label. Anything else, including "", hides the inputs.
     */
    private void manageDateField(String operatorValue, LayoutFieldsModel layoutFieldsModel) {
        String fieldName = layoutFieldsModel.getFieldName();
        String tempOperator = AppController.mainSource.getDbHandler().
                fetchFieldName(operatorValue, moduleName, fieldName);
        if (tempOperator != null && !tempOperator.trim().isEmpty()) {
            operatorValue = tempOperator;
        }

        LinearLayout dateCompoundView = (LinearLayout) mainContainer.findViewWithTag(fieldName + "^$#@");
        dateCompoundView.setVisibility(View.VISIBLE);
        TextView toTextView = dateCompoundView.findViewById(R.id.to_tv);
        CustomEditText toDate = dateCompoundView.findViewById(R.id.to_date_tv);
        CustomEditText fromDate = dateCompoundView.findViewById(R.id.from_date_tv);

        if (operatorValue.equals("=") || operatorValue.startsWith("less") ||
                operatorValue.startsWith("greater") || operatorValue.startsWith("not")) {
            dateCompoundView.setVisibility(View.VISIBLE);
            toTextView.setVisibility(View.GONE);
            fromDate.setVisibility(View.GONE);
            toDate.setVisibility(View.VISIBLE);
        } else if (operatorValue.startsWith("between")) {
            dateCompoundView.setVisibility(View.VISIBLE);
            toDate.setVisibility(View.VISIBLE);
            toTextView.setVisibility(View.VISIBLE);
            fromDate.setVisibility(View.VISIBLE);
        } else {
            dateCompoundView.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rules as manageDateField, applied to the two amount inputs and their joining
     * label.
     */
    private void manageCurrencyField(String operatorValue, LayoutFieldsModel layoutFieldsModel) {
        String fieldName = layoutFieldsModel.getFieldName();
        String tempOperator = AppController.mainSource.getDbHandler().
                fetchFieldName(operatorValue, moduleName, fieldName);
        if (tempOperator != null && !tempOperator.trim().isEmpty()) {
            operatorValue = tempOperator;
        }

        LinearLayout currencyCompoundView = (LinearLayout) mainContainer.findViewWithTag(fieldName + "_)(*&");
        currencyCompoundView.setVisibility(View.VISIBLE);
        TextView andTextView = currencyCompoundView.findViewById(R.id.and_tv);
        CustomEditText toCurrencyValue = currencyCompoundView.findViewById(R.id.currency_one);
        CustomEditText fromCurrencyValue = currencyCompoundView.findViewById(R.id.currency_two);

        if (operatorValue.equals("=") || operatorValue.startsWith("less") ||
                operatorValue.startsWith("greater") || operatorValue.startsWith("not")) {
            currencyCompoundView.setVisibility(View.VISIBLE);
            andTextView.setVisibility(View.GONE);
            fromCurrencyValue.setVisibility(View.GONE);
            toCurrencyValue.setVisibility(View.VISIBLE);
        } else if (operatorValue.startsWith("between")) {
            currencyCompoundView.setVisibility(View.VISIBLE);
            andTextView.setVisibility(View.VISIBLE);
            fromCurrencyValue.setVisibility(View.VISIBLE);
            toCurrencyValue.setVisibility(View.VISIBLE);
        } else {
            currencyCompoundView.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter named mainObject shadows the field, so these keys go into the criterion object
     * being built, not into the filter content. A db field of "first_name,last_name" becomes
     * ["first_name","last_name"]. Null or blank layout values add nothing.
     */
    private void addAdditionalFields(LayoutFieldsModel layoutFieldsModel, JSONObject mainObject) throws JSONException {
        String dbFields = layoutFieldsModel.getDbField();
        String operator = layoutFieldsModel.getOperator();
        String subQuery = layoutFieldsModel.getSubQuery();
        if (dbFields != null && !dbFields.trim().isEmpty()) {
            JSONArray dbFieldArray = new JSONArray(dbFields.split(","));
            mainObject.put("db_field", dbFieldArray);
        }
        if (operator != null && !operator.trim().isEmpty()) {
            mainObject.put("operator", operator);
        }
        if (subQuery != null && !subQuery.trim().isEmpty()) {
            mainObject.put("subquery", subQuery);
        }
    }

    /**
     * Sends the filter through ApiParser as a POST. On a "true" status it returns a SearchFilter
     * built from the form to the caller and closes. Local ids containing "_search_" come from
     * doSearchOnly and are not sent as id.
     */
    private void doSaveSeachCall() {
        Params saveSearchParams = new Params();
        JSONObject saveSearchObject = new JSONObject();
        showLoading();
        try {
            if (isEdit && !filter.getId().contains("_search_")) {
                saveSearchObject.put("id", filter.getId());
            }
            saveSearchObject.put("search_name", filterName.getText());
            saveSearchObject.put("search_module", moduleName);
            saveSearchObject.put("deleted", "false");
            saveSearchObject.put("assigned_user_id", userPreferences.getUserId());
            // mainObject goes in as a nested JSON object, not as a string.
            saveSearchObject.put("content", mainObject);
            saveSearchObject.put("is_dashboard", addToDashboard.isChecked());
            saveSearchObject.put("is_public", false);
            saveSearchObject.put("my_items", myItems.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveSearchParams.setFilterParams(saveSearchObject);
        apiParser.onPerformApiCall("For Save Search", "POST", 47, saveSearchParams, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) throws JSONException {
                hideLoading();
                Intent responseIntent = new Intent();
                JSONObject jsonResponse = new JSONObject(object.toString());
                String id = "";
                // A missing status or any status other than "true" only hides the loading
                // indicator, and the form stays open.
                if (!jsonResponse.isNull("status")) {
                    String status = jsonResponse.getString("status");
                    if (status.equals("true")) {
                        // Editing a filter whose id is not a local "_search_" id keeps that id.
                        // Other filters take the id from the response when it is present, and
                        // otherwise keep "".
                        if (isEdit && !TextUtils.isEmpty(filter.getId()) && !filter.getId().startsWith("_search_")) {
                            id = filter.getId();
                        } else {
                            if (!jsonResponse.isNull("id"))
                                id = jsonResponse.getString("id");
                        }
                        responseIntent.putExtra("is_edit", isEdit);
                        // The caller's position is echoed back so it can find the list entry to
                        // update.
                        int position = getIntent().getIntExtra("position", 0);
                        responseIntent.putExtra("position", position);

                        String name = filterName.getText().trim();
                        String content = mainObject.toString();
                        SearchFilter searchFilter = new SearchFilter(id, name, content, true);
                        searchFilter.setPublic(addPublic.isChecked());
                        searchFilter.setDashBoard(addToDashboard.isChecked());
                        searchFilter.setMyItems(myItems.isChecked());
                        searchFilter.setUserId(userPreferences.getUserId());
                        if (isEdit && searchFilter.getId().startsWith("_search_")) {
                            searchFilter.setTempSearchFilter(searchFilter);
                        }
                        responseIntent.putExtra("content", searchFilter);
                        setResult(RESULT_OK, responseIntent);
                        onBackPressed();
                    }
                }
            }
            @Override
            public void onFailure(Object object) {
                hideLoading();
                Constants.handleFailure(object, mActivity);
            }
        });
    }

    /**
     * Returns the current criteria as an unsaved SearchFilter and makes no network call.
     */
    private void doSearchOnly() {
        JSONObject saveSearchObject = new JSONObject();
        try {
            saveSearchObject.put("search_name", filterName.getText().trim());
            saveSearchObject.put("search_module", moduleName);
            saveSearchObject.put("deleted", "false");
            saveSearchObject.put("assigned_user_id", userPreferences.getUserId());
            saveSearchObject.put("content", mainObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent spTemp = new Intent();
        String name = filterName.getText().trim();
        String content = mainObject.toString();
        // The id is the existing filter's id or "_search_" followed by the current epoch
        // milliseconds, which is the form doSaveSeachCall recognises as a local id.
        String id = filter != null && filter.getId() != null ? filter.getId() : "_search_" + System.currentTimeMillis();
        SearchFilter searchFilter = new SearchFilter(id, name, content, false);
        // The filter originally passed in is attached, so the caller still has it alongside the
        // temporary search.
        searchFilter.setTempSearchFilter(tempContent);
        searchFilter.setUserId(userPreferences.getUserId());
        searchFilter.setMyItems(myItems.isChecked());

        spTemp.putExtra("content", searchFilter);
        spTemp.putExtra("is_edit", isEdit);
        int position = getIntent().getIntExtra("position", 0);
        spTemp.putExtra("position", position);
        setResult(RESULT_OK, spTemp);
        onBackPressed();
    }

    /**
     * Returns the "value" of the object stored under key and also records it in map. It returns ""
     * for a missing key, a null value, or a value that is not an object, because getJSONObject
     * then throws and the error is printed.
     */
    private String getEditTextValueFromJson(String key) {
        try {
            if (!mainObject.isNull(key)) {
                String value = mainObject.getJSONObject(key).getString("value");
                map.put(key, value);
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With no layout fields, it shows the no-data message and hides the buttons and the form, so
     * no save or search can start.
     */
    private boolean isLayoutSet() {
        if (layoutFieldsModels.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTitle(localizer.getString("msg_no_layout"), R.drawable.mockup_ic_nodetail);
            btnLayout.setVisibility(View.GONE);
            mainScrollView.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Removes a key from both stores together, so mainObject and map stay in step.
     */
    private void removeFromObject(String key) {
        mainObject.remove(key);
        map.remove(key);
    }

    /**
     * Restores stored enum ids into the spinner. This runs after setMultiSelectSpinner, so the ids
     * refer to items that are already loaded.
     */
    private void setEditValuesForEnum(LayoutFieldsModel layoutFieldsModel) {
        MultiSpinner mSpinner = mainContainer.findViewWithTag(layoutFieldsModel.getFieldName());

        if (isEdit) {
            try {
                if (!mainObject.isNull(layoutFieldsModel.getFieldName())) {
                    JSONArray valueArray = (mainObject.getJSONObject(layoutFieldsModel.getFieldName()).getJSONArray("value"));
                    ArrayList<String> values = new ArrayList<>();
                    for (int i = 0; i < valueArray.length(); i++) {
                        values.add(valueArray.getString(i));
                    }
                    mSpinner.updateValues(values);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The spinner is tagged with the field name, which setDropDown and storeValueOfEnumTypeField
     * use to find it.
     */
    private RelativeLayout getMultiSpinnerLayoutWithIntialization(LayoutFieldsModel layoutFieldsModel) {
        RelativeLayout mainLayout = Utils.getMultiSelectSpinnerLayout(getLayoutInflater());
        MultiSpinner mSpinner = mainLayout.findViewById(R.id.multi_select_spinner);
        mSpinner.setTag(layoutFieldsModel.getFieldName());
        mainLayout.setPadding(0, 20, 0, 0);

        TextView label_tv = mainLayout.findViewById(R.id.label_tv);
        label_tv.setText(layoutFieldsModel.getFieldLabel());
        return mainLayout;
    }

    /**
     * The box is shown only when the caller allows it and the module supports favourites;
     * otherwise it keeps the layout's visibility. Its checked state comes from the plain
     * favorites_only string.
     */
    private void setMyFavoriteField() {
        boolean showMyFav = getIntent().getBooleanExtra("can_show_fav", false);
        if (showMyFav && AppController.mainSource.getDbHandler().isFeatureAvailable(moduleName, "favorite_available")) {
            myFavorite.setVisibility(View.VISIBLE);
            if (!mainObject.isNull("favorites_only")) {
                try {
                    String favorites_only = mainObject.getString("favorites_only");
                    if (favorites_only.equals("true")) {
                        myFavorite.setChecked(true);
                    } else {
                        myFavorite.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setAddToDashboardField() {
        if (isEdit) {
            // In edit mode this overrides the checked state that getExtras set for dashboard
            // callers.
            addToDashboard.setChecked(filter.isDashBoard());
        }
    }

    private void setAddPublicField() {
        if (isEdit) {
            addPublic.setChecked(filter.isPublic());

        }
        // The listener is attached after the saved state is restored, so restoring does not force
        // the dashboard box. Checking public also checks dashboard; unchecking leaves dashboard as
        // it is.
        addPublic.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                addToDashboard.setChecked(true);
            }
        });
    }

    private void setMyItemsField() {
        boolean showMyItems = getIntent().getBooleanExtra("can_show_my", false);
        // The caller's can_show_my extra decides whether the my-items box is shown at all.
        myItems.setVisibility(showMyItems ? View.VISIBLE : View.GONE);

        if (isEdit) {
            myItems.setChecked(filter.isMyItems());

        }
    }

    @Override
    public void onBackPressed() {
        // The save and search paths call this right after setResult, so it is what closes the
        // screen and delivers the result.
        super.onBackPressed();
        Utils.hideKeyBoard(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracked screen name depends on whether a filter is being edited or created.
        AppController.getInstance().trackScreenView(this, isEdit ? "edit_search_filter_screen" : "create_search_filter_screen");
    }
}
