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
    private String Id = "";
    String tempOfflineRecordId = null;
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
    float scrX = 0.0F;
    float scrY = 0.0F;
    ArrayList<String> noAccessFields = new ArrayList<>();
    int imageIndex = 0;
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
        Utils.setLandscapViewForTablet(RevenueEditRecordActivity.this);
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

        saveIv = (ImageView) findViewById(R.id.save_iv);

        screenTitle = (TextView) findViewById(R.id.screen_title);
        cardReaderIv = (ImageView) findViewById(R.id.image_action);
        cardReaderIv.setImageResource(R.drawable.ic_card_reader_24dp);
        editScroll = (ScrollView) findViewById(R.id.edit_record_scroll);
        currencyView = (LinearLayout) findViewById(R.id.edit_currency_layout);
        currencySpinner = (CustomSpinner) findViewById(R.id.currency_spinner);
        currencySpinner.setClearEnable(false);
        descriptionLayout = (LinearLayout) findViewById(R.id.description_layout);
        descriptionLayout.setVisibility(View.GONE);
        ImageView moduleImage = (ImageView) findViewById(R.id.module_image);
        TextView descriptionTv = (TextView) findViewById(R.id.description);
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

        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setVisibility(ImageView.VISIBLE);
        setOnBackPressed(backBtn);
        setOnBackPressed(screenTitle);

        saveLayout = (LinearLayout) findViewById(R.id.save_record_layout);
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
        mainContainerLayout = (LinearLayout) findViewById(R.id.edit_activity_container_layout);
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

        no_data_found = (TextView) findViewById(R.id.no_edit_layout);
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

}
