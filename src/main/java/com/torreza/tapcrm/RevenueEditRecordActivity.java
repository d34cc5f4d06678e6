package com.torreza.tapcrm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.CurrencyAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.fragments.TeamFragment;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.reminders.ReminderFragment;
import com.torreza.tapcrm.ui.revenuelineitem.RevenueLineItemFragment;
import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.listener.OnDialogOptionClicked;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.qrscanner.SimpleScannerActivity;
import com.torreza.tapcrm.resource.EmailValidator;
import com.torreza.tapcrm.resource.LineItemFields;
import com.torreza.tapcrm.resource.MultiSpinner;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.relate_comparison.ModelRelateFieldsComparison;
import com.torreza.tapcrm.ui.relate_comparison.RelateComparisonActivity;
import com.torreza.tapcrm.ui.survey.survey_form.attachment.signature.SignatureActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.torreza.tapcrm.utility.LayoutUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.simple.parser.JSONParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds the edit form for a module record from a stored layout. Each panel becomes a collapsible
 * section, and each field becomes a widget tagged with its field name so later steps can find it.
 *
 * Edit screen for a record. Covers the save flow: validating the panels, choosing the save step,
 * uploading files and images, and reporting the outcome back to the user.
 *
 * Edit screen for revenue records. Field views are found by their tag strings in
 * mainContainerLayout, or in lineItemMainLayout for line items. Their values are mirrored into map
 * and lineItemMap, which are static and shared with any other code in the process that reads them.
 *
 * Edits revenue records with address map pickers and line item groups. The layouts and field map
 * are static, so they belong to the class rather than to one activity instance.
 *
 * Edit screen for a revenue record with line-item groups. The static fields hold the layouts and
 * maps that the group and line-item panels share, so whatever one panel stores there is what the
 * next panel reads.
 *
 * Activity that provides support of editing / saving record data
 *
 * Edit screen for a record; both spinner callbacks are implemented as no-ops, so selecting an item
 * changes no state here.
 */
public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * 1024 * 1024 * 8 = 8,388,608 bytes (8 MiB).
     */
    public static final long MAX_FILE_SIZE = 1024 * 1024 * 8;
    public static final int REQ_REVENUE_LINE_ITEM = 167;
    private static final int REQUEST_CODE = 6384;
    private static final int RC_IMAGE_ATTACHMENT = 910;
    private static final int RC_ATTACHMENT = 911;

    private static final int REQ_MAP_VIEW = 156;
    private static final int REQ_MULTI_SELECT = 962;
    private static final int RQ_QR_CODE = 925;
    public final static String MAP_IV_TAG_SUFFIX = "_mapIv";
    private static final int REQ_BUSINESS_CARD_SCAN = 654;
    /**
     * Character pool for random strings drawn with rnd: ten digits plus upper- and lower-case
     * letters, 62 symbols in all.
     */
    final static String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static SecureRandom rnd = new SecureRandom();
    private static final int REQ_AUTOFILL_COMPARISION=176;
    /**
     * Address field indices: primary = 0, alternate = 1, billing = 2, shipping = 3.
     */
    public static final int SHIPPING_ADDRESS_FIELD = 3;
    public static final int BILLING_ADDRESS_FIELD = 2;
    public static final int ALT_ADDRESS_FIELD = 1;
    public static final int PRIMARY_ADDRESS_FIELD = 0;
    public static String file_path = "";
    List<String> ignoreFields;
    private static final int REQ_RELATED_LINEITEM = 165;
    private static final int REQ_RELATED = 564;

    /**
     * Field values keyed by field name. Every widget reads its starting value from here, and the
     * clear and remove handlers write back to it. It is static, so it is shared by every instance
     * of this screen.
     *
     * The map and the container are static, so every instance of this screen reads and writes the
     * same values and views.
     */
    public static HashMap<String, String> map;

    public static HashMap<String, String> lineItemMap;

    public static HashMap<String, String> tempMap, tempLineItemMap;
    String moduleName;
    int taxSpinnerselectedIndex = 0, currentGroupIndex;
    ImageView saveIv;
    TextView screenTitle;
    LayoutInflater inflater;
    private CustomSpinner currencySpinner;
    ArrayList<String> panelFieldAl;
    DbAdapter dbAdapter;
    DatePickerDialog.OnDateSetListener dateSetListener;
    TimePickerDialog.OnTimeSetListener timeSetListener;
    public static LinearLayout mainContainerLayout, lineItemMainLayout;
    String linkFieldName;
    String parentModule;
    String parentRecordId;
    Localizer localizer;
    PermissionManager permissionManager;
    UserPreferences preferences;
    ImageView backBtn;
    boolean isMassUpdate;
    boolean isCreateRelationship;
    private ArrayList<String> selectedAddForQR;
    private LinearLayout currencyView, descriptionLayout;
    private boolean isPrimaryAddressAvailable = false;
    private boolean isAltAddressAvailable = false;
    private boolean isBillingAddressAvailable = false;
    private boolean isShippingAddressAvailable = false;
    boolean isForAddOppRevenueItem;
    CustomSpinner durationSpinner;
    double taxRateValue;
    LinearLayout saveLayout;
    String moduleLabel;
    /**
     * Record id used when a new group is being added; it is set to a generated offline id with
     * "new" appended.
     */
    private String Id = "";
    String tempOfflineRecordId = null;
    /**
     * When adding a revenue item from an opportunity, only these field names are rendered. Every
     * other field in that layout is skipped.
     */
    private String[] oppRevenueItemFieldsArr = {"likely_case", "name",
            "date_closed", "best_case", "sales_stage", "probability",
            "commit_stage", "quantity", "product_template_name",
            "category_id", "assigned_user_name"};

    HashMap<String, Fields> field_map;

    private boolean isNewLineItem;
    private ArrayList<Reminder> reminders;
    private ArrayList<Invitee> invitees;
    ArrayList<ModuleData> taxRatesList;
    public TextView no_data_found;
    ScrollView editScroll;
    ArrayList<String> editPanelAl, editLayoutFieldsAl;
    ApiParser apiParser;
    ImageView cardReaderIv;
    ArrayList<String> durationAl;
    boolean isFromConvert;
    ArrayList<ModuleData> tempLineItemsList;
    ArrayList<ModuleData> tempLineGroupsList;
    ArrayList<ModuleData> lineItemsList;
    ArrayList<ModuleData> lineGroupsList;

    boolean isCreateDuplicate = false;
    private TeamFragment teamFragment;
    RevenueLineItemFragment revenueLineItemFragment;
    ReminderFragment remainderFragment;
    /**
     * True only after a non-empty layout has been rendered. It is reset to false when the layout
     * comes back empty.
     */
    boolean isLayoutSet = false;
    ImageView moduleIv;
    ArrayList<Team> teamList;
    boolean isFromDatePicker = false;
    CustomEditText comboDateTimeTv;
    String dynamicDropdownResponse = "";
    private HashMap<String, File> imageFieldMap;
    private HashMap<String, File> failedImageFieldMap;
    private String lastSelectedImageField;
    Activity context;

    LinearLayout groupRootLayout;
    ModuleData currentLineItemData;
    CustomEditText etTotalAmount,etDiscountInPt;
    ArrayAdapter<String> adapter,duration_adapter;
    ArrayList<Currency> currency_list;
    CurrencyAdapter currency_adapter;
    /**
     * Running totals for the group list. populateGroupsV7 resets all of them except
     * groupShippingTax and groupTotalTax before it sums.
     */
    double groupSubtotal, groupTotalDiscount, groupTotalTax, groupShippingTax, groupShippingAmt, groupTotal, groupGrandTotal, groupTax;

    /**
     * Address EditText
     */

    CustomEditText streetEt, cityEt, stateEt, postalEt, countryEt;
    boolean isRelatedField;
    boolean isAddNew;
    String address = "", altAddress = "", billAddress = "", shipAddress = "";
    boolean isServiceLine = false;
    boolean isGroupDataLoading = false;
    boolean isLineItemsDataLoading = false;
    boolean isFromImportContact = false;
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Raw screen coordinates of the last touch on a map icon.
     */
    float scrX = 0.0F;
    float scrY = 0.0F;
    ArrayList<String> noAccessFields = new ArrayList<>();
    int imageIndex = 0;
    //Products Fields
    private double unitPrice = 0.0;
    private double totalAmount = 0.0;
    private double discountAmount = 0.0;
    private double qty = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated layout uses it.
        ThemeFunctions.setAppTheme(RevenueEditRecordActivity.this);
        setContentView(R.layout.activity_edit_record);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        Utils.lockPortraitOnPhones(RevenueEditRecordActivity.this);
        dbAdapter = AppController.mainSource.getDbAdapter();
        context = this;

        apiParser = ApiParser.getInstance(RevenueEditRecordActivity.this);
        tempMap = new HashMap<>();
        imageFieldMap = new HashMap<>();
        failedImageFieldMap = new HashMap<>();
        Utils.hideKeyBoard(RevenueEditRecordActivity.this);

        ignoreFields = Arrays.asList(com.torreza.tapcrm.resource.Fields.ignoreFieldsList);
        preferences = UserPreferences.getInstance();


        moduleName = getIntent().getStringExtra("module_name");
        isFromImportContact = getIntent().getBooleanExtra("is_from_import_contact", false);
        isFromConvert = getIntent().getBooleanExtra("convert", false);
        moduleLabel = AppController.mainSource.getDbHandler()
                .getModuleSingularLabel(moduleName);
        // A map passed in the intent takes priority. Only when it is absent is the module's map
        // loaded from the database. map is static, so a later instance replaces it for every
        // reader.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // file_path is static and is reset to an empty string when the extra is missing, so a
        // stale path from an earlier screen does not carry over.
        file_path = getIntent().hasExtra("file_path") ? getIntent().getStringExtra("file_path") : "";
        if (map == null)
            map = dbAdapter.getMap(moduleName, AppController.mainSource.getDbHandler());

        // For Opportunities, every key in the record map is copied into the shared
        // GlobalVariable.globalMap, overwriting any entries already there with the same keys.
        if (moduleName.equals("Opportunities")) {
            GlobalVariable.globalMap.putAll(map);
        }

        localizer = Localizer.getInstance(context);
        permissionManager = PermissionManager.getInstance(context);
        isAddNew = getIntent().getBooleanExtra("is_add_new", false);
        isCreateDuplicate = getIntent().getBooleanExtra("is_create_duplicate", false);

        isCreateRelationship = getIntent().getBooleanExtra("is_create_relationship", false);
        isMassUpdate = getIntent().getBooleanExtra("isMassUpdate", false);

        isForAddOppRevenueItem = getIntent().getBooleanExtra("is_for_add_opp_revenue_item", false);

        saveIv = findViewById(R.id.save_iv);

        screenTitle = findViewById(R.id.screen_title);
        cardReaderIv = findViewById(R.id.image_action);
        cardReaderIv.setImageResource(R.drawable.ic_card_reader_24dp);
        editScroll = findViewById(R.id.edit_record_scroll);
        currencyView = findViewById(R.id.edit_currency_layout);
        currencySpinner = findViewById(R.id.currency_spinner);
        currencySpinner.setClearEnable(false);
        descriptionLayout = findViewById(R.id.description_layout);
        descriptionLayout.setVisibility(View.GONE);
        ImageView moduleImage = findViewById(R.id.module_image);
        TextView descriptionTv = findViewById(R.id.description);
        descriptionTv.setTextSize(15);
        descriptionTv.setTextColor(Color.parseColor(Utils.getModuleTextColor(null)));
        moduleImage.setImageResource(R.drawable.mockup_ic_round_edit);
        // The link field, parent module and parent id are read only in relationship mode and
        // otherwise stay null.
        if (isCreateRelationship) {
            linkFieldName = getIntent().getStringExtra("link_field");
            parentModule = getIntent().getStringExtra("parent_module_name");
            parentRecordId = getIntent().getStringExtra("parent_id");
        }

        if (!isAddNew) {
            screenTitle.setText(String.format("%s %s", localizer.getString("lbl_edit"), moduleLabel));
        } else {
            screenTitle.setText(String.format("%s %s", localizer.getString("lbl_create_new"), moduleLabel));
        }
        // This check comes after the edit/create title, so the duplicate title takes precedence
        // over both.
        if (isCreateDuplicate) {
            screenTitle.setText(String.format("%s %s", localizer.getString("lbl_create_duplicate"), moduleLabel));
        }
        ((LinearLayout) findViewById(R.id.back_iv)).setOnClickListener(v -> onBackPressed());

        ((TextView) findViewById(R.id.link_save_selection_tv))
                .setText(localizer.getString("lbl_save"));

        backBtn = findViewById(R.id.back_btn);
        backBtn.setVisibility(ImageView.VISIBLE);
        setOnBackPressed(backBtn);
        setOnBackPressed(screenTitle);

        saveLayout = findViewById(R.id.save_record_layout);
        // The keyboard is hidden before saveData runs.
        saveLayout.setOnClickListener(v -> {
            Utils.hideKeyBoard(RevenueEditRecordActivity.this);
            saveData();
        });

        cardReaderIv.setOnClickListener(v -> {
            // The scanner menu opens if either QR scanning or card scanning is enabled. If neither
            // is, the user only sees a toast.
            if (preferences.isQRCodeEnabled() || preferences.isCardScannerEnabled()) {
                showScannerPopupMenu(v);
            } else {
                Utils.showToast(RevenueEditRecordActivity.this,
                        RevenueEditRecordActivity.this.localizer
                                .getString("msg_qr_scanner_disable"));
            }
        });

        // These lists are created before removeLinkFields, setEditLayout and the line-item and
        // currency calls at the end of onCreate.
        lineItemsList = new ArrayList<>();
        lineGroupsList = new ArrayList<>();
        tempLineGroupsList = new ArrayList<>();
        tempLineItemsList = new ArrayList<>();
        reminders = new ArrayList<>();
        invitees = new ArrayList<>();
        taxRatesList = new ArrayList<>();

        inflater = LayoutInflater.from(this);
        editPanelAl = new ArrayList<>();
        editLayoutFieldsAl = new ArrayList<>();
        panelFieldAl = new ArrayList<>();
        currentLineItemData = new ModuleData();
        field_map = AppController.mainSource.getDbHandler().getFieldsHashMap(moduleName);
        try {
            // Meetings, Tasks, Notes and Calls that are being edited count as related only when
            // both parent_id and parent_type are non-empty. A missing key makes map.get return
            // null, and the catch below turns that into false.
            isRelatedField = (moduleName.equals("Meetings") || moduleName.equals("Tasks") || moduleName.equals("Notes") || moduleName.equals("Calls")) && !isAddNew && (!map.get("parent_id").equals("")) && (!map.get("parent_type").equals(""));
        } catch (NullPointerException e) {
            // A map without parent_id or parent_type ends up here, and the record is treated as
            // having no related parent.
            isRelatedField = false;
        }
        dynamicDropdownResponse = AppController.mainSource.getDbHandler().getDynamicOptionsResponse(moduleName);
        mainContainerLayout = findViewById(R.id.edit_activity_container_layout);
        // The first duration value is calculated here for Meetings and Tasks. Both picker
        // listeners recalculate it whenever an end date or time changes.
        if (moduleName.equals("Meetings") || moduleName.equals("Tasks")) {
            setDuration();
        }
        dateSetListener = (view, year, month, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH,
                    dayOfMonth);

            int myMonth = month + 1;
            Calendar c = Calendar.getInstance();
            try {
                SimpleDateFormat curFormater = new SimpleDateFormat(
                        "yyyy-MM-dd");
                // The month from the picker is zero-based, so myMonth adds one. The string is not
                // zero-padded, for example 2024-3-7, and the lenient "yyyy-MM-dd" parse still
                // reads it before it is reformatted with Function.DATEPATTERN.
                String date = year + "-" + myMonth + "-" + dayOfMonth;
                Date dateObj = curFormater.parse(date);
                SimpleDateFormat postFormater = new SimpleDateFormat(
                        Function.DATEPATTERN);
                String dateStr = postFormater.format(dateObj.getTime());

                comboDateTimeTv.setText(dateStr);
                comboDateTimeTv.setError(null);

                // The duration is recalculated only when the field being edited is an end date in
                // Tasks or Meetings. comboDateTimeTv must hold the field that opened the picker,
                // and it must have a tag, or getTag().toString() throws.
                if (comboDateTimeTv.getTag().toString().contains("date_end")
                        && (moduleName.equals("Tasks") || moduleName
                        .equals("Meetings")))
                    setDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }

        };
        timeSetListener = (timePicker, selectedHour, selectedMinute) -> {
            comboDateTimeTv.setText(DbAdapter.setTime(selectedHour, selectedMinute));
            comboDateTimeTv.setError(null);
            // Same rule as for the date listener: only an end field in Tasks or Meetings triggers
            // setDuration. Here a null tag is not caught and would throw.
            if (comboDateTimeTv.getTag().toString().contains("date_end")
                    && (moduleName.equals("Tasks") || moduleName
                    .equals("Meetings")))
                setDuration();
        };

        no_data_found = findViewById(R.id.no_edit_layout);
        no_data_found.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mockup_ic_noedit, 0, 0);

        // Tax rates are loaded from preferences only for Quotes when the CRM version is 7. In
        // every other case taxRatesList stays an empty list.
        if (preferences.getCrmVersion() == 7 && moduleName.equals("Quotes"))
            taxRatesList = preferences.getTaxRates();

        // Link fields are removed before setEditLayout builds the form.
        removeLinkFields();
        // The form is built first, then the line-item group data is requested, then the currency
        // list.
        setEditLayout();
        getLineItemGoupDataCall();
        getCurrencyListFromServer();
    }

    /**
     * Rebuilds the whole form. All existing views are removed first, so calling this again
     * replaces the panels instead of adding a second copy. Any exception is only printed, so a
     * failure partway through leaves a partly built form on screen.
     */
    public void setEditLayout() {

        try {
            mainContainerLayout.removeAllViews();

            // Chooses the layout source. The opportunity revenue layout is used only when the flag
            // is set and the module is RevenueLineItems. Otherwise mass update uses the mass
            // update layout, and everything else uses the module's edit view definitions.
            ArrayList<LayoutData> layoutDataArrayList = (isForAddOppRevenueItem && moduleName.equals("RevenueLineItems")
                    ? Utils.getOpportunityRevenueModuleLayout()
                    : !isMassUpdate ? Utils.getModuleLayout("editviewdefs", moduleName, getApplicationContext())
                    : Utils.getMassUpdateLayout(moduleName)).getLayoutDataArrayList();
            // With no panels there is nothing to save. The save, currency, save bar and scanner
            // controls are hidden, and the method returns before any field is built.
            if (layoutDataArrayList.isEmpty()) {
                no_data_found.setText(localizer.getString("msg_no_layout"));
                no_data_found.setVisibility(View.VISIBLE);
                isLayoutSet = false;
                saveIv.setVisibility(View.GONE);
                currencyView.setVisibility(View.GONE);
                saveLayout.setVisibility(View.GONE);
                cardReaderIv.setVisibility(View.GONE);
                return;
            }

            isLayoutSet = true;

            no_data_found.setVisibility(View.GONE);

            // The save icon may have been hidden by an earlier empty layout, so it is shown again
            // here.
            if (saveIv.getVisibility() != View.VISIBLE) {
                saveIv.setVisibility(View.VISIBLE);
            }

            showScanner();
            saveLayout.setVisibility(View.VISIBLE);
            // Panels are built in layout order. Only the first panel starts expanded, with its
            // arrow at 180 degrees and no divider. Every later panel starts collapsed, with its
            // arrow at 0 degrees and the collapsed color.
            for (int panelIndex = 0; panelIndex < layoutDataArrayList.size(); panelIndex++) {
                LayoutData layoutData = layoutDataArrayList.get(panelIndex);

                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.edit_panal_layout, null);
                linearLayout.setTag(layoutData.getPanelName());

                LinearLayout panelSubLayout = linearLayout.findViewById(R.id.panel_sub_layout);
                LinearLayout innerLayout = linearLayout.findViewById(R.id.inner_layout);
                TextView divider = linearLayout.findViewById(R.id.divider);
                RelativeLayout detailPanelHeaderLayout = linearLayout.findViewById(R.id.detail_panel_header_layout);
                detailPanelHeaderLayout.setTag(layoutData.getPanelName());
                TextView detailPanelHeaderTv = linearLayout.findViewById(R.id.detail_penal_header_tv);

                // Outside mass update, the header shows the panel label looked up from the
                // database. In mass update it shows the raw panel name.
                if (!isMassUpdate) {
                    detailPanelHeaderTv.setText(AppController.mainSource.getDbHandler().getPanelLabel(layoutData.getPanelName()));
                } else {
                    detailPanelHeaderTv.setText(layoutData.getPanelName());
                }
                ImageView detailExpandCloseIv = linearLayout.findViewById(R.id.detail_expand_close_penal_iv);

                // The lambda needs a final copy of the loop index so it can tell the toggle which
                // panel was tapped.
                final int finalPanelIndex = panelIndex;
                // expands or collapses the panel when its header is tapped
                detailPanelHeaderLayout.setOnClickListener(new RevenueEditRecordLayoutClickListener(this, panelSubLayout, detailExpandCloseIv, detailPanelHeaderTv, divider, finalPanelIndex, linearLayout));

                ArrayList<LayoutFieldsModel> layoutFieldsModels = layoutData.getLayoutFieldsModels();
                if (panelIndex != 0) {
                    panelSubLayout.setVisibility(View.GONE);
                    detailPanelHeaderTv.setTextColor(context.getResources().getColor(R.color.colorCollapsedPanel));
                    Utils.changeImageColor(detailExpandCloseIv, getResources().getColor(R.color.colorCollapsedPanel));
                    divider.setVisibility(View.VISIBLE);
                    detailExpandCloseIv.setRotation(0f);
                } else {
                    detailPanelHeaderTv.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    Utils.changeImageColor(detailExpandCloseIv, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    divider.setVisibility(View.GONE);
                    detailExpandCloseIv.setRotation(180f);

                }
                // A panel with no fields is hidden. It is also left out of the container later,
                // because its inner layout stays empty.
                if (layoutFieldsModels.isEmpty()) {
                    linearLayout.setVisibility(View.GONE);
                }
                for (int index = 0; index < layoutFieldsModels.size(); index++) {
                    final LayoutFieldsModel layoutFieldsModel = layoutFieldsModels.get(index);

                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    // The number field is not offered for quotes, invoices or contracts.
                    if (layoutFieldsModel.getFieldName().equals("number")) {
                        if (moduleName.equalsIgnoreCase(Function.getQuotesModule(preferences)) || moduleName.equalsIgnoreCase("AOS_Invoices")) {
                            continue;
                        }
                        if (moduleName.equals("AOS_Contracts")) {
                            continue;
                        }
                    }

                    // The null field type check comes first because a switch on a null String
                    // throws. Fields listed in ignoreFields, by type or by name, are skipped. So
                    // are the fields filtered out here by name, and, in the opportunity revenue
                    // case, any field not in the allowed list.
                    if (layoutFieldsModel.getFieldType() == null || ignoreFields.contains(layoutFieldsModel.getFieldType()) || ignoreFields.contains(layoutFieldsModel.getFieldName())
                            || layoutFieldsModel.getFieldName().equals("date_entered") || layoutFieldsModel.getFieldName().equals("currency_id")
                            || layoutFieldsModel.getFieldName().equals("duration") || layoutFieldsModel.getFieldName().equals("created_by_name")
                            || layoutFieldsModel.getFieldName().equals("date_modified") || layoutFieldsModel.getFieldName().equals("modified_by_name")
                    || (isForAddOppRevenueItem && moduleName.equals("RevenueLineItems") && !Arrays.asList(oppRevenueItemFieldsArr).contains(layoutFieldsModel.getFieldName()))) {
                        continue;
                    }

                    // A type with no matching case adds nothing to the row. The empty row is then
                    // dropped by the child count check below.
                    switch (layoutFieldsModel.getFieldType()) {
                        case "name":
                        case "phone":
                        case "url":
                        case "fullname":
                        case "varchar":
                        case "text":
                        case "email":
                            LinearLayout linearLayout1 = Utils.getRowItemView(inflater);
                            CustomEditText editText = linearLayout1.findViewById(R.id.value_edt);
                            editText.setTag(layoutFieldsModel.getFieldName());
                            ImageView mapIv = linearLayout1.findViewById(R.id.map_iv);
                            ThemeFunctions.setDrawableColor(mapIv);
                            mapIv.setTag(layoutFieldsModel.getFieldName() + "_mapIv");
                            // Email input is set by field name, email1 or email. Phone input is
                            // set by field type.
                            if (layoutFieldsModel.getFieldName().equals("email1") || layoutFieldsModel.getFieldName().equals("email"))
                                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            else if (layoutFieldsModel.getFieldType().equals("phone"))
                                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                            // A stored value wins. The module default is used only when the stored
                            // value is null or empty.
                            String value1 = Utils.toHtml(map.get(layoutFieldsModel.getFieldName()));
                            String defaultValue = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (value1 == null || value1.isEmpty())
                                value1 = defaultValue;

                            editText.setHint(Utils.toHtml(layoutFieldsModel.getFieldLabel()));
                            editText.setText(value1);

                            subLayout.addView(linearLayout1);
                            break;

                        case "enum":
                        case "dynamicenum":
                        case "parent_type":
                        case "parent":
                        case "radioenum":


                            RelativeLayout spinnerlayout = Utils.getSpinnerLayout(inflater);
                            TextView label_tv1 = spinnerlayout.findViewById(R.id.label_tv);
                            label_tv1.setText(layoutFieldsModel.getFieldLabel());
                            CustomSpinner custspinner = spinnerlayout.findViewById(R.id.custSpinner);
                            custspinner.setTag(layoutFieldsModel.getFieldName());
                            custspinner.setHint(layoutFieldsModel.getFieldLabel());
                            // For shipping_tax the label is followed by a percent sign. The
                            // doubled % in the format string prints one literal percent.
                            if (layoutFieldsModel.getFieldName().equalsIgnoreCase("shipping_tax"))
                                label_tv1.setText(String.format("%s %%", layoutFieldsModel.getFieldLabel()));
                            // A parent field gets a spinner and a related-record picker side by
                            // side. Both share one layout params object with weight 1, so they
                            // split the row width.
                            if (layoutFieldsModel.getFieldName().equals("parent_type") || layoutFieldsModel.getFieldName().equals("parent_name")) {
                                LinearLayout ll = new LinearLayout(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.weight = 1;
                                ll.setOrientation(LinearLayout.HORIZONTAL);


                                LinearLayout relateRecord = Utils.getRelateLayout(false, inflater);
                                CustomEditText relateRecord_tv = relateRecord.findViewById(R.id.related_record_tv);
                                // Several views in one field share the field name. A fixed suffix
                                // is added to each tag so the click handler can tell the views
                                // apart. The suffixes must match what the click handler looks for.
                                relateRecord_tv.setTag(layoutFieldsModel.getFieldName() + "$#%(");
                                relateRecord_tv.setEditable(false);

                                // Clearing the parent spinner's text also clears the picked
                                // record. It removes the field, parent_id and parent_type from the
                                // map.
                                custspinner.getEditTextView().setOnTextClearListener(() -> {
                                    relateRecord_tv.setText("");
                                    map.remove(layoutFieldsModel.getFieldName());
                                    map.remove("parent_id");
                                    map.remove("parent_type");
                                });

                                ImageView relateRecordIv = relateRecord.findViewById(R.id.import_related_record_iv);
                                ThemeFunctions.setDrawableColor(relateRecordIv);
                                relateRecordIv.setOnClickListener(this);
                                relateRecordIv.setTag(layoutFieldsModel.getFieldName() + "*&^%");
                                ImageView removeRelatedRecord_iv = relateRecord.findViewById(R.id.remove_related_record_iv);

                                removeRelatedRecord_iv.setOnClickListener(this);
                                removeRelatedRecord_iv.setTag(layoutFieldsModel.getFieldName() + "%$#@");
                                removeRelatedRecord_iv.setVisibility(View.GONE);

                                // Tapping the text opens the picker, and clearing the text acts
                                // like tapping remove. The same pattern is used for the relate,
                                // image and file rows below.
                                relateRecord_tv.setOnClickListener(view -> {
                                    relateRecordIv.performClick();
                                });
                                relateRecord_tv.setOnTextClearListener(() -> {
                                    removeRelatedRecord_iv.performClick();
                                });
                                String value = map.get(layoutFieldsModel.getFieldName());
                                relateRecord_tv.setText(value);

                                spinnerlayout.setLayoutParams(layoutParams);
                                relateRecord.setLayoutParams(layoutParams);
                                ll.addView(spinnerlayout);
                                ll.addView(relateRecord);
                                subLayout.addView(ll);
                            } else {
                                subLayout.addView(spinnerlayout);
                            }

                            // The spinner is filled before sale stage and probability are
                            // reconciled. That reconciliation runs after every enum field and
                            // again once the whole form is built.
                            setDefaultSpinner(layoutFieldsModel.getFieldName(), layoutFieldsModel, moduleName, subLayout);
                            manageSaleStageAndProbability();
                            break;

                        case "multienum":
                            RelativeLayout managerlayout = Utils.getMultiSelectSpinnerLayout(inflater);
                            TextView textView2 = managerlayout.findViewById(R.id.label_tv);
                            textView2.setText(layoutFieldsModel.getFieldLabel());
                            MultiSpinner multiSelectSpinner = managerlayout.findViewById(R.id.multi_select_spinner);
                            multiSelectSpinner.setTag(layoutFieldsModel.getFieldName());
                            multiSelectSpinner.setItems(AppController.mainSource.getDbHandler().fetchEnumMap(layoutFieldsModel.getFieldName(), moduleName, permissionManager), "", null);
                            String multiSelected1 = map.get(layoutFieldsModel.getFieldName());
                            // With no stored selection, the module default is used, and the
                            // spinner is updated only if that default matches any values. A stored
                            // selection is always applied, even if it matches nothing.
                            if (multiSelected1 == null || multiSelected1.trim().isEmpty()) {
                                multiSelected1 = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                                List<String> selectedEnum = getMultiEnumValue(multiSelected1, layoutFieldsModel.getFieldName());
                                if (!selectedEnum.isEmpty()) {
                                    multiSelectSpinner.updateValues(selectedEnum);
                                }
                            } else {
                                List<String> selectedEnum = getMultiEnumValue(multiSelected1, layoutFieldsModel.getFieldName());
                                multiSelectSpinner.updateValues(selectedEnum);
                            }

                            subLayout.addView(managerlayout);
                            break;

                        case "datetimecombo":
                        case "datetime":
                            LinearLayout dateLayout = Utils.getRowItemView(inflater);
                            CustomEditText dateInput = dateLayout.findViewById(R.id.value_edt);
                            dateInput.setHint(layoutFieldsModel.getFieldLabel());
                            dateInput.setTag(layoutFieldsModel.getFieldName());
                            dateInput.setEditable(false);
                            dateInput.setOnClickListener(v -> {
                                DateTimePickerUtils.showDateTimePickerDialog(layoutFieldsModel.getFieldLabel(), this, d -> {
                                    dateInput.setText(DateTimeUtils.toFullNormalDateTime(d));
                                });

                            });
                            // A date passed in from the calendar screen fills every datetime field
                            // on the form, overriding any stored value.
                            if (getIntent().hasExtra(CalendarFragment.SELECTED_CALENDAR_DATE)) {
                                dateInput.setText(DbAdapter.getFullDate(getIntent().getStringExtra(CalendarFragment.SELECTED_CALENDAR_DATE)));
                            } else {
                                if (map.get(layoutFieldsModel.getFieldName()) != null && !map.get(layoutFieldsModel.getFieldName()).isEmpty()) {
                                    dateInput.setText(DbAdapter.getFullDate(map.get(layoutFieldsModel.getFieldName())));
                                } else {
                                    // With no stored value, the field starts at the current time.
                                    // date_end and date_due start 15 minutes later, for example
                                    // 10:50 AM becomes 11:05 AM, with the date part still taken
                                    // from today.
                                    String initVal = Utils.getTodaysDate("dd-MM-yyyy hh:mm a");
                                    if (layoutFieldsModel.getFieldName().equals("date_end") || layoutFieldsModel.getFieldName().equals("date_due"))
                                        initVal = Utils.getTodaysDate("dd-MM-yyyy") + " " + Utils.addMin(Calendar.getInstance().getTimeInMillis(), 15, "hh:mm a");

                                    dateInput.setText(initVal);
                                }
                            }
                            subLayout.addView(dateLayout);
                            break;

                        case "int":
                        case "decimal":
                        case "discount":
                        case "float":
                            LinearLayout linearLayout2 = Utils.getRowItemView(inflater);
                            // A continue inside this switch moves on to the next field in the
                            // panel. The row inflated just above is then discarded without being
                            // added.
                            if (moduleName.equals("Calls") && layoutFieldsModel.getFieldName().equals("duration_hours")) {
                                continue;
                            }
                            if (layoutFieldsModel.getFieldName().equals("duration_minutes")) {
                                continue;
                            }


                            CustomEditText phone_et = linearLayout2.findViewById(R.id.value_edt);
                            boolean isNum = layoutFieldsModel.getFieldType().equals("int");
                            // Int fields accept only digits. Decimal, discount and float fields
                            // also accept "." and ",".
                            phone_et.setInputType(isNum ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            phone_et.setKeyListener(DigitsKeyListener.getInstance(isNum ? "0123456789" : "0123456789.,"));
                            phone_et.setHint(layoutFieldsModel.getFieldLabel());
                            phone_et.setTag(layoutFieldsModel.getFieldName());
                            String val = map.get(layoutFieldsModel.getFieldName());
                            String default_value = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (val == null || val.isEmpty())
                                val = default_value;
                            phone_et.setText(Utils.formatNumber(val));
                            subLayout.addView(linearLayout2);
                            break;

                        case "relate":
                            LinearLayout relateRecord;
                            // team_name is shown by a TeamFragment, not by a text picker. The
                            // container is given the R.id.team id before the fragment transaction,
                            // because replace looks up the container by that id. Only one
                            // teamFragment is kept, so a second team field would replace the
                            // first.
                            if (layoutFieldsModel.getFieldName().equals("team_name")) {


                                relateRecord = new LinearLayout(context);
                                relateRecord.setId(R.id.team);
                                relateRecord.setOnClickListener(view -> {
                                });
                                // An existing record takes its teams from the map. A new record
                                // starts with the user's default team.
                                if (!isAddNew) {
                                    teamList = Utils.parseTeamResponse(map.get("team_name"));
                                } else {
                                    teamList = preferences.getDefaultTeam();
                                }
                                Bundle b = new Bundle();
                                b.putParcelableArrayList("teams", teamList);
                                b.putString("module_name", moduleName);
                                b.putString("label", layoutFieldsModel.getFieldLabel());
                                teamFragment = TeamFragment.getInstance(b);
                                getSupportFragmentManager().beginTransaction().
                                        replace(R.id.team, teamFragment).addToBackStack(null)
                                        .setCustomAnimations(R.anim.slide_left, R.anim.push_out_to_left).commitAllowingStateLoss();
                                LinearLayout finalItemRow1 = relateRecord;
                                teamFragment.setOnTeamAction(new TeamFragment.OnTeamAction() {
                                    @Override
                                    public void onBack(ArrayList<Team> teamList) {
                                    }

                                    @Override
                                    public void onTeamSave(ArrayList<Team> teamList) {
                                        // Saving an empty team list marks the row with the error
                                        // background. Saving at least one team clears it.
                                        if (teamList.size() > 0)
                                            finalItemRow1.setBackgroundColor(Color.TRANSPARENT);
                                        else {
                                            finalItemRow1.setBackgroundResource(R.drawable.error_bg);
                                        }
                                    }
                                });
                            } else {
                                relateRecord = Utils.getRelateLayout(false, inflater);
                                CustomEditText relateRecord_tv = relateRecord.findViewById(R.id.related_record_tv);
                                relateRecord_tv.setTag(layoutFieldsModel.getFieldName());

                                relateRecord_tv.setEditable(false);


                                ImageView relateRecordIv = relateRecord.findViewById(R.id.import_related_record_iv);
                                relateRecordIv.setOnClickListener(this);
                                relateRecordIv.setTag(layoutFieldsModel.getFieldName() + "*&^%");
                                relateRecord_tv.setOnClickListener(view -> {
                                    relateRecordIv.performClick();
                                });
                                ImageView removeRelatedRecord_iv = relateRecord.findViewById(R.id.remove_related_record_iv);
                                removeRelatedRecord_iv.setOnClickListener(this);
                                removeRelatedRecord_iv.setTag(layoutFieldsModel.getFieldName() + "%$#@");
                                removeRelatedRecord_iv.setVisibility(View.GONE);
                                relateRecord_tv.setHint(layoutFieldsModel.getFieldLabel());
                                relateRecord_tv.setOnTextClearListener(() -> {
                                    removeRelatedRecord_iv.performClick();
                                });
                                // Stored values are passed through toHtml before display.
                                // assigned_user_name is then overwritten below with the raw value.
                                if (map.get(layoutFieldsModel.getFieldName()) != null && !map.get(layoutFieldsModel.getFieldName()).isEmpty()) {
                                    relateRecord_tv.setText(Utils.toHtml(map.get(layoutFieldsModel.getFieldName())));
                                }
                                if (layoutFieldsModel.getFieldName().equals("assigned_user_name")) {

                                    relateRecord_tv.setText(map.get(layoutFieldsModel.getFieldName()));
                                    // When the owner permission extra is present, the picker and
                                    // remove icons stop responding, so the assigned user cannot be
                                    // changed here.
                                    if (this.getIntent().hasExtra("is_owner_permission")) {
                                        relateRecordIv.setOnClickListener(null);
                                        removeRelatedRecord_iv.setOnClickListener(null);
                                    }
                                }
                            }
                            subLayout.addView(relateRecord);


                            break;

                        case "image":
                            LinearLayout relateRecord11 = Utils.getRelateLayout(true, inflater);
                            CustomEditText relateRecord_tv_image = relateRecord11.findViewById(R.id.related_record_tv);
                            relateRecord_tv_image.setTag(layoutFieldsModel.getFieldName());
                            relateRecord_tv_image.setEditable(false);
                            relateRecord_tv_image.setStartIcon(R.drawable.ic_attachment);
                            ImageView relatedValue_iv = relateRecord11.findViewById(R.id.import_related_record_iv);
                            ThemeFunctions.setDrawableColor(relatedValue_iv);
                            relatedValue_iv.setOnClickListener(this);
                            // This listener replaces the one set just above, so tapping the icon
                            // never reaches onClick. It records which image field is being filled
                            // before the attachment menu opens.
                            relatedValue_iv.setOnClickListener(v -> {
                                lastSelectedImageField = layoutFieldsModel.getFieldName();
                                showAttachmentPopupMenu(v, null);
                            });
                            Utils.changeImageColor(relatedValue_iv, ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
                            relateRecord_tv_image.setOnClickListener(view -> {
                                relatedValue_iv.performClick();
                            });
                            ImageView removeRelatedRecord_iv1 = relateRecord11.findViewById(R.id.remove_related_record_iv);
                            removeRelatedRecord_iv1.setOnClickListener(this);
                            removeRelatedRecord_iv1.setTag(layoutFieldsModel.getFieldName() + "@#~#");
                            relateRecord_tv_image.setOnTextClearListener(() -> {
                                removeRelatedRecord_iv1.performClick();
                            });
                            // This also replaces the shared handler. Removing an image drops the
                            // pending file and stores an empty string, not a missing key, so the
                            // field is sent as cleared.
                            removeRelatedRecord_iv1.setOnClickListener(view -> {
                                relateRecord_tv_image.setText("");
                                view.setVisibility(View.GONE);
                                imageFieldMap.remove(layoutFieldsModel.getFieldName());
                                map.put(layoutFieldsModel.getFieldName(), "");
                            });
                            relateRecord_tv_image.setHint(layoutFieldsModel.getFieldLabel());
                            relateRecord_tv_image.setText(map.get(layoutFieldsModel.getFieldName()));
                            subLayout.addView(relateRecord11);
                            break;


                        case "file":
                            LinearLayout relateRecord1 = Utils.getRelateLayout(true, inflater);
                            CustomEditText relateRecord_tv = relateRecord1.findViewById(R.id.related_record_tv);
                            relateRecord_tv.setTag(layoutFieldsModel.getFieldName());
                            relateRecord_tv.setEditable(false);
                            relateRecord_tv.setStartIcon(R.drawable.ic_attachment);
                            ImageView importRelatedValue_iv = relateRecord1.findViewById(R.id.import_related_record_iv);
                            ThemeFunctions.setDrawableColor(importRelatedValue_iv);
                            importRelatedValue_iv.setOnClickListener(this);
                            importRelatedValue_iv.setTag(layoutFieldsModel.getFieldName() + "^%%$");
                            Utils.changeImageColor(importRelatedValue_iv, ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
                            relateRecord_tv.setOnClickListener(view -> {
                                importRelatedValue_iv.performClick();
                            });
                            ImageView removeRelatedRecord_iv = relateRecord1.findViewById(R.id.remove_related_record_iv);
                            removeRelatedRecord_iv.setOnClickListener(this);
                            removeRelatedRecord_iv.setTag(layoutFieldsModel.getFieldName() + "@#~#");
                            relateRecord_tv.setOnTextClearListener(() -> {
                                removeRelatedRecord_iv.performClick();
                            });
                            relateRecord_tv.setHint(layoutFieldsModel.getFieldLabel());
                            relateRecord_tv.setText(map.get(layoutFieldsModel.getFieldName()));
                            subLayout.addView(relateRecord1);
                            break;


                        case "bool":
                            CheckBox checkBox = Utils.getCheckBox(context);
                            checkBox.setText(Utils.toHtml(layoutFieldsModel.getFieldLabel()));
                            checkBox.setTag(layoutFieldsModel.getFieldName());

                            boolean isChecked = Utils.isTrue(map.get(layoutFieldsModel.getFieldName()));
                            checkBox.setChecked(isChecked);
                            subLayout.addView(checkBox);
                            break;

                        case "date":
                            LinearLayout linearLayout11 = Utils.getRowItemView(inflater);

                            CustomEditText editTextDate = linearLayout11.findViewById(R.id.value_edt);
                            // Date fields are handled by onClick through this tagged suffix, not
                            // by an inline picker like the datetime fields.
                            editTextDate.setTag(layoutFieldsModel.getFieldName() + "@#$%");
                            editTextDate.setOnClickListener(this);
                            editTextDate.setHint(layoutFieldsModel.getFieldLabel());
                            String dateVal = map.get(layoutFieldsModel.getFieldName());
                            // An empty stored date is turned into null before formatting.
                            if (dateVal == null || dateVal.isEmpty()) {
                                dateVal = null;
                            }
                            editTextDate.setText(DbAdapter.getDate(dateVal));
                            subLayout.addView(linearLayout11);
                            break;

                        case "currency":
                            LinearLayout linearLayout24 = Utils.getRowItemView(inflater);
                            TextView currencySymbolTv = linearLayout24.findViewById(R.id.currency_symbol);
                            currencySymbolTv.setTag(layoutFieldsModel.getFieldName() + "_)(*");
                            currencySymbolTv.setVisibility(View.VISIBLE);
                            Currency currency;
                            // An existing record shows the symbol of its own currency_id. A new
                            // record uses the default currency. Fields ending in _usdollar always
                            // use the currency with id "-99", whatever the record's currency.
                            if (!isAddNew) {
                                currency = AppController.mainSource.getDbHandler().getCurrency(map.get("currency_id"));
                            } else {
                                currency = AppController.mainSource.getDbHandler().getDefaultCurrency();
                            }
                            if (layoutFieldsModel.getFieldName().endsWith("_usdollar")) {
                                currency = AppController.mainSource.getDbHandler().getCurrency("-99");
                            }

                            currencySymbolTv.setText(Utils.toHtml(currency.getSymbol()));
                            CustomEditText custom_tf_only_numeric_et = linearLayout24.findViewById(R.id.value_edt);
                            custom_tf_only_numeric_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            custom_tf_only_numeric_et.setTag(layoutFieldsModel.getFieldName());
                            custom_tf_only_numeric_et.setHint(layoutFieldsModel.getFieldLabel());
                            custom_tf_only_numeric_et.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                            val = map.get(layoutFieldsModel.getFieldName());
                            default_value = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (val == null || val.isEmpty())
                                val = default_value;
                            custom_tf_only_numeric_et.setText(Utils.formatNumber(val));
                            subLayout.addView(linearLayout24);

                            break;
                    }
                    // Rows that received no widget, from skipped fields or unhandled types, are
                    // not added.
                    if (subLayout.getChildCount() > 0)
                            innerLayout.addView(subLayout);
                }
                // A panel is added only if at least one row was built, so panels whose fields were
                // all filtered out do not appear.
                if (innerLayout.getChildCount() > 0)
                    mainContainerLayout.addView(linearLayout);
            }

            // Line item groups are added only for quotes, invoices and contracts, and never in
            // mass update.
            if (!isMassUpdate) {
                if (moduleName.equals(Function.getQuotesModule(preferences)) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts")) {
                    setLineItemGroups();
                }
            }

            // Address fields are set up for indices 0 to 3 once all panels exist.
            setAddressFields(PRIMARY_ADDRESS_FIELD);
            setAddressFields(ALT_ADDRESS_FIELD);
            setAddressFields(BILLING_ADDRESS_FIELD);
            setAddressFields(SHIPPING_ADDRESS_FIELD);


            // These steps run after every panel is in the container, because they work on the
            // views built above. Sale stage and probability are reconciled again here, after the
            // revenue line item steps.
            setUpRemainderLayout();
            addRevenueLineItemPanel();
            manageLayoutFieldsForProducts();
            populateRevenueLineItemFields();
            manageSaleStageAndProbability();
            setupDynamicOptions();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                        // Request code REQ_RELATED_LINEITEM identifies a product pick and
                        // REQ_RELATED a cultura pick when results come back to this activity.
                        startActivityForResult(openRelatedField, REQ_RELATED_LINEITEM);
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
                        startActivityForResult(openRelatedField, REQ_RELATED);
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

    /**
     * Reads every field of one layout panel into the shared map and checks it, returning false if
     * any field fails. Error marks are set or cleared on each view as it goes, so calling it again
     * refreshes them.
     */
    private boolean validateAndGetPanelFieldData(LayoutData panelData) {
        boolean isValid = true;
        ArrayList<LayoutFieldsModel> panelFields = panelData.getLayoutFieldsModels();

        // For Employees and Users the map is rebuilt with only the record id. Any value loaded
        // earlier is dropped, so only fields read from this panel are kept next to the id.
        if (moduleName.equals("Employees") || moduleName.equals("Users")) {
            String employeeID = map.get("id");
            map = new HashMap<>();
            map.put("id", employeeID);
        }

        for (int i = 0; i < panelFields.size(); i++) {
            try {
                LayoutFieldsModel field = panelFields.get(i);

                if (field.getFieldType() != null && !noAccessFields.contains(field.getFieldName())) {
                    // When a revenue item is added from an opportunity, only the fields listed in
                    // oppRevenueItemFieldsArr are read. Every other panel field is skipped, with
                    // no check and no map entry.
                    if (isForAddOppRevenueItem && moduleName.equals("RevenueLineItems") && !Arrays.asList(oppRevenueItemFieldsArr).contains(field.getFieldName())) {
                        continue;
                    }
                    switch (field.getFieldType()) {
                        case "name":
                        case "varchar":
                        case "fullname":
                        case "text":
                        case "float":
                        case "int":
                        case "email":
                        case "phone":
                        case "url":
                        case "image":
                        case "discount":
                        case "decimal":
                            CustomEditText customEditText = null;

                            if (!field.getFieldType().equals("text"))
                                customEditText = mainContainerLayout.findViewWithTag(field.getFieldName());
                            else customEditText = mainContainerLayout.findViewWithTag(field.getFieldName());

                            if (customEditText != null && field.getIsRequired().equals("1") && customEditText.getText().equals("")) {
                                customEditText.setError(localizer.getString("msg_is_mandatory"));
                                isValid = false;
                            } else customEditText.setError(null);

                            if (customEditText != null && (field.getFieldName().equals("email1") || field.getFieldName().equals("email"))) {
                                if (!customEditText.getText().trim().equals("")) {
                                    EmailValidator validator = new EmailValidator();
                                    if (!validator.validate(customEditText.getText().trim())) {
                                        setError(customEditText, localizer.getString("msg_is_mandatory"));
                                        isValid = false;
                                    } else removeError(customEditText);
                                }
                            }
                            if (field.getFieldType().equals("phone")) {
                                if (!Utils.removeAllSpecialCharFromNumber(customEditText.getText()).isEmpty()) {
                                    // The number, with special characters removed, must have 7 to
                                    // 15 characters. An empty number skips this check, so whether
                                    // it is required is decided only above.
                                    if (Utils.removeAllSpecialCharFromNumber(customEditText.getText()).length() < 7) {
                                        setError(customEditText, localizer.getString("msg_phone_err"));
                                        isValid = false;
                                    } else if (Utils.removeAllSpecialCharFromNumber(customEditText.getText()).length() > 15) {
                                        isValid = false;
                                        setError(customEditText, localizer.getString("msg_phone_err"));
                                        isValid = false;
                                    } else {
                                        removeError(customEditText);
                                    }
                                }
                            }
                            // The raw text is stored first. The email and numeric branches below
                            // overwrite the same key with their own form.
                            if (customEditText != null)
                                map.put(field.getFieldName(), customEditText.getText());


                            // An "email" field is sent as a JSON array holding one primary address
                            // with its flags set to false. The plain text goes into "email1" as
                            // well.
                            if (field.getFieldName().equals("email")) {
                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("email_address", customEditText.getText());
                                jsonObject.put("invalid_email", "false");
                                jsonObject.put("opt_out", "false");
                                jsonObject.put("primary_address", "true");
                                jsonObject.put("reply_to_address", "false");
                                jsonArray.put(jsonObject);

                                map.put(field.getFieldName(), jsonArray.toString());
                                map.put("email1", customEditText.getText());
                            }
                            // Float, decimal and discount values replace the raw text with the
                            // result of Utils.toNormalForm.
                            if (field.getFieldType().equals("float") || field.getFieldType().equals("decimal") || field.getFieldType().equals("discount")) {
                                String fValue = String.valueOf(Utils.toNormalForm(customEditText.getText()));
                                map.put(field.getFieldName(), fValue);
                            }
                            break;

                        case "datetimecombo":
                            customEditText = mainContainerLayout.findViewWithTag(field.getFieldName());
                            if (customEditText != null && field.getIsRequired().equals("1") && customEditText.getText().equals("")) {
                                setError(customEditText, localizer.getString("msg_is_mandatory"));
                                isValid = false;
                            } else
                                removeError(customEditText);

                            // The input is converted with setMeetingDate before parsing. The
                            // converted string, not the raw text, is what goes into the map.
                            String input = DbAdapter.setMeetingDate(customEditText.getText());

                            //Date end validations..
                            if (field.getFieldName().equals("date_end") || field.getFieldName().equals("date_due")) {
                                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                // The parse pattern depends on the CRM version. Version 7 values
                                // use a 'T' between date and time; all others use a space.
                                if (preferences.getCrmVersion() == 7) {
                                    spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                                }
                                Date endDate = null;
                                Date startDate = null;
                                try {
                                    endDate = spf.parse(input);

                                    Log.d("Date End ", endDate.toString());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The start value is read from the "date_start" input and
                                // converted the same way as the end value, so both parse with one
                                // pattern.
                                CustomEditText startEditText = mainContainerLayout.findViewWithTag("date_start");

                                if (startEditText != null) {
                                    String startInput = DbAdapter.setMeetingDate(startEditText.getText());

                                    try {
                                        startDate = spf.parse(startInput);
                                        Log.d("Date Start ", startDate.toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (endDate != null && startDate != null) {
                                    // The end date may equal the start but not come before it. For
                                    // example, a start of 10-05-2024 with an end of 09-05-2024
                                    // marks both inputs. When either date fails to parse, the pair
                                    // is not compared.
                                    if (!endDate.after(startDate) && !endDate.equals(startDate)) {
                                        setError(customEditText, "Invalid Date");
                                        setError(startEditText, "Invalid Date");
                                        isValid = false;

                                    } else {
                                        removeError(customEditText);
                                        removeError(startEditText);
                                    }
                                }
                            }

                            map.put(field.getFieldName(), input);
                            break;

                        case "currency":
                            customEditText = mainContainerLayout.findViewWithTag(field.getFieldName());
                            if (customEditText != null && field.getIsRequired().equals("1") && customEditText.getText().equals("")) {
                                setError(customEditText, localizer.getString("msg_is_mandatory"));
                                isValid = false;
                            } else {
                                removeError(customEditText);

                                // A currency value is stored only when the required check passes.
                                // An empty required currency leaves the map entry as it was.
                                String fValue = String.valueOf(Utils.toNormalForm(customEditText.getText()));
                                map.put(field.getFieldName(), fValue);
                            }
                            break;

                        case "date":
                            // Date inputs are tagged with the field name plus this suffix. If the
                            // suffix differs from the view's tag, the lookup returns null.
                            customEditText = mainContainerLayout.findViewWithTag(field.getFieldName() + "@#$%");
                            if (customEditText != null && field.getIsRequired().equals("1") && customEditText.getText().trim().equals("")) {
                                setError(customEditText, localizer.getString("msg_is_mandatory"));
                                isValid = false;
                            } else
                                removeError(customEditText);
                            //time difference validations
                            boolean isETA3 = field.getFieldName().equals("estimated_end_date");
                            if (field.getFieldName().equals("date_end")
                                    || field.getFieldName().equals("end_date")
                                    || field.getFieldName().equals("date_due")
                                    || field.getFieldName().equals("date_finish")
                                    || isETA3) {
                                SimpleDateFormat spf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                Date newDate = null;
                                Date newDate2 = null;
                                try {
                                    newDate = spf1.parse(customEditText.getText().trim());
                                    Log.d("Date End ", newDate.toString());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The start input for estimated_end_date is estimated_start_date;
                                // for other end fields it is date_start. If that input is absent,
                                // "start_date" is tried next.
                                String startNamePostFix = isETA3 ? "estimated_start_date" : "date_start";
                                CustomEditText startEditText = mainContainerLayout.findViewWithTag(startNamePostFix + "@#$%");

                                if (startEditText == null)
                                    startEditText = mainContainerLayout.findViewWithTag("start_date" + "@#$%");

                                if (startEditText != null) {
                                    String input1 = startEditText.getText();

                                    try {
                                        newDate2 = spf1.parse(input1);
                                        Log.d("Date Start ", newDate2.toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (newDate != null && newDate2 != null) {
                                    if (!newDate.after(newDate2) && !newDate.equals(newDate2)) {
                                        setError(customEditText, localizer.getString("msg_invalid_date"));
                                        setError(startEditText, localizer.getString("msg_invalid_date"));
                                        isValid = false;
                                    } else {
                                        removeError(customEditText);
                                        removeError(startEditText);
                                    }
                                }
                            }
                            // The text shown as dd-MM-yyyy is stored in the form returned by
                            // getDatabaseDate.
                            map.put(field.getFieldName(), DbAdapter.getDatabaseDate(customEditText.getText()));
                            break;

                        case "radioenum":
                        case "enum":
                        case "parent_type":
                        case "parent":
                            CustomSpinner customSpinner = mainContainerLayout.findViewWithTag(field.getFieldName());
                            if (customSpinner != null) {
                                String selectedKey = AppController.mainSource.getDbHandler().fetchFieldName(customSpinner.getSelectedValue(), moduleName, field.getFieldName());
                                if (field.getIsRequired().equals("1") && customSpinner.getSelectedValue().trim().isEmpty()) {
                                    customSpinner.setError(localizer.getString("msg_is_mandatory"));
                                    isValid = false;
                                } else customSpinner.setError(null);

                                // The parent_name spinner picks the parent type. The name itself
                                // is read from the map, not from the text input found by its
                                // suffixed tag.
                                if (field.getFieldName().equals("parent_name")) {
                                    String parentType = AppController.mainSource.getDbHandler().fetchFieldName(customSpinner.getSelectedValue(), moduleName, field.getFieldName());
                                    customEditText = mainContainerLayout.findViewWithTag("parent_name" + "$#%(");
                                    String parentName = map.get("parent_name");

                                    if (field.getIsRequired().equals("1")) {
                                        if (customEditText != null) {
                                            if (parentName.trim().isEmpty()) {
                                                setError(customEditText, localizer.getString("msg_is_mandatory"));
                                                isValid = false;
                                            } else removeError(customEditText);
                                        }

                                        if (parentType.trim().isEmpty()) {
                                            customSpinner.setError("Invalid");
                                            isValid = false;
                                        } else {
                                            removeError(customSpinner);
                                            customSpinner.setError(null);
                                        }
                                    }

                                    map.put("parent_type", parentType);
                                    parentName = map.get("parent_name");
                                    parentType = map.get("parent_type");
                                    String parentId = map.get("parent_id");

                                    // parent_name, parent_type and parent_id are kept only as a
                                    // full set. If any one is null or empty, all three are stored
                                    // as empty strings.
                                    if (parentName == null || parentType == null || parentId == null ||
                                            parentName.isEmpty() || parentType.isEmpty() || parentId.isEmpty()) {
                                        map.put("parent_name", "");
                                        map.put("parent_type", "");
                                        map.put("parent_id", "");
                                    }

                                    // This break leaves the switch, so the spinner's own key is
                                    // never written for parent_name.
                                    break;

                                }
                                map.put(field.getFieldName(), selectedKey);
                            }
                            break;

                        case "dynamicenum":
                            customSpinner = mainContainerLayout.findViewWithTag(field.getFieldName());
                            String selectedKey = "";
                            // The key is looked up only when the spinner has child views.
                            // Otherwise an empty string is stored.
                            if (customSpinner.getChildCount() > 0) {
                                selectedKey = AppController.mainSource.getDbHandler().fetchFieldName(customSpinner.getSelectedValue(), moduleName, field.getFieldName());
                            }
                            if (field.getIsRequired().equals("1") && customSpinner.getSelectedValue().trim().isEmpty()) {
                                customSpinner.setError(localizer.getString("msg_is_mandatory"));
                                isValid = false;
                            } else customSpinner.setError(null);
                            map.put(field.getFieldName(), selectedKey);
                            break;


                        case "multienum":
                            MultiSpinner multiSpinner = mainContainerLayout.findViewWithTag(field.getFieldName());

                            ArrayList<String> selectedIds = multiSpinner.getSelectedItemIds();
                            if (field.getIsRequired().equals("1")) {
                                if (selectedIds.isEmpty()) {
                                    setError(multiSpinner);
                                    isValid = false;
                                } else {
                                    removeError(multiSpinner);
                                }
                            }

                            // Selected ids are stored as ^id1^,^id2^
                            StringBuilder sb = new StringBuilder(TextUtils.join("^,^", selectedIds));

                            if (sb.length() != 0) {
                                sb = new StringBuilder("^" + sb + "^");
                            }

                            map.put(field.getFieldName(), sb.toString());
                            break;

                        case "bool":
                            CheckBox checkBox = mainContainerLayout.findViewWithTag(field.getFieldName());
                            // Checkboxes are stored as "1" or "0" and are never marked as errors.
                            if (checkBox.isChecked()) {
                                map.put(field.getFieldName(), "1");
                            } else
                                map.put(field.getFieldName(), "0");
                            break;

                        case "relate":
                            if (!field.getFieldName().equals("team_name")) {
                                customEditText = mainContainerLayout.findViewWithTag(field.getFieldName());
                                if (customEditText != null && field.getIsRequired().equals("1") && customEditText.getText().trim().equals("")) {
                                    setError(customEditText, localizer.getString("msg_is_mandatory"));
                                    isValid = false;
                                } else removeError(customEditText);
                            } else {
                                View view = mainContainerLayout.findViewById(R.id.team);
                                // A required team field fails when the team list is null or empty.
                                // The list is always serialized into team_name as JSON, even when
                                // empty.
                                if (field.getIsRequired().equals("1") && (teamList == null || teamList.size() < 1)) {
                                    setError(view);
                                    isValid = false;
                                } else removeError(view);
                                Gson gson = new Gson();
                                map.put("team_name", new JSONArray(gson.toJson(teamList)).toString());
                            }
                            break;

                        // File fields are only checked. This case falls through to default, so
                        // nothing is written to the map.
                        case "file":
                            customEditText = mainContainerLayout.findViewWithTag(field.getFieldName());
                            if (customEditText != null && field.getIsRequired().equals("1") && customEditText.getText().trim().equals("")) {
                                setError(customEditText, localizer.getString("msg_is_mandatory"));
                                isValid = false;
                            } else removeError(customEditText);

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Quotes also send the id and value of the tax rate at taxSpinnerselectedIndex. This
        // happens only when tax rates were loaded.
        if (moduleName.equals("Quotes")) {
            if (taxRatesList != null && taxRatesList.size() > 0) {
                map.put("taxrate_id", taxRatesList.get(taxSpinnerselectedIndex).map.get("id"));
                map.put("taxrate_value", taxRatesList.get(taxSpinnerselectedIndex).map.get("value"));
            }
        }
        return isValid;
    }

    /**
     * Fills a spinner with its sorted enum options and selects a value. A stored value is shown
     * through its display text, falling back to the raw stored value. With no stored value, the
     * module default is used.
     */
    public void setDefaultSpinner(String fieldName, LayoutFieldsModel field, String blockName, View rootView) {
        ArrayList<String> options = AppController.mainSource.getDbHandler().fetchEnumData(fieldName, blockName, PermissionManager.getInstance(context));
        CustomSpinner customSpinner = rootView.findViewWithTag(fieldName);
        Collections.sort(options);

        customSpinner.setSpinnerHeader(field.getFieldLabel());
        customSpinner.setOptionList(options);

        if (map.get(fieldName) != null && !map.get(fieldName).trim().isEmpty()) {
            String selectedField = "";
            // For parent_name the selection comes from the stored parent_type, not from the
            // field's own key.
            if (fieldName.equals("parent_name")) {
                selectedField = AppController.mainSource.getDbHandler().fetchFieldValue(map.get("parent_type"), blockName, fieldName);
            } else {
                if (map.get(fieldName) != null && !map.get(fieldName).isEmpty()) {
                    selectedField = AppController.mainSource.getDbHandler().fetchFieldValue(map.get(fieldName), blockName, fieldName);

                    if (selectedField.trim().isEmpty()) {
                        selectedField = map.get(fieldName);
                    }
                }
            }
            customSpinner.setSelectedValue(selectedField);
        } else {
            String selectedValue = AppController.mainSource.getDbHandler().getDefaultValue(blockName, fieldName);
            // A required field with no default starts on the first sorted option, so it is not
            // left blank.
            if (!options.isEmpty() && field.getIsRequired().equals("1") &&
                    (selectedValue == null || selectedValue.isEmpty())) {
                selectedValue = options.get(0);
            }
            customSpinner.setSelectedValue(selectedValue);
        }

        // On change, the spinner does three things. It clears the parent name and hides its icon,
        // refreshes the probability from the chosen sales stage, and rebuilds any dependent
        // spinners.
        customSpinner.setOnItemClickListener((view, position) -> {
            try {
                if (field.getFieldName().equals("parent_name")) {
                    CustomEditText customEditText = mainContainerLayout.findViewWithTag(fieldName + "$#%(");
                    ImageView imageView = mainContainerLayout.findViewWithTag(fieldName + "%$#@");
                    imageView.setVisibility(View.GONE);
                    customEditText.setText("");
                }
                //For bind probability on sales stage change
                if (field.getFieldName().equals("sales_stage")) {
                    CustomEditText customEditText = mainContainerLayout.findViewWithTag("probability");
                    if (customEditText != null) {
                        customEditText.setText(AppController.mainSource.getDbHandler().fetchFieldValue(customSpinner.getSelectedValue(), blockName, "probability"));
                    }
                }
                setChildSpinnerFields(customSpinner.getTag().toString(), AppController.mainSource.getDbHandler().fetchFieldName(customSpinner.getSelectedValue(), blockName, field.getFieldName()), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds the spinners that depend on fieldName from dynamicDropdownResponse. That text is
     * read as parent field, then selected key, then child field, then option entries that each
     * hold a "value". With forChild set, a field that has no dependents is emptied instead.
     */
    public void setChildSpinnerFields(String fieldName, String fieldKey, boolean forChild) {
        try {
            JSONParser parser = new JSONParser();
            // A parse failure or unexpected shape is caught below and leaves every spinner
            // unchanged.
            org.json.simple.JSONObject localizedList = (org.json.simple.JSONObject) parser.parse(dynamicDropdownResponse);
            if (localizedList.containsKey(fieldName)) { //If field contains in dynamic dropdown fields
                org.json.simple.JSONObject dynamicList = (org.json.simple.JSONObject) localizedList.get(fieldName);
                if (dynamicList.containsKey(fieldKey)) { //If child field list of required field contains into dropdown appropriate data
                    org.json.simple.JSONObject selectedObject = (org.json.simple.JSONObject) dynamicList.get(fieldKey);
                    Set<String> keys = selectedObject.keySet();
                    for (String key : keys) { //Fetching all child fields of parent field
                        CustomSpinner childSpinner = mainContainerLayout.findViewWithTag(key);
                        if (childSpinner != null) {
                            ArrayList<String> optionsList = new ArrayList<>();
                            if (selectedObject.get(key) instanceof org.json.simple.JSONObject) { //Child field has options
                                org.json.simple.JSONObject optionObject = (org.json.simple.JSONObject) selectedObject.get(key);
                                Set<String> childKey = optionObject.keySet();
                                for (String string : childKey) {
                                    org.json.simple.JSONObject childDataObject = (org.json.simple.JSONObject) optionObject.get(string);
                                    optionsList.add(childDataObject.get("value").toString());
                                }
                            }
                            // Options are replaced even when the child has none, which leaves that
                            // spinner empty.
                            childSpinner.setOptionList(optionsList); // Set child field options

                            // A child that is itself a parent is filled at once from its current
                            // selection. It also gets a listener so later changes cascade further
                            // down.
                            if (localizedList.containsKey(key)) { //If field contains in dynamic dropdown fields
                                String selectedChildValue = childSpinner.getSelectedValue() == null ? "" : childSpinner.getSelectedValue();
                                setChildSpinnerFields(childSpinner.getTag().toString(), AppController.mainSource.getDbHandler().fetchFieldName(selectedChildValue, moduleName, key), true);

                                childSpinner.setOnItemClickListener((view, position) -> {
                                    try {
                                        setChildSpinnerFields(childSpinner.getTag().toString(), AppController.mainSource.getDbHandler().fetchFieldName(childSpinner.getSelectedValue(), moduleName, key), true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                            // The module default is applied after the options are replaced. This
                            // overrides whatever the child had selected before.
                            String defaultValue = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, childSpinner.getTag().toString());
                            childSpinner.setSelectedValue(defaultValue);
                        }
                    }
                }
            } else if (forChild) {
                CustomSpinner spinner = mainContainerLayout.findViewWithTag(fieldName);
                if (spinner != null) {
                    spinner.setOptionList(new ArrayList<>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDuration() {
        if (durationAl != null && duration_adapter != null && durationSpinner != null) {

            TextView tv_sDate = mainContainerLayout.findViewWithTag("date_start^$#@");
            TextView tv_sTime = mainContainerLayout.findViewWithTag("date_start*#^&");
            TextView tv_eDate = mainContainerLayout.findViewWithTag("date_end^$#@");
            TextView tv_eTime = mainContainerLayout.findViewWithTag("date_end*#^&");

            String sDateTime = tv_sDate.getText().toString().trim() + " " + tv_sTime.getText().toString().trim();
            String eDateTime = tv_eDate.getText().toString().trim() + " " + tv_eTime.getText().toString().trim();
            isFromDatePicker = true;
            String calculatedDuration = DbAdapter.getDurationString(sDateTime, eDateTime);
            if (!durationAl.contains(calculatedDuration)) {
                durationAl.add(calculatedDuration);
                duration_adapter.notifyDataSetChanged();
            }
            durationSpinner.setSelectedValue(calculatedDuration);
        }
    }

    /**
     * Uploads one entry of imageFieldMap per call and chains to the next from the callback, so
     * uploads run one at a time in key order. Entries that fail go into failedImageFieldMap, and
     * showSuccessMessage decides whether to offer a retry.
     */
    private void uploadImage(final int position) {
        showLoading(localizer.getString("lbl_uploading") + " " + (position + 1) + " " + localizer.getString("lbl_of") + " " + imageFieldMap.size() + " " + localizer.getString("lbl_images"));
        Params params = new Params();
        params.setModuleName(moduleName);
        params.setRecordId(map.get("id"));
        Collection<String> list = imageFieldMap.keySet();
        // The keys are copied into a fixed list so that each position keeps pointing at the same
        // key while the chained calls run. The map is not changed until showSuccessMessage swaps
        // it after the last upload.
        final List keys = Arrays.asList(list.toArray(new String[list.size()]));
        final File file = imageFieldMap.get(keys.get(position));
        params.setFileName(file.getName());
        params.setFileConent(LocalFileUtils.getBytesFromFile(file.getAbsolutePath()));
        params.setRelateFiledName((String) keys.get(position));
        AppController.mainSource.getVolleyRestCall().doUploadImage(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (jsonObject.isNull("success") || !jsonObject.getBoolean("success")) {
                        failedImageFieldMap.put((String) keys.get(position), file);
                    }
                    // Reaching the last position ends the chain, whether this upload succeeded or
                    // not. Failed entries were already recorded above, so showSuccessMessage sees
                    // them.
                    if (position == imageFieldMap.size() - 1) {
                        showSuccessMessage();
                    } else {
                        // The pre-increment moves imageIndex forward before the call. This works
                        // only because imageIndex starts at 0 and equals position at every step;
                        // uploadImage(0) and showSuccessMessage both reset it or rely on it being
                        // 0.
                        uploadImage(++imageIndex);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object data) {
                failedImageFieldMap.put((String) keys.get(position), file);
                if (position == imageFieldMap.size() - 1) {
                    showSuccessMessage();
                } else {
                    uploadImage(++imageIndex);
                }
            }

            // A network failure stops the chain at this image. Only this file is marked as failed,
            // so the retry covers just this one image and not the ones after it.
            @Override
            public void onNetworkFailure(String msg) {
                failedImageFieldMap.put((String) keys.get(position), file);
                showSuccessMessage();
            }
        });

    }

    /**
     * The count shown is the size of imageFieldMap, which showSuccessMessage has already replaced
     * with only the failed images. Retry restarts at index 0 over that smaller set; cancel leaves
     * the screen without the success handling.
     */
    private void showRetryUploadDialog() {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this
                , localizer.getString("lbl_retry")
                , localizer.getString("lbl_cancel")
                , String.valueOf(imageFieldMap.size()) + " " + localizer.getString("msg_file_upload_error")
                , localizer.getString("msg_retry")
                , flag -> {
                    if (flag) {
                        uploadImage(0);
                    } else {
                        onBackPressed();
                    }
                    return false;
                });
    }

    /**
     * Checks the attachment size first, then validates every panel, and starts the save chain at
     * step 0. With no connection, a single record is saved offline instead; a mass update is not
     * saved at all.
     */
    public void saveData() {
        CustomEditText customEditText = mainContainerLayout.findViewWithTag("filename");
        if (customEditText != null && !customEditText.getText().isEmpty()) {
            File file = new File(file_path);
            // The limit is MAX_FILE_SIZE, 8,388,608 bytes (8 MiB). The check applies only when a
            // file name is entered and the file exists at file_path.
            if (file.exists() && (file.length() > MAX_FILE_SIZE)) {
                Utils.showErrorDialog(context, null, localizer.getString("msg_file_validation"));
                return;
            }
        }
        if (Utils.isInternetAvailable(context)) {
            ArrayList<LayoutData> layoutDataAl = (!isMassUpdate
                    ? Utils.getModuleLayout("editviewdefs", moduleName, getApplicationContext())
                    : Utils.getMassUpdateLayout(moduleName)).getLayoutDataArrayList();
            ArrayList<Boolean> validationAl = new ArrayList<>();
            // Every panel is validated, even after one fails, so that all panels run their field
            // checks and collect their data into map. Stopping at the first failure would skip the
            // remaining panels.
            for (int i = 0; i < layoutDataAl.size(); i++) {
                validationAl.add(validateAndGetPanelFieldData(layoutDataAl.get(i)));
            }

            if (!validationAl.contains(false)) {
                if (isAddNew) {
                    map.put("created_by_name", preferences.getLastName());
                    map.put("created_by", preferences.getUserId());

                }
                map.put("modified_user_id", preferences.getUserId());
                map.put("modified_by_name", preferences.getLastName());
                if (!isMassUpdate) {
                    // An id containing "_created" marks a record that was only saved offline. It
                    // is kept in tempOfflineRecordId and blanked so the server creates a new
                    // record. The offline copy is deleted on success, and the id is put back if
                    // the save fails.
                    if (map.get("id") != null && !map.get("id").trim().isEmpty() && map.get("id").contains("_created")) {
                        tempOfflineRecordId = map.get("id");
                        map.put("id", "");
                        isAddNew = true;
                    }
                    saveRecordStack(0);
                } else {
                    massUpdateDialog();
                }

            } else {
                Constants.displayToast(context, localizer.getString("msg_mandatory_fields"));
            }
        } else {
            // Mass update is not saved offline.
            if (!isMassUpdate) {
                saveRecordOffline();
            }
        }
    }

    /**
     * Dispatches the save steps. 0 saves the record, 1 and 4 save it through the grouped call, 2
     * links it to its parent, and 3 uploads attachments and images and then finishes. Each step
     * chains to the next from its callback.
     */
    public void saveRecordStack(final int type) {
        showLoading(localizer.getString("msg_saving"));
        switch (type) {
            case 0: {
                // Quotes, invoices and contracts go through the grouped save in step 4 instead of
                // the plain record save.
                if (moduleName.equals(Function.getQuotesModule(preferences))
                        || moduleName.equals("AOS_Invoices")
                        || moduleName.equals("AOS_Contracts")) {
                    saveRecordStack(4);
                } else {
                    generalizedMap();
                    if (isCreateDuplicate) {
                        isAddNew = true;
                    }
                    // When the record comes from a conversion, nothing is sent to the server. The
                    // field map, with the file path for Notes, is handed back to the caller
                    // together with the original list position.
                    if (isFromConvert) {
                        if (moduleName.equals("Notes") && !file_path.trim().isEmpty()) {
                            map.put("file_path", file_path);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("map", map);
                        intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
                        doSaveCallOrMeeting();
                        return;
                    } else if (moduleName.equals("Project")) {
                        doSaveProjects();
                        return;
                    } else if (preferences.isAllowRevenueLineItem() && preferences.getCrmVersion() == 7 && moduleName.equals("Opportunities")) {
                        doSaveOpportunityWithRevenueData();
                        return;
                    }

                    Params params = new Params();
                    params.setModuleName(moduleName);
                    params.setSelectedRecordMap(map);
                    params.setAddNew(isAddNew);
                    params.setSync(false);
                    params.setCreateDuplicate(isCreateDuplicate);
                    if (file_path != null && !file_path.isEmpty()) {
                        params.setFileName(new File(file_path).getName());
                        params.setFileConent(LocalFileUtils.getBytesFromFile(file_path));
                    }

                    String method = "POST";
                    // On CRM version 7, an update uses PUT with the record id. Every new record,
                    // and every save on other versions, uses POST.
                    if (preferences.getCrmVersion() == 7 && !isAddNew) {
                        method = "PUT";
                        params.setRecordId(map.get("id"));
                    }

                    apiParser.onPerformApiCall("For create/update record", method, 20, params, new ApiParser.InterfaceApiResponse() {
                        @Override
                        public void onSuccess(Object result) {
                            if (result instanceof HashMap) {
                                // On success the server's map replaces the local one, so later
                                // steps read the saved id and link_field from the response. Any
                                // other result type leaves the local map unchanged.
                                map = (HashMap<String, String>) result;
                            }
                            Log.d("SaveRes", result.toString());
                            // When no relationship was asked for and no link_field came back, the
                            // save skips to the uploads in step 3. Otherwise the saved record
                            // becomes the parent for the link in step 2.
                            if (!isCreateRelationship && !map.containsKey("link_field")) {
                                saveRecordStack(3);
                            } else {
                                if (!isCreateRelationship) {
                                    // An id of "0" is not taken as the parent, so parentRecordId
                                    // stays as it was passed in.
                                    if (map.containsKey("id") && !map.get("id").equals("0")) {
                                        parentRecordId = map.get("id");
                                    }
                                    parentModule = moduleName;
                                    // link_field is removed so that it is not treated as a record
                                    // field afterwards.
                                    map.remove("link_field");
                                }
                                saveRecordStack(2);
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                            hideLoading();
                            Constants.handleFailure(data, context);
                            // Puts back the offline id that was blanked in saveData, so a later
                            // save again recognises the record as offline-only.
                            if (tempOfflineRecordId != null) {
                                map.put("id", tempOfflineRecordId);
                            }
                        }
                    });
                }
                break;
            }
            case 1:
                deleteEmptyGroups();
                saveBulkGroupsCall(map, moduleName, isAddNew);
                break;
            case 2: {
                // Links the saved record by default. When related_id is present, that record is
                // linked instead.
                ArrayList<String> recordIdsAl = new ArrayList<>();
                recordIdsAl.add(map.get("id"));
                if (map.containsKey("related_id")) {
                    recordIdsAl.clear();
                    recordIdsAl.add(map.get("related_id"));
                }
                Params params = new Params();
                params.setParentModule(parentModule);
                params.setModuleId(parentRecordId);
                params.setLinkFieldName(linkFieldName);
                params.setDeleted(0);
                params.setRecordIdsAl(recordIdsAl);
                apiParser.onPerformApiCall("For create new relationship", "POST", 19, params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        String jsonString = result.toString();
                        // The response format depends on the version. Version 4 returns an object
                        // with created/failed counts; other versions return an array whose first
                        // element carries status_text.
                        if (preferences.getCrmVersion() == 4) {
                            if (jsonString != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    // A created count other than "0" counts as success. If neither
                                    // created nor failed="1" matches, nothing happens and the flow
                                    // stops with the loader already hidden.
                                    if (jsonObject.has("created") && !jsonObject.getString("created").equals("0")) {
                                        saveRecordStack(3);
                                    } else if (jsonObject.has("failed") && jsonObject.getString("failed").equals("1")) {
                                        CustomAlertDialog.showAlertDialog(RevenueEditRecordActivity.this, null, localizer.getString("msg_relation_link_error"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONArray(jsonString).getJSONObject(0);
                                if (jsonObject.has("status_text") && jsonObject.getString("status_text").equalsIgnoreCase("ok")) {
                                    saveRecordStack(3);
                                } else {
                                    CustomAlertDialog.showAlertDialog(RevenueEditRecordActivity.this, null, localizer.getString("msg_relation_link_error"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        Constants.handleFailure(data, RevenueEditRecordActivity.this);
                    }
                });
            }
            break;
            case 3:
                // A note or document file takes priority. In that case the images in imageFieldMap
                // are not uploaded, because uploadNoteOrDocument ends at showSuccessMessage.
                if (map.containsKey("filename") && !file_path.equals("")) {
                    uploadNoteOrDocument();
                } else if (imageFieldMap.size() > 0) uploadImage(0);
                else showSuccessMessage();
                break;
            case 4:
                saveBulkGroupsCall(map, moduleName, isAddNew);
                break;
        }
    }

    /**
     * Uploads the file at file_path to the saved record. The endpoint and encoding depend on the
     * CRM version and the module. Every path ends either in showSuccessMessage or in an error
     * toast with the loader hidden.
     */
    private void uploadNoteOrDocument() {
        final File file = new File(file_path);
        if (preferences.getCrmVersion() == 4) {
            // On version 4, modules other than Notes and Documents have no attachment step, so the
            // save is finished.
            if (!moduleName.equals("Notes") && !moduleName.equals("Documents")) {
                showSuccessMessage();
            } else {
                map.put("filename", file.getName());
                if (moduleName.equals("Notes")) {
                    Params params = new Params();
                    params.setRecordId(map.get("id"));
                    params.setFileName(map.get("filename"));
                    // The cast to int limits this to files under 2 GiB. saveData already rejects
                    // files over 8 MiB, when a file name is entered.
                    byte[] bytes = new byte[(int) file.length()];
                    BufferedInputStream bufferedInputStream;
                    try {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        // A single read call may return fewer bytes than requested. Any bytes not
                        // read stay zero in the encoded content.
                        bufferedInputStream.read(bytes, 0, bytes.length);
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    params.setFileConent(Base64.encodeToString(bytes, Base64.DEFAULT));
                    VolleyRestCall volleyRestCall = new VolleyRestCall(getApplicationContext());
                    volleyRestCall.setNoteAttachment(params, new VolleyCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data != null && !data.equals("-1")) {
                                map.put("filename", file.getName());
                                if (moduleName.equals("Documents"))
                                    map.put("document_revision_id", String.valueOf(data));
                                showSuccessMessage();

                            } else {
                                // On a failed upload, isAddNew is cleared because the record
                                // already exists on the server. A later save then updates it
                                // instead of creating a duplicate.
                                if (isAddNew) {
                                    isAddNew = false;
                                }
                                hideLoading();
                                Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                            Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            hideLoading();
                        }

                        @Override
                        public void onNetworkFailure(String msg) {

                        }
                    });
                } else {
                    Params params = new Params();
                    params.setRecordId(map.get("id"));
                    params.setFileName(map.get("filename"));
                    byte[] bytes = new byte[(int) file.length()];
                    BufferedInputStream bufferedInputStream;
                    try {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        bufferedInputStream.read(bytes, 0, bytes.length);
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    params.setFileConent(Base64.encodeToString(bytes, Base64.DEFAULT));
                    VolleyRestCall volleyRestCall = new VolleyRestCall(getApplicationContext());
                    volleyRestCall.setDocumentAttachment(params, new VolleyCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data != null && !data.equals("-1")) {
                                map.put("filename", file.getName());
                                if (moduleName.equals("Documents"))
                                    map.put("document_revision_id", String.valueOf(data));
                                showSuccessMessage();

                            } else {
                                if (isAddNew) {
                                    isAddNew = false;
                                }
                                hideLoading();

                                Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                            Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                            hideLoading();
                        }

                        @Override
                        public void onNetworkFailure(String msg) {

                        }
                    });
                }
            }

        } else { // CRM versions other than 4.
            if (moduleName.equals("Notes") || moduleName.equals("Documents")) {
                map.put("filename", file.getName());
                ApiParser.getInstance(context).setNoteAttachment(map, file_path, moduleName, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object object) throws JSONException {
                        if (object != null) {
                            JSONObject data = new JSONObject(object.toString());
                            if (!data.isNull("id")) {
                                String id = data.getString("id");
                                if (id != null && !id.equals("-1")) {
                                    map.put("filename", file.getName());
                                    if (moduleName.equals("Documents"))
                                        map.put("document_revision_id", id);
                                    showSuccessMessage();
                                } else {
                                    if (isAddNew) {
                                        isAddNew = false;
                                    }
                                    hideLoading();
                                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                                }
                            }
                        }
                        // This runs after the branches above, so a null object would throw here
                        // even though the check above allowed it.
                        Log.v("CM-", "set note attachment " + object.toString());
                    }

                    @Override
                    public void onFailure(Object data) {
                        Log.v("CM-", "set note attachment failure " + data.toString());
                        Constants.handleFailure(data, context);
                        hideLoading();
                    }
                });
            } else {
                Params params = new Params();
                params.setFileConent(LocalFileUtils.getBytesFromFile(file.getAbsolutePath()));
                params.setModuleName(moduleName);
                params.setRecordId(map.get("id"));
                MainSource.getInstance(this).getVolleyRestCall().setAttachmentDataV7(params, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                if (!jsonObject.isNull("id")) {
                                    String id = jsonObject.getString("id");
                                    if (id != null && !id.equals("-1")) {
                                        map.put("filename", file.getName());
                                        showSuccessMessage();
                                    } else {
                                        if (isAddNew) {
                                            isAddNew = false;
                                        }
                                        hideLoading();
                                        Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_upload_err"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoading();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        VolleyErrorHelper.getMessage(RevenueEditRecordActivity.this, data);
                        hideLoading();
                    }

                    @Override
                    public void onNetworkFailure(String msg) {

                    }
                });
            }
        }
    }

    /**
     * Either offers a retry for failed images or finishes. On finishing it shows the right toast,
     * deletes the offline copy the server record replaced, flags that a record was edited and
     * leaves the screen.
     */
    private void showSuccessMessage() {
        if (failedImageFieldMap.size() > 0) {
            hideLoading();
            imageIndex = 0;
            // Retry only the failed images; the failed list starts empty for the retry.
            imageFieldMap = new HashMap<>(failedImageFieldMap);
            failedImageFieldMap.clear();
            showRetryUploadDialog();
        } else {
            if (!isCreateRelationship) {
                if (!isAddNew) {
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_record_updated"));
                } else {
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_record_saved"));
                }
            } else {
                // related_id means a related record was saved and linked. Removing it keeps the
                // next pass from linking it again.
                if (map.containsKey("related_id")) {
                    map.remove("related_id");
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_record_saved"));
                } else {
                    Constants.displayToast(RevenueEditRecordActivity.this, localizer.getString("msg_linked"));
                }
            }

            if (tempOfflineRecordId != null) {
                // Runs only after every upload has succeeded, so the offline record is not lost if
                // an upload fails and the user retries.
                dbAdapter.delete(moduleName, tempOfflineRecordId);
            }
            Function.is_record_edit = true;
            hideLoading();
            onBackPressed();
        }
    }

    /**
     * Sends the record together with its line groups and line items in one call. New records use
     * POST and edits use PUT.
     */
    public void saveBulkGroupsCall(final HashMap<String, String> map, final String moduleName, final boolean isAddNew) {
        showLoading(localizer.getString("msg_saving"));

        String method = "PUT";
        if (!isAddNew)
            method = "PUT";
        else
            method = "POST";

        try {

            Params params = new Params();
            params.setModuleName(moduleName);
            params.setQuery(getLineItemsParams(map));
            params.setAddNew(isAddNew);
            apiParser.onPerformApiCall("Saving Quotes", method, 33, params, new ApiParser.InterfaceApiResponse() {
                @Override
                public void onSuccess(Object result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Version 4 nests the saved record under the module name, while other versions
                    // return the id at the top level. The returned id is written back into the map
                    // before the next save step.
                    if (preferences.getCrmVersion() == 4) {
                        if (!jsonObject.isNull(moduleName)) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject(moduleName);
                            map.put("id", jsonObject1.getString("id"));

                            if (isCreateRelationship) {
                                saveRecordStack(2);
                            } else
                                saveRecordStack(3);
                        }
                    } else {
                        if (!jsonObject.isNull("id")) {
                            map.put("id", jsonObject.getString("id"));
                            if (isCreateRelationship) {
                                saveRecordStack(2);
                            } else
                                saveRecordStack(3);
                        }
                    }

                }

                @Override
                public void onFailure(Object error) {
                    hideLoading();
                    Constants.handleFailure(error, RevenueEditRecordActivity.this);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }


    }

    private String getLineItemsParams(HashMap<String, String> map) throws JSONException {
        // When duplicating, the record id is removed, and the line ids are removed below, so the
        // server creates new rows. This changes the caller's map.
        if (isCreateDuplicate) {
            map.remove("id");
        }
        // A blank assigned user is replaced with the signed-in user. A missing key is left
        // missing.
        if (map.containsKey("assigned_user_id") && map.get("assigned_user_id").trim().isEmpty()) {
            map.put("assigned_user_id", preferences.getUserId());
        }
        JSONArray taxJsonArray = new JSONArray();
        int crmVersion = preferences.getCrmVersion();
        boolean isV7;
        if (crmVersion == 7)
            isV7 = true;
        else
            isV7 = false;
        for (int i = 0; i < lineGroupsList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArrayLines = new JSONArray();

            for (int j = 0; j < lineItemsList.size(); j++) {
                // The temporary list is rebuilt for every line item and holds at most the one
                // matching item, so the inner loop runs zero or one time.
                tempLineItemsList = new ArrayList<>();
                // Each line item is grouped by comparing its "group_index" string to the group's
                // loop position as text, so group 0 only matches "0". A line item with no
                // "group_index" entry throws here.
                if ((lineItemsList.get(j).map.get("group_index").equals(i + ""))) {
                    tempLineItemsList.add(lineItemsList.get(j));

                    for (int k = 0; k < tempLineItemsList.size(); k++) {
                        JSONObject lineJsonobject = new JSONObject();

                        if (isCreateDuplicate) {
                            tempLineItemsList.get(k).map.remove("id");
                        }

                        for (Map.Entry<String, String> entry : tempLineItemsList.get(k).map.entrySet()) {
                            if (entry.getValue() != null && entry.getKey() != null)
                                lineJsonobject.put(entry.getKey(), entry.getValue().replaceAll("\\.0*$", ""));
                        }
                        lineJsonobject.put("currency_id", map.get("currency_id"));
                        jsonArrayLines.put(lineJsonobject);
                    }
                }
            }

            if (taxRatesList != null && taxRatesList.size() > 0) {

                // Every group gets the same tax rate, taken from the currently selected tax
                // spinner entry. The index has to be in range for taxRatesList.
                lineGroupsList.get(i).map.put("taxrate_id", taxRatesList.get(taxSpinnerselectedIndex).map.get("id"));
                lineGroupsList.get(i).map.put("taxrate_value", taxRatesList.get(taxSpinnerselectedIndex).map.get("value"));

            }


            // Group ids that contain "new" are dropped, so those groups go out with no id. Groups
            // with a real id keep it.
            if (lineGroupsList.get(i).map != null && lineGroupsList.get(i).map.containsKey("id") && lineGroupsList.get(i).map.get("id").contains("new")) {
                lineGroupsList.get(i).map.remove("id");
            }


            for (Map.Entry<String, String> entry : lineGroupsList.get(i).map.entrySet()) {

                if (entry.getValue() != null && entry.getKey() != null)
                    jsonObject.put(entry.getKey(), entry.getValue().replaceAll("\\.0*$", ""));
            }

            // Any line-item key copied over from the group map is cleared first, so that only the
            // freshly built array is sent under the key that fits the CRM version.
            jsonObject.remove("Product");
            jsonObject.remove("Products");

            // Version 7 expects "Products" inside each group and "ProductBundles" at the top
            // level. Every other version uses "Product" and the lowercased group key.
            if (isV7)
                jsonObject.put("Products", jsonArrayLines);
            else
                jsonObject.put("Product", jsonArrayLines);


            taxJsonArray.put(jsonObject);

        }

        JSONObject jsonObject = new JSONObject();
        // These are local bookkeeping flags set when saving offline, and they are removed before
        // the record is sent.
        map.remove("is_offline_record");
        map.remove("is_relate_field");
        if (isAddNew)
            map.remove("id");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null && entry.getKey() != null)
                jsonObject.put(entry.getKey(), entry.getValue().replaceAll("\\.0*$", ""));
        }
        if (isV7)
            jsonObject.put("ProductBundles", taxJsonArray);
        else
            jsonObject.put("AOS_Line_Item_Groups".toLowerCase(), taxJsonArray);

        JSONObject  moduleParams= new JSONObject();
        // For version 7 the whole record is wrapped under "Quotes". The other versions send it
        // flat, tagged with module_name.
        if (!isV7) {
            jsonObject.put("module_name", moduleName);
            return jsonObject.toString();
        } else {
            moduleParams.put("Quotes", jsonObject);
            Log.d("QuoteParams", moduleParams.toString());
            return moduleParams.toString();
        }
    }


    public void saveRecordOffline() {
        // Quote-like modules and records with pending image files are never saved offline, so this
        // returns with no message.
        if (moduleName.equals(Function.getQuotesModule(preferences)) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts") || imageFieldMap.size() > 0) {
            return;
        }

        if (!preferences.isOfflineModeEnabled()) {
            // Once the user agrees, offline mode is turned on and the save is run again, so the
            // check above now passes.
            CustomAlertDialog.showEnableOfflineModeDialog(RevenueEditRecordActivity.this, result -> {
                if (result) {
                    preferences.enableOfflineMode(true);
                    // Save record in db
                    saveRecordOffline();
                }
                return false;
            });
            return;
        }

        ArrayList<LayoutData> layoutDataArrayList = Utils.getModuleLayout("editviewdefs", moduleName, getApplicationContext()).getLayoutDataArrayList();
        ArrayList<Boolean> isFieldAdded = new ArrayList<>();
        for (int i = 0; i < layoutDataArrayList.size(); i++) {
            isFieldAdded.add(validateAndGetPanelFieldData(layoutDataArrayList.get(i)));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The record is only stored if every layout panel passes validation. Otherwise a
        // mandatory-fields message is shown.
        if (!isFieldAdded.contains(false)) {
            if (moduleName.equals("AOS_Products") && AppController.mainSource.getDbHandler().isLayoutFieldExists(moduleName, "product_image") && map.containsKey("product_image")) {
                return;
            }
            ArrayList<Fields> combinedFieldsList = AppController.mainSource.getDbHandler().fetchCombinedFields(this.moduleName);
            for (int i = 0; i < combinedFieldsList.size(); i++) {
                String dbConcatArray = combinedFieldsList.get(i).getDbConcatFields();
                StringBuilder sb = new StringBuilder();
                try {
                    JSONArray jsonArray = new JSONArray(dbConcatArray);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Composite fields are built by joining each non-blank part with a
                        // trailing space, so "Ann" and "Lee" become "Ann Lee ".
                        if (map.containsKey(jsonArray.getString(j)) && map.get(jsonArray.getString(j)) != null && !map.get(jsonArray.getString(j)).trim().isEmpty()) {
                            sb.append(map.get(jsonArray.getString(j)));
                            sb.append(" ");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put(combinedFieldsList.get(i).getName(), sb.toString());
            }

            if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
                String[] duration = DbAdapter.getDurationHourMin(map.get("date_start"), map.get("date_end"));
                map.put("duration_hours", duration[0]);
                map.put("duration_minutes", duration[1]);
            }

            map.put("is_offline_record", "1");
            map.put("date_modified", DbAdapter.getCurrentDateAndTime());
            if (isAddNew) {
                map.put("created_by_name", preferences.getLastName());
                map.put("created_by", preferences.getUserId());
            }
            map.put("modified_user_id", preferences.getUserId());
            map.put("modified_by_name", preferences.getLastName());

            if (isAddNew) {
                // Offline-created ids carry a "_created" suffix so they can be told apart from
                // server ids.
                map.put("id", generateOfflineRecordID() + "_created");
                map.put("created_by", preferences.getUserId());
                map.put("deleted", "0");
                // Version 4 stores the created date as a plain timestamp, while other versions use
                // the ISO form with a zone offset.
                if (preferences.getCrmVersion() == 4) {
                    map.put("date_entered", (Utils.getTodaysDate("yyyy-MM-dd HH:mm:ss", true)));
                } else {
                    map.put("date_entered", (Utils.getTodaysDate("yyyy-MM-dd'T'HH:mm:ssZ")));
                }
                dbAdapter.insert(map, moduleName);
            } else {
                map.put("date_modified", (Utils.getTodaysDate(Utils.getFormat())));
                dbAdapter.update(moduleName, map, AppController.mainSource.getDbHandler());
            }
            if (!isAddNew) {
                Constants.displayToast(this, localizer.getString("msg_record_updated_offline"));
            } else {
                Constants.displayToast(this, localizer.getString("msg_record_saved_offline"));
            }

            // This can't be reached for these modules, because the first check in the method
            // already returned for them.
            if ((moduleName.equals(Function.getQuotesModule(preferences)) || moduleName.equals("AOS_Invoices") || moduleName.equals("AOS_Contracts")) && map.containsKey("id") && !map.get("id").isEmpty()) {
                saveGroupsOffline(map.get("id"), moduleName);
            }
            Function.is_record_edit = true;
            onBackPressed();
        } else {
            Constants.displayToast(context, localizer.getString("msg_mandatory_fields"));
        }

        return;
    }

    private String getFileTypeFieldName() {
        if (moduleName.equals("AOS_Products"))
            return "product_image";
        else if (moduleName.equals("Mob_followups"))
            return "uploadfile";
        else
            return "filename";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches results by request code. Each case writes both the visible field and the
        // matching map entry, so the two stay in step. Several cases read extras from data without
        // a null check, so those callers must always return an Intent with RESULT_OK.
        switch (requestCode) {
            // address returned by the map screen
            case REQ_MAP_VIEW:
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
            case REQ_RELATED_LINEITEM:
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
            case REQUEST_CODE:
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
                                    // MAX_FILE_SIZE is 8 × 1024 × 1024 bytes, an 8 MiB limit. The
                                    // size is checked only when the path resolves to an existing
                                    // file; otherwise the pick goes ahead unchecked.
                                    if (length > MAX_FILE_SIZE) {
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
            case RC_IMAGE_ATTACHMENT:

                if (resultCode == RESULT_OK) {
                    String fileLongPath = data.getStringExtra("data");
                    if (fileLongPath != null) {
                        File file = new File(fileLongPath);
                        if (file.exists()) {
                            long length = file.length();
                            if (length > MAX_FILE_SIZE) {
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
            case RQ_QR_CODE:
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
            case RC_ATTACHMENT:
                if (resultCode == RESULT_OK) {

                    // Assigned straight from the result, so file_path can become null here. The
                    // later getFileName calls then run with that value.
                    file_path = data.getStringExtra("data");
                    if (file_path != null) {
                        File file = new File(file_path);
                        if (file.exists()) {
                            long length = file.length();
                            if (length > MAX_FILE_SIZE) {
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
            case REQ_REVENUE_LINE_ITEM:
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
            case REQ_AUTOFILL_COMPARISION:
                if (resultCode == RESULT_OK) {
                    // The comparison list and the chosen values are applied together. This result
                    // comes from the auto-fill confirmation opened after a relate pick.
                    ArrayList<ModelRelateFieldsComparison> list = (ArrayList<ModelRelateFieldsComparison>) data.getSerializableExtra("comparision_list");
                    HashMap<String, String> selectedMap = (HashMap<String, String>) data.getSerializableExtra("relate_map");
                    updateLayoutValues(list, selectedMap);
                }
                break;
            // related record chosen for a relate field
            case REQ_RELATED:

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
            case REQ_BUSINESS_CARD_SCAN:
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

    /**
     * Address types 0 to 3 are primary, alternate, billing and shipping. For each field view that
     * exists, the address availability flag is set and the field's text is appended, comma
     * separated, to that type's address string. Text is read only when editing an existing record.
     */
    public void setAddressFields(int addressType) {
        View mapIv = null;

        switch (addressType) {
            // Only the primary address is cleared here. The other three strings keep their earlier
            // contents until their street field reassigns them, so a repeat call with no street
            // field appends to the old text.
            case PRIMARY_ADDRESS_FIELD:
                address = "";
                View primaryAddressStreet = mainContainerLayout.findViewWithTag("primary_address_street");
                if (primaryAddressStreet != null) {
                    if (!isAddNew) {
                        // The street field starts the string without a leading comma; if it is
                        // missing, the string starts with a comma before the city, for example
                        // ",Paris,France".
                        address = ((CustomEditText) primaryAddressStreet).getText();
                    }

                    // The map icon comes from the first field found, checked in the order street,
                    // city, state, postal code, country.
                    mapIv = mainContainerLayout.findViewWithTag("primary_address_street_mapIv");
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressCity = mainContainerLayout.findViewWithTag("primary_address_city");
                if (primaryAddressCity != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressCity).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_city_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressState = mainContainerLayout.findViewWithTag("primary_address_state");
                if (primaryAddressState != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_state_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressPostal = mainContainerLayout.findViewWithTag("primary_address_postalcode");
                if (primaryAddressPostal != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_postalcode_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                View primaryAddressCountry = mainContainerLayout.findViewWithTag("primary_address_country");
                if (primaryAddressCountry != null) {
                    if (!isAddNew) {
                        address = address + "," + ((CustomEditText) primaryAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("primary_address_country_mapIv");
                    }
                    isPrimaryAddressAvailable = true;
                }
                break;
            case ALT_ADDRESS_FIELD:
                View altAddressStreet = mainContainerLayout.findViewWithTag("alt_address_street");
                if (altAddressStreet != null) {
                    if (!isAddNew) {
                        altAddress = ((CustomEditText) altAddressStreet).getText();
                    }
                    mapIv = mainContainerLayout.findViewWithTag("alt_address_street_mapIv");
                    isAltAddressAvailable = true;
                }
                View altAddressCity = mainContainerLayout.findViewWithTag("alt_address_city");
                if (altAddressCity != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressCity).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_city_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                View altAddressState = mainContainerLayout.findViewWithTag("alt_address_state");
                if (altAddressState != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_state_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                View altAddressPostal = mainContainerLayout.findViewWithTag("alt_address_postalcode");
                if (altAddressPostal != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_postalcode_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                View altAddressCountry = mainContainerLayout.findViewWithTag("alt_address_country");
                if (altAddressCountry != null) {
                    if (!isAddNew) {
                        altAddress = altAddress + "," + ((CustomEditText) altAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("alt_address_country_mapIv");
                    }
                    isAltAddressAvailable = true;
                }
                break;
            case BILLING_ADDRESS_FIELD:
                View billingAddressStreet = mainContainerLayout.findViewWithTag("billing_address_street");
                if (billingAddressStreet != null) {
                    if (!isAddNew) {
                        billAddress = ((CustomEditText) billingAddressStreet).getText();
                    }
                    mapIv = mainContainerLayout.findViewWithTag("billing_address_street_mapIv");
                    isBillingAddressAvailable = true;
                }
                View billingAddressCity = mainContainerLayout.findViewWithTag("billing_address_city");
                if (billingAddressCity != null) {
                    if (!isAddNew) {
                    billAddress = billAddress + "," + ((CustomEditText) billingAddressCity).getText();
                }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_city_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                View billingAddressState = mainContainerLayout.findViewWithTag("billing_address_state");
                if (billingAddressState != null) {
                    if (!isAddNew) {
                        billAddress = billAddress + "," + ((CustomEditText) billingAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_state_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                View billingAddressPostal = mainContainerLayout.findViewWithTag("billing_address_postalcode");
                if (billingAddressPostal != null) {
                    if (!isAddNew) {
                        billAddress = billAddress + "," + ((CustomEditText) billingAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_postalcode_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                View billingAddressCountry = mainContainerLayout.findViewWithTag("billing_address_country");
                if (billingAddressCountry != null) {
                    if (!isAddNew) {
                        billAddress = billAddress + "," + ((CustomEditText) billingAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("billing_address_country_mapIv");
                    }
                    isBillingAddressAvailable = true;
                }
                break;
            case SHIPPING_ADDRESS_FIELD:
                View shippingAddressStreet = mainContainerLayout.findViewWithTag("shipping_address_street");
                if (shippingAddressStreet != null) {
                    if (!isAddNew) {
                        shipAddress = ((CustomEditText) shippingAddressStreet).getText();
                    }
                    mapIv = mainContainerLayout.findViewWithTag("shipping_address_street_mapIv");
                    isShippingAddressAvailable = true;
                }
                View shippingAddressCity = mainContainerLayout.findViewWithTag("shipping_address_city");
                if (shippingAddressCity != null) {
                    if (!isAddNew) {
                    shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressCity).getText();
                }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_city_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                View shippingAddressState = mainContainerLayout.findViewWithTag("shipping_address_state");
                if (shippingAddressState != null) {
                    if (!isAddNew) {
                        shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressState).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_state_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                View shippingAddressPostal = mainContainerLayout.findViewWithTag("shipping_address_postalcode");
                if (shippingAddressPostal != null) {
                    if (!isAddNew) {
                        shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressPostal).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_postalcode_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                View shippingAddressCountry = mainContainerLayout.findViewWithTag("shipping_address_country");
                if (shippingAddressCountry != null) {
                    if (!isAddNew) {
                        shipAddress = shipAddress + "," + ((CustomEditText) shippingAddressCountry).getText();
                    }
                    if (mapIv == null) {
                        mapIv = mainContainerLayout.findViewWithTag("shipping_address_country_mapIv");
                    }
                    isShippingAddressAvailable = true;
                }
                break;
        }


        // The icon is shown and wired up only when at least one field of this address type exists.
        if ((mapIv != null)) {
            mapIv.setVisibility(View.VISIBLE);

            mapIv.setOnTouchListener((v, event) -> {
                // The raw touch coordinates are saved before the click fires; returning false lets
                // the click still be delivered.
                scrX = event.getRawX();
                scrY = event.getRawY();
                return false;
            });

            mapIv.setOnClickListener(v -> {
                // With no internet connection, a tap on the map icon does nothing.
                if (!Utils.isInternetAvailable(this)) {
                    return;
                }
                // The address type is taken from the icon's tag prefix, and the fields are looked
                // up again at click time rather than taken from this call.
                if ((v.getTag()).toString().startsWith("primary_address")) {
                    showMapView(address,
                            mainContainerLayout.findViewWithTag("primary_address_street"),
                            mainContainerLayout.findViewWithTag("primary_address_city"),
                            mainContainerLayout.findViewWithTag("primary_address_state"),
                            mainContainerLayout.findViewWithTag("primary_address_postalcode"),
                            mainContainerLayout.findViewWithTag("primary_address_country"));
                }
                if ((v.getTag()).toString().startsWith("alt_address")) {
                    showMapView(altAddress,
                            mainContainerLayout.findViewWithTag("alt_address_street"),
                            mainContainerLayout.findViewWithTag("alt_address_city"),
                            mainContainerLayout.findViewWithTag("alt_address_state"),
                            mainContainerLayout.findViewWithTag("alt_address_postalcode"),
                            mainContainerLayout.findViewWithTag("alt_address_country"));
                }
                if ((v.getTag()).toString().startsWith("billing_address")) {
                    showMapView(billAddress,
                            mainContainerLayout.findViewWithTag("billing_address_street"),
                            mainContainerLayout.findViewWithTag("billing_address_city"),
                            mainContainerLayout.findViewWithTag("billing_address_state"),
                            mainContainerLayout.findViewWithTag("billing_address_postalcode"),
                            mainContainerLayout.findViewWithTag("billing_address_country"));
                }
                if ((v.getTag()).toString().startsWith("shipping_address")) {
                    showMapView(shipAddress,
                            mainContainerLayout.findViewWithTag("shipping_address_street"),
                            mainContainerLayout.findViewWithTag("shipping_address_city"),
                            mainContainerLayout.findViewWithTag("shipping_address_state"),
                            mainContainerLayout.findViewWithTag("shipping_address_postalcode"),
                            mainContainerLayout.findViewWithTag("shipping_address_country"));
                }

            });

        }
    }


    /**
     * The loc argument is not used to build the address; the address is built from whichever given
     * fields are non-null and non-empty.
     */
    private void showMapView(String loc, View streetEt, View cityEt, View stateEt, View postalEt, View countryEt) {
        AppController.getInstance().trackScreenView(this, getResources().getString(R.string.map_view_edit_str));
        String address = "";
        Utils.hideKeyBoard(context);
        // The given views are kept in fields so the result of the map screen can be written back
        // into them later.
        this.streetEt = (CustomEditText) streetEt;
        this.cityEt = (CustomEditText) cityEt;
        this.stateEt = (CustomEditText) stateEt;
        this.postalEt = (CustomEditText) postalEt;
        this.countryEt = (CustomEditText) countryEt;

        // Every non-empty part is followed by a comma, so the string always ends in a comma, for
        // example "Main St,Springfield," when only street and city are set.
        address += (this.streetEt != null && !this.streetEt.getText().isEmpty()) ? this.streetEt.getText() + "," : "";
        address += (this.cityEt != null && !this.cityEt.getText().isEmpty()) ? this.cityEt.getText() + "," : "";
        address += (this.stateEt != null && !this.stateEt.getText().isEmpty()) ? this.stateEt.getText() + "," : "";
        address += (this.postalEt != null && !this.postalEt.getText().isEmpty()) ? this.postalEt.getText() + "," : "";
        address += (this.countryEt != null && !this.countryEt.getText().isEmpty()) ? this.countryEt.getText() + "," : "";

        Log.d("Address", address);

        Intent intent = new Intent(this.context, MapViewActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("is_edit", true);
        // Request code REQ_MAP_VIEW must match the code the result handler checks for when the map
        // screen returns.
        startActivityForResult(intent, REQ_MAP_VIEW);
    }


    /**
     * The group items are built first, then the headers are wired; both back buttons go through
     * onBackPressed.
     */
    private void setLineItemGroups() {
        initializeAndPopulateGroupItems();
        // header
        findViewById(R.id.group_edit_header).findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.line_edit_header).findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        LinearLayout saveLayout = findViewById(R.id.line_edit_header).findViewById(R.id.save_record_layout);
        ((TextView) saveLayout.findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
        saveLayout.setVisibility(View.VISIBLE);
        saveLayout.setOnClickListener(view -> {
            Utils.hideKeyBoard(this);
            // Saving goes ahead only when the panel's fields fill the line item map; otherwise a
            // mandatory-fields message is shown and nothing is stored.
            if (getLineItemPanelFieldData(lineItemMainLayout, currentLineItemData.map)) {
                // group_index is stored as a string because every value in the map is a string.
                currentLineItemData.map.put("group_index", "" + currentGroupIndex);
                if (preferences.getCrmVersion() == 7) {
                    String recordId = generateOfflineRecordID() + "newLineItem";
                    // An empty Id takes the parent from the current group, and only for a new line
                    // item; a non-empty Id is always used as the parent.
                    if (Id.equals("")) {
                        if (isNewLineItem) {
                            currentLineItemData.map.put("parent_id", lineGroupsList.get(currentGroupIndex).map.get("id"));
                        }
                    } else {
                        currentLineItemData.map.put("parent_id", Id);
                    }
                    // For CRM version 7, discount_amount is rewritten in the form produced by
                    // getDoubleFromString whenever a unit price is present.
                    if (currentLineItemData.map.containsKey("product_unit_price")) {
                        double discount_amount = getDoubleFromString(currentLineItemData.map.get("discount_amount"));
                        currentLineItemData.map.put("discount_amount", "" + discount_amount);
                    }


                } else {

                    if (currentLineItemData.map.containsKey("product_list_price")) {
                        double listPrice = getDoubleFromString(currentLineItemData.map.get("product_list_price"));
                        if (currentLineItemData.map.containsKey("product_discount")) {
                            String discountType = "Amount";
                            // The discount type defaults to "Amount" when the map has no
                            // "discount" key; any other value is treated as a percentage of the
                            // list price.
                            discountType = currentLineItemData.map.containsKey("discount") ? currentLineItemData.map.get("discount") : discountType;
                            double discount = getDoubleFromString(currentLineItemData.map.get("product_discount"));
                            // For a percentage, a list price of 200 with a product_discount of 15
                            // gives a product_discount_amount of 30.0; for an amount, the 15 is
                            // stored as 15.0.
                            discount = discountType.equals("Amount") ? discount : ((listPrice * discount) / 100);
                            currentLineItemData.map.put("product_discount_amount", "" + discount);
                        }
                    }
                    // Service lines are saved with product_id "0".
                    if (isServiceLine) {
                        currentLineItemData.map.put("product_id", "0");

                    }

                }
                Log.d("tempListSizeAtGroupAddB", "" + tempLineItemsList.size());

                if (tempLineItemsList == null) {
                    tempLineItemsList = new ArrayList<>();
                }
                // The contains check stops an edited item that is already in the list from being
                // added twice; it is the same object, so its changes are already reflected.
                if (!tempLineItemsList.contains(currentLineItemData)) {
                    tempLineItemsList.add(currentLineItemData);
                }
                // The group's product lines are redrawn before the edit panel is hidden, so the
                // saved item shows up as the panel closes.
                populateProductsLines(currentGroupIndex);
                findViewById(R.id.edit_add_productline_layout).setVisibility(View.GONE);
            } else {
                Constants.displayToast(context, localizer.getString("msg_mandatory_fields"));
            }
        });
    }

    public void initializeAndPopulateGroupItems() {
        // This does nothing until mainContainerLayout is set and holds the
        // "LBL_DEFAULT_LINE_ITEMS" view; both return paths leave groupRootLayout unchanged.
        if (mainContainerLayout != null) {
            View lineItemRootLayout = mainContainerLayout.findViewWithTag("LBL_DEFAULT_LINE_ITEMS");
            if (lineItemRootLayout == null) {
                return;
            }
            groupRootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.line_item_group_container, null);
            if (preferences.getCrmVersion() == 7) {
                groupRootLayout.findViewById(R.id.tax_rate_liner_layout).setVisibility(View.VISIBLE);
                ArrayList<String> taxRateSpinnerList = new ArrayList<>();
                // With no tax rates the spinner shows the single option "None", and taxRateValue
                // keeps whatever value it already had.
                if (taxRatesList.size() > 0) {
                    for (int i = 0; i < taxRatesList.size(); i++) {
                        taxRateSpinnerList.add(taxRatesList.get(i).map.get("name"));
                        // After the loop the selected index and tax rate value always belong to
                        // the last entry in the list, so with three rates the spinner starts on
                        // index 2 with that rate's value.
                        taxSpinnerselectedIndex = i;
                        taxRateValue = getDoubleFromString(taxRatesList.get(i).map.get("value"));
                    }
                } else {
                    taxRateSpinnerList.add("None");
                }
                CustomSpinner taxRateSpinner = groupRootLayout.findViewById(R.id.tax_rate_spinner);
                taxRateSpinner.setVisibility(View.VISIBLE);
                taxRateSpinner.setOptionList(taxRateSpinnerList);
                if (!isAddNew) {
                    // A preselection is made only when editing an existing record; new records
                    // leave the spinner at its default option.
                    taxRateSpinner.setSelectedValue(taxRateSpinnerList.get(taxSpinnerselectedIndex));
                }
                taxRateSpinner.setOnItemClickListener((textView, position) -> {
                    // The position from the spinner is applied to taxRatesList only when that list
                    // has entries; with the "None" placeholder only the index changes before the
                    // groups are recomputed.
                    if (taxRatesList != null && taxRatesList.size() > 0) {
                        taxRateValue = getDoubleFromString(taxRatesList.get(position).map.get("value"));
                    }
                    taxSpinnerselectedIndex = position;
                    // Passing true here recomputes the groups after a tax change, while the first
                    // build below passes false.
                    populateGroups(true);
                });
            }
            LinearLayout acInnerLinearLayout = lineItemRootLayout.findViewById(R.id.inner_layout);
            // The inner layout is checked for an existing group root so that a second call does
            // not insert a second group container; the totals are reset and the groups rebuilt
            // only when the container is actually added.
            if (acInnerLinearLayout != null && acInnerLinearLayout.findViewById(R.id.line_item_group_root_layout) == null) {
                acInnerLinearLayout.addView(groupRootLayout, 0);
                ImageView addGroupIv = groupRootLayout.findViewById(R.id.line_item_add_group_button);
                addGroupIv.setVisibility(View.VISIBLE);
                addGroupIv.setOnClickListener(v -> {
                    if (!Utils.isInternetAvailable(context)) {
                        return;
                    }
                    showGroupEditScreen(-1);
                });
                // Group totals are cleared before the line items are mapped and populated, so they
                // are computed from zero.
                groupTotalDiscount = 0D;
                groupSubtotal = 0D;
                groupTax = 0D;
                groupTotalTax = 0D;
                groupTotal = 0D;
                groupGrandTotal = 0D;
                groupShippingAmt = 0D;
                groupShippingTax = 0D;
                setGroupLineItemsMappingV7();
                populateGroups(false);
            }
        }
    }

    /**
     * Writes every group to the local store and then each group's line items. A group's "number"
     * is its position in lineGroupsList, counting deleted groups too, so numbers stay in list
     * order. The loop index doubles as the group key that line items carry in "group_index".
     */
    public void saveGroupsOffline(String parentID, String module) {
        if (lineGroupsList == null) return;
        String groupModuleName = "AOS_Line_Item_Groups";
        if (preferences.getCrmVersion() == 7) groupModuleName = "ProductBundles";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int groupNumber = 0;

        for (int i = 0; i < lineGroupsList.size(); i++) {
            // The parent and owner fields are copied from the record being edited, so groups
            // follow the parent's assignment.
            lineGroupsList.get(i).map.put("parent_id", parentID);
            lineGroupsList.get(i).map.put("parent_type", module);

            if (map.containsKey("assigned_user_id"))
                lineGroupsList.get(i).map.put("assigned_user_id", map.get("assigned_user_id"));
            if (map.containsKey("assigned_user_name"))
                lineGroupsList.get(i).map.put("assigned_user_name", map.get("assigned_user_name"));
            lineGroupsList.get(i).map.put("number", groupNumber + "");
            groupNumber += 1;

            // Deleted and live groups are written the same way. The "deleted" flag stays in the
            // map, so the row is stored with its deletion mark rather than being skipped.
            if (lineGroupsList.get(i).map.get("deleted").equalsIgnoreCase("1")) {
                lineGroupsList.get(i).map.put("is_offline_record", "1");
                lineGroupsList.get(i).map.put("modified_user_id", preferences.getUserId());
                // A new record gets fresh offline ids ending in "_created" for its groups. An
                // existing record updates the rows in place.
                if (isAddNew) {
                    lineGroupsList.get(i).map.put("id", generateOfflineRecordID() + "_created");
                    lineGroupsList.get(i).map.put("created_by", preferences.getUserId());
                    dbAdapter.insert(lineGroupsList.get(i).map, groupModuleName);
                } else {
                    dbAdapter.update(groupModuleName, lineGroupsList.get(i).map, AppController.mainSource.getDbHandler());
                }

                // Line items are saved only once the group has a non-empty id, because each item
                // needs that id as its parent.
                if (lineGroupsList.get(i).map.containsKey("id") && !lineGroupsList.get(i).map.get("id").isEmpty()) {
                    saveLineItemOffline(i + "", lineGroupsList.get(i).map.get("id"));
                }
            } else {
                lineGroupsList.get(i).map.put("is_offline_record", "1");
                lineGroupsList.get(i).map.put("modified_user_id", preferences.getUserId());
                if (isAddNew) {
                    lineGroupsList.get(i).map.put("id", generateOfflineRecordID() + "_created");
                    lineGroupsList.get(i).map.put("created_by", preferences.getUserId());
                    dbAdapter.insert(lineGroupsList.get(i).map, groupModuleName);
                } else {
                    dbAdapter.update(groupModuleName, lineGroupsList.get(i).map, AppController.mainSource.getDbHandler());
                }
                Log.d("GROUP", lineGroupsList.get(i).map.get("name") + " saved");
                if (lineGroupsList.get(i).map.containsKey("id") && !lineGroupsList.get(i).map.get("id").isEmpty()) {
                    saveLineItemOffline(i + "", lineGroupsList.get(i).map.get("id"));
                }
            }
        }
    }

    /**
     * Saves the line items whose "group_index" equals groupIndex, the position of the group in
     * lineGroupsList, and links them to groupID. Items are numbered from 0 within each group.
     */
    public void saveLineItemOffline(String groupIndex, String groupID) {
        if (lineItemsList == null) return;
        String groupModuleName = "AOS_Line_Item_Groups";
        if (preferences.getCrmVersion() == 7) groupModuleName = "ProductBundles";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int number = 0;

        for (int i = 0; i < lineItemsList.size(); i++) {
            // Items without "group_index" are never matched here. Items saved earlier in the same
            // pass no longer have the key, so no item is written twice.
            if (lineItemsList.get(i).map.containsKey("group_index") && lineItemsList.get(i).map.get("group_index").equals(groupIndex)) {
                lineItemsList.get(i).map.put("parent_id", groupID);
                lineItemsList.get(i).map.put("parent_type", groupModuleName);
                if (map.containsKey("assigned_user_id"))
                    lineItemsList.get(i).map.put("assigned_user_id", map.get("assigned_user_id"));
                if (map.containsKey("assigned_user_name"))
                    lineItemsList.get(i).map.put("assigned_user_name", map.get("assigned_user_name"));

                String tempgroupIndex = lineItemsList.get(i).map.get("group_index");
                // "group_index" is only a local link to a list position. It is swapped for the
                // real "group_id" before the map is stored.
                lineItemsList.get(i).map.remove("group_index");
                lineItemsList.get(i).map.put("group_id", groupID);
                lineItemsList.get(i).map.put("number", number + "");
                number += 1;
                // The discount amount is always stored with a leading minus. 5 becomes "-5.0" and
                // -5 stays "-5.0". A value of 0 becomes "-0.0".
                if (lineItemsList.get(i).map.containsKey("product_discount_amount")) {
                    double temp = getDoubleFromString(lineItemsList.get(i).map.get("product_discount_amount"));
                    lineItemsList.get(i).map.put("product_discount_amount", (temp >= 0 ? "-" + temp : temp + ""));
                }

                lineItemsList.get(i).map.put("is_offline_record", "1");
                lineItemsList.get(i).map.put("date_modified", DbAdapter.getCurrentDateAndTime());
                lineItemsList.get(i).map.put("modified_user_id", preferences.getUserId());
                if (isAddNew) {
                    lineItemsList.get(i).map.put("id", generateOfflineRecordID() + "_created");
                    lineItemsList.get(i).map.put("created_by", preferences.getUserId());
                    dbAdapter.insert(lineItemsList.get(i).map, Function.getProductQuotesModule(preferences));
                } else {
                    dbAdapter.update(Function.getProductQuotesModule(preferences), lineItemsList.get(i).map, AppController.mainSource.getDbHandler());
                }
            }
        }
    }

    /**
     * Marks every group that has no live line item. A group with no items, or only deleted ones,
     * counts as empty.
     */
    private void deleteEmptyGroups() {

        for (int i = 0; i < lineGroupsList.size(); i++) {
            boolean isGroupEmpty = true;
            for (int j = 0; j < lineItemsList.size(); j++) {
                // Items are matched to groups by position, so this pass runs before any group is
                // removed from the list and the positions still line up.
                if (!lineItemsList.get(j).map.containsKey("group_index") || !lineItemsList.get(j).map.get("group_index").equals(i + ""))
                    continue;
                if (!lineItemsList.get(j).map.get("deleted").equals("1")) {
                    isGroupEmpty = false;
                    break;
                }
            }
            if (isGroupEmpty) {
                lineGroupsList.get(i).map.put("remove", "1");
            }
        }

        // A separate second pass handles removal, because removing a group shifts the positions
        // the first pass depends on.
        for (int i = 0; i < lineGroupsList.size(); i++) {
            try {
                if (lineGroupsList.get(i).map.containsKey("remove")) {
                    if (lineGroupsList.get(i).map.containsKey("id")) {
                        // A group with an empty id was never stored, so it is dropped from the
                        // list. A group with an id is kept and flagged deleted, so the deletion
                        // reaches the store on save.
                        if (lineGroupsList.get(i).map.get("id").isEmpty()) {
                            lineGroupsList.remove(i);
                            // After a removal the next group has moved into slot i, so the index
                            // steps back to check that group too.
                            i -= 1;
                        } else {
                            lineGroupsList.get(i).map.put("deleted", "1");
                            lineGroupsList.get(i).map.remove("remove");
                        }
                    } else {
                        lineGroupsList.get(i).map.put("deleted", "1");
                        lineGroupsList.get(i).map.remove("remove");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CRM version 7 uses its own layout logic. All other versions use the V4 path.
     */
    private void populateGroups(boolean calculateTotal) {
        if (preferences.getCrmVersion() == 7) populateGroupsV7(calculateTotal);
        else populateGroupsV4(calculateTotal);
    }

    private void disableView(View v) {
        if (v != null) {
            v.setEnabled(false);
            // Edit fields keep their own background. Other views are greyed out to show they are
            // read-only.
            if (!(v instanceof CustomEditText)) v.setBackgroundColor(Color.LTGRAY);
        }
    }

    /**
     * Renders the line-item groups and fills the read-only total fields. With calculateTotal
     * false, the group sums are reset but never added up, and the total fields keep their current
     * text.
     */
    private void populateGroupsV4(boolean calculateTotal) {
        // Obtaining required views
        CustomEditText discountAmount = (CustomEditText) mainContainerLayout.findViewWithTag("discount_amount");
        CustomEditText totalTaxAmount = (CustomEditText) mainContainerLayout.findViewWithTag("tax_amount");
        CustomEditText subTotalAmount = (CustomEditText) mainContainerLayout.findViewWithTag("subtotal_amount");
        CustomEditText grandTotal = (CustomEditText) mainContainerLayout.findViewWithTag("total_amount");
        CustomEditText Total = (CustomEditText) mainContainerLayout.findViewWithTag("total_amt");
        CustomEditText shippingAmount = (CustomEditText) mainContainerLayout.findViewWithTag("shipping_amount");
        CustomEditText shippingTaxAmount = (CustomEditText) mainContainerLayout.findViewWithTag("shipping_tax_amt");
        CustomEditText taxAmount = (CustomEditText) mainContainerLayout.findViewWithTag("subtotal_tax_amount");
        CustomSpinner shippingtaxAmtSpinner = (CustomSpinner) mainContainerLayout.findViewWithTag("shipping_tax");

        // These fields are all derived from the line items and shipping, so the user cannot edit
        // them.
        disableView(discountAmount);
        disableView(totalTaxAmount);
        disableView(subTotalAmount);
        disableView(grandTotal);
        disableView(Total);
        disableView(taxAmount);
        disableView(shippingTaxAmount);

        if (shippingTaxAmount != null) shippingTaxAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (shippingAmount != null) shippingAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Building the group list and its totals
        if (groupRootLayout != null && lineGroupsList != null) {
            LinearLayout groupContainer = groupRootLayout.findViewById(R.id.line_item_group_container_layout);

            String labelName = localizer.getString(preferences.isGroupEnable() ? "lbl_add_group" : "lbl_add_line_items");
            TextView tvName = groupRootLayout.findViewById(R.id.line_item_group_label_tv);
            tvName.setText(labelName);
            tvName.setTextColor(ContextCompat.getColor(RevenueEditRecordActivity.this, ThemeFunctions.getCurrentThemeColor()));
            groupContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            groupSubtotal = 0;
            groupTax = 0;
            groupTotal = 0;
            groupGrandTotal = 0;
            groupTotalDiscount = 0;

            // The loop index is used as the view tag even when a deleted group is skipped. That
            // keeps the tags equal to positions in lineGroupsList, which showGroupEditScreen
            // expects.
            for (int i = 0; i < lineGroupsList.size(); i++) {
                HashMap<String, String> _map = lineGroupsList.get(i).map;
                // When groups are disabled, a group without its own map falls back to the record's
                // map.
                if (!preferences.isGroupEnable() && _map == null) _map = map;

                if (_map == null) continue;
                if (_map.containsKey("deleted"))
                    if (_map.get("deleted").equals("1"))
                        continue;

                if (preferences.isGroupEnable()) {
                    View itemView = inflater.inflate(R.layout.group_item_layout, null);
                    TextView tv = itemView.findViewById(R.id.group_item_name_tv);

                    if (_map.containsKey("name")) {
                        if (!_map.get("name").isEmpty())
                            tv.setText(_map.get("name"));
                        else
                            tv.setText(localizer.getString("lbl_no_name"));
                    } else tv.setText(localizer.getString("lbl_no_name"));

                    itemView.findViewById(R.id.group_item_edit_iv).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.group_item_remove_iv).setVisibility(View.VISIBLE);

                    itemView.setTag(i);
                    itemView.setOnClickListener(view -> showGroupEditScreen((int) view.getTag()));
                    groupContainer.addView(itemView);

                    ImageView groupEditIcon = itemView.findViewById(R.id.group_item_edit_iv);
                    ImageView groupRemoveIcon = itemView.findViewById(R.id.group_item_remove_iv);
                    groupEditIcon.setTag(i);
                    // The remove icon is tagged with the group object rather than its index, so it
                    // still finds the right group if the list changes.
                    groupRemoveIcon.setTag(lineGroupsList.get(i));

                    groupEditIcon.setOnClickListener(theView -> {
                        Utils.hideKeyBoard(RevenueEditRecordActivity.this);
                        showGroupEditScreen((int) theView.getTag());
                    });

                    groupRemoveIcon.setOnClickListener(theView -> {
                        Utils.hideKeyBoard(RevenueEditRecordActivity.this);
                        ModuleData currentItem = (ModuleData) theView.getTag();
                        String itemName = "";
                        if (!currentItem.map.get("name").equals("")) itemName = currentItem.map.get("name");
                        showRemoveItemDialog(currentItem, null);
                    });
                }

                if (calculateTotal) {
                    if (_map.containsKey("tax_amount")) groupTax += getDoubleFromString(_map.get("tax_amount"));
                    if (_map.containsKey("total_amt")) groupTotal += getDoubleFromString(_map.get("total_amt"));
                    if (_map.containsKey("discount_amount")) {
                        double value = getDoubleFromString(_map.get("discount_amount"));
                        // Discounts may be stored negative, as saveLineItemOffline does. They are
                        // added as positive amounts, so -10 and 10 both add 10.
                        if (value < 0) value *= -1;
                        groupTotalDiscount += value;
                    }
                    if (_map.containsKey("total_amount")) groupGrandTotal += getDoubleFromString(_map.get("total_amount"));
                }
            }

            TextView tvCount = groupRootLayout.findViewById(R.id.line_item_group_count_tv);
            tvCount.setVisibility(View.GONE);

            if (!preferences.isGroupEnable()) {
                ImageView addButton = groupRootLayout.findViewById(R.id.line_item_add_group_button);
                // Without groups there is a single implied group. Once items exist, the add button
                // becomes an edit button that opens group 0.
                if (lineItemsList.size() > 0) {
                    addButton.setImageResource(R.drawable.ico_edit);
                    labelName = localizer.getString("lbl_edit_line_items");
                    TextView tvLabel = groupRootLayout.findViewById(R.id.line_item_group_label_tv);
                    tvLabel.setText(labelName);

                    addButton.setOnClickListener(v -> showGroupEditScreen(0));
                }
            }

            if (lineGroupsList.size() > 0) {
                groupRootLayout.findViewById(R.id.line_item_group_label_tv).setVisibility(View.VISIBLE);
                groupContainer.setVisibility(View.VISIBLE);
                groupRootLayout.setVisibility(View.VISIBLE);
            }

            if (subTotalAmount != null)
                subTotalAmount.setOnTextChangeListener(s -> groupSubtotal = Utils.toNormalForm(s));

            if (totalTaxAmount != null)
                totalTaxAmount.setOnTextChangeListener(s -> groupTax = Utils.toNormalForm(s));

            if (discountAmount != null)
                discountAmount.setOnTextChangeListener(s -> {
                    // The discount field always shows the computed total. Any other text is put
                    // back, and the cursor is moved to the end.
                    if (!s.equals(Utils.formatDoubleValue(groupTotalDiscount))) {
                        discountAmount.setText(Utils.formatDoubleValue(groupTotalDiscount));
                        discountAmount.setSelection(discountAmount.getText().length());
                    }
                });

            if (shippingAmount != null) {
                shippingAmount.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String ss = shippingAmount.getText();
                        // On losing focus, an empty field becomes 0. A leading zero before a digit
                        // is stripped, so "05" becomes "5" while "0.5" stays.
                        if (ss.length() == 0) {
                            shippingAmount.setText(Utils.formatNumber(0));
                            shippingAmount.setSelection(shippingAmount.getText().length());
                        } else if (ss.length() > 1 && ss.startsWith("0") && ss.charAt(1) != '.') {
                            shippingAmount.setText(ss.substring(1));
                            shippingAmount.setSelection(shippingAmount.getText().length());
                        } else {
                            groupShippingAmt = Utils.toNormalForm(ss);
                            Currency productCurrency = AppController.mainSource.getDbHandler().getCurrency(map.get("currency_id"));
                            Currency activeCurrency = (Currency) currencySpinner.getTag();
                            // The shipping amount is converted from the record's currency rate to
                            // the rate of the currency selected in the spinner.
                            groupShippingAmt = Utils.getUpdatedCurrencyValue(groupShippingAmt, Double.parseDouble(productCurrency.getConversionRate()), Double.parseDouble(activeCurrency.getConversionRate()));

                            if (groupShippingAmt == 0) groupShippingTax = 0;
                            else {
                                // Shipping tax is the selected percentage applied to the amount as
                                // typed. For example, 10% on 20 gives 2. A spinner value without a
                                // number leaves the earlier tax unchanged.
                                String temp = shippingtaxAmtSpinner.getSelectedValue().replace("%", "");
                                if (!temp.isEmpty())
                                    groupShippingTax = Double.parseDouble(temp) * Utils.toNormalForm(ss) / 100;
                            }

                            if (shippingTaxAmount != null)
                                shippingTaxAmount.setText(Utils.formatDoubleValue(groupShippingTax));

                            // Grand total = subtotal + line tax + shipping tax + shipping. For
                            // example, subtotal 90, line tax 9, shipping 20 and shipping tax 2
                            // give total tax 11 and a grand total of 121.
                            groupTotalTax = groupTax + groupShippingTax;
                            groupGrandTotal = groupSubtotal + groupTotalTax + groupShippingAmt;

                            if (totalTaxAmount != null)
                                totalTaxAmount.setText(Utils.formatDoubleValue(groupTotalTax));

                            if (grandTotal != null)
                                grandTotal.setText(Utils.formatDoubleValue(groupGrandTotal));

                            if (taxAmount != null)
                                taxAmount.setText(Utils.formatDoubleValue(groupSubtotal + groupTotalTax));
                        }
                    }
                });
                // Takes the shipping values already in the fields, so the totals below include
                // them without waiting for a focus change.
                groupShippingAmt = Utils.toNormalForm(shippingAmount.getText());
            }

            if (shippingTaxAmount != null) groupShippingTax = Utils.toNormalForm(shippingTaxAmount.getText());

            if (shippingtaxAmtSpinner != null) {
                shippingtaxAmtSpinner.setOnItemClickListener((view, position) -> {
                    // If the spinner gives no value, the rate falls back to 0.
                    String taxString = Utils.formatNumber(0);
                    try {
                        if (shippingtaxAmtSpinner != null) taxString = shippingtaxAmtSpinner.getSelectedValue();
                        if (taxString == null) taxString = Utils.formatNumber(0);
                        else taxString = taxString.replace("%", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        groupShippingTax = Utils.toNormalForm(taxString);
                    } catch (NumberFormatException e) {
                        groupShippingTax = 0;
                        e.printStackTrace();
                    }

                    if (shippingAmount != null) {
                        // Clearing focus runs the shipping focus handler first, so the amount is
                        // normalised before it is read.
                        shippingAmount.clearFocus();
                        groupShippingAmt = Utils.toNormalForm(shippingAmount.getText());
                    }

                    // This turns the percentage into an amount. For example, 15 on a shipping
                    // amount of 200 gives 30.
                    groupShippingTax = groupShippingAmt * groupShippingTax / 100;

                    shippingTaxAmount.setText(Utils.formatDoubleValue(groupShippingTax));
                    if (taxAmount != null) taxAmount.setText(Utils.formatDoubleValue(groupSubtotal + groupTotalTax));
                });
            }

            if (calculateTotal) {
                // With no shipping there is no shipping tax, whatever rate is selected.
                if (groupShippingAmt == 0) {
                    groupShippingTax = 0;
                    if (shippingTaxAmount != null)
                        shippingTaxAmount.setText(Utils.formatDoubleValue(groupShippingTax));
                }

                // Subtotal = line totals − discounts. For example, 100 − 10 = 90. Tax is added on
                // top of this, not taken from the raw total.
                groupSubtotal = groupTotal - groupTotalDiscount;
                groupTotalTax = groupTax + groupShippingTax;
                groupGrandTotal = groupSubtotal + groupTotalTax + groupShippingAmt;

                if (discountAmount != null)
                    discountAmount.setText(Utils.formatDoubleValue(groupTotalDiscount));
                if (subTotalAmount != null)
                    subTotalAmount.setText(Utils.formatDoubleValue(groupSubtotal));
                if (totalTaxAmount != null)
                    totalTaxAmount.setText(Utils.formatDoubleValue(groupTotalTax));
                if (Total != null) Total.setText(Utils.formatDoubleValue(groupTotal));
                if (grandTotal != null)
                    grandTotal.setText(Utils.formatDoubleValue(groupGrandTotal));
                if (taxAmount != null)
                    taxAmount.setText(Utils.formatDoubleValue(groupSubtotal + groupTotalTax));
            }

            Log.d("groupShipping", groupShippingAmt + "");
            Log.d("groupTax", groupTax + "");
            Log.d("groupTotal", groupTotal + "");
            Log.d("groupGrandTotal", groupGrandTotal + "");
        }
    }

    /**
     * Rebuilds the group list rows and, when show_totals is true, adds up each group's amounts
     * into the record-level total fields. The fields are found by tag ("discount", "tax",
     * "new_sub", "total", "subtotal", "shipping"), so a form that lacks a tag just skips that
     * field.
     */
    private void populateGroupsV7(boolean show_totals) {
        // These totals are reset on every call because the loop below adds to them. Without the
        // reset, calling this twice would double every sum.
        groupSubtotal = groupTax = groupTotal = groupGrandTotal = groupTotalDiscount = groupShippingAmt = 0;
        CustomEditText discountTV = (CustomEditText) mainContainerLayout.findViewWithTag("discount");
        CustomEditText taxValue = (CustomEditText) mainContainerLayout.findViewWithTag("tax");
        CustomEditText subTotalET = (CustomEditText) mainContainerLayout.findViewWithTag("new_sub");
        CustomEditText grandTotalET = (CustomEditText) mainContainerLayout.findViewWithTag("total");
        CustomEditText totalData = (CustomEditText) mainContainerLayout.findViewWithTag("subtotal");

        CustomEditText shippingAmt = (CustomEditText) mainContainerLayout.findViewWithTag("shipping");

        // The computed total fields are made read-only because their values are always rewritten
        // from the group sums.
        disableView(discountTV);
        disableView(taxValue);
        disableView(subTotalET);
        disableView(grandTotalET);
        disableView(totalData);

        // Shipping stays editable, but the keyboard is limited to decimal numbers.
        if (shippingAmt != null)
            shippingAmt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // With no group panel, nothing is drawn and no totals are computed. With a null group
        // list, the method returns after the fields are disabled.
        if (groupRootLayout != null) {
            if (lineGroupsList == null)
                return;
            LinearLayout mainContainerLayoutGroups = groupRootLayout.findViewById(R.id.line_item_group_container_layout);
            TextView groupNameTV = groupRootLayout.findViewById(R.id.line_item_group_label_tv);

            groupNameTV.setText(localizer.getString("lbl_add_group"));
            // Old rows are removed first so that repeated calls do not stack duplicate rows.
            mainContainerLayoutGroups.removeAllViews();
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View groupDetailsLayout;
            TextView groupName;

            for (int i = 0; i < lineGroupsList.size(); i++) {
                HashMap<String, String> groupMap = lineGroupsList.get(i).map;
                if (groupMap != null) {
                    // Groups marked deleted stay in the list but are neither shown nor counted in
                    // the totals.
                    if (groupMap.containsKey("deleted") && groupMap.get("deleted").equals("true")) {
                        continue;
                    }
                    groupDetailsLayout = layoutInflater.inflate(R.layout.group_item_layout, null);
                    groupName = groupDetailsLayout.findViewById(R.id.group_item_name_tv);
                    // A missing or empty name shows the localized "no name" label instead of a
                    // blank row.
                    if (groupMap.containsKey("name")) {
                        if (!groupMap.get("name").isEmpty())
                            groupName.setText(groupMap.get("name"));
                        else
                            groupName.setText(localizer.getString("lbl_no_name"));
                    } else
                        groupName.setText(localizer.getString("lbl_no_name"));
                    groupDetailsLayout.findViewById(R.id.group_item_edit_iv).setVisibility(View.VISIBLE);
                    groupDetailsLayout.findViewById(R.id.group_item_remove_iv).setVisibility(View.VISIBLE);
                    // The tag keeps the index into lineGroupsList, not the visible position.
                    // Skipped deleted groups therefore leave gaps, but a click still opens the
                    // right group.
                    groupDetailsLayout.setTag(i);
                    groupDetailsLayout.setOnClickListener(v -> {
                        showGroupEditScreen((int)v.getTag());
                    });

                    mainContainerLayoutGroups.addView(groupDetailsLayout);

                    ImageView editGroup = groupDetailsLayout.findViewById(R.id.group_item_edit_iv);
                    ImageView deleteGroup = groupDetailsLayout.findViewById(R.id.group_item_remove_iv);
                    editGroup.setTag(i);
                    // The delete icon carries the ModuleData itself, so the remove dialog gets the
                    // group object rather than an index.
                    deleteGroup.setTag(lineGroupsList.get(i));

                    editGroup.setOnClickListener(v -> {
                        Utils.hideKeyBoard(this);
                        showGroupEditScreen((int) v.getTag());
                    });
                    deleteGroup.setOnClickListener(v -> {
                        Utils.hideKeyBoard(this);
                        ModuleData data = (ModuleData) v.getTag();
                        String name = "";
                        // data.map.get("name") must be non-null here, or equals throws. Rows
                        // without a name key reach this listener too.
                        if (!data.map.get("name").equals("")) {
                            name = data.map.get("name");
                        }

                        showRemoveItemDialog(data, null);
                    });

                    // Each group amount is parsed and added only if its key is present, so a
                    // missing key counts as 0.
                    if (show_totals) {
                        if (groupMap.containsKey("tax")) {
                            groupTax += getDoubleFromString(groupMap.get("tax"));
                        }
                        if (groupMap.containsKey("subtotal")) {
                            groupTotal += getDoubleFromString(groupMap.get("subtotal"));
                        }
                        if (groupMap.containsKey("shipping")) {
                            groupShippingAmt += getDoubleFromString(groupMap.get("shipping"));
                        }
                        if (groupMap.containsKey("new_sub")) {
                            groupSubtotal += getDoubleFromString(groupMap.get("new_sub"));
                        }
                        // The discount is summed as a positive value. For example, group discounts
                        // of -5 and 3 add up to 8.
                        if (groupMap.containsKey("deal_tot")) {
                            double discount = getDoubleFromString(groupMap.get("deal_tot"));
                            if (discount < 0)
                                discount = discount * -1;
                            groupTotalDiscount += discount;
                            Log.d("groupTotalDiscount", groupTotalDiscount + "," + discount);

                        }
                        if (groupMap.containsKey("total")) {
                            groupGrandTotal += getDoubleFromString(groupMap.get("total"));
                        }
                    }

                }
            }

            // The count uses the full list size, so deleted groups are included in it.
            if (lineGroupsList.size() > 0) {
                groupRootLayout.findViewById(R.id.line_item_group_label_tv).setVisibility(View.VISIBLE);
                ((TextView) groupRootLayout.findViewById(R.id.line_item_group_count_tv)).setText(String.format(Locale.getDefault(), "(%d)", lineGroupsList.size()));

                ((ImageView) groupRootLayout.findViewById(R.id.line_item_arrow_iv)).setImageResource(ThemeFunctions.openArrow());
                mainContainerLayoutGroups.setVisibility(View.VISIBLE);
                groupRootLayout.setVisibility(View.VISIBLE);
            }

            // The record tax is taken as taxRateValue percent of the summed subtotal. For example,
            // a subtotal of 200 at a rate of 10 gives a tax of 20. The grand total is then
            // subtotal + tax + shipping, so with shipping 15 it is 235.
            if (show_totals) {
                // With no shipping, the shipping tax is taken as 0.
                if (groupShippingAmt == 0) {
                    groupShippingTax = 0;
                }
                groupTotalTax = groupTax + groupShippingTax;
                groupTotalTax = groupSubtotal * (taxRateValue) / 100;
                groupGrandTotal = groupSubtotal + groupTotalTax + groupShippingAmt;
                // Each total field is written only if the form has it.
                if (discountTV != null)
                    discountTV.setText(Utils.formatDoubleValue(groupTotalDiscount));
                if (subTotalET != null)
                    subTotalET.setText(Utils.formatDoubleValue(groupSubtotal));
                if (shippingAmt != null)
                    shippingAmt.setText(Utils.formatDoubleValue(groupShippingAmt));
                if (taxValue != null)
                    taxValue.setText(Utils.formatDoubleValue(groupTotalTax));

                if (totalData != null)
                    totalData.setText(Utils.formatDoubleValue(groupTotal));
                if (grandTotalET != null)
                    grandTotalET.setText(Utils.formatDoubleValue(groupGrandTotal));

                Log.d("TaxRate", taxRateValue + "");
                Log.d("groupShipping", groupShippingAmt + "");
                Log.d("groupTax", groupTax + "");
                Log.d("groupTotal", groupTotal + "");
                Log.d("groupGrandTotal", groupGrandTotal + "");
            }
        }

    }

    /**
     * Opens the group editor. An index of -1 starts a new group; any other value edits
     * lineGroupsList at that index, which must be in range.
     */
    private void showGroupEditScreen(final int groupIndex) {
        // The editor works on copies of the item and group lists. Changes are made to the temp
        // lists, and lineItemsList and lineGroupsList must be non-null for the copies to be made.
        tempLineItemsList = new ArrayList<>();
        tempLineGroupsList = new ArrayList<>();

        AppController.getInstance().trackScreenView(this, "add_new_group_screen");

        tempLineItemsList.addAll(lineItemsList);
        Log.d("tempLineItemsList", tempLineItemsList.size() + "");
        tempLineGroupsList.addAll(lineGroupsList);
        // The copy shares the same ModuleData objects with the original list. Editing
        // groupModuleData's map therefore also changes the entry that lineGroupsList holds.
        final ModuleData groupModuleData = groupIndex == -1 ? null : tempLineGroupsList.get(groupIndex);

        final CustomEditText groupNameET = findViewById(R.id.add_group_name_et);
        final TextView discountTV = findViewById(R.id.add_group_discount_tv);
        final TextView subTotalTV = findViewById(R.id.add_group_subtotal_tv);
        final TextView taxValueTV = findViewById(R.id.add_group_tax_tv);
        final TextView grandTotalTV = findViewById(R.id.add_group_grand_total_tv);
        final CustomEditText shippingAmtET = findViewById(R.id.add_shipping_et);
        final TextView totalValueTV = findViewById(R.id.add_group_total_tv);

        final ImageView addProductLineImage = findViewById(R.id.add_group_add_productline_button);
        final ImageView addServiceLineImage = findViewById(R.id.add_group_add_serviceline_button);
        final LinearLayout nameContainer = findViewById(R.id.add_group_name_layout);
        final LinearLayout discountContainer = findViewById(R.id.add_group_discount_layout);
        final LinearLayout totalContainer = findViewById(R.id.add_group_subtotal_layout);
        final LinearLayout taxContainer = findViewById(R.id.add_group_tax_layout);
        final LinearLayout grandTotalContainer = findViewById(R.id.add_group_grand_total_layout);

        // The group name row is shown only when groups are enabled in the preferences.
        nameContainer.setVisibility(preferences.isGroupEnable() ? View.VISIBLE : View.GONE);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_add_blue_24dp);
        Utils.changeImageColor(drawable, ContextCompat.getColor(this, R.color.colorCollapsedPanel));
        addProductLineImage.setImageDrawable(drawable);
        addProductLineImage.setImageDrawable(drawable);
        LinearLayout groupSaveButton = findViewById(R.id.group_edit_header).findViewById(R.id.save_record_layout);
        ((TextView) groupSaveButton.findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
        groupSaveButton.setVisibility(View.VISIBLE);

        // Service lines are offered only when the CRM version is not 7 and there is no client
        // customization.
        if (preferences.getCrmVersion() != 7 && !preferences.isClientCustomization()) {
            findViewById(R.id.add_group_serviceline_card).setVisibility(View.VISIBLE);
        }
        // With client customization, the group total rows are hidden.
        if (preferences.isClientCustomization()) {
            discountContainer.setVisibility(View.GONE);
            totalContainer.setVisibility(View.GONE);
            taxContainer.setVisibility(View.GONE);
            grandTotalContainer.setVisibility(View.GONE);
        }
        final LinearLayout productCountLabelLayout = findViewById(R.id.add_group_productline_container);
        final LinearLayout serviceLabelLayout = findViewById(R.id.add_group_serviceline_container);
        // The currency spinner's tag must hold a Currency; its symbol is put in front of every
        // amount below.
        String currencyString = ((Currency) currencySpinner.getTag()).getSymbol();

        // All amounts start at 0 with the currency symbol. populateProductsLines fills in real
        // values for an existing group.
        discountTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        subTotalTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        taxValueTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        totalValueTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        grandTotalTV.setText(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));
        shippingAmtET.setHint(String.format("%s %s", currencyString, Utils.formatDoubleValue(0.0)));

        // The name field is cleared each time, so text left from a previous group does not carry
        // over into a new one.
        groupNameET.setText("");
        groupNameET.setVisibility(View.VISIBLE);
        findViewById(R.id.add_group_name_tv).setVisibility(View.GONE);
        findViewById(R.id.edit_add_group_layout).setVisibility(View.VISIBLE);

        // Product and service rows from an earlier opening of the editor are removed, and both
        // counts are reset to 0.
        productCountLabelLayout.removeAllViews();

        serviceLabelLayout.removeAllViews();
        ((TextView) findViewById(R.id.add_group_productline_count_tv)).setText(
                localizer.getString("title_product_line") + " (" + 0 + ")");
        ((TextView) findViewById(R.id.add_group_serviceline_count_tv)).setText(localizer.getString("title_service_line") + " (" + 0 + ")");
        ((TextView) (findViewById(R.id.group_name_tv))).setText(localizer.getString("lbl_group_name"));


        // Field labels come from the local database. Version 7 reads them from ProductBundles, and
        // other versions read them from AOS_Line_Item_Groups. The other versions have no shipping
        // label.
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
        // The arrows are hidden at first. The title click handlers below do nothing while their
        // arrow is hidden.
        findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.GONE);
        findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.GONE);

        groupSaveButton.setVisibility(View.VISIBLE);
        addProductLineImage.setVisibility(View.VISIBLE);
        addServiceLineImage.setVisibility(View.VISIBLE);
        // Starts a new product line. A fresh panel replaces whatever was in the shared scroll
        // view, and the static lineItemMap and lineItemMainLayout are pointed at it.
        addProductLineImage.setOnClickListener((v) -> {
            Log.d("ListSize", "" + tempLineItemsList.size());
            ScrollView scrollView = findViewById(R.id.add_product_line_scrollview);
            scrollView.removeAllViews();
            lineItemMainLayout = Utils.getLineItemPanel(Function.getProductQuotesModule(preferences), this, false);
            scrollView.addView(lineItemMainLayout);
            isServiceLine = false;
            // The new line gets a fresh field map from the product quotes module, with default
            // values applied in the "General" section.
            lineItemMap = dbAdapter.getMap(Function.getProductQuotesModule(preferences), AppController.mainSource.getDbHandler());
            currentLineItemData = new ModuleData(lineItemMap, Function.getProductQuotesModule(preferences));
            isNewLineItem = true;
            setDefaultLineItemFieldData("General", Function.getProductQuotesModule(preferences), lineItemMainLayout, lineItemMap, false);
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.screen_title)).setText(localizer.getString("title_product_line"));
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
            findViewById(R.id.edit_add_productline_layout).setVisibility(View.VISIBLE);
        });
        // The service line uses the same module and scroll view as the product line, with the
        // panel built in service mode and isServiceLine set to true. isNewLineItem is not set on
        // this path.
        addServiceLineImage.setOnClickListener(v -> {
            ScrollView scrollView = findViewById(R.id.add_product_line_scrollview);
            scrollView.removeAllViews();
            lineItemMainLayout = Utils.getLineItemPanel(Function.getProductQuotesModule(preferences), this, true);
            scrollView.addView(lineItemMainLayout);
            isServiceLine = true;
            lineItemMap = dbAdapter.getMap(Function.getProductQuotesModule(preferences), AppController.mainSource.getDbHandler());
            currentLineItemData = new ModuleData(lineItemMap, Function.getProductQuotesModule(preferences));
            setDefaultLineItemFieldData("General", Function.getProductQuotesModule(preferences), lineItemMainLayout, lineItemMap, false);
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.screen_title)).setText(localizer.getString("title_service_line"));
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
            findViewById(R.id.edit_add_productline_layout).setVisibility(View.VISIBLE);
        });

        // Toggles the product sub-panel between expanded and collapsed. The arrow rotates 180
        // degrees when expanded, and the arrow, add icon and count text change to the theme's
        // expanded color.
        findViewById(R.id.add_group_productline_title_layout).setOnClickListener(view -> {
            LinearLayout productSubPanel = findViewById(R.id.lineitem_product_sub_panel);
            ImageView productArrow = findViewById(R.id.add_group_productline_arrow_iv);
            TextView productCount = findViewById(R.id.add_group_productline_count_tv);
            ImageView addImage = findViewById(R.id.add_group_add_productline_button);
            if (productArrow.getVisibility() != View.VISIBLE) {
                return;
            }
            if (productSubPanel.getVisibility() == View.VISIBLE) {
                Utils.collapse(productSubPanel);
                productArrow.setRotation(0);
                Utils.changeImageColor(productArrow, getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(addImage, getResources().getColor(R.color.colorCollapsedPanel));
                productCount.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
            } else {
                Utils.expand(productSubPanel);
                productArrow.setRotation(180);
                productCount.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(productArrow, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(addImage, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
            }
        });

        // Same toggle for services, but here the arrow and add icon keep the collapsed color in
        // both states. Only the count text changes color.
        findViewById(R.id.add_group_serviceline_title_layout).setOnClickListener(view -> {
            LinearLayout serviceSubPanel = findViewById(R.id.lineitem_service_sub_panel);
            ImageView serviceArrow = findViewById(R.id.add_group_serviceline_arrow_iv);
            TextView serviceCount = findViewById(R.id.add_group_serviceline_count_tv);
            ImageView addImage = findViewById(R.id.add_group_add_serviceline_button);
            if (serviceArrow.getVisibility() != View.VISIBLE) {
                return;
            }
            if (serviceSubPanel.getVisibility() == View.VISIBLE) {
                Utils.collapse(serviceSubPanel);
                serviceArrow.setRotation(0);
                serviceCount.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(serviceArrow, getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(addImage, getResources().getColor(R.color.colorCollapsedPanel));
            } else {
                Utils.expand(serviceSubPanel);
                serviceArrow.setRotation(180);
                serviceCount.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(serviceArrow, getResources().getColor(R.color.colorCollapsedPanel));
                Utils.changeImageColor(addImage, getResources().getColor(R.color.colorCollapsedPanel));
            }
        });

        // Edit mode: the save button writes the values into the existing group object.
        if (groupModuleData != null) {
            groupNameET.setText((groupModuleData.map.get("name")));

            String labelEditGroup;
            if (preferences.isGroupEnable()) {
                labelEditGroup = localizer.getString("lbl_edit") + " " + localizer.getString("lbl_group");
            } else {
                labelEditGroup = localizer.getString("lbl_edit_line_items");
            }
            ((TextView) findViewById(R.id.group_edit_header).findViewById(R.id.screen_title)).setText(labelEditGroup);
            // currentGroupIndex records which group the product line list is loaded for.
            currentGroupIndex = groupIndex;

            groupSaveButton.setOnClickListener(v -> {
                Utils.hideKeyBoard(this);
                setGroupDataMap(groupModuleData);
                findViewById(R.id.edit_add_group_layout).setVisibility(View.GONE);
            });

            populateProductsLines(currentGroupIndex);

        } else {
            // tempLineGroupsList was created at the top of this method, so it is non-null by this
            // point.
            if (tempLineGroupsList == null) {
                tempLineGroupsList = new ArrayList<>();
            }
            Log.d("tempListSizeAtGroupAdd", tempLineItemsList.size() + "");

            String labelAddGroup = preferences.isGroupEnable() ? localizer.getString("lbl_add_group") : localizer.getString("lbl_add_line_items");

            ((TextView) findViewById(R.id.group_edit_header).findViewById(R.id.screen_title)).setText(localizer.getString(labelAddGroup));
            ((TextView) findViewById(R.id.line_edit_header).findViewById(R.id.link_save_selection_tv)).setText(localizer.getString("lbl_save"));
            findViewById(R.id.lineitem_product_sub_panel).setVisibility(View.GONE);
            findViewById(R.id.lineitem_service_sub_panel).setVisibility(View.GONE);

            // A new group's index is the current list size, so the new group goes after every
            // existing one, deleted ones included.
            currentGroupIndex = tempLineGroupsList.size();
            Id = generateOfflineRecordID() + "new";

            groupSaveButton.setOnClickListener(v -> {
                Utils.hideKeyBoard(this);
                // Passing null tells setGroupDataMap to build a new group rather than update an
                // existing one.
                setGroupDataMap(null);
                findViewById(R.id.edit_add_group_layout).setVisibility(View.GONE);
            });
        }
    }

    /**
     * Copies the line-item panel into map, keyed by field name, and returns false if any checked
     * field fails. Every failing field is marked, so the user sees all errors at once rather than
     * only the first. Field order comes from productOrder, not from the panel.
     */
    public boolean getLineItemPanelFieldData(LinearLayout linearLayout, HashMap<String, String> map) {
        boolean flag = true;
        CustomEditText tempEditText;
        String module = Function.getProductQuotesModule(preferences);
        ArrayList<String> productOrder = new ArrayList<String>();
        // Without client customization, a service line starts from "name" instead of quantity,
        // product and part number. Under client customization the short list is used and a missing
        // field is not skipped, so every field in it must exist in the module.
        if (!preferences.isClientCustomization()) {

            if (isServiceLine) {
                productOrder.add("name");
            } else {
                productOrder.add(Utils.getProductQty(preferences));
                productOrder.add(Utils.getProductField(preferences));
                productOrder.add(Utils.getProductPartNo(preferences));
            }

            productOrder.add(Utils.getProductListPrice(preferences));
            productOrder.add(Utils.getProductUnitPrice(preferences));
            productOrder.add("cost_price");
            productOrder.add("tax_class");
            productOrder.add("vat");
            productOrder.add("vat_amt");
            productOrder.add(Utils.getDiscount(preferences));
            productOrder.add(Utils.getProductDiscount(preferences));
            productOrder.add(Utils.getProductTotalPrice(preferences));

            productOrder.add("description");
            productOrder.add("item_description");

        } else {
            productOrder.add(Utils.getProductQty(preferences));
            productOrder.add(Utils.getProductField(preferences));
            productOrder.add(Utils.getProductPartNo(preferences));
            productOrder.add(Utils.getProductListPrice(preferences));
            productOrder.add("cultura_c");
            productOrder.add(Utils.getProductTotalPrice(preferences));
        }

        HashMap<String, Fields> fieldMap = AppController.mainSource.getDbHandler().getFieldsHashMap(module);

        for (int i = 0; i < productOrder.size(); i++) {
            Fields tempField = fieldMap.get(productOrder.get(i));
            // Skipping a missing field applies only without client customization; with it, a null
            // field throws on the next line.
            if (!preferences.isClientCustomization() && tempField == null)
                continue;

            // The quantity is checked twice, first for empty text and then for a value of zero or
            // less, and each check sets or clears the error on its own. An empty box therefore
            // stays marked, since it also fails the second check, while a filled positive value
            // clears both marks.
            if (tempField.getName().equals(Utils.getProductQty(preferences))) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                String v = tempEditText.getText();
                double quantityDouble = Utils.toNormalForm(v);
                if (v.trim().isEmpty()) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                if (quantityDouble <= 0) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                // The parsed number is stored, not the raw text, so "2" is saved as "2.0".
                map.put(tempField.getName(), String.valueOf(quantityDouble));
            } else if (productOrder.get(i).equals("vat_amt") || productOrder.get(i).equals(Utils.getProductTotalPrice(preferences)) || productOrder.get(i).equals(Utils.getProductUnitPrice(preferences)) || productOrder.get(i).equals("cost_price")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                double temp = Utils.toNormalForm(tempEditText.getText().trim());
                map.put(tempField.getName(), String.valueOf(temp));
            } else if (productOrder.get(i).equals(Utils.getProductField(preferences))) {
                // The product field is always stored under "name", whatever its own field name is.
                // The empty check here does not trim, so text made only of spaces passes it but is
                // then stored as an empty string.
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(Utils.getProductField(preferences));
                if (tempEditText.getText().equals("")) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                map.put("name", tempEditText.getText().trim());
            } else if (productOrder.get(i).equals("cultura_c")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag("cultura_c");
                if (tempEditText.getText().trim().isEmpty()) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                map.put("cultura_c", tempEditText.getText().trim());
            } else if (tempField.getType().equals("enum") || tempField.getType().equals("parent_type") || tempField.getType().equals("parent")) {
                CustomSpinner spinner = ((CustomSpinner) linearLayout.findViewWithTag(tempField.getName()));
                // The discount type is stored as the localized amount or percent label, chosen by
                // whether the spinner value is "Pct" in any letter case.
                if (tempField.getName().equals(Utils.getDiscount(preferences))) {
                    String optionSelected = getString(R.string.amount);
                    if (spinner.getSelectedValue().equalsIgnoreCase("Pct")) {
                        optionSelected = getString(R.string.percent);
                    }
                    map.put(tempField.getName(), optionSelected);
                } else if(tempField.getName().equals("tax_class")){
                    String vatValue = spinner.getSelectedValue().replaceAll("%", "");
                    map.put(tempField.getName(), vatValue);
                }else {
                    map.put(tempField.getName(), spinner.getSelectedValue());
                }
            } else if (tempField.getType().equals("text") || tempField.getType().equals("name") || tempField.getType().equals("phone") || tempField.getType().equals("url") || tempField.getType().equals("varchar") || tempField.getType().equals("int")) {
                if (!tempField.getType().equals("text")) {
                    tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                } else {
                    tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                }
                // This only relabels the field object; the value is still read from the "name"
                // tag.
                if (isServiceLine && tempField.getName().equals("name")) {
                    tempField.setLabel(localizer.getString("lbl_service"));
                }
                if (tempField.getRequired().equals("1") && tempEditText.getText().trim().equals("")) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                // Email is checked only when non-empty, so an empty optional email passes. A
                // failed email check marks the field even when the required check just cleared it.
                if (tempField.getName().equals("email1") && !tempEditText.getText().trim().equals("")) {
                    if (!new EmailValidator().validate(tempEditText.getText().trim())) {
                        setLineItemError(tempEditText);
                        flag = false;
                    }else removeError(tempEditText);
                }
                map.put(tempField.getName(), tempEditText.getText().trim());
            } else if (tempField.getType().equals("bool")) {
                Boolean isChecked = ((CheckBox) linearLayout.findViewWithTag(tempField.getName())).isChecked();
                if (isChecked) {
                    // "discount_select" is stored as "true" or "false"; every other checkbox is
                    // stored as "1" or "0".
                    if (tempField.getName().equals("discount_select")) {
                        map.put(tempField.getName(), "true");
                    } else {
                        map.put(tempField.getName(), "1");
                    }
                } else {
                    if (tempField.getName().equals("discount_select")) {
                        map.put(tempField.getName(), "false");
                    } else {
                        map.put(tempField.getName(), "0");
                    }
                }
            } else if (tempField.getType().equals("currency")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                if (tempField.getRequired().equals("1") && tempEditText.getText().trim().equals("")) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);
                double temp = Utils.toNormalForm(tempEditText.getText().trim());
                map.put(tempField.getName(), String.valueOf(temp));
            } else if (tempField.getType().equals("decimal") || tempField.getType().equals("float") || tempField.getType().equals("discount")) {
                tempEditText = (CustomEditText) linearLayout.findViewWithTag(tempField.getName());
                String numberString = tempEditText.getText().trim();
                if (tempField.getRequired().equals("1") && numberString.trim().isEmpty()) {
                    setLineItemError(tempEditText);
                    flag = false;
                }else removeError(tempEditText);

                double temp = Utils.toNormalForm(tempEditText.getText().trim());
                map.put(tempField.getName(), String.valueOf(temp));
            }
        }
        return flag;
    }

    /**
     * Rebuilds the product and service lists for the group at index from tempLineItemsList,
     * skipping lines that belong to another group, have no group, or are marked deleted with "1"
     * or "true". It then updates the counts and arrows and recomputes the group total.
     */
    private void populateProductsLines(final int index) {
        // Fill product lines and service lines under the group
        if (tempLineItemsList == null) return;
        LinearLayout productLayout = findViewById(R.id.add_group_productline_container);
        LinearLayout serviceLayout = findViewById(R.id.add_group_serviceline_container);
        productLayout.removeAllViews();
        serviceLayout.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int countProductLines = 0;
        int countServiceLines = 0;
        for (int ctr = 0; ctr < tempLineItemsList.size(); ctr++) {
            ModuleData module = tempLineItemsList.get(ctr);
            final HashMap<String, String> map = module.map;
            if (!module.map.containsKey("group_index"))
                continue;//Product is not added under any group

            // group_index is stored as a decimal string, so the int index is compared in the same
            // form.
            if (!module.map.get("group_index").equals(index + ""))
                continue;//Product is not under this group

            if (module.map.containsKey("deleted") && (module.map.get("deleted").equals("1") || module.map.get("deleted").equals("true")))
                continue; //Product is deleted so do not add to view.

            // module.map was already read above, so a null map fails before this check is reached.
            if (map == null)
                continue;//Map is null
            View linechild_view = mInflater.inflate(R.layout.group_item_layout, null);
            TextView tv_name = linechild_view.findViewById(R.id.group_item_name_tv);
            if (map.containsKey("name")) {
                if (!map.get("name").isEmpty())
                    tv_name.setText(map.get("name"));
                else
                    tv_name.setText(localizer.getString("lbl_unknown"));
            } else
                tv_name.setText(localizer.getString("lbl_unknown"));

            final ImageView edit_view = linechild_view.findViewById(R.id.group_item_edit_iv);
            final ImageView delete_view = linechild_view.findViewById(R.id.group_item_remove_iv);
            edit_view.setVisibility(View.VISIBLE);
            delete_view.setVisibility(View.VISIBLE);
            // The row and both icons carry the same ModuleData. A row tap copies its tag onto the
            // edit icon and clicks it, so editing is handled in one place.
            linechild_view.setTag(module);
            edit_view.setTag(module);
            delete_view.setTag(module);
            linechild_view.setOnClickListener(arg0 -> {
                ModuleData m = (ModuleData) arg0.getTag();
                edit_view.setTag(arg0.getTag());
                edit_view.performClick();
            });
            edit_view.setOnClickListener(arg0 -> {
                Utils.hideKeyBoard(this);
                currentLineItemData = (ModuleData) arg0.getTag();
                if (currentLineItemData.map.containsKey("product_id")) {
                    // An empty product_id or "0" marks a service line, the same rule used below to
                    // pick the service list. A line without product_id keeps the previous
                    // isServiceLine value.
                    isServiceLine = currentLineItemData.map.get("product_id").equals("0") || currentLineItemData.map.get("product_id").isEmpty();
                }
                ScrollView scrollView = findViewById(R.id.add_product_line_scrollview);
                scrollView.removeAllViews();
                lineItemMainLayout = Utils.getLineItemPanel(Function.getProductQuotesModule(preferences), this, isServiceLine);
                scrollView.addView(lineItemMainLayout);
                // lineItemMap is the live map of the line, so edits write straight into it, while
                // tempLineItemMap is a snapshot taken before the panel is filled, kept for later
                // comparison or restore.
                lineItemMap = currentLineItemData.map;
                tempLineItemMap = new HashMap<>(lineItemMap);
                setDefaultLineItemFieldData("General", Function.getProductQuotesModule(preferences),
                        lineItemMainLayout, lineItemMap, true);
                if (isServiceLine) {
                    TextView editText = findViewById(R.id.line_edit_header).findViewById(R.id.screen_title);
                    editText.setText(localizer.getString("title_service_line"));
                } else {
                    TextView editText = findViewById(R.id.line_edit_header).findViewById(R.id.screen_title);
                    editText.setText(localizer.getString("title_product_line"));
                }
                findViewById(R.id.edit_add_productline_layout).setVisibility(View.VISIBLE);
            });

            delete_view.setOnClickListener(arg0 -> {
                Utils.hideKeyBoard(this);
                ModuleData m = (ModuleData) arg0.getTag();
                String pid = "";
                String pname = "";
                if (m.map.containsKey("product_id") && !m.map.get("product_id").isEmpty()) {
                    pid = m.map.get("product_id");
                }
                if (m.map.containsKey("name") && !m.map.get("name").isEmpty()) {
                    pname = m.map.get("name");
                }
                showRemoveItemDialog(null, m);
            });
            // A line with no product_id counts as a product line.
            if (map.containsKey("product_id")) {
                if (map.get("product_id").equals("0") || map.get("product_id").isEmpty()) {
                    serviceLayout.addView(linechild_view);
                    countServiceLines++;
                } else {
                    productLayout.addView(linechild_view);
                    countProductLines++;
                }
            } else {
                productLayout.addView(linechild_view);
                countProductLines++;
            }
        }
        ((TextView) findViewById(R.id.add_group_productline_count_tv)).setText(localizer.getString("title_product_line") + " (" + countProductLines + ")");
        ((TextView) findViewById(R.id.add_group_serviceline_count_tv)).setText(localizer.getString("title_service_line") + " (" + countServiceLines + ")");

        // An empty section also hides its sub-panel, and a non-empty one does not reopen it, so
        // the user still has to expand it.
        if (countProductLines == 0) {
            findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.lineitem_product_sub_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_group_productline_arrow_iv).setVisibility(View.VISIBLE);
        }
        if (countServiceLines == 0) {
            findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.lineitem_service_sub_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_group_serviceline_arrow_iv).setVisibility(View.VISIBLE);
        }

        // CRM version 7 uses its own group total calculation; every other version shares the older
        // one.
        if (preferences.getCrmVersion() == 7) {
            setLineItemGroupTotalV7(index);
        } else setLineItemGroupTotal(index);
    }

    /**
     * Wires the older line-item fields so that editing quantity, list price or a spinner updates
     * the computed prices, then runs the full calculation once so a freshly opened panel shows
     * totals that agree. Does nothing when the panel is missing or empty.
     */
    private void initializeLineItemsFields() {
        if (lineItemMainLayout == null || lineItemMainLayout.getChildCount() <= 0)
            return;
        CustomEditText quantity = (CustomEditText) lineItemMainLayout.findViewWithTag("product_qty");
        CustomEditText listprice = (CustomEditText) lineItemMainLayout.findViewWithTag("product_list_price");
        CustomEditText discount = (CustomEditText) lineItemMainLayout.findViewWithTag("product_discount");
        // The "product_unit_price" field is passed where LineItemFields expects its total price,
        // and "vat_amt" as the price before tax.
        CustomEditText totalprice = (CustomEditText) lineItemMainLayout.findViewWithTag("product_unit_price");
        CustomEditText totalPriceBeforeTax = (CustomEditText) lineItemMainLayout.findViewWithTag("vat_amt");
        CustomEditText finalTotalprice = (CustomEditText) lineItemMainLayout.findViewWithTag("product_total_price");
        CustomSpinner vatSpinner = (CustomSpinner) lineItemMainLayout.findViewWithTag("vat");
        CustomSpinner discountSpinner = (CustomSpinner) lineItemMainLayout.findViewWithTag("discount");
        LineItemFields line = new LineItemFields(quantity, listprice, discount, totalprice, totalPriceBeforeTax, finalTotalprice, vatSpinner, discountSpinner);

        // Service lines keep their quantity field free of this handling, so only product
        // quantities are forced to whole numbers.
        if (quantity != null && !isServiceLine) {
            quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            quantity.setOnTextChangeListener(s -> {
                // An empty box becomes "0", and a leading zero is dropped, so typing 5 after 0
                // gives "5", not "05". Each setText starts the listener again with the new text,
                // and only text that is already normal reaches the recalculation. The cursor is
                // moved to the end because setText would leave it at the start.
                if (s.length() == 0) {
                    quantity.setText("0");
                    quantity.setSelection(quantity.getText().length());
                } else if ((s.length() > 1 && s.startsWith("0"))) {
                    quantity.setText(s.substring(1));
                    quantity.setSelection(quantity.getText().length());
                } else {
                    line.setQuantity();
                }
            });
        }
        if (listprice != null) {
            listprice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            // Both '.' and ',' are allowed, since the decimal separator depends on the locale.
            listprice.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            listprice.setOnTextChangeListener(s -> {
                if (s.length() == 0) {
                    listprice.setText("0");
                    listprice.setSelection(listprice.getText().length());
                } else if (s.length() > 1 && s.startsWith("0") && s.charAt(1) != '.') {
                    listprice.setText(s.substring(1));
                    listprice.setSelection(listprice.getText().length());
                } else line.setListPrice();
            });
        }
        if (discount != null) {
            discount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            discount.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            // Discount typing does not recalculate; the discount only counts in the setDiscount
            // call below.
            discount.setOnTextChangeListener(s -> {
            });
        }

        if (vatSpinner != null) {
            vatSpinner.setOnItemClickListener((view, position) -> {
                line.setTaxValue();
            });
        }
        if (discountSpinner != null) {
            discountSpinner.setOnItemClickListener((view, position) -> {
                line.setTaxValue();
            });
        }
        // The order matters: quantity and list price are set before the discount, and the total
        // last, because the total depends on all three.
        line.setQuantity();
        line.setListPrice();
        line.setDiscount();
        line.calculateAndSetTotal();
    }

    /**
     * Version 7 of the wiring above. It uses the version-7 field names and a discount checkbox
     * instead of a discount spinner, and it runs even when the panel has no children.
     */
    private void initializeLineItemsFieldsV7() {
        if (lineItemMainLayout == null)
            return;
        CustomEditText quantity = (CustomEditText) lineItemMainLayout.findViewWithTag("quantity");
        CustomEditText listprice = (CustomEditText) lineItemMainLayout.findViewWithTag("list_price");
        CustomEditText discountAmount = (CustomEditText) lineItemMainLayout.findViewWithTag("discount_amount");
        CustomEditText discountPrice = (CustomEditText) lineItemMainLayout.findViewWithTag("discount_price");
        CustomEditText vat_amt = (CustomEditText) lineItemMainLayout.findViewWithTag("vat_amt");
        CustomEditText total_amount = (CustomEditText) lineItemMainLayout.findViewWithTag("total_amount");
        CustomSpinner vatSpinner = (CustomSpinner) lineItemMainLayout.findViewWithTag("tax_class");
        CheckBox discountSelect = (CheckBox) lineItemMainLayout.findViewWithTag("discount_select");
        LineItemFields line = new LineItemFields(quantity, listprice, discountAmount, discountPrice, vat_amt, total_amount, vatSpinner, discountSelect);

        if (quantity != null && !isServiceLine) {
            quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            quantity.setOnTextChangeListener(s -> {
                if (s.length() == 0) {
                    quantity.setText("0");
                    quantity.setSelection(quantity.getText().length());
                } else if ((s.length() > 1 && s.startsWith("0"))) {
                    quantity.setText(s.substring(1));
                    quantity.setSelection(quantity.getText().length());
                } else {
                    line.setQuantityV7();
                }
            });
        }
        if (listprice != null) {
            // Unlike the older form, no key listener limits the characters here.
            listprice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            listprice.setOnTextChangeListener(s -> {
                if (s.length() == 0) {
                    listprice.setText("0");
                    listprice.setSelection(listprice.getText().length());
                } else if (s.length() > 1 && s.startsWith("0") && s.charAt(1) != '.') {
                    listprice.setText(s.substring(1));
                    listprice.setSelection(listprice.getText().length());
                } else line.setListPriceV7();
            });
        }
        if (discountAmount != null) {
            discountAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            discountAmount.setOnTextChangeListener(s -> {
                // An empty discount becomes "0" in the same way as the prices, so clearing it
                // removes the discount rather than leaving the total stale.
                if (s.length() == 0) {
                    discountAmount.setText("0");
                    discountAmount.setSelection(discountAmount.getText().length());
                } else if (s.length() > 1 && s.startsWith("0") && s.charAt(1) != '.') {
                    discountAmount.setText(s.substring(1));
                    discountAmount.setSelection(discountAmount.getText().length());
                } else line.setDiscountV7();
            });
        }

        if (discountSelect != null) {
            // Toggling between amount and percent recomputes the discount at once.
            discountSelect.setOnClickListener(v -> {
                line.setDiscountV7();
            });
        }
        line.setQuantityV7();
        line.setListPriceV7();
        line.setDiscountV7();
        line.calculateAndSetTotalV7();
    }

    /**
     * Fills the enum spinner for field from the stored options. It selects the module default when
     * one is set and otherwise the first option, so an empty option list with no default throws. A
     * panel without that spinner is left alone.
     */
    public void setDefaultLineItemSpinner(Fields tempField, String module, LinearLayout panel, boolean isCheckDefault) {
        String field = tempField.getName();
        ArrayList<String> data = AppController.mainSource.getDbHandler().fetchEnumData(field, module, permissionManager);
        CustomSpinner enumSpinner = (CustomSpinner) panel.findViewWithTag(field);
        if (enumSpinner == null)
            return;
        enumSpinner.setSpinnerHeader(tempField.getLabel());
        enumSpinner.setOptionList(data);
        String defaultString = AppController.mainSource.getDbHandler().getDefaultValue(module, field);
        if (defaultString == null || defaultString.trim().isEmpty()) {
            String defaultValue = data.get(0);
            enumSpinner.setSelectedValue(defaultValue);
        } else enumSpinner.setSelectedValue(defaultString);
    }

    /**
     * Gives every version-7 line a group_index as a string. With groups enabled, a line goes to
     * the group whose id matches its parent_id. With groups disabled, every line with a parent_id
     * is written again on each pass and ends up in the last group. Lines without parent_id get no
     * index, so populateProductsLines skips them.
     */
    private void setGroupLineItemsMappingV7() {
        if (lineGroupsList == null || lineItemsList == null)
            return;
        for (int i = 0; i < lineGroupsList.size(); i++) {
            for (int j = 0; j < lineItemsList.size(); j++) {
                if (lineItemsList.get(j).map.containsKey("parent_id")) {
                    if (preferences.isGroupEnable() && !lineItemsList.get(j).map.get("parent_id").equals(lineGroupsList.get(i).map.get("id")))
                        continue;
                    lineItemsList.get(j).map.put("group_index", i + "");
                }
            }
        }
    }

    /**
     * Recomputes one group's totals from tempLineItemsList and stores them in the group* fields
     * that setGroupDataMap later copies into the group map. Only items whose "group_index" equals
     * groupIndex and whose "deleted" is not "1" are counted; with no matching items every total is
     * 0.
     */
    private void setLineItemGroupTotal(int groupIndex) {
        TextView discountTV = findViewById(R.id.add_group_discount_tv);
        TextView subtotalTV = findViewById(R.id.add_group_subtotal_tv);
        TextView taxTV = findViewById(R.id.add_group_tax_tv);
        TextView grandTotalTV = findViewById(R.id.add_group_grand_total_tv);
        TextView totalTV = findViewById(R.id.add_group_total_tv);

        double discount = 0.0;
        double subTotal = 0.0, tax = 0.0, total = 0.0;
        for (int i = 0; i < tempLineItemsList.size(); i++) {
            ModuleData data = tempLineItemsList.get(i);
            if (!data.map.containsKey("group_index")) {
                continue;
            }
            if (!data.map.get("group_index").equals("" + groupIndex))
                continue;
            if (data.map.containsKey("deleted")) {
                if (data.map.get("deleted").equals("1"))
                    continue;
            }
            // A line with no "product_qty" has quantity 0, so its price and discount add nothing
            // unless the product_id rule below sets it to 1.
            double productQuantity = 0;
            if (data.map.containsKey("product_qty"))
                productQuantity = getDoubleFromString(data.map.get("product_qty"));

            // lines without a product count once
            if (data.map.containsKey("product_id")) {
                if (data.map.get("product_id").equals("0"))
                    productQuantity = 1;
            }
            // Tax is the sum of each line's own "vat_amt"; it is read even when the line has no
            // "product_list_price".
            if (data.map.containsKey("vat_amt"))
                tax += getDoubleFromString(data.map.get("vat_amt"));
            // A line without "product_list_price" adds to tax only, never to total or discount.
            if (data.map.containsKey("product_list_price")) {
                double unitPrice = getDoubleFromString(data.map.get("product_list_price"));
                double price = unitPrice * productQuantity;

                double productDiscount = 0;
                if (data.map.containsKey("product_discount")) {
                    productDiscount = getDoubleFromString(data.map.get("product_discount"));
                    // A negative discount is taken as its absolute value, so a discount can never
                    // raise the price.
                    if (productDiscount < 0)
                        productDiscount = productDiscount * -1;

                    if (data.map.containsKey("discount")) {
                        // Percentage discounts apply per unit and scale by quantity: list price
                        // 50, discount 10, quantity 3 gives 50 * 10 / 100 * 3 = 15. A missing or
                        // non-"Percentage" "discount" key treats the value as a fixed amount per
                        // unit, so 10 off with quantity 3 gives 30.
                        if (data.map.get("discount").equalsIgnoreCase("Percentage")) {
                            discount = discount + (unitPrice * productDiscount / 100 * productQuantity);
                        } else {
                            discount = discount + (productDiscount * productQuantity);
                        }
                    } else {
                        discount = discount + (productDiscount * productQuantity);
                    }
                }

                total = total + price;
            }
        }
        // Subtotal is gross total minus all discounts; grand total adds tax afterwards. Example:
        // total 150, discount 15, vat 27 gives subtotal 135 and grand total 162.
        subTotal = total - discount;

        // The currency spinner's tag must already hold a Currency, or this cast fails before any
        // field is set.
        String symbolPreFix = ((Currency) currencySpinner.getTag()).getSymbol();
        groupTotalDiscount = discount;
        discountTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(discount)));

        groupSubtotal = subTotal;
        subtotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(subTotal)));

        groupTotalTax = tax;
        taxTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(tax)));

        double grandTotal = subTotal + tax;
        groupGrandTotal = grandTotal;
        grandTotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(grandTotal)));

        groupTotal = total;
        totalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(total)));
    }

    /**
     * Version 7 variant: prices come from "discount_price" and "quantity", and tax is one
     * group-wide rate (taxRateValue, a percentage) applied to the subtotal rather than a sum of
     * per-line amounts.
     */
    private void setLineItemGroupTotalV7(int groupIndex) {
        TextView discountTV = findViewById(R.id.add_group_discount_tv);
        TextView subtotalTV = findViewById(R.id.add_group_subtotal_tv);
        TextView taxTV = findViewById(R.id.add_group_tax_tv);
        TextView grandTotalTV = findViewById(R.id.add_group_grand_total_tv);
        final CustomEditText shipping_et = findViewById(R.id.add_shipping_et);
        TextView totalTV = findViewById(R.id.add_group_total_tv);

        double discount = 0.0;
        double total = 0.0;
        for (int i = 0; i < tempLineItemsList.size(); i++) {
            ModuleData data = tempLineItemsList.get(i);
            if (!data.map.containsKey("group_index")) {
                continue;
            }
            if (!data.map.get("group_index").equals("" + groupIndex))
                continue;
            if (data.map.containsKey("deleted")) {
                if (data.map.get("deleted").equals("true"))
                    continue;
                if (data.map.get("deleted").equals("1"))
                    continue;
            }
            double productQuantity = 0;
            // A missing "quantity" leaves it at 0, so the line adds nothing to total or discount.
            if (data.map.containsKey("quantity"))
                productQuantity = getDoubleFromString(data.map.get("quantity"));
            if (data.map.containsKey("discount_price")) {
                double price = getDoubleFromString(data.map.get("discount_price")) * productQuantity;
                total = total + price;
                if (data.map.containsKey("discount_amount")) {
                    double productDiscount = getDoubleFromString(data.map.get("discount_amount"));
                    if (productDiscount < 0)
                        productDiscount = productDiscount * -1;

                    // discount_select "1" means a percentage of the line price
                    if (data.map.containsKey("discount_select")) {
                        if (Utils.changeBoolean(data.map.get("discount_select")).equals("1")) {
                            discount = discount + (productDiscount * price / 100);
                        } else {
                            discount = discount + productDiscount;
                        }
                    } else {
                        discount = discount + productDiscount;
                    }
                }
            }
        }

        // Example: total 100, discount 10, rate 5 gives subtotal 90, tax 4.5, and with shipping 8
        // a stored grand total of 102.5.
        double tax = taxRateValue;
        double subTotal = total - discount;
        double taxAmount = subTotal * tax / 100;
        double sh = getDoubleFromString(shipping_et.getText());
        Log.d("discount", "" + discount);
        Log.d("sub", "" + subTotal);
        Log.d("tottal", "" + total);
        double grandTotal = subTotal + taxAmount;
        Log.d("grand", "" + grandTotal);

        String symbolPreFix = ((Currency) currencySpinner.getTag()).getSymbol();
        groupTotalDiscount = discount;
        discountTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(discount)));

        groupSubtotal = subTotal;
        subtotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(subTotal)));

        groupTotalTax = taxAmount;
        taxTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(taxAmount)));

        // Shipping is included only in the stored and shown grand total; grandTotal itself is
        // subtotal plus tax.
        groupGrandTotal = grandTotal + sh;
        grandTotalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(groupGrandTotal)));

        groupTotal = total;
        totalTV.setText(String.format("%s %s", symbolPreFix, Utils.formatDoubleValue(total)));

        groupShippingAmt = sh;
        // The listener captures this call's subtotal and rate, so later shipping edits use those
        // values until the totals are computed again. It only updates the label, shown without the
        // currency symbol; the group* fields keep the shipping read above.
        shipping_et.setOnTextChangeListener(newValue -> {
            double shipValue = getDoubleFromString(newValue);
            String grandTotalValue = Utils.formatDoubleValue(subTotal + tax * subTotal / 100 + shipValue);
            grandTotalTV.setText(grandTotalValue);

            try {
                // If the shipping value exceeds the recomputed grand total, the label is set to
                // zero; a grand total that does not parse as a double also shows zero.
                if (getDoubleFromString(newValue) > Double.parseDouble(grandTotalValue)) {
                    grandTotalTV.setText(Utils.formatNumber(0.0));
                }
            } catch (NumberFormatException e1) {
                grandTotalTV.setText(Utils.formatNumber(0.0));
                e1.printStackTrace();
            }
        });
    }

    /**
     * Writes the group totals into the group's map, adding a new group when moduleData is null,
     * then commits the working lists to the live lists. Version 7 and older versions use different
     * key names and different "deleted" values ("false" versus "0"). It should run after the
     * matching setLineItemGroupTotal call so the group* fields are current.
     */
    private void setGroupDataMap(ModuleData moduleData) {
        CustomEditText groupNameET = findViewById(R.id.add_group_name_et);
        TextView discountTV = findViewById(R.id.add_group_discount_tv);
        TextView subtotalTV = findViewById(R.id.add_group_subtotal_tv);
        TextView taxTV = findViewById(R.id.add_group_tax_tv);
        TextView grandTotalTV = findViewById(R.id.add_group_grand_total_tv);
        TextView totalTV = findViewById(R.id.add_group_total_tv);

        HashMap<String, String> dataMap = (moduleData == null) ? new HashMap<String, String>() : moduleData.map;

        if (moduleData == null) {
            // A new group takes the record's Id as its "id".
            dataMap.put("id", Id);
        }

        if (preferences.getCrmVersion() == 7) {
            dataMap.put("total", "" + groupGrandTotal);
            dataMap.put("subtotal", "" + groupTotal);
            dataMap.put("parent_type", moduleName);
            dataMap.put("shipping", "" + groupShippingAmt);
            dataMap.put("deal_tot", "" + groupTotalDiscount);
            dataMap.put("tax", "" + groupTotalTax);
            dataMap.put("new_sub", "" + groupSubtotal);
            dataMap.put("name", groupNameET.getText());
            // An existing "deleted" flag is left as it is, so a group already marked removed stays
            // removed.
            if (!dataMap.containsKey("deleted")) {
                dataMap.put("deleted", "false");
            }

        } else {
            dataMap.put("total_amount", "" + groupGrandTotal);
            dataMap.put("total_amt", "" + groupTotal);
            dataMap.put("parent_type", moduleName);
            dataMap.put("discount_amount", "" + groupTotalDiscount);
            dataMap.put("tax_amount", "" + groupTotalTax);
            dataMap.put("subtotal_amount", "" + groupSubtotal);
            dataMap.put("name", groupNameET.getText());
            if (!dataMap.containsKey("deleted"))
                dataMap.put("deleted", "0");
        }
        final SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dataMap.put("date_modified", DbAdapter.getCurrentDateAndTime());
        if (moduleData == null) {
            moduleData = new ModuleData(dataMap, moduleName);
            if (tempLineGroupsList == null)
                tempLineGroupsList = new ArrayList<ModuleData>();
            tempLineGroupsList.add(moduleData);
        }
        // The live lists are replaced in place from the working copies, and the working copies are
        // then set to null; tempLineGroupsList and tempLineItemsList must be rebuilt before the
        // next group edit.
        lineGroupsList.clear();
        lineGroupsList.addAll(tempLineGroupsList);

        lineItemsList.clear();
        lineItemsList.addAll(tempLineItemsList);


        Log.d("tempListSizeAtGroupSA", "" + tempLineItemsList.size());

        tempLineGroupsList = null;
        tempLineItemsList = null;

        populateGroups(true);
    }

    /**
     * Asks for confirmation, then removes a group or a line item. Rows with an empty "id" are
     * removed from the list outright; rows with an id are only flagged as deleted, so they stay in
     * the list with that flag. When both arguments are given, the header shows the item's name but
     * only the group is acted on.
     */
    public void showRemoveItemDialog(ModuleData lineGroup, final ModuleData lineItem) {
        String headerText = "";
        if (lineGroup != null) {
            headerText = lineGroup.map.get("name");
            // A missing "name" key makes get return null, and calling equals on it would throw.
            if (headerText.equals(""))
                headerText = "this";
        }
        if (lineItem != null) {
            headerText = lineItem.map.get("name");
            if (headerText.equals(""))
                headerText = "this";
        }

        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(context,
                localizer.getString("lbl_yes"),
                localizer.getString("lbl_no"),
                Utils.toHtml(localizer.getString("lbl_delete")+" "+headerText),
                localizer.getString("msg_are_you_sure"), new CustomAlertDialog.AlertCallBackInterface() {
                    @Override
                    public boolean alertCallBackResult(boolean alertResult) {
                        if (alertResult) {
                            if (lineGroup != null) {
                                if (lineGroup.map.containsKey("id")) {
                                    if (lineGroup.map.get("id").isEmpty()) {
                                        lineGroupsList.remove(lineGroup);
                                    } else {
                                        if (preferences.getCrmVersion() == 7)
                                            lineGroup.map.put("deleted", "true");
                                        else
                                            lineGroup.map.put("deleted", "1");

                                        for (int i = 0; i < lineItemsList.size(); i++) {
                                            // Items are matched by the group's current position in
                                            // lineGroupsList, and i is stepped back after a
                                            // removal so the next item is not skipped.
                                            if (lineItemsList.get(i).map.get("group_index").equals("" + lineGroupsList.indexOf(lineGroup))) {
                                                if (lineItemsList.get(i).map.get("id").isEmpty()) {
                                                    lineItemsList.remove(i);
                                                    i--;
                                                } else {
                                                    if (preferences.getCrmVersion() == 7)
                                                        lineItemsList.get(i).map.put("deleted", "true");
                                                    else
                                                        lineItemsList.get(i).map.put("deleted", "1");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    lineGroupsList.remove(lineGroup);
                                }
                                populateGroups(true);
                            } else if (lineItem != null) {
                                if (lineItem.map.containsKey("id")) {
                                    if (lineItem.map.get("id").isEmpty()) {
                                        // Item removal works on tempLineItemsList, the working
                                        // copy of the open group editor, and is only committed
                                        // when that group is saved.
                                        tempLineItemsList.remove(lineItem);
                                    } else {
                                        if (preferences.getCrmVersion() == 7)
                                            lineItem.map.put("deleted", "true");
                                        else
                                            lineItem.map.put("deleted", "1");
                                    }
                                } else {
                                    tempLineItemsList.remove(lineItem);
                                }
                                populateProductsLines(currentGroupIndex);
                            }

                        }
                        // The callback always returns false whether the user confirmed or not.
                        return false;
                    }
                });

    }



    /**
     * Returns 0 for null or text that does not parse, so blank or malformed fields count as zero
     * in every total.
     */
    private double getDoubleFromString(String value) {
        if (value == null)
            return 0;
        double returnValue = 0;
        try {
            returnValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {

        }
        return returnValue;
    }

    /**
     * Back closes the product-line editor first, restoring the map saved before editing, then the
     * group editor, dropping its working copies. Only when neither is open does it return the
     * record map and lists to the caller with RESULT_OK and finish.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyBoard(this);
        if (findViewById(R.id.edit_add_productline_layout).getVisibility() == View.VISIBLE) {
            lineItemMap = tempLineItemMap;
            currentLineItemData.map = lineItemMap;
            findViewById(R.id.edit_add_productline_layout).setVisibility(View.GONE);
        } else if (findViewById(R.id.edit_add_group_layout).getVisibility() == View.VISIBLE) {
            tempLineItemsList = null;
            tempLineGroupsList = null;
            findViewById(R.id.edit_add_group_layout).setVisibility(View.GONE);
        } else {
            // When editing offline, the JSON "email" array is reduced to its first address in both
            // "email" and "email1"; an empty array clears "email".
            if (Function.is_record_edit && !Utils.isInternetAvailable(context)) {
                if (map.containsKey("email")) {
                    JSONArray jsonArray;
                    try {

                        jsonArray = new JSONArray(map.get("email"));
                        if (jsonArray.length() > 0) {
                            map.put("email1", jsonArray.getJSONObject(0).getString("email_address"));
                            map.put("email", jsonArray.getJSONObject(0).getString("email_address"));
                        } else {
                            map.put("email", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            Intent intent = new Intent();
            intent.putExtra("map", map);
            if (lineGroupsList != null)
                intent.putExtra("groupList", lineGroupsList);

            if (lineItemsList != null)
                intent.putExtra("lineItemList", lineItemsList);

            if (Function.is_record_edit)
                intent.putExtra("record_edit", true);
            else
                intent.putExtra("record_edit", false);
            setResult(RESULT_OK, intent);
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // the last four characters of a view's tag mark the action to take
        if (view.getTag().toString().contains("^$#@")) {
            DatePickerDialog display_fdate = new DatePickerDialog(this, dateSetListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            display_fdate.setButton(DialogInterface.BUTTON_NEGATIVE, localizer.getString("lbl_cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            comboDateTimeTv = (CustomEditText) view;
            display_fdate.show();
        } else if (view.getTag().toString().contains("*#^&")) {
            comboDateTimeTv = (CustomEditText) view;
            // Time fields hold 12-hour text such as "02:30 PM"; text that does not parse leaves
            // the picker at the calendar's current hour and minute.
            SimpleDateFormat parser = new SimpleDateFormat("hh:mm a");
            int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = myCalendar.get(Calendar.MINUTE);
            String txtTime = comboDateTimeTv.getText();
            if (txtTime != null && !txtTime.isEmpty()) {
                try {
                    Date newDate = parser.parse(txtTime);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(newDate);
                    mHour = calendar.get(Calendar.HOUR_OF_DAY);
                    mMinute = calendar.get(Calendar.MINUTE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, timeSetListener, mHour, mMinute, false);
            timePickerDialog.show();
        } else if (view.getTag().toString().contains("@#$%")) {
            DatePickerDialog display_fdate = new DatePickerDialog(this, dateSetListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            display_fdate.setButton(DialogInterface.BUTTON_NEGATIVE, localizer.getString("lbl_cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            comboDateTimeTv = (CustomEditText) view;
            display_fdate.show();
        } else if (view.getTag().toString().contains("*&^%")) {
            String string = view.getTag().toString().substring(0, view.getTag().toString().length() - 4);
            String modulename = AppController.mainSource.getDbHandler().getRelatedModuleName(moduleName, string);
            Intent intent = new Intent(this, RelateFieldsActivity.class);
            intent.putExtra("field_name", string);
            // Only a parent_type or parent_name field shown as a spinner takes its related module
            // from the spinner's selection; a selection that is empty or "None" shows a
            // mandatory-field message and stops.
            if (!(mainContainerLayout.findViewWithTag(string) instanceof CustomSpinner)
                    || (!string.equals("parent_type") && !string.equals("parent_name"))) {
                intent.putExtra("module_name", modulename);
            } else {
                CustomSpinner spinner = (CustomSpinner) mainContainerLayout.findViewWithTag(string);
                String moduleTypeSelection = spinner.getSelectedValue();
                if (moduleTypeSelection == null || moduleTypeSelection.isEmpty() || moduleTypeSelection.equalsIgnoreCase("None")) {
                    Constants.displayToast(context, AppController.mainSource.getDbHandler().getFieldLabel(string, moduleName) + " " + localizer.getString("msg_is_mandatory"));
                    return;
                } else {
                    intent.putExtra("module_name", AppController.mainSource.getDbHandler().fetchFieldName(spinner.getSelectedValue(), moduleName, string));
                }
            }
            intent.putExtra("parent_module", moduleName);
            intent.putExtra("map", map);

            // Choosing a product template in Products uses request code REQ_RELATED_LINEITEM
            // instead of REQ_RELATED, so the result handler can tell them apart.
            if (moduleName.equals("Products") && string.equals("product_template_name")) {
                intent.putExtra("isLineItem", true);
                startActivityForResult(intent, REQ_RELATED_LINEITEM);
            } else {
                startActivityForResult(intent, REQ_RELATED);
            }
        } else if (view.getTag().toString().contains("%$#@")) {
            String removeFiledName = view.getTag().toString().substring(0, view.getTag().toString()
                    .length() - 4);
            // Parent fields display their text in a view tagged with the extra "$#%(" suffix, so
            // that view is cleared instead of the one with the bare field name.
            if (removeFiledName.equals("parent_type") || removeFiledName.equals("parent_name"))
                ((CustomEditText) mainContainerLayout.findViewWithTag(removeFiledName + "$#%(")).setText("");
            else
                ((CustomEditText) mainContainerLayout.findViewWithTag(removeFiledName)).setText("");
            map.put(removeFiledName, "");
            String idName = AppController.mainSource.getDbHandler().getIdName(removeFiledName, moduleName);
            if (idName != null)
                map.put(idName, "");
            view.setVisibility(View.GONE);
            //for products name -> automatically remove all data from ui
            if (moduleName.equals("Products")) {
                if (removeFiledName.equals("product_template_name")) {
                    CustomEditText listusd_et = ((CustomEditText) mainContainerLayout.findViewWithTag("list_price"));
                    CustomEditText costusd_et = ((CustomEditText) mainContainerLayout.findViewWithTag("cost_price"));
                    CustomEditText disusd_et = ((CustomEditText) mainContainerLayout.findViewWithTag("list_usdollar"));
                    CustomEditText tax_et = ((CustomEditText) mainContainerLayout.findViewWithTag("mft_part_num"));
                    CustomEditText disamt_et = ((CustomEditText) mainContainerLayout.findViewWithTag("discount_price"));
                    CustomEditText usdcostprice_et = ((CustomEditText) mainContainerLayout.findViewWithTag("cost_usdollar"));
                    CustomEditText usdlistprice_et = ((CustomEditText) mainContainerLayout.findViewWithTag("discount_usdollar"));
                    CustomEditText weight_et = ((CustomEditText) mainContainerLayout.findViewWithTag("weight"));
                    enableView(disamt_et);
                    enableView(tax_et);
                    enableView(weight_et);
                    enableView(disusd_et);
                    enableView(usdcostprice_et);
                    enableView(usdlistprice_et);

                    if (tax_et != null)
                        tax_et.setText("");
                    if (costusd_et != null)
                        costusd_et.setText("");
                    if (disamt_et != null)
                        disamt_et.setText("");
                    if (listusd_et != null)
                        listusd_et.setText("");

                    if (usdcostprice_et != null)
                        usdcostprice_et.setText("");

                    if (usdlistprice_et != null)
                        usdlistprice_et.setText("");

                    if (disusd_et != null)
                        disusd_et.setText("");
                    if (weight_et != null)
                        weight_et.setText("");

                    map.put(AppController.mainSource.getDbHandler().getIdName(removeFiledName, moduleName), "");
                }
            }
        } else if (view.getTag().toString().contains("^%%$")) {
            String removeFiledName = view.getTag().toString().substring(0, view.getTag().toString()
                    .length() - 4);
            if (Utils.isInternetAvailable(this)) {
                showAttachmentPopupMenu(view, removeFiledName);
            } else {
                Utils.showToast(this, localizer.getString("msg_attachment_no_internet"));
            }
        } else if (view.getTag().toString().contains("@#~#")) {
            String removeFiledName = view.getTag().toString().substring(0, view.getTag().toString()
                    .length() - 4);
            ((CustomEditText) mainContainerLayout.findViewWithTag(removeFiledName)).setText("");
            file_path = "";
            view.setVisibility(View.GONE);
            map.put(removeFiledName, "");
        } else if (view.getTag().toString().contains("!~$!")) {
            final CustomEditText value = (CustomEditText) view;
            openNUmberPicker(value, 1, 99, "Choose hour");
            // The map receives the field's text as it is when this line runs, right after the
            // picker is opened.
            map.put("duration_hours", value.getText());
        }
    }


    /**
     * Null views are ignored. Only views that are not CustomEditText get the edit-text background
     * set back.
     */
    private void enableView(View view) {
        if (view != null) {
            view.setEnabled(true);
            if (!(view instanceof CustomEditText))
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.edittext_selecter));
        }
    }

    /**
     * show pop-up menu for attachment type action
     *
     * @param anchor view the menu is shown under
     * @param action attachment type; null picks an image
     */
    private void showAttachmentPopupMenu(View anchor, String action) {
        final ViewGroup rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);

        // A 1x1 transparent view is added to the content root and placed under the anchor, so the
        // popup opens at that screen position instead of at the anchor's own bounds.
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        view.setBackgroundColor(Color.TRANSPARENT);

        rootView.addView(view);

        boolean isProductImage =
                moduleName.equals("AOS_Products") && action.equals("product_image") ? true : false;

        // A null action means an image is being picked; that choice also selects request code
        // RC_IMAGE_ATTACHMENT instead of RC_ATTACHMENT when the picked screen is started.
        final boolean isImage = action == null ? true : false;

        int dimenTop = (int) Utils.convertDpToPixel(16, this);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        view.setX(location[0]);
        // Shifted 16dp below the anchor's top so the menu does not cover the tapped view.
        view.setY(location[1] + dimenTop);


        PopupMenu popup = new PopupMenu(this, view, Gravity.CENTER);
        //Showing Menu Icon
        try {
            // PopupMenu keeps its helper in a private field, so reflection is the only way to
            // reach setForceShowIcon; without it the menu items show no icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no module name no menu is inflated, so the popup opens empty.
        if (moduleName != null) {
            if (isImage || isProductImage)
                popup.getMenuInflater().inflate(R.menu.menu_popup_product_image, popup.getMenu());
            else
                popup.getMenuInflater().inflate(R.menu.menu_popup_attachment, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(item -> {

            Intent intent = null;
            int id = item.getItemId();
            switch (id) {
                case R.id.popup_gallery:
                    intent = new Intent(this, ImageAttachmentActivity.class);
                    break;

                case R.id.popup_camera:
                    intent = new Intent(this, ImageAttachmentActivity.class);
                    intent.putExtra("camera", true);
                    break;

                case R.id.popup_audio:
                    intent = new Intent(this, AudioNoteActivity.class);
                    break;

                case R.id.popup_signature:
                    intent = new Intent(this, SignatureActivity.class);
                    break;

                case R.id.popup_document:
                    showChooser();
                    break;
            }

            // The document item opens its own chooser and leaves intent null, so nothing is
            // started here for it.
            if (intent != null)
                startActivityForResult(intent, isImage ? RC_IMAGE_ATTACHMENT : RC_ATTACHMENT);
            return true;
        });

        popup.show(); //showing popup menu
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New records, mass edits and single edits are tracked as three separate screens.
        if (isAddNew)
            AppController.getInstance().trackScreenView(this, "add_new_record_screen");
        else {
            String value = isMassUpdate ? "mass_edit_records_screen" : "edit_record_screen";
            AppController.getInstance().trackScreenView(this, value);
        }
        Utils.hideKeyBoard(this);
    }


    public String generateOfflineRecordID() {
        // Builds 20 characters drawn uniformly from 62 letters and digits, giving 62^20 possible
        // IDs for records created while offline.
        StringBuilder randStr = new StringBuilder(20);
        for (int i = 0; i < 20; i++)
            randStr.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(rnd.nextInt(62)));

        return randStr.toString();
    }

    private void showChooser() {
        // Use the GET_CONTENT intent from the utility class
        Intent target = LocalFileUtils.createGetContentIntent();
        // Create the chooser Intent
        Intent intent = Intent.createChooser(
                target, getString(R.string.chooser_title));
        try {
            // The chooser result comes back under request code REQUEST_CODE.
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No app can handle the chooser; nothing to do
        }
    }

    private void doMassUpdate(final ArrayList<String> ids) {
        Params params = new Params();
        while (map.values().remove("")) ;
        params.setSelectedRecordMap(map);
        params.setModuleName(moduleName);
        params.setRecordIdsAl(ids);
        showLoading(localizer.getString("msg_saving"));
        final String method = "PUT";
        apiParser.onPerformApiCall("Mass Update", method, 42, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) throws JSONException {
                hideLoading();
                final JSONObject jsonObject = new JSONObject(object.toString());
                if (!jsonObject.isNull("status") && jsonObject.getString("status").equals("done")) {
                    Function.is_record_edit = true;
                    Constants.displayToast(context, ids.size() + " " + localizer.getString("msg_mass_records_updated_postfix"));
                    // Closes the screen only when the server reports status "done"; any other
                    // reply leaves the screen open with loading hidden.
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Object error) {
                Constants.handleFailure(error, context);
                hideLoading();
            }
        });
    }

    public void massUpdateDialog() {
        final ArrayList<String> selectedIds = (ArrayList<String>) getIntent().getSerializableExtra("selected_ids");
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(context, localizer.getString("lbl_yes"),
                localizer.getString("lbl_no"),
                Utils.toHtml(localizer.getString("lbl_update") + " " + selectedIds.size() + " " + localizer.getString("msg_selected_item")),
                localizer.getString("msg_are_you_sure"), isPositive -> {
                    // Nothing is sent without a connection, and the dialog shows no message in
                    // that case.
                    if (isPositive && Utils.isInternetAvailable(context))
                        doMassUpdate(selectedIds);
                    return false;
                });
    }


    private void doSaveCallOrMeeting() {
        reminders = remainderFragment.getReminders();

        // The invitee list comes from the first reminder only; a reminder with no invitees stops
        // the save and shows a message. With no reminders at all, the invitees from any earlier
        // save are kept.
        if (!reminders.isEmpty()) {
            if (reminders.get(0).getInvitees().isEmpty()) {
                hideLoading();
                Constants.displayToast(context, localizer.getString("msg_no_invitee"));
                return;
            } else
                invitees = reminders.get(0).getInvitees();
        }

        // Only CRM version 7 edits an existing record with PUT; every other case, including any
        // new record, uses POST.
        final String method = (preferences.getCrmVersion() == 7 && !isAddNew) ? "PUT" : "POST";
        Params params = new Params();
        params.setQuery(prepareParams().toString());

        apiParser.onPerformApiCall("Saving Meeting or Calls", method, 56, params, new ApiParser.InterfaceApiResponse() {

            @Override
            public void onSuccess(Object object) throws JSONException {
                final String response = object.toString();
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);

                    String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");

                    // The server id replaces the local one and the record is marked online before
                    // it is written to the local database.
                    map.put("id", id);
                    map.put("is_offline_record", "0");

                    Function.insertRecordInDatabase(map, dbAdapter, moduleName, preferences);
                    // A record saved from a relationship or carrying a link field goes to stack
                    // mode 2, otherwise 3.
                    if (isCreateRelationship || map.containsKey("link_field"))
                        saveRecordStack(2);
                    else
                        saveRecordStack(3);
                }
            }

            @Override
            public void onFailure(Object error) {
                hideLoading();
                Constants.handleFailure(error, context);
            }
        });
    }

    private JSONObject prepareParams() {
        JSONObject rootParams = new JSONObject();
        JSONObject recordData;
        try {
            // Must run before record_data is built, because it adds the reminder fields to the map
            // that gets serialised.
            updateMapForV7();
            rootParams.put("module_name", moduleName);
            // A duplicate must not carry the source id, or the server would treat it as an edit of
            // the original.
            if (isCreateDuplicate)
                map.remove("id");
            recordData = new JSONObject(map);
            rootParams.put("record_data", recordData);

            rootParams.put("invitees", getInviteeParams());
            // Reminders are sent as a separate array only for version 4 that is not Sugar 6; other
            // versions get them as map fields through updateMapForV7.
            if (preferences.getCrmVersion() == 4 && !preferences.isSugarV6())
                rootParams.put("remider_data", getReminderParams());
            // team_name is stored as a JSON array string, so it replaces the plain string copy
            // inside record_data with the parsed array.
            if (map.containsKey("team_name") && !map.get("team_name").isEmpty())
                try {
                    rootParams.getJSONObject("record_data").put("team_name", new JSONArray(map.get("team_name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootParams;
    }

    /**
     * Removing all the link fields from map
     */
    private void removeLinkFields() {
        ArrayList<String> linkField = AppController.mainSource.getDbHandler().getLinkFields(moduleName);
        for (int i = 0; i < linkField.size(); i++)
            map.remove(linkField.get(i));
    }

    private void updateMapForV7() {
        // Same version test as in prepareParams: version 4 that is not Sugar 6 sends reminders
        // separately, so the map is left untouched.
        if (preferences.getCrmVersion() == 4 && !preferences.isSugarV6())
            return;
        if (!reminders.isEmpty()) {
            Reminder reminder = reminders.get(0);
            map.put("reminder_time", reminder.getEmailTime());
            map.put("reminder_checked", reminder.isPopup() + "");
            map.put("email_reminder_time", reminder.getEmailTime());
            map.put("email_reminder_checked", reminder.isEmail() + "");
        }

    }

    private JSONObject getInviteeParams() throws JSONException {
        JSONArray user_invitees = new JSONArray();
        JSONArray lead_invitees = new JSONArray();
        JSONArray contact_invitees = new JSONArray();
        JSONObject invitee = new JSONObject();
        for (int i = 0; i < invitees.size(); i++) {
            Invitee eachInviteeObject = invitees.get(i);
            // Invitees from any module other than Users, Leads or Contacts are dropped.
            switch (eachInviteeObject.getModule()) {
                case "Users":
                    user_invitees.put(eachInviteeObject.getId());
                    break;
                case "Leads":
                    lead_invitees.put(eachInviteeObject.getId());
                    break;
                case "Contacts":
                    contact_invitees.put(eachInviteeObject.getId());
                    break;
            }
        }
        // Empty groups are left out, so with no invitees an empty object is sent.
        if (user_invitees.length() > 0)
            invitee.put("user_invitees", user_invitees);
        if (lead_invitees.length() > 0)
            invitee.put("lead_invitees", lead_invitees);
        if (contact_invitees.length() > 0)
            invitee.put("contact_invitees", contact_invitees);
        return invitee;
    }

    private JSONArray getReminderParams() throws JSONException {
        JSONArray reminderData = new JSONArray();
        // Every reminder carries the same invitee list.
        JSONArray inviteesParams = getInviteesForReminders();

        JSONObject eachReminderParams;
        for (int i = 0; i < reminders.size(); i++) {
            Reminder eachReminderObject = reminders.get(i);
            eachReminderParams = new JSONObject();
            eachReminderParams.put("id", eachReminderObject.getId());
            eachReminderParams.put("popup", eachReminderObject.isPopup());
            eachReminderParams.put("email", eachReminderObject.isEmail());
            eachReminderParams.put("timer_popup", eachReminderObject.getEmailTime());
            eachReminderParams.put("timer_email", eachReminderObject.getEmailTime());
            eachReminderParams.put("invitees", inviteesParams);
            reminderData.put(eachReminderParams);
        }
        return reminderData;
    }

    private JSONArray getInviteesForReminders() throws JSONException {
        JSONArray remindersInvitees = new JSONArray();
        JSONObject eachInvitee;
        for (int i = 0; i < invitees.size(); i++) {
            Invitee invitee = invitees.get(i);
            eachInvitee = new JSONObject();
            // An empty id marks each reminder invitee as new.
            eachInvitee.put("id", "");
            eachInvitee.put("module", invitee.getModule());
            eachInvitee.put("module_id", invitee.getId());
            remindersInvitees.put(eachInvitee);
        }

        return remindersInvitees;
    }

    /**
     * Removes local-only flags before the map is sent, fills a blank assignee with the current
     * user, and derives duration hours and minutes from the start and end dates.
     */
    private void generalizedMap() {
        map.remove("group_access");
        map.remove("my_favorite");
        map.remove("is_offline_record");
        map.remove("is_relate_field");
        map.remove("is_todays_activity");

        String startDate = map.get("date_start");
        String endDate = map.get("date_end");
        if (map.containsKey("assigned_user_id") && map.get("assigned_user_id").trim().isEmpty())
            map.put("assigned_user_id", preferences.getUserId());
        // Duration is computed only when both date keys are present.
        if (startDate == null || endDate == null)
            return;
        if (endDate.trim().isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getFormat(), Locale.getDefault());
            try {
                // No end date: default to 15 minutes after the start
                endDate = Utils.addMin(simpleDateFormat.parse(startDate).getTime(), 15, Utils.getFormat());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String[] duration = DbAdapter.getDurationHourMin(startDate, endDate);
        map.put("duration_hours", duration[0]);
        map.put("duration_minutes", duration[1]);
    }


    @SuppressLint("StaticFieldLeak")
    private void scanBusinessCard(String encodedImage) {
        String filename = LocalFileUtils.getAppDirectory(this) + "/" + getString(R.string.app_name) + "/" + "result.xml";
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return null;
            }
        }.execute();

    }

    /**
     * Flattens the card XML into "Type:value," pairs, for example "Name:Ann Lee,Phone:555,".
     * Fields of type Text are skipped along with their values.
     */
    public String cardParser(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        String s = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, null);
            boolean isText = false;
            int eventType = parser.getEventType();

            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("field")) {
                            String type = parser.getAttributeValue(null, "type");
                            isText = type.equals("Text") ? true : false;
                            if (!isText) {
                                sb.append(type);
                                sb.append(":");
                            }
                        } else if (name.equals("value")) {
                            if (!isText) {
                                // Steps into the value's content; on text it also moves to the
                                // closing tag, and any other event gives an empty value.
                                eventType = parser.next();
                                switch (eventType) {
                                    case XmlPullParser.TEXT:
                                        s = parser.getText();
                                        parser.nextTag();
                                        break;
                                    default:
                                        s = "";
                                }
                                sb.append(s);
                                sb.append(",");
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            return sb.toString();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return e.getLocalizedMessage();
        }
    }

    void parseCardResponse(String cardResponse) {
        // Expects the "Type:value," form built by cardParser; a value containing a comma or colon
        // is split or cut at that character.
        String[] result = cardResponse.split(",");
        for (String eachItem : result) {
            String[] studentAndValue = eachItem.split(":");

            String string = studentAndValue[0].trim();
            switch (string) {
                case "Company":
                    if (moduleName.equals("Accounts"))
                        map.put("name", studentAndValue[1]);
                    break;
                case "Name":
                    switch (moduleName) {
                        case "Leads":
                        case "Contacts":
                            // Splits at the first space only, so "Ann Marie Lee" gives first name
                            // "Ann" and last name "Marie Lee".
                            String[] names = studentAndValue[1].split(" ", 2);
                            if (names[0] != null)
                                map.put("first_name", names[0]);
                            if (names.length > 1 && names[1] != null)
                                map.put("last_name", names[1]);
                            break;
                        // Modules other than Leads and Contacts keep the whole name in one field.
                        default:
                            map.put("name", studentAndValue[1]);
                            break;
                    }
                    break;
                case "Job title":
                    map.put("title", studentAndValue[1]);
                    break;
                case "Phone":
                    map.put("phone_work", studentAndValue[1]);
                    break;
                case "Mobile":
                    map.put("phone_mobile", studentAndValue[1]);
                    break;
                case "Fax":
                    map.put("phone_fax", studentAndValue[1]);
                    break;
                case "Web":
                    map.put("website", studentAndValue[1]);
                    break;
                case "Email":
                    map.put("email1", studentAndValue[1]);
                    break;
            }
        }
        Log.d("Response", "" + cardResponse);
        // Redraws the form so the values read from the card appear in it.
        setEditLayout();
    }


    private void doSaveProjects() {
        //Set Invitees
        if (remainderFragment != null)
            invitees = remainderFragment.getProjectResources();
        JSONObject rootParams = new JSONObject();
        JSONObject recordData;
        try {
            rootParams.put("module_name", moduleName);
            recordData = new JSONObject(map);

            rootParams.put("record_data", recordData);
            rootParams.put("resources", getInviteeParams());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Params params = new Params();
        // Tells the project call whether to create a new record or update an existing one.
        params.setAddNew(isAddNew);
        params.setFilterParams(rootParams);

        MainSource mainSource = MainSource.getInstance(this);
        mainSource.getVolleyRestCall().doSetProjectDetails(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                final String response = object.toString();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");

                        map.put("id", id);
                        map.put("is_offline_record", "0");
                        Function.insertRecordInDatabase(map, dbAdapter, moduleName, preferences);
                        // Unlike calls and meetings, only the relationship flag picks stack mode 2
                        // here; a link field in the map does not.
                        if (isCreateRelationship)
                            saveRecordStack(2);
                        else
                            saveRecordStack(3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                hideLoading();
                VolleyErrorHelper.getMessage(context, error);
            }

            @Override
            public void onNetworkFailure(String error) {
                hideLoading();
                CustomAlertDialog.showAlertDialog(context, null, error);
            }
        });

    }

    /**
     * Only version 7 Products records get this treatment: derived price and amount fields are
     * locked, and listeners keep the line discount and totals in step with user input.
     */
    private void manageLayoutFieldsForProducts() {
        if ( preferences.getCrmVersion() == 7 && moduleName.equals("Products")) {
            View listPriceLayout = mainContainerLayout.findViewWithTag("list_price");
            View listCostPriceLayout = mainContainerLayout.findViewWithTag("cost_price");
            View listUnitPriceUsLayout = mainContainerLayout.findViewWithTag("list_usdollar");
            View listCostPriceUsLayout = mainContainerLayout.findViewWithTag("cost_usdollar");
            View listTotalAmountLayout = mainContainerLayout.findViewWithTag("total_amount");
            View listCostPriceLayoutUs = mainContainerLayout.findViewWithTag("book_value_usdollar");
            View listSubTotalLayout = mainContainerLayout.findViewWithTag("subtotal");

            disableView(listPriceLayout);
            disableView(listCostPriceLayout);
            disableView(listUnitPriceUsLayout);
            disableView(listCostPriceUsLayout);
            disableView(listTotalAmountLayout);
            disableView(listCostPriceLayoutUs);
            disableView(listSubTotalLayout);

            CustomEditText unitPriceEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_price");
            CustomEditText discountPercentEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_rate_percent");
            CustomEditText discountAmountUsEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_amount_usdollar");
            CustomEditText dealCalUsEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("deal_calc_usdollar");
            CustomEditText dealCalEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("deal_calc");
            CustomEditText qtyEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("quantity");
            CustomEditText unitDiscountAmountEt = (CustomEditText)
                    mainContainerLayout.findViewWithTag("discount_amount");

            CheckBox percentCbox = (CheckBox)
                    mainContainerLayout.findViewWithTag("discount_select");

            disableView(discountPercentEt);
            disableView(discountAmountUsEt);
            disableView(dealCalEt);
            disableView(dealCalUsEt);

            CustomEditText bookValue = (CustomEditText)
                    mainContainerLayout.findViewWithTag("book_value");
            CustomEditText bookValueUs = (CustomEditText)
                    mainContainerLayout.findViewWithTag("book_value_usdollar");
            if(bookValue != null && bookValueUs != null){
                // Keeps the book value in the "-99" currency in step with the book value typed in
                // the selected currency. Clearing the field leaves the converted value unchanged.
                bookValue.setOnTextChangeListener(text -> {
                    Currency currencyUs = AppController.mainSource.getDbHandler().getCurrency("-99");
                    Currency currency = (Currency) currencySpinner.getTag();
                    if (!text.isEmpty()) {
                        double valueUs = Utils.getUpdatedCurrencyValue(Double.parseDouble(text),
                                Double.parseDouble(currency.getConversionRate()),
                                Double.parseDouble(currencyUs.getConversionRate()));
                        bookValueUs.setText(Utils.formatDoubleValue(valueUs));
                    }
                });
            }
            if (unitPriceEt != null) {
                unitPriceEt.setOnTextChangeListener(text -> {
                    Log.d("UnitPrice", text);
                    // An emptied field counts as zero; the other fields are read as they stand, so
                    // one of them may still be blank.
                    String unitPrice = text.isEmpty() ? "0" : text;
                    String qty = "0";
                    String unitDisPrice = "0";
                    boolean percentDiscountReq = false;
                    if (qtyEt != null)
                        qty = qtyEt.getText();
                    if (unitDiscountAmountEt != null)
                        unitDisPrice = unitDiscountAmountEt.getText();
                    if (percentCbox != null)
                        percentDiscountReq = percentCbox.isChecked();
                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);

                    calculateTotalAmount();
                });
            }

            if (qtyEt != null) {
                qtyEt.setOnTextChangeListener(text -> {
                    Log.d("UnitPrice", text);
                    String qty = text.isEmpty() ? "0" : text;
                    String unitPrice = "0";
                    String unitDisPrice = "0";
                    boolean percentDiscountReq = false;
                    if (unitPriceEt != null)
                        unitPrice = unitPriceEt.getText();
                    if (unitDiscountAmountEt != null)
                        unitDisPrice = unitDiscountAmountEt.getText();
                    if (percentCbox != null)
                        percentDiscountReq = percentCbox.isChecked();

                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);
                    calculateTotalAmount();
                });
            }
            if (unitDiscountAmountEt != null) {
                unitDiscountAmountEt.setOnTextChangeListener(text -> {
                    Log.d("UnitPrice", text);

                    String unitDisPrice = text.isEmpty() ? "0" : text;
                    String qty = "0";
                    String unitPrice = "0";
                    boolean percentDiscountReq = false;
                    if (unitPriceEt != null)
                        unitPrice = unitPriceEt.getText();
                    if (qtyEt != null)
                        qty = qtyEt.getText();

                    if (percentCbox != null)
                        percentDiscountReq = percentCbox.isChecked();

                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);
                    calculateTotalAmount();
                });
            }

            if (percentCbox != null) {
                // Toggling between percent and amount only redoes the line discount, not
                // calculateTotalAmount, unlike the three text listeners.
                percentCbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    String qty = "0";
                    String unitPrice = "0";
                    String unitDisPrice = "0";
                    boolean percentDiscountReq = false;
                    if (unitPriceEt != null)
                        unitPrice = unitPriceEt.getText();
                    if (qtyEt != null)
                        qty = qtyEt.getText();
                    if (unitDiscountAmountEt != null)
                        unitDisPrice = unitDiscountAmountEt.getText();
                    percentDiscountReq = isChecked;
                    calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);
                });
            }
            // Runs once at setup so the derived fields match the values loaded into the form
            // before any edit.
            String qty = "0";
            if (qtyEt != null)
                qty = qtyEt.getText();

            String unitPrice = "0";
            if (unitPriceEt != null)
                unitPrice = unitPriceEt.getText();

            String unitDisPrice = "0";
            if (unitDiscountAmountEt != null)
                unitDisPrice = unitDiscountAmountEt.getText();

            boolean percentDiscountReq = false;
            if (percentCbox != null)
                percentDiscountReq = percentCbox.isChecked();

            calculateProductLineDiscount(unitPrice, qty, unitDisPrice, percentDiscountReq);

            // Products made from a template keep the part number and unit price of that template,
            // so those fields are locked.
            String productTemplateId = map.get("product_template_id");
            if (productTemplateId != null && !productTemplateId.isEmpty()) {
                View partNumberLayout = mainContainerLayout.findViewWithTag("mft_part_num");
                View discountPriceLayout = mainContainerLayout.findViewWithTag("discount_price");
                disableView(partNumberLayout);
                disableView(discountPriceLayout);
            }

        }
    }

    /**
     * Recomputes the derived discount fields of a product line from the raw text of unit price,
     * quantity and discount. Example without percent: price 50, qty 2, discount 10 gives subtotal
     * 100, total 90, discount percent 20. With percent checked the same inputs give a line
     * discount of 50*2*10/100 = 10, so total 90 again.
     */
    private void calculateProductLineDiscount(String unitPrice,
                                              String qty, String discount,
                                              boolean percentDiscountReq) {
        CustomEditText discountPercentEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("discount_rate_percent");
        CustomEditText discountAmountUSEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("discount_amount_usdollar");
        CustomEditText dealCalUsEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("deal_calc_usdollar");
        CustomEditText dealCalEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("deal_calc");
        CustomEditText totalAmountEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("total_amount");
        CustomEditText subtotalEt = (CustomEditText)
                mainContainerLayout.findViewWithTag("subtotal");
        // Unit price and discount are parsed even when blank, unlike quantity, which is only
        // parsed when it has non-blank text.
        this.unitPrice = Utils.toNormalForm(unitPrice);
        double novalQty = 0f;
        if (!qty.trim().isEmpty()) {
            novalQty = Utils.toNormalForm(qty);
        }
        discountAmount = Utils.toNormalForm(discount);
        double percentageDis = 0f;
        if (this.unitPrice > 0) {
            // The percentage is always discount relative to one unit price, whichever mode is
            // active; a zero or negative unit price leaves it at 0 instead of dividing by zero.
            percentageDis = (discountAmount * 100) / this.unitPrice;
        }
        double unitDiscountAmount;
        if (percentDiscountReq) {
            // In percent mode the discount field holds a rate applied to the whole subtotal, not
            // to one unit.
            unitDiscountAmount = (this.unitPrice * novalQty * discountAmount) / 100;
        } else {
            // In amount mode the discount is a flat value for the whole line and is not multiplied
            // by quantity.
            unitDiscountAmount = discountAmount;
        }
        double subTotal = this.unitPrice * novalQty;
        double totalAmount = subTotal - unitDiscountAmount;
        if (totalAmountEt != null) {
            totalAmountEt.setText(Utils.formatNumber(totalAmount));
        }
        if (subtotalEt != null) {
            subtotalEt.setText(Utils.formatNumber(subTotal));
        }
        // Values are converted from the currency selected in the spinner into the currency stored
        // under id "-99"; the spinner's tag must already hold a Currency, or this throws.
        Currency currencyUs = AppController.mainSource.getDbHandler().getCurrency("-99");
        Currency currency = (Currency) currencySpinner.getTag();
        double valueUs = Utils.getUpdatedCurrencyValue(discountAmount,
                Double.parseDouble(currency.getConversionRate()),
                Double.parseDouble(currencyUs.getConversionRate()));
        double amountUs = Utils.getUpdatedCurrencyValue(unitDiscountAmount,
                Double.parseDouble(currency.getConversionRate()),
                Double.parseDouble(currencyUs.getConversionRate()));
        // These four fields are written without a null check, so the layout must contain all of
        // them whenever this method runs.
        discountAmountUSEt.setText(Utils.formatDoubleValue(valueUs));
        dealCalUsEt.setText(Utils.formatDoubleValue(amountUs));
        dealCalEt.setText(Utils.formatDoubleValue(unitDiscountAmount));
        discountPercentEt.setText(Utils.formatDoubleValue(percentageDis));
    }

    /**
     * Adds the revenue line item panel only while online and not during a convert or mass update.
     * The panel starts expanded and holds a RevenueLineItemFragment.
     */
    private void addRevenueLineItemPanel() {
        if (preferences.isAddRevenuePanel(moduleName)) {
            if (Utils.isInternetAvailable(context) && !isFromConvert && !isMassUpdate) {
                LinearLayout customPanelView = (LinearLayout)
                        inflater.inflate(R.layout.edit_panal_layout, null);
                LinearLayout mainLayout =
                        customPanelView.findViewById(R.id.panel_sub_layout);
                LinearLayout linearLayout =
                        customPanelView.findViewById(R.id.inner_layout);
                TextView divider = customPanelView.findViewById(R.id.divider);
                RelativeLayout customPanelHeadRl =
                        customPanelView.findViewById(R.id.detail_panel_header_layout);
                TextView tvHeader = customPanelView.findViewById(R.id.detail_penal_header_tv);
                tvHeader.setText(localizer.getString("title_header_revenue_line_item_panel"));
                ImageView expandCollapsImg =
                        customPanelView.findViewById(R.id.detail_expand_close_penal_iv);
                customPanelHeadRl.setOnClickListener(v -> {
                    if (mainLayout.getVisibility() != View.VISIBLE) {
                        mainLayout.setVisibility(View.VISIBLE);
                        expandCollapsImg.setRotation(180.0F);
                        tvHeader.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                        Utils.changeImageColor(expandCollapsImg,
                                getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                        divider.setVisibility(View.GONE);
                    } else {
                        tvHeader.setTextColor(context.getResources().getColor(R.color.colorCollapsedPanel));
                        Utils.changeImageColor(expandCollapsImg,
                                getResources().getColor(R.color.colorCollapsedPanel));
                        mainLayout.setVisibility(View.GONE);
                        expandCollapsImg.setRotation(0);
                    }
                });
                tvHeader.setTextColor(
                        context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(expandCollapsImg,
                        getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                divider.setVisibility(View.GONE);
                expandCollapsImg.setRotation(180.0F);

                // The fragment is placed by container id, so the inner layout needs a fixed id
                // before the transaction is committed.
                linearLayout.setId(R.id.add_revenue_item_list);
                Bundle bundle = new Bundle();

                bundle.putString("id", map.get("id"));
                bundle.putString("module_name", moduleName);
                bundle.putBoolean("is_new", isAddNew);
                bundle.putBoolean("can_edit", true);
                bundle.putString("assigned_user_id", map.get("assigned_user_id"));

                revenueLineItemFragment =
                        RevenueLineItemFragment.getInstance(bundle);

                getSupportFragmentManager().beginTransaction().
                        replace(linearLayout.getId(), revenueLineItemFragment).commit();

                // The panel goes at the end of the main container, after all fields already added.
                mainContainerLayout.addView(customPanelView);
                updateOpportunityFields(false);
            }
        }
    }

    /**
     * Saves the opportunity and its revenue line items in a single request. Saving with no line
     * items shows an alert and sends nothing.
     */
    private void doSaveOpportunityWithRevenueData() {
        Params params = new Params();
        // revenueLineItemFragment must already exist here, which addRevenueLineItemPanel only
        // creates when online.
        if (revenueLineItemFragment.getItemCount() != 0) {
            params.setQuery(prepareOppRevenueParams().toString());
            MainSource.getInstance(this).getVolleyRestCall().doSetOpportunityDataV7(params
                    , new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject obj = new JSONObject(response.toString());
                        obj = obj.getJSONObject("OpportunityData");
                        HashMap<String, String> dataMap = Utils.parseListDataV7(obj, null);
                        // The server copy replaces the local record, so it is marked as not
                        // offline.
                        dataMap.put("is_offline_record", "0");
                        Function.insertRecordInDatabase(dataMap
                                , dbAdapter, moduleName, preferences);
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when parsing fails, so the save counts as successful once the
                    // server has answered.
                    showSuccessMessage();
                }

                @Override
                public void onFailure(Object error) {
                    hideLoading();
                    VolleyErrorHelper.getMessage(context, error);
                }

                @Override
                public void onNetworkFailure(String message) {
                    hideLoading();
                    CustomAlertDialog.showAlertDialog(context, null, message);
                }
            });
        } else {
            hideLoading();
            Utils.showErrorDialog(this, localizer.getString("lbl_alert"),
                    localizer.getString("alert_atleast_one_revenue_line_item_v7"));
        }
    }

    private JSONObject prepareOppRevenueParams() {
        JSONObject mainData = new JSONObject();
        try {
            mainData.put("module_name", moduleName);
            // Dropping the id makes the server create a new record instead of updating the source
            // record. This changes the shared static map itself.
            if (isCreateDuplicate)
                map.remove("id");
            mainData.put("record_data", new JSONObject(map));
            // team_name is stored as JSON text in the map, so it is re-parsed to go out as a real
            // array instead of as a string.
            if (map.containsKey("team_name") && !map.get("team_name").isEmpty())
                try {
                    mainData.getJSONObject("record_data").put("team_name"
                            , new JSONArray(map.get("team_name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            mainData.put("revenue_line_items", getRevenueLineItemsParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainData;
    }

    /**
     * Returns an empty array when there is no fragment or no items, never null.
     */
    private JSONArray getRevenueLineItemsParams() {
        JSONArray mainArray = new JSONArray();
        if (revenueLineItemFragment != null) {
            ArrayList<HashMap<String, String>> al = revenueLineItemFragment.getRevenueItemAl();
            if (al != null && !al.isEmpty()) {
                for (int i = 0; i < al.size(); i++) {
                    mainArray.put(new JSONObject(al.get(i)));
                }
            }
        }
        return mainArray;
    }

    /**
     * Fills product fields from the record map and locks each one that already holds a non-empty
     * value. A non-numeric price or quantity stops the rest of the method at the catch.
     */
    private void updateProductRelatedFields() {
        try {
            if (map != null) {
                CustomEditText mftPartView = (CustomEditText) mainContainerLayout.findViewWithTag("mft_part_num");
                CustomEditText discountPriceView = (CustomEditText) mainContainerLayout.findViewWithTag("discount_price");
                CustomEditText amountView = (CustomEditText) mainContainerLayout.findViewWithTag("total_amount");
                CustomEditText weightView = (CustomEditText) mainContainerLayout.findViewWithTag("weight");
                CustomEditText qtyView = (CustomEditText) mainContainerLayout.findViewWithTag("quantity");
                CustomEditText listPriceView = (CustomEditText) mainContainerLayout.findViewWithTag("list_price");
                CustomEditText costPriceView = (CustomEditText) mainContainerLayout.findViewWithTag("cost_price");
                CustomEditText listUsDollar = (CustomEditText) mainContainerLayout.findViewWithTag("list_usdollar");
                CustomEditText costUSDollar = (CustomEditText) mainContainerLayout.findViewWithTag("cost_usdollar");
                CustomEditText discountUSDollar = (CustomEditText) mainContainerLayout.findViewWithTag("discount_usdollar");

                if (mftPartView != null && map.containsKey("mft_part_num") && map.get("mft_part_num") != null) {
                    if (!map.get("mft_part_num").isEmpty())
                        disableView(mftPartView);
                    mftPartView.setText(map.get("mft_part_num"));
                }
                if (discountPriceView != null && map.containsKey("discount_price")
                        && map.get("discount_price") != null) {
                    if (!map.get("discount_price").isEmpty())
                        disableView(discountPriceView);
                    discountPriceView.setText(map.get("discount_price"));
                    // The stored unit price is taken from the field just set, so an empty
                    // discount_price throws NumberFormatException here.
                    unitPrice = Double.parseDouble(discountPriceView.getText());
                }
                if (amountView != null && map.containsKey("total_amount")) {
                    amountView.setText(map.get("total_amount"));
                }
                if (weightView != null && map.containsKey("weight") && map.get("weight") != null) {
                    if (!map.get("weight").isEmpty())
                        disableView(weightView);
                    weightView.setText(map.get("weight"));
                }
                if (qtyView != null && map.containsKey("quantity")) {
                    // A blank quantity defaults to 1, so a new line starts at one unit.
                    if (qtyView.getText().isEmpty()) {
                        qtyView.setText("1");

                        this.qty = Double.parseDouble(qtyView.getText());
                        calculateTotalAmount();

                    }
                    qtyView.setOnTextChangeListener(text -> {
                        // An emptied quantity field counts as zero
                        String qtyText = qtyView.getText();
                        this.qty = qtyText.isEmpty() ? 0 : Double.parseDouble(qtyText);
                        calculateTotalAmount();
                    });
                }
                if (listPriceView != null && map.containsKey("list_price") && map.get("list_price") != null) {
                    if (!map.get("list_price").isEmpty())
                        disableView(listPriceView);
                    listPriceView.setText(map.get("list_price"));
                }
                if (costPriceView != null && map.containsKey("cost_price") && map.get("cost_price") != null) {
                    if (!map.get("cost_price").isEmpty())
                        disableView(costPriceView);
                    costPriceView.setText(map.get("cost_price"));
                }
                if (listUsDollar != null && map.containsKey("list_usdollar") && map.get("list_usdollar") != null) {
                    if (!map.get("list_usdollar").isEmpty())
                        disableView(listUsDollar);
                    listUsDollar.setText(map.get("list_usdollar"));
                }
                if (costUSDollar != null && map.containsKey("cost_usdollar") && map.get("cost_usdollar") != null) {
                    if (!map.get("cost_usdollar").isEmpty())
                        disableView(costUSDollar);
                    costUSDollar.setText(map.get("cost_usdollar"));
                }
                if (discountUSDollar != null && map.containsKey("discount_usdollar")) {
                    discountUSDollar.setText(map.get("discount_usdollar"));
                }
                // Runs after every field is filled so that the total uses the loaded price and
                // quantity.
                calculateTotalAmount();
                populateRevenueLineItemFields();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving the discount price copies it into the case fields that are still empty.
     */
    static void _lambda$populateRevenueLineItemFields$85(CustomEditText etBestCase, CustomEditText etDiscountPrice, CustomEditText etWorstCase,
                                                         CustomEditText etLikelyCase, CustomEditText etDiscountUsdollarcode, View v, boolean hasFocus) {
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
    }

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

                etDiscountPrice.setOnFocusChangeListener(new RevenueEditRecordEditTextFocusListener(etBestCase, etDiscountPrice, etWorstCase, etLikelyCase, etDiscountUsdollarcode));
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
        ViewGroup parent = getWindow().getDecorView().findViewById(android.R.id.content);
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
                            // Request codes RQ_QR_CODE (QR) and REQ_BUSINESS_CARD_SCAN (card image)
                            // must match the result handling elsewhere in the activity.
                            startActivityForResult(new Intent(this, SimpleScannerActivity.class), RQ_QR_CODE);
                        }
                    } else
                        Constants.displayToast(context, localizer.getString("msg_qr_scanner_disable"));
                    break;
            }
            // The setup check runs a second time here, so a failing check shows its toast twice
            // for camera or gallery picks.
            if (intent != null && isValidSetupForCardScanner())
                startActivityForResult(intent, REQ_BUSINESS_CARD_SCAN);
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

    /**
     * Copies one address part, chosen by putKey, from each vCard address into map, for every
     * address group the user selected. Later addresses overwrite earlier ones for the same key. It
     * always returns an empty string.
     */
    private String setAddressFields(String putKey, VCard vcard) {

        if (vcard.getAddresses() == null)
            return "";

        for (int i = 0; i < vcard.getAddresses().size(); i++) {
            ezvcard.property.Address addr = vcard.getAddresses().get(i);
            if (addr == null)
                continue;

            // Without a prior selection, nothing is filled.
            if (selectedAddForQR == null)
                return "";

            if (selectedAddForQR.contains(localizer.getString("lbl_primary_address"))) {
                switch (putKey) {
                    case "primary_address_street":
                        map.put("primary_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "primary_address_city":
                        map.put("primary_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "primary_address_state":
                        map.put("primary_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "primary_address_postalcode":
                        map.put("primary_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "primary_address_country":
                        map.put("primary_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }

            if (selectedAddForQR.contains(localizer.getString("lbl_alt_address"))) {
                switch (putKey) {
                    case "alt_address_street":
                        map.put("alt_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "alt_address_city":
                        map.put("alt_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "alt_address_state":
                        map.put("alt_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "alt_address_postalcode":
                        map.put("alt_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "alt_address_country":
                        map.put("alt_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }

            if (selectedAddForQR.contains(localizer.getString("lbl_shipping_address"))) {
                switch (putKey) {
                    case "shipping_address_street":
                        map.put("shipping_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "shipping_address_city":
                        map.put("shipping_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "shipping_address_state":
                        map.put("shipping_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "shipping_address_postalcode":
                        map.put("shipping_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "shipping_address_country":
                        map.put("shipping_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }

            if (selectedAddForQR.contains(localizer.getString("lbl_billing_address"))) {
                switch (putKey) {
                    case "billing_address_street":
                        map.put("billing_address_street", getAddressValue(addr, addr.getStreetAddressFull()));
                        break;
                    case "billing_address_city":
                        map.put("billing_address_city", getAddressValue(addr, addr.getLocality()));
                        break;
                    case "billing_address_state":
                        map.put("billing_address_state", getAddressValue(addr, addr.getRegion()));
                        break;
                    case "billing_address_postalcode":
                        map.put("billing_address_postalcode", getAddressValue(addr, addr.getPostalCode()));
                        break;
                    case "billing_address_country":
                        map.put("billing_address_country", getAddressValue(addr, addr.getCountry()));
                        break;
                }
            }
        }
        return "";
    }


    /**
     * True when at least one address group exists in the layout. Only then is the group-selection
     * dialog meaningful.
     */
    private boolean isAddressFiledAvailable() {
        if (isAltAddressAvailable
                || isBillingAddressAvailable
                || isShippingAddressAvailable
                || isPrimaryAddressAvailable)
            return true;

        return false;
    }

    private void showAddressFieldSelectionDialog() {

        // The selection is reset each time the dialog opens. setAddressFields reads it after the
        // scan returns with request code RQ_QR_CODE.
        selectedAddForQR = new ArrayList<>();
        ArrayList<String> addFieldArray = new ArrayList<>();

        if (isPrimaryAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_primary_address"));

        if (isAltAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_alt_address"));

        if (isShippingAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_shipping_address"));

        if (isBillingAddressAvailable)
            addFieldArray.add(localizer.getString("lbl_billing_address"));

        // With a single address group there is nothing to choose: go straight to the QR scanner
        if (!addFieldArray.isEmpty() && addFieldArray.size() == 1) {
            selectedAddForQR.add(addFieldArray.get(0));
            startActivityForResult(new Intent(RevenueEditRecordActivity.this, SimpleScannerActivity.class), RQ_QR_CODE);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(localizer.getString("title_select_addresses"));

        // The checked items are tracked by their localized labels. setAddressFields matches on
        // those same labels.
        builder.setMultiChoiceItems(addFieldArray.toArray(new String[addFieldArray.size()]), null, (dialog, which, isChecked) -> {
            if (isChecked) {
                selectedAddForQR.add(addFieldArray.get(which));
            } else if (selectedAddForQR.contains(addFieldArray.get(which))) {
                selectedAddForQR.remove(addFieldArray.get(which));
            }
        });

        // OK starts the scanner even if nothing is checked. In that case setAddressFields fills in
        // no address.
        builder.setPositiveButton(localizer.getString("lbl_ok"), (dialog, which) -> startActivityForResult(new Intent(RevenueEditRecordActivity.this, SimpleScannerActivity.class), RQ_QR_CODE));

        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOk.setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
        // Only a positive button is set on the builder, so this lookup may return null.
        Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
    }


    /**
     * Before the field is marked, every collapsed panel is expanded and the scroll is reset to the
     * top, so the marked view can be seen. This assumes every child of mainContainerLayout has a
     * panel_sub_layout.
     */
    private void setError(View view) {

        if (view == null) return;

        // Expand every collapsed panel so the erroneous field becomes visible
        for (int i = 0; i < mainContainerLayout.getChildCount(); i++) {

            View viewTemp = mainContainerLayout.getChildAt(i);
            final View panelSubLayout = viewTemp.findViewById(R.id.panel_sub_layout);
            int visibility = panelSubLayout.getVisibility();
            if (visibility == View.GONE) {
                editScroll.scrollTo(0, 0);
                final ImageView openCloseButton = viewTemp.findViewById(R.id.detail_expand_close_penal_iv);
                final TextView headerText = viewTemp.findViewById(R.id.detail_penal_header_tv);
                TextView headerDivider = viewTemp.findViewById(R.id.divider);

                panelSubLayout.setVisibility(View.VISIBLE);
                openCloseButton.setRotation(180f);
                headerText.setTextColor(context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                Utils.changeImageColor(openCloseButton, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                headerDivider.setVisibility(View.GONE);
            }
        }

        view.clearFocus();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setBackgroundResource(R.drawable.error_bg);
    }

    private void removeError(View view) {

        if (view == null) return;
        view.clearFocus();
        // A disabled view keeps its current background.
        if (view.isEnabled())
            view.setBackgroundResource(R.drawable.edittext_selecter);

    }

    private void removeError(CustomEditText editText) {

        if (editText == null) return;

        editText.clearFocus();
        editText.setError(null);

    }

    private void setError(CustomEditText editText, String message) {

        if (editText == null) return;
        editText.setError(message);

    }

    private void setLineItemError(CustomEditText editText) {
        setError(editText, localizer.getString("msg_is_mandatory"));
    }


    @SuppressWarnings("unchecked")
    private void updateLineItemValues(ArrayList<ModuleData> list, List<String> priceFields, Currency newCurrency) {

        // Reads the rate of the currency that is still selected. The spinner tag is only moved to
        // the new currency after this runs, so the conversion goes from the old rate to the new
        // one.
        Currency oldCurrency = (Currency) currencySpinner.getTag();
        // Both conversion rates are strings from Currency. A null or non-numeric rate throws here,
        // before any line item is touched.
        double oldConversionRate = Double.parseDouble(oldCurrency.getConversionRate());
        double newConversionRate = Double.parseDouble(newCurrency.getConversionRate());

        for (int i = 0; i < list.size(); i++) {
            ModuleData data = list.get(i);
            for (int j = 0; j < priceFields.size(); j++) {
                if (data.map.containsKey(priceFields.get(j))) {
                    String value = data.map.get(priceFields.get(j));
                    // A blank price counts as zero. Any other text that is not a number makes
                    // Double.parseDouble throw.
                    double doubleValue = !value.trim().isEmpty() ? Double.parseDouble(value) : 0;
                    double updatedValue = Utils.getUpdatedCurrencyValue(doubleValue, oldConversionRate, newConversionRate);
                    // The converted price is written back as a plain double string, without number
                    // formatting.
                    data.map.put(priceFields.get(j), String.valueOf(updatedValue));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateRevenueLineItemValues(ArrayList<HashMap<String, String>> list, List<String> priceFields, Currency newCurrency) {

        // This mirrors updateLineItemValues, but works on plain maps. The tag must still hold the
        // previous currency when this is called.
        Currency oldCurrency = (Currency) currencySpinner.getTag();
        double oldConversionRate = Double.parseDouble(oldCurrency.getConversionRate());
        double newConversionRate = Double.parseDouble(newCurrency.getConversionRate());

        for (int i = 0; i < list.size(); i++) {
            HashMap l = list.get(i);
            for (int j = 0; j < priceFields.size(); j++) {
                if (l.containsKey(priceFields.get(j))) {
                    String value = (String) l.get(priceFields.get(j));
                    // A blank price counts as zero. Any other text that is not a number makes
                    // Double.parseDouble throw.
                    double doubleValue = !value.trim().isEmpty() ? Double.parseDouble(value) : 0;
                    double updatedValue = Utils.getUpdatedCurrencyValue(doubleValue, oldConversionRate, newConversionRate);
                    l.put(priceFields.get(j), String.valueOf(updatedValue));
                }
            }
        }
    }

    private void setCurrencyView(ArrayList<Currency> list) {

        // This stays an empty Currency if no entry matches. Its null deleted or status fields then
        // trigger the fallback below.
        Currency defaultCurrency = new Currency();
        this.currencyView.setVisibility(AppController.mainSource.getDbHandler().isLayoutFieldExists(moduleName, "currency_id") ? View.VISIBLE : View.GONE);
        ArrayList<String> currencyNameList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Currency currency = list.get(i);
            if (currency.getDeleted().equals("0") && currency.getStatus().equals("Active")) {
                String currecncyName = currency.getSymbol() + " : " + currency.getName();
                currencyNameList.add(Utils.toHtml(currecncyName));
            } else {
                // Deleted or inactive currencies are removed from the list in place. The index
                // steps back so the next element is not skipped. After this, positions in list
                // line up with currencyNameList, which the spinner click handler depends on.
                list.remove(i--);
            }
            // Even a currency that was just removed can still become defaultCurrency here. The
            // check after the loop catches that case.
            if (!isAddNew) {
                // When editing, the record's saved currency_id picks the default. When adding, the
                // currency flagged as default does.
                if (currency.getId().equals(map.get("currency_id"))) {
                    defaultCurrency = currency;
                }
            } else if (currency.isDefaultCurrency()) {
                defaultCurrency = currency;
            }
        }
        currencySpinner.setOptionList(currencyNameList);
        String currecncyName = defaultCurrency.getSymbol() + " : " + defaultCurrency.getName();
        currencySpinner.setSelectedValue(Utils.toHtml(currecncyName));
        // The tag holds the currency the field values are currently expressed in. onSelectCurrency
        // reads it as the "old" currency, so it must be set before that call.
        currencySpinner.setTag(defaultCurrency);
        map.put("currency_id", defaultCurrency.getId());
        // The order matters: convert from the tagged old currency first, then move the tag to the
        // new one. Swapping these steps would make the old and new rates equal, so no conversion
        // would happen.
        currencySpinner.setOnItemClickListener((view, position) -> {
            map.put("currency_id", list.get(position).getId());
            onSelectCurrency(list.get(position));
            currencySpinner.setTag(list.get(position));
        });

        // Fall back to the database's default currency when the selected one is deleted or inactive
        if (defaultCurrency.getDeleted() == null || defaultCurrency.getDeleted().equals("1") || defaultCurrency.getStatus() == null || defaultCurrency.getStatus().equals("Inactive")) {
            // The fallback uses the database default. Its conversion runs from the tag set above,
            // which is the unusable defaultCurrency.
            Currency currencyDefault = AppController.mainSource.getDbHandler().getDefaultCurrency();
            map.put("currency_id", currencyDefault.getId());
            onSelectCurrency(currencyDefault);
            currencySpinner.setTag(currencyDefault);
            String currencyName = currencyDefault.getSymbol() + " : " + currencyDefault.getName();
            currencySpinner.setSelectedValue(Utils.toHtml(currencyName));
            setEditLayout();
        } else {
            onSelectCurrency(defaultCurrency);
        }
    }


    private void getCurrencyListFromServer() {

        // Mass update does not load or convert currencies.
        if (isMassUpdate) return;

        ArrayList<String> currencyFields = AppController.mainSource.getDbHandler().getCurrencyTypeFields(moduleName, "editviewdefs");
        // The currency list is only fetched when the module's edit layout has currency-typed
        // fields.
        if (currencyFields.size() > 0) {
            showLoading();
            AppController.mainSource.getVolleyRestCall().doGetCurrencyList(new VolleyCallback() {

                @Override
                public void onSuccess(Object object) {
                    hideLoading();
                    setCurrencyView((ArrayList<Currency>) object);
                }

                @Override
                public void onFailure(Object object) {
                    // On a server failure, only an error message is shown, and the currency view
                    // is never set up.
                    hideLoading();
                    VolleyErrorHelper.getMessage(context, object);
                }

                @Override
                public void onNetworkFailure(String msg) {
                    hideLoading();
                    setCurrencyView(AppController.mainSource.getDbHandler().getCurrencyList());
                }
            });
        }
    }

    private void onSelectCurrency(Currency currency) {

        // Conversion always goes from the currency stored in the spinner tag to the newly chosen
        // one.
        Currency oldCurrency = (Currency) currencySpinner.getTag();
        double oldConversionRate = Double.parseDouble(oldCurrency.getConversionRate());
        double newConversionRate = Double.parseDouble(currency.getConversionRate());
        ArrayList<String> currencyFields = AppController.mainSource.getDbHandler().getCurrencyTypeFields(moduleName, "editviewdefs");
        for (int i = 0; i < currencyFields.size(); i++) {
            String fieldName = currencyFields.get(i);
            CustomEditText editText = (CustomEditText) mainContainerLayout.findViewWithTag(fieldName);
            // The currency symbol label of a field is tagged with the field name plus "_)(*"
            TextView textView = (TextView) mainContainerLayout.findViewWithTag(fieldName + "_)(*");
            if (textView != null && editText != null) {
                // A field ending in "_usdollar" is shown and converted in US dollars. This
                // reassigns currency for the rest of the loop and for the line-item update below.
                if (currencyFields.get(i).endsWith("_usdollar")) {
                    currency = AppController.mainSource.getDbHandler().getUsDollarCurrency();
                    newConversionRate = Double.parseDouble(currency.getConversionRate());
                }
                textView.setText(Utils.toHtml(currency.getSymbol()));
                String value = editText.getText();
                if (!value.trim().isEmpty()) {
                    // The field text is normalised, converted, then reformatted for display. The
                    // map stores the unformatted number.
                    double updatedValue = Utils.getUpdatedCurrencyValue(Utils.toNormalForm(value), oldConversionRate, newConversionRate);
                    editText.setText(Utils.formatNumber(String.format("%s", updatedValue)));
                    map.put(currencyFields.get(i), String.format("%s", updatedValue));
                    Log.d("Value", fieldName + " : " + value + " : " + updatedValue);
                }
            }
            // This looks for a companion "<field>_usdollar" view and converts it from the old
            // currency into the "-99" currency. Its converted value is only displayed, and the map
            // is not updated.
            fieldName = fieldName + "_usdollar";
            editText = (CustomEditText) mainContainerLayout.findViewWithTag(fieldName);
            textView = (TextView) mainContainerLayout.findViewWithTag(fieldName + "_)(*");
            if (textView != null && editText != null) {
                if (dbAdapter.isFieldExist(moduleName, fieldName)) {
                    Currency currencyUs = AppController.mainSource.getDbHandler().getCurrency("-99");
                    double usConversionRate = Double.parseDouble(currencyUs.getConversionRate());
                    textView.setText(Utils.toHtml(currencyUs.getSymbol()));
                    String value = editText.getText();
                    if (!value.trim().isEmpty()) {
                        Double doubleValue = Utils.toNormalForm(value);
                        double updatedValue = Utils.getUpdatedCurrencyValue(doubleValue, oldConversionRate, usConversionRate);
                        editText.setText(Utils.formatNumber(String.format("%s", updatedValue)));
                    }
                }
            }
        }

        String quotesModuleName = Function.getQuotesModule(preferences);
        // Only the quotes, invoices and contracts modules have line groups and line items whose
        // prices must follow the currency.
        if (quotesModuleName.equals(moduleName) || "AOS_Invoices".equals(moduleName) || moduleName.equals("AOS_Contracts")) {
            // Group totals and item prices use different key sets. "total_amount" appears in both
            // lists.
            List priceFieldList = Arrays.asList("discount_amount", "tax_amount", "subtotal_amount", "total_amount", "total_amt", "shipping_amount", "shipping_tax_amt", "tax", "new_sub", "total", "subtotal", "shipping");
            updateLineItemValues(lineGroupsList, priceFieldList, currency);
            priceFieldList = Arrays.asList("product_list_price", "list_price", "product_unit_price", "discount_price", "cost_price", "vat_amt", "product_total_price", "total_amount");
            updateLineItemValues(lineItemsList, priceFieldList, currency);
        }
    }

    private static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> viewList = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            // This searches depth-first and includes nested matches. Views inside a matching
            // ViewGroup are added before the group itself.
            if (child instanceof ViewGroup) {
                viewList.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            // Tags are compared with equals, so only a tag equal to the given string matches.
            if (tagObj != null && tagObj.equals(tag)) {
                viewList.add(child);
            }
        }
        return viewList;
    }

    private List<String> getMultiEnumValue(String multiEnumValue, String module) {

        List<String> list = new ArrayList<>();
        // Null or blank input gives an empty, modifiable list.
        if (multiEnumValue == null || multiEnumValue.trim().isEmpty())
            return list;

        try {
            // A JSON array is parsed with Gson. Any other form is treated as caret-delimited.
            Object json = new JSONTokener(multiEnumValue).nextValue();
            if (json instanceof JSONArray) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                list = new Gson().fromJson(multiEnumValue, type);
            } else {
                // Values of the form ^a^,^b^: strip the outer carets, then split on ^,^
                StringBuilder sb = new StringBuilder(multiEnumValue);
                // Example: "^a^,^b^" loses its first and last caret to give "a^,^b", which splits
                // into [a, b]. The list returned on this path is fixed-size.
                int lastCharIndex = multiEnumValue.indexOf("^");
                sb.deleteCharAt(lastCharIndex);
                lastCharIndex = sb.toString().lastIndexOf("^");
                sb.deleteCharAt(lastCharIndex);
                list = Arrays.asList(sb.toString().split("\\^,\\^"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showAutoFillConfirmation(final HashMap<String, String> relateModuleData, final String relateModule) {

        // Nothing is offered when the two modules have no comparable fields.
        if (LayoutUtils.getRelatedFieldsComparision(this, moduleName, relateModule).isEmpty()) return;

        final ArrayList<ModelRelateFieldsComparison> existingList = preferences.getComparisionFields(moduleName, relateModule);

        // With no saved comparison, the confirm button is omitted. Without saved fields, only
        // opening settings or cancelling is offered.
        String confirmText = null;
        String message = localizer.getString("msg_auto_fill_initial_message");
        if (existingList != null && !existingList.isEmpty()) {
            confirmText = localizer.getString("lbl_confirm");
            message = localizer.getString("msg_auto_fill_confirmation");

        }

        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this,
                localizer.getString("lbl_open_setting"), localizer.getString("lbl_cancel"), confirmText, localizer.getString("lbl_alert"), message, new OnDialogOptionClicked() {

                    @Override
                    public void onPositive() {
                        Intent intent = new Intent(context, RelateComparisonActivity.class);
                        intent.putExtra("parent_module", moduleName);
                        intent.putExtra("related_module", relateModule);
                        intent.putExtra("relate_map", relateModuleData);
                        // Request code REQ_AUTOFILL_COMPARISION returns from the comparison
                        // settings screen.
                        startActivityForResult(intent, REQ_AUTOFILL_COMPARISION);
                    }


                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onNeutral() {
                        // The confirm button applies the saved field mapping straight to the
                        // layout.
                        updateLayoutValues(existingList, relateModuleData);
                    }
                });
    }

    /**
     * Copies values from dataMap into the matching views of mainContainerLayout, only for enabled
     * mappings. The value is looked up by the mapping's current selected field, while the view is
     * found by its target field name.
     */
    private void updateLayoutValues(ArrayList<ModelRelateFieldsComparison> modelRelateFieldsComparisonArrayList, HashMap<String, String> dataMap) {
        for (int i = 0; i < modelRelateFieldsComparisonArrayList.size(); i++) {
            final ModelRelateFieldsComparison fieldsComparison = modelRelateFieldsComparisonArrayList.get(i);
            if (fieldsComparison.isEnabled()) {
                final String forFieldName = fieldsComparison.getForFieldName();
                final String forFieldValue = dataMap.get(fieldsComparison.getCurrentSelectedFieldValue());
                String forFieldDataType = fieldsComparison.getForFieldDataType();

                // Throws NullPointerException if a mapping has a null data type, because switch on
                // a String calls hashCode.
                switch (forFieldDataType) {
                    case "date":
                        // Date fields are tagged with the field name plus a fixed suffix
                        final CustomEditText mEditDateTv = ((CustomEditText) mainContainerLayout.findViewWithTag(forFieldName + "@#$%"));
                        if (mEditDateTv != null && forFieldValue != null) {
                            // A blank or whitespace-only value is written unchanged instead of
                            // being passed to the date formatter.
                            mEditDateTv.setText(!forFieldValue.trim().isEmpty() ? DbAdapter.getDate(forFieldValue) : forFieldValue);
                        }
                        break;
                    case "datetime":
                    case "datetimecombo":
                        final CustomEditText mEditTv = ((CustomEditText) mainContainerLayout.findViewWithTag(forFieldName));
                        if (mEditTv != null && forFieldValue != null) {
                            mEditTv.setText(!forFieldValue.trim().isEmpty() ? DateTimeUtils.toFullNormalDateTime(forFieldValue) : forFieldValue);
                        }
                        break;
                    default:
                        final CustomEditText mEditTvDefault = ((CustomEditText) mainContainerLayout.findViewWithTag(forFieldName));
                        if (mEditTvDefault != null) {
                            // Unlike the date branches, this runs even when the value is null, so
                            // a missing key still overwrites the field.
                            mEditTvDefault.setText(Utils.toHtml(forFieldValue));
                            mEditTvDefault.clearFocus();
                        }
                }

            }
        }
        // Clearing focus after the bulk update leaves no field focused.
        mainContainerLayout.clearFocus();
    }

    private void showScanner() {
        if (cardReaderIv != null) {
            // Throws NullPointerException if moduleName is still null when the image view exists.
            if (!moduleName.equals("Mob_followups")) {
                cardReaderIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns value only when both arguments are non-null; otherwise returns an empty string,
     * never null.
     */
    private String getAddressValue(ezvcard.property.Address primaryAddress, String value) {
        String addressFieldValue = "";
        if (primaryAddress != null && value != null)
            addressFieldValue = value;
        return addressFieldValue;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
