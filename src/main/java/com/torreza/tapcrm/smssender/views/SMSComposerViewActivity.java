/*
 * Composes a text message to one or more phone numbers, sends it, and stores it as a record in the
 * "bc_sms" CRM module linked to a parent record. onCreate reads the launching intent to prefill
 * the recipients, the parent module and record, the title and the message. It then fills the
 * related-to spinner with the modules that have phone fields. A send goes one of three ways: it
 * opens a WhatsApp send link, it hands the message to the default SMS app, or, when
 * isForUnknownSource is set, it picks a SIM and sends each part through SmsManager, with broadcast
 * receivers reporting the outcome. Results reach addSMSLog either directly or through onSMSSend,
 * onSMSFailure and onSaveAsDraft. addSMSLog builds the field map and posts it to the API or stores
 * it offline, and the shared isSMSSent flag allows only one save attempt at a time.
 */
package com.torreza.tapcrm.smssender.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.adapters.ActionDialogAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.SpinnerAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.listener.OnDialogOptionClicked;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.permissionutils.AskagainCallback;
import com.torreza.tapcrm.permissionutils.FullCallback;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.smsradar.Sms;
import com.torreza.tapcrm.smsradar.SmsListener;
import com.torreza.tapcrm.smsradar.SmsRadar;
import com.torreza.tapcrm.smssender.interfaces.SetSMSListener;
import com.torreza.tapcrm.smssender.models.SMSModel;
import com.torreza.tapcrm.smssender.sim.SimUtil;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.sms_template.SmsTemplateFragment;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SetSMSListener so that every send outcome comes back through onSMSSend, onSMSFailure,
 * onSMSCancel or onSaveAsDraft. Implements FullCallback so that result() receives the granted and
 * denied permission lists.
 */
public class SMSComposerViewActivity extends BaseActivity implements SetSMSListener, FullCallback {
    /**
     * Request code for RelateFieldsActivity. onActivityResult uses it to take the chosen record's
     * name and id and to offer that record's phone numbers as recipients.
     */
    public static final int RQ_CODE_GET_RELATE_FIELD = 101;

    /**
     * REQ_SEND_SMS and REQ_READ_PHONE_STATE are passed to showAskAgainPermissionDialog, stored in
     * CURRENT_REQ_ID and matched again in onAskResult to resume the matching action.
     */
    private static final int REQ_SEND_SMS = 1;
    private static final int REQ_READ_PHONE_STATE = 2;
    private static final int REQ_READ_CONTACT = 3;
    private static int REQUEST_CONTACT = 911;
    private static int REQUEST_SAVE_MSG = 925;
    /**
     * Status stored on the record after a successful hand-off or send.
     */
    private static final String SMS_STATUS_SENT = "composed";
    private static final String SMS_STATUS_DRAFT = "draft";
    /**
     * Holds the same string as SMS_STATUS_DRAFT, so a failed send is stored with the draft status,
     * and the success handler's two-way check reports both cases as a draft.
     */
    private static final String SMS_STATUS_FAILURE = "draft";
    public boolean hideOnSentSms = false;

    /**
     * Cleared when SimUtil reports no usable SIM, and the send icon is then swapped for the no-SIM
     * icon. While it is false, showSimSelectionDialog saves a draft instead of sending.
     */
    public boolean isSimAvailable = true;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edt_recipient)
    EditText edtRecipient;

    @BindView(R.id.spinnerRelatedTo)
    Spinner spinnerRelatedTo;

    @BindView(R.id.relatedTvContainer)
    LinearLayout relatedTvContainer;

    @BindView(R.id.tvRelatedField)
    TextView tvRelatedField;

    @BindView(R.id.iv_select_recipient)
    ImageView ivSelectRecipientBtn;

    @BindView(R.id.tvRelatedToLbl)
    TextView tvRelatedToLbl;

    @BindView(R.id.edt_message_content)
    EditText edtMessage;

    @BindView(R.id.iv_send)
    ImageView ivSend;

    @BindView(R.id.tv_text_count)
    TextView tvTextCount;

    @BindView(R.id.ivClearRelate)
    ImageView ivClearRelate;

    public boolean isSaveAsDraftOnFailure = true;
    private String mContactName;
    /**
     * Module name of the related record; the empty string means none is chosen. It is set from the
     * intent extra and from the spinner, and addSMSLog refuses to save while it is empty.
     */
    private String mParentType = "";
    /**
     * Id of the related record. It is filled from the intent or from the RelateFieldsActivity
     * result, and cleared whenever the module or the relation changes through user action.
     */
    private String mParentId = "";
    private boolean isMultipart = false;

    /**
     * One model instance is reused for every send attempt in this screen. Recipient, text, status
     * and SIM are overwritten just before each use.
     */
    private SMSModel smsModel;

    /**
     * Guards addSMSLog. It is true once a save has been started or finished and false again after
     * an API failure or a declined offline save.
     */
    private boolean isSMSSent;
    private boolean isWhatsappSms = false;
    /**
     * Stays false until the user first touches the screen. Until then, spinner selection events
     * come from setup rather than from the user.
     */
    private boolean isUserInterAction = false;
    private Activity mContext;
    private BroadcastReceiver sentStatusReceiver, deliveredStatusReceiver;

    private ApiParser apiParser;
    private UserPreferences mPrefs;
    private Localizer localizer;
    /**
     * mNumbersList holds the numbers offered in the picker dialog; mSelectedNumbers holds the ones
     * currently ticked, which are stored as JSON in the tonumber field.
     */
    private ArrayList<DetailActionData> mSelectedNumbers = new ArrayList<>(), mNumbersList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.sms_composer_view);
        // The views must be bound before any of the field accesses below, because all the
        // @BindView fields are null until ButterKnife.bind runs.
        ButterKnife.bind(this);
        mContext = this;
        mPrefs = UserPreferences.getInstance();
        apiParser = ApiParser.getInstance(mContext);
        localizer = Localizer.getInstance(mContext);
        smsModel = new SMSModel();

        toolbar.setTitle(localizer.getString("title_sms_activity"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        edtRecipient.setHint(localizer.getString("lbl_recipient"));

        // Refreshes the character counter after every edit to the message, including programmatic
        // ones from templates or intent extras.
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextCount();
            }
        });
        // Shows the clear icon only while a related record name is shown, so clearing the text
        // through clearRelateField also hides the icon.
        tvRelatedField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClearRelate.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        // Lets the keyboard's send action trigger the same validation and send path as the send
        // icon.
        edtMessage.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onClickSendBtn();
                handled = true;
            }
            return handled;
        });
        setHideOnSentSms(true);

        // The permission check may set isSimAvailable to false and switch the send icon before
        // anything else runs.
        askRequiredPermission();
        // This must run before the model setters below, because getTitleName reads mContactName,
        // which is filled from the "title" extra here.
        setGetIntentData();
        smsModel.setName(getTitleName());
        smsModel.setParentID(getParentId());
        smsModel.setParentModule(getParentModule());
        tvRelatedToLbl.setText(localizer.getString("lbl_related_to"));
        // Runs last, because the spinner preselects the module taken from the "parent_modulename"
        // extra that setGetIntentData put in mParentType.
        getRelateToFields();
    }

    /**
     * Builds two parallel lists: the labels shown in the spinner and the module names behind them,
     * so that a spinner position indexes both lists.
     */
    private void getRelateToFields() {

        ArrayList<String> entry = new ArrayList<>();
        ArrayList<String> relateToModule = new ArrayList<>();

        ArrayList<String> modules = AppController.mainSource.getDbHandler().getModuleList();
        for (int i = 0; i < modules.size(); i++) {
            // A module is offered only if the local database lists at least one phone field for
            // it. A fresh DatabaseHandler is created for each lookup.
            if (!new DatabaseHandler(mContext).getFields(modules.get(i), "phone").isEmpty()) {
                entry.add(new DatabaseHandler(mContext).getModuleLabel(modules.get(i)));
                relateToModule.add(modules.get(i));
            }
        }
        // A "select" label goes at index 0 in both lists, which keeps the indexes aligned. For
        // example, if modules A and B both have phone fields, the labels become [select, A label,
        // B label] and the modules become [placeholder, A, B].
        entry.add(0, localizer.getString("lbl_select"));
        relateToModule.add(0, localizer.getString(""));
        spinnerRelatedTo.setAdapter(new SpinnerAdapter(entry, mContext));
        // Selects the entry whose module equals mParentType. Continuing the example, a parent type
        // of B selects position 2. With no match or an empty type, the spinner stays at the select
        // entry.
        for (int i = 0; i < relateToModule.size(); i++) {
            if (!TextUtils.isEmpty(mParentType) && mParentType.equals(relateToModule.get(i))) {
                spinnerRelatedTo.setSelection(i);
                break;
            }
        }
        spinnerRelatedTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the related-record row and clears mParentType; any other
                // position shows the row and takes the module name from the parallel list.
                relatedTvContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mParentType = position == 0 ? "" : relateToModule.get(position);
                // The setup selection and the spinner's first layout also fire this listener.
                // Because the flag is still false then, the record and recipient taken from the
                // intent are kept; only a user's change of module clears them.
                if (isUserInterAction) {
                    mParentId = "";
                    tvRelatedField.setText("");
                    edtRecipient.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        isUserInterAction = true;
    }

    /**
     * Replaces the whole message with the template text; the name argument is not used. The cursor
     * is placed after the last character.
     */
    public void setTemplate(String name, String message) {
        edtMessage.setText(message);
        edtMessage.setSelection(message.length());
    }

    @OnClick(R.id.tvRelatedField)
    public void performSpinnerClick() {
        // Tapping the related record name opens the module spinner instead of the record picker.
        spinnerRelatedTo.performClick();
    }

    @OnClick(R.id.iv_select_recipient)
    public void showRecipient() {

        // Reopens the number picker over the last list that was offered. showActionDialog does not
        // show the dialog when that list is empty.
        showActionDialog(mNumbersList);
    }

    @OnClick(R.id.relatedTvContainer)
    public void getRelateField() {
        // Passes the current module and selected id to the picker. The result returns under
        // RQ_CODE_GET_RELATE_FIELD.
        Intent intent = new Intent(mContext, RelateFieldsActivity.class);
        intent.putExtra("module_name", mParentType);
        intent.putExtra("field_name", "parent_type");
        intent.putExtra("selected_id", mParentId);
        startActivityForResult(intent, RQ_CODE_GET_RELATE_FIELD);
    }

    @OnClick(R.id.ivClearRelate)
    public void clearRelateField() {
        tvRelatedField.setText("");
        edtRecipient.setText("");
        mSelectedNumbers.clear();
        mNumbersList.clear();
        mParentId = "";
    }

    @OnClick(R.id.iv_send)
    void onClickSendBtn() {
        // Validation must pass first, because every branch below assumes a non-empty recipient and
        // message.
        Utils.hideKeyBoard(this);
        if (!isValidDetails()) return;
        // The WhatsApp path logs the message as sent as soon as the external app is opened, since
        // this screen gets no delivery result from that app.
        if (isWhatsappSms) {
            String _txt = edtMessage.getText().toString();
            String _num = edtRecipient.getText().toString();
            smsModel.setContactTo(_num);
            smsModel.setStatus(SMS_STATUS_SENT);
            smsModel.setSmsText(_txt);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // URL-encodes the text for the link query. If encoding fails, the raw text is used.
            try {
                _txt = URLEncoder.encode(_txt, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + _num + "&text=" + _txt));
            startActivity(sendIntent);
            addSMSLog(smsModel);
            // Closes the screen right after addSMSLog starts the save; the save's success handler
            // also calls finish.
            finish();
        } else if (mPrefs.isForUnknownSource()) {
            showSimSelectionDialog(smsModel);
        } else {
            sendSMS(smsModel);
        }
    }

    /**
     * Copies each optional intent extra into the views and fields. Absent extras leave the
     * defaults untouched.
     */
    private void setGetIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("numbers")) {
                // The numbers list offered by the caller is also preselected as a whole, so the
                // picker opens with every number ticked.
                mNumbersList = (ArrayList<DetailActionData>) getIntent().getSerializableExtra("numbers");
                if (!mNumbersList.isEmpty())
                    ivSelectRecipientBtn.setVisibility(View.VISIBLE);
                mSelectedNumbers.addAll(mNumbersList);
            }
            if (getIntent().hasExtra("parent_modulename"))
                mParentType = getIntent().getStringExtra("parent_modulename");
            if (getIntent().hasExtra("parent_id"))
                mParentId = getIntent().getStringExtra("parent_id");
            if (getIntent().hasExtra("parent_name"))
                tvRelatedField.setText(getIntent().getStringExtra("parent_name"));
            // A single number fills the recipient field directly. The matching "selected_data"
            // entry, if there is one, is added to the selection so that tonumber records it.
            if (getIntent().hasExtra("number")) {
                String number = getIntent().getStringExtra("number");
                if (getIntent().hasExtra("selected_data")) {
                    DetailActionData selectedNum = (DetailActionData) getIntent().getSerializableExtra("selected_data");
                    mSelectedNumbers.add(selectedNum);
                }
                edtRecipient.setText(number);
            }
            // The "title" extra is both the contact name saved in the record's name field and part
            // of the toolbar title.
            if (getIntent().hasExtra("title")) {
                String title = getIntent().getStringExtra("title");
                mContactName = getIntent().getStringExtra("title");
                title = localizer.getString("lbl_send_to") + " " + title;
                toolbar.setTitle(title);
            }
            if (getIntent().hasExtra("is_whatsapp")) {
                isWhatsappSms = getIntent().getBooleanExtra("is_whatsapp", false);
            }
            // When the CRM version preference equals 7, the description is plain text. Otherwise
            // it is Base64 text decoded as UTF-8, the inverse of the encoding in addSMSLog; if
            // decoding throws, the raw extra is shown.
            if (getIntent().hasExtra("description")) {
                if (MainSource.getInstance(this).getUserPreferences().getCrmVersion() == 7) {
                    edtMessage.setText(getIntent().getStringExtra("description"));
                } else {
                    try {
                        byte[] decodedBytes = Base64.decode(getIntent().getStringExtra("description"), Base64.DEFAULT);
                        String messageContent = new String(decodedBytes, java.nio.charset.StandardCharsets.UTF_8);
                        edtMessage.setText(messageContent);
                    } catch (Exception e) {
                        edtMessage.setText(getIntent().getStringExtra("description"));
                    }
                }
            }
        }
    }


    /**
     * Returns the contact name from the intent or from the picked related record, or "" when none
     * is set.
     */
    public String getTitleName() {
        if (!TextUtils.isEmpty(mContactName)) return mContactName;
        return "";
    }

    /**
     * Reads the intent extra again rather than mParentType. getStringExtra returns null when the
     * extra is absent.
     */
    public String getParentModule() {
        return getIntent() != null ? getIntent().getStringExtra("parent_modulename") : "";
    }

    public String getParentId() {
        return getIntent() != null ? getIntent().getStringExtra("parent_id") : "";
    }

    /**
     * Shows the plain character count, not the number of SMS parts. For example, "Hello" shows 5.
     */
    private void updateTextCount() {
        if (edtMessage != null) {
            tvTextCount.setVisibility(View.VISIBLE);
            tvTextCount.setText(edtMessage.getText().toString().length() + "");
        }
    }

    /**
     * Finds out whether a SIM is usable, asking for READ_PHONE_STATE on Android M and later when
     * it is not yet granted. A denial leads to the settings dialog and leaves isSimAvailable true.
     */
    private void askRequiredPermission() {
        if (PermissionUtils.isGranted(mContext, PermissionEnum.READ_PHONE_STATE)) {
            if (!SimUtil.isSimEnable(mContext)) {
                isSimAvailable = false;
                ivSend.setImageResource(R.drawable.ic_no_sim);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<PermissionEnum> permissions = new ArrayList<>();
            permissions.add(PermissionEnum.READ_PHONE_STATE);
            PermissionManager.with(this).permissions(permissions).
                    askagain(true).askagainCallback(response -> showAskAgainPermissionDialog(response, REQ_READ_PHONE_STATE, null)).
                    callback(isGranted -> {
                        if (!isGranted) {
                            showErrorDialogWhenDeny();
                        } else {
                            if (!SimUtil.isSimEnable(mContext)) {
                                isSimAvailable = false;
                                ivSend.setImageResource(R.drawable.ic_no_sim);
                            }
                        }
                    }).ask();
        } else {
            if (!SimUtil.isSimEnable(mContext)) {
                isSimAvailable = false;
                ivSend.setImageResource(R.drawable.ic_no_sim);
            }
        }
    }

    @Override
    public void onSMSSend(SMSModel smsModel) {
        smsModel.setStatus(SMS_STATUS_SENT);
        stopSmsRadarService();
        addSMSLog(smsModel);
    }

    @Override
    public void onSMSFailure(SMSModel smsModel) {
        smsModel.setStatus(SMS_STATUS_FAILURE);
        stopSmsRadarService();
        onSaveAsDraft(smsModel);
    }

    @Override
    public void onSMSCancel(SMSModel smsModel) {
        smsModel.setStatus(SMS_STATUS_DRAFT);
        onSaveAsDraft(smsModel);
    }

    @Override
    public void onSaveAsDraft(SMSModel smsModel) {
        String _num = edtRecipient.getText().toString();
        String _txt = edtMessage.getText().toString();
        if (_txt.isEmpty()) return;
        smsModel.setStatus(SMS_STATUS_DRAFT);
        try {
            Utils.hideKeyBoard(this);
            smsModel.setContactTo(_num);
            smsModel.setSmsText(_txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSMSLog(smsModel);
    }

    @Override
    public void onSMSDelivered(SMSModel smsModel) {

    }


    @Override
    public void onSMSReceived(SMSModel smsModel) {

    }

    public boolean isHideOnSentSms() {
        return hideOnSentSms;
    }

    public void setHideOnSentSms(boolean hideOnSentSms) {
        this.hideOnSentSms = hideOnSentSms;
    }

    /**
     * Sets the recipient and places the cursor after the last character. It does nothing before
     * the views are bound.
     */
    public void setNumber(String number) {
        if (edtRecipient != null) {
            edtRecipient.setText(number);
            edtRecipient.setSelection(number.length());
        }
    }

    public void setMessage(String message) {
        if (edtMessage != null) {
            edtMessage.setText(message);
            edtMessage.setSelection(message.length());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        boolean allPermissionsAllowed = permissionsAsked.isEmpty();
        boolean permissionDenied = !permissionsDenied.isEmpty();
        if (!allPermissionsAllowed && permissionDenied) {
            String message = localizer.getString("msg_have_not_allowed_permission") + R.string.app_name;
            new AlertDialog.Builder(mContext).setTitle(localizer.getString("title_permission_request")).
                    setMessage(message).
                    setPositiveButton(localizer.getString("lbl_allow"), (dialog, which) -> {
                        dialog.dismiss();
                    }).setNegativeButton(localizer.getString("lbl_close"), (dialog, which) ->
                    dialog.dismiss()).
                    show();
        } else {
            showSimSelectionDialog(smsModel);
        }
    }

    /**
     * Only unknown-source builds need SEND_SMS and READ_SMS, because they send directly. The other
     * builds go straight to sendSMSMessage, which opens an external app.
     */
    private void sendSMS(SMSModel smsModel) {
        if (mPrefs.isForUnknownSource()) {
            if (PermissionUtils.isGranted(mContext, PermissionEnum.SEND_SMS)
                    && PermissionUtils.isGranted(mContext, PermissionEnum.READ_SMS)) {
                sendSMSMessage(smsModel);
            } else
                //Check for Android Marshmallow or not
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<PermissionEnum> permissions = new ArrayList<>();
                    permissions.add(PermissionEnum.SEND_SMS);
                    permissions.add(PermissionEnum.READ_SMS);

                    // On a grant the send continues at once. The ask-again dialog resumes it
                    // through onAskResult with REQ_SEND_SMS.
                    PermissionManager.with(this).permissions(permissions).
                            askagain(true).askagainCallback(response -> showAskAgainPermissionDialog(response, REQ_SEND_SMS, smsModel)).
                            callback(isGranted -> {
                                if (isGranted) {
                                    sendSMSMessage(smsModel);
                                } else {
                                    showErrorDialogWhenDeny();
                                }
                            }).ask();
                } else {
                    sendSMSMessage(smsModel);
                }
        } else {
            sendSMSMessage(smsModel);
        }
    }

    /**
     * Copies the recipient and text from the views into the model, then sends through the chosen
     * subscription or the system SMS app. Any exception is routed to onSMSFailure, which saves a
     * draft.
     */
    protected void sendSMSMessage(SMSModel smsModel) {
        String tonum = edtRecipient.getText().toString();
        String txt = edtMessage.getText().toString();

        smsModel.setContactTo(tonum);
        smsModel.setSmsText(txt);

        try {
            SmsManager smsManager;
            // From Android 5.1 onward, the model's SIM slot value is used as a subscription id.
            // Showing the SIM choice stores a subscription id in it, or 0 when no subscription
            // list is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(
                        smsModel.getSimSlot());
            } else {
                smsManager = SmsManager.getDefault();
            }
            if (smsManager == null) {
                onSMSFailure(smsModel);
                Constants.displayToast(getApplicationContext(), localizer.getString("msg_failed"));
                return;
            }
            // Splits the text into SMS-sized parts. A message that fits in one SMS gives a single
            // part.
            ArrayList<String> parts = smsManager.divideMessage(txt);
            isMultipart = parts.size() != 1;
            // For unknown-source builds each part is sent directly with SmsManager to each of the
            // comma-separated recipients; every part reuses request code 0, so all parts share the
            // same sent and delivered PendingIntents.
            if (mPrefs.isForUnknownSource()) {
                // Each comma-separated recipient gets every part; the number is trimmed first. For
                // example, "111, 222" with two parts sends four messages, to "111" and to "222".
                for (String to : smsModel.getContactTo().split(",")) {
                    for (String part : parts) {
                        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
                        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);

                        smsManager.sendTextMessage(to.trim(), null, part, sentPI, deliveredPI);
                    }
                }
            } else {
                startSMSIntent(smsModel);
            }
            Log.d("SMSView", "SMS sent.");

        } catch (Exception e) {
            Log.d("SMSView", "SMS failed, please try again.");
            e.printStackTrace();
            onSMSFailure(smsModel);
            Constants.displayToast(getApplicationContext(), localizer.getString("msg_failed"));
        }

    }

    /**
     * Opens the default SMS app with the recipient and body prefilled. If no app handles smsto,
     * nothing happens and nothing is logged.
     */
    public void startSMSIntent(SMSModel smsModel) {
        Intent smsSIntent = new Intent(Intent.ACTION_SENDTO);
        smsSIntent.setData(Uri.parse("smsto:" + smsModel.getContactTo()));
        smsSIntent.putExtra("sms_body", smsModel.getSmsText());
        if (smsSIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(smsSIntent);
            // Runs right after the app is launched, so the record is saved as sent without waiting
            // to learn whether the user actually sent it.
            onSMSSend(smsModel);
        }
    }

    /**
     * Explains why the permission is needed. Choosing OK tells PermissionManager to ask again and
     * then resumes the pending action for the stored request code through onAskResult.
     */
    private void showAskAgainPermissionDialog(AskagainCallback.UserResponse response, int requestCode, SMSModel smsModel) {
        // Kept in a field so that the button lambda reads the code current when OK is pressed. The
        // code -1 from the SIM selection path matches no case in onAskResult.
        CURRENT_REQ_ID = requestCode;
        new AlertDialog.Builder(this).
                setTitle(localizer.getString("title_permission_needed")).
                setMessage(localizer.getString("msg_permission_needed")).
                setPositiveButton(localizer.getString("lbl_ok"), (dialog, which) -> {
                    dialog.dismiss();
                    response.result(true);
                    onAskResult(CURRENT_REQ_ID, smsModel);
                }).setNegativeButton(localizer.getString("lbl_cancel"), (dialog, which) -> {
            dialog.dismiss();
            response.result(false);
        }).
                show();
    }

    private int CURRENT_REQ_ID;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case RQ_CODE_GET_RELATE_FIELD:
                // Choosing a new record replaces the earlier recipients, so the old text and
                // selection are cleared before the new numbers are offered.
                edtRecipient.setText("");
                mSelectedNumbers.clear();
                // The map holds the record's fields by name. Its "name" and "id" entries become
                // the contact name and the parent id.
                HashMap<String, String> relateMap = (HashMap<String, String>) data.getSerializableExtra("relateMap");
                mContactName = relateMap.get("name");
                String title = localizer.getString("lbl_send_to") + " " + mContactName;
                toolbar.setTitle(title);
                tvRelatedField.setText(relateMap.get("name"));
                mParentId = relateMap.get("id");
                // Looks up the phone fields of the current module. Each field whose value in the
                // record is non-empty becomes a picker entry, labelled with the field's display
                // label.
                ArrayList<String> data1 = new DatabaseHandler(mContext).getFields(mParentType, "phone");
                ArrayList<DetailActionData> numList = new ArrayList<>();
                for (int i = 0; i < data1.size(); i++) {
                    DetailActionData number = new DetailActionData();

                    String key = data1.get(i);
                    number.setKey(AppController.mainSource.getDbHandler().getFieldLabel(key, mParentType));
                    if (!TextUtils.isEmpty(relateMap.get(key))) {
                        number.setValue(relateMap.get(key));
                        numList.add(number);
                    }
                }
                if (numList.size() > 0) {
                    ivSelectRecipientBtn.setVisibility(View.VISIBLE);
                    showActionDialog(numList);
                } else {
                    ivSelectRecipientBtn.setVisibility(View.GONE);
                    toast(localizer.getString("msg_phone_numbers_not_found"));
                }
                break;
            // Request code used by redirectToSystemApp. A successful return from the system SMS
            // app counts as sent.
            case 259:
                if (smsModel == null) return;
                onSMSSend(smsModel);
                break;
        }
    }

    /**
     * Replaces the offered list with mList. Entries in mList are changed in place: a "*" in a
     * label is removed, so "Mobile*" becomes "Mobile".
     */
    public void showActionDialog(ArrayList<DetailActionData> mList) {
        mNumbersList = mList;
        for (int i = 0; i < mList.size(); i++) {
            DetailActionData _d = mList.get(i);
            _d.setKey(_d.getKey().replace("*", ""));
            mList.set(i, _d);
        }
        Localizer localizer = AppController.mainSource.getLocalizer();
        View view = View.inflate(mContext, R.layout.detail_action_dialog_layout, null);
        ListView listView = view.findViewById(R.id.action_dialog_list_view);
        // The list height is fixed at 400 pixels, so a long list of numbers scrolls inside the
        // dialog.
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        ActionDialogAdapter mAdapter = new ActionDialogAdapter(mContext, "", mList, true);
        // Numbers already chosen start ticked, so reopening the picker keeps the earlier choice.
        mAdapter.setSelectedItems(mSelectedNumbers);
        listView.setAdapter(mAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(localizer.getString("title_select_numbers"));
        builder.setCancelable(true);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Done rebuilds the selection from the adapter and writes the chosen values joined by ", "
        // into the recipient field. For example, two ticked numbers 111 and 222 give "111, 222",
        // which the unknown-source send splits again on commas.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, localizer.getString("lbl_done"), (dialog1, which) -> {
            mSelectedNumbers.clear();
            mSelectedNumbers.addAll(mAdapter.getSelectedItems());
            ArrayList temp = new ArrayList();
            for (int i = 0; i < mSelectedNumbers.size(); i++) {
                temp.add(mSelectedNumbers.get(i).getValue());
            }
            String selectedNumber = TextUtils.join(", ", temp);
            edtRecipient.setText(selectedNumber);
            dialog.dismiss();
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, localizer.getString("lbl_cancel"), (dialog12, which) -> dialog.dismiss());
        // The buttons are colored in the show listener because an AlertDialog creates its buttons
        // only when it is shown.
        dialog.setOnShowListener(dialog13 -> {
            Button p = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button n = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            p.setTextColor(ContextCompat.getColor(mContext, ThemeFunctions.getCurrentThemeColor()));
            n.setTextColor(ContextCompat.getColor(mContext, ThemeFunctions.getCurrentThemeColor()));
        });
        // An empty list never opens the dialog, though it still replaces mNumbersList.
        if (!mList.isEmpty())
            dialog.show();
    }

    public void saveAsDraft(SMSModel smsModel) {
        onSaveAsDraft(smsModel);
    }

    /**
     * Picks the SIM for a send: the default SMS subscription, the user's choice on dual-SIM
     * devices, or the first subscription. Without the phone-state permission or a SIM, it saves a
     * draft instead.
     */
    private void showSimSelectionDialog(SMSModel _smsModel) {
        if (_smsModel != null) {
            _smsModel.setContactTo(edtRecipient.getText().toString());
        }
        // A one-element array lets the permission lambdas set the flag. It is read right after
        // ask() returns.
        final boolean[] isGranted = new boolean[1];

        if (PermissionUtils.isGranted(mContext, PermissionEnum.READ_PHONE_STATE)) {
            isGranted[0] = true;
        } else
            //Check for Android Marshmallow or not
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<PermissionEnum> permissions = new ArrayList<>();
                permissions.add(PermissionEnum.READ_PHONE_STATE);

                PermissionManager.with(this).permissions(permissions).
                        askagain(true).
                        askagainCallback(
                                response -> {
                                    showAskAgainPermissionDialog(response, -1, _smsModel);
                                    isGranted[0] = false;
                                }).
                        callback(
                                isGranteds -> {
                                    if (isGranteds) {
                                        isGranted[0] = true;
                                    } else {
                                        showErrorDialogWhenDeny();
                                    }
                                }).ask();
            } else {
                isGranted[0] = true;
            }

        // Sending needs both the permission flag and a usable SIM; otherwise the message is saved
        // as a draft.
        if (isGranted[0] && isSimAvailable) {
            List<SubscriptionInfo> subInfoList = SimUtil.getSubscriptionInfoList(mContext);
            // The dialog path is used only on dual-SIM devices with a subscription list. A
            // single-SIM device, or a null list, uses the first subscription or 0.
            if (subInfoList != null && SimUtil.isDualSimOrNot(mContext)) {
                final int[] selectedIndex = {-1};
                String[] simName = new String[subInfoList.size()];
                int defaultSimId = SimUtil.getDefaultSmsSubscription(mContext);

                int i = 0;
                for (SubscriptionInfo s : subInfoList) {
                    // Any known default SMS subscription (not -1) is used to send at once; only
                    // when there is no default does the loop build the carrier list.
                    if (defaultSimId != -1) {
                        _smsModel.setSimSlot(defaultSimId);
                        sendSMS(_smsModel);
                        return;
                    }
                    if (s.getSubscriptionId() == defaultSimId) {
                        selectedIndex[0] = i;
                    }
                    simName[i] = (String) s.getCarrierName();
                    i++;
                }

                // With two or more carriers, a single-choice list is shown with the first entry
                // preselected. Picking an entry stores its subscription id and sends right away,
                // with no separate confirm button.
                if (simName.length > 1) {
                    AlertDialog dialog = new AlertDialog.Builder(this).
                            setSingleChoiceItems(simName, 0, (dialog1, index) -> {
                                selectedIndex[0] = index;
                                _smsModel.setSimSlot(subInfoList.get(index).getSubscriptionId());
                                sendSMS(_smsModel);
                                dialog1.dismiss();
                            }).setOnCancelListener(DialogInterface::dismiss).create();
                    dialog.show();
                    // These buttons belong to a dialog created without positive or negative
                    // buttons.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
                } else {
                    _smsModel.setSimSlot(subInfoList.get(0).getSubscriptionId());
                    sendSMS(_smsModel);
                }
            } else {
                // A null or empty subscription list gives slot 0; otherwise the first
                // subscription's id is used.
                _smsModel.setSimSlot(subInfoList == null || subInfoList.isEmpty() ? 0 : subInfoList.get(0).getSubscriptionId());
                sendSMS(_smsModel);
            }
        } else {
            // The toast is shown only for a missing SIM; a missing permission just saves the
            // draft.
            if (!isSimAvailable)
                Toast.makeText(mContext, localizer.getString("msg_no_sim_available"), Toast.LENGTH_LONG).show();
            saveAsDraft(_smsModel);
        }
    }

    private void openAppSettings() {
        PermissionUtils.openApplicationSettings(this, getPackageName());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void onAskResult(int requestCode, SMSModel smsModel) {
        switch (requestCode) {
            case REQ_SEND_SMS:
                sendSMSMessage(smsModel);
                break;

            case REQ_READ_PHONE_STATE:
                if (!SimUtil.isSimEnable(mContext)) {
                    isSimAvailable = false;
                    ivSend.setImageResource(R.drawable.ic_no_sim);
                }
                break;
        }
    }

    /**
     * Returns false, with a toast, for a blank or whitespace-only recipient or message; the
     * recipient is checked first. If the recipient view is not bound, both checks are skipped.
     */
    private boolean isValidDetails() {
        if (edtRecipient != null) {
            if (edtRecipient.getText().toString().trim().isEmpty()) {
                Toast.makeText(mContext, localizer.getString("msg_please_add_recipient"), Toast.LENGTH_SHORT).show();
                return false;
            } else if (edtMessage.getText().toString().trim().isEmpty()) {
                Toast.makeText(mContext, localizer.getString("msg_add_message"), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the bc_sms record from the model and this screen's state, then either posts it or
     * stores it offline. A related module, a related record and a recipient are all required; if
     * any is missing, a toast is shown and nothing is saved.
     */
    private void addSMSLog(SMSModel smsModel) {

        if (TextUtils.isEmpty(mParentType)) {
            toast(localizer.getString("msg_please_select_related_module"));
            return;
        }
        if (TextUtils.isEmpty(mParentId)) {
            toast(localizer.getString("msg_please_select_related_record"));
            return;
        }
        if (TextUtils.isEmpty(edtRecipient.getText().toString().trim())) {
            toast(localizer.getString("msg_please_add_recipient"));
            return;
        }
        // Only fields that the local schema lists for bc_sms end up in the map; field names the
        // switch does not know are skipped. If the schema has no fields, only an empty map is
        // passed on.
        ArrayList<String> fields = AppController.mainSource.getDbHandler().getFields("bc_sms");
        HashMap<String, String> selectedRecordMap = new HashMap<>();
        if (fields != null && !fields.isEmpty()) {
            // An "id" extra from the caller selects an update of that record; without it the id is
            // "" and a new record is created.
            selectedRecordMap.put("id", TextUtils.isEmpty(getIntent().getStringExtra("id")) ? "" : getIntent().getStringExtra("id"));
            for (int i = 0; i < fields.size(); i++) {
                switch (fields.get(i)) {
                    case "description":
                        String _txt = smsModel.getSmsText();
                        if (_txt != null) {
                            // Base64 with DEFAULT flags adds line breaks, so "Hi" is stored as
                            // "SGk=" followed by a newline. setGetIntentData reverses this when
                            // the CRM version preference is not 7.
                            _txt = Base64.encodeToString(_txt.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.DEFAULT);
                        }
                        selectedRecordMap.put("description", _txt);
                        break;

                    case "deleted":
                        selectedRecordMap.put("deleted", "0");
                        break;
                    case "name":
                        selectedRecordMap.put("name", getTitleName());
                        break;
                    case "media":
                        selectedRecordMap.put(fields.get(i), isWhatsappSms ? "Whatsapp" : "SMS");
                        break;

                    case "status":
                        selectedRecordMap.put("status", smsModel.getStatus());
                        break;

                    case "parent_type":
                        selectedRecordMap.put("parent_type", mParentType);
                        break;
                    case "parent_id":
                        selectedRecordMap.put("parent_id", mParentId);
                        break;

                    case "assigned_user_id":
                    case "modified_user_id":
                    case "created_by":
                        selectedRecordMap.put(fields.get(i), AppController.mainSource.getUserPreferences().getUserId());
                        break;
                    case "assigned_user_name":
                    case "modified_by_name":
                    case "created_by_name":
                        // The three name fields get the user's last name from preferences, while
                        // the three id fields above get the user id.
                        selectedRecordMap.put(fields.get(i), AppController.mainSource.getUserPreferences().getLastName());
                        break;

                    case "tonumber":
                        // Stores the ticked numbers as JSON when any are selected, or else the raw
                        // recipient text.
                        selectedRecordMap.put("tonumber",
                                mSelectedNumbers.isEmpty() ? smsModel.getContactTo() : new Gson().toJson(mSelectedNumbers));
                        break;

                }
            }
        }

        // isSMSSent is set before the API call and reset when saving fails or offline saving is
        // declined, so after a successful attempt (or an offline save) later calls of addSMSLog in
        // this activity build the map but send nothing.
        if (!isSMSSent) {
            isSMSSent = true;
            Params params = new Params();
            params.setModuleName("bc_sms");
            params.setSelectedRecordMap(selectedRecordMap);
            // The record counts as new when the id is empty. PUT is used only for an existing
            // record and CRM version preference 7; POST is used in every other case.
            params.setAddNew(TextUtils.isEmpty(selectedRecordMap.get("id")));
            params.setSync(false);
            params.setCreateDuplicate(false);
            String httpMethod = !params.isAddNew() && MainSource.getInstance(this).getUserPreferences().getCrmVersion() == 7 ?
                    "PUT" : "POST";

            showLoading(localizer.getString("msg_saving"));
            // With no connection, the record goes to the local store instead of the API.
            if (Utils.isInternetAvailable(mContext)) {
                apiParser.onPerformApiCall("For create SMS record", httpMethod, 20,
                        params, new ApiParser.InterfaceApiResponse() {
                            @Override
                            public void onSuccess(Object response) {
                                hideLoading();
                                isSMSSent = true;
                                // Because the failure status equals the draft status, this check
                                // shows the draft message for both drafts and failures.
                                if (smsModel.getStatus().equals(SMS_STATUS_DRAFT) || smsModel.getStatus().equals(SMS_STATUS_FAILURE)) {
                                    toast(localizer.getString("msg_draft"));
                                } else {
                                    toast(localizer.getString("msg_send_success"));
                                }
                                // Tells the caller through record_edit that a record was written,
                                // then closes the screen.
                                Intent intent = new Intent();
                                intent.putExtra("record_edit", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(Object error) {
                                hideLoading();
                                // Allows another save attempt after a failed API call.
                                isSMSSent = false;
                                Constants.handleFailure(error, mContext);
                            }
                        });
            } else {
                saveRecordOffline(selectedRecordMap);
            }
        }
    }

    /**
     * Stores the record in the local bc_sms table. When offline mode is off, it first asks to
     * enable it; accepting turns it on and calls this method again, which then takes the storing
     * branch.
     */
    private void saveRecordOffline(HashMap<String, String> _map) {
        if (!AppController.mainSource.getUserPreferences().isOfflineModeEnabled()) {
            CustomAlertDialog.showEnableOfflineModeDialog(this, isEnable -> {
                if (isEnable) {
                    AppController.mainSource.getUserPreferences().enableOfflineMode(true);
                    saveRecordOffline(_map);
                } else {
                    hideLoading();
                    isSMSSent = false;
                }
                return false;
            });
        } else {
            // Offline records get a generated id with the "_created" suffix, the is_offline_record
            // flag, and audit fields filled from the current user.
            _map.put("id", Utils.generateOfflineRecordID() + "_created");
            _map.put("created_by", AppController.mainSource.getUserPreferences().getUserId());
            _map.put("is_offline_record", "1");
            _map.put("date_modified", DbAdapter.getCurrentDateAndTime());
            _map.put("modified_user_id", AppController.mainSource.getUserPreferences().getUserId());
            _map.put("deleted", "0");
            // CRM version preference 4 gets a plain date-time format for date_entered; the other
            // versions get an ISO-style format with a zone offset.
            if (AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                _map.put("date_entered", Utils.getTodaysDate("yyyy-MM-dd HH:mm:ss", true));
            } else {
                _map.put("date_entered", Utils.getTodaysDate("yyyy-MM-dd'T'HH:mm:ssZ"));
            }
            AppController.mainSource.getDbAdapter().insert(_map, "bc_sms");
            Constants.displayToast(this, localizer.getString("msg_record_updated_offline"));
            isSMSSent = true;
            hideLoading();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every permission result, whatever its request code, to PermissionManager.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Shown when a permission is refused. Its positive button opens this app's system settings
     * page.
     */
    private void showErrorDialogWhenDeny() {
        AlertDialog dialog = new AlertDialog.Builder(this).
                setTitle(localizer.getString("title_permission_needed")).
                setMessage(localizer.getString("msg_permission_needed")).
                setPositiveButton(localizer.getString("lbl_open_app_settings"), (dialog1, which) -> {
                    dialog1.dismiss();
                    openAppSettings();

                }).setNegativeButton(localizer.getString("lbl_cancel"), (dialog12, which) -> dialog12.dismiss()).
                create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
    }

    /**
     * Offers three choices when unsent text would be lost: stay, discard and close, or save as a
     * draft.
     */
    private void showAlertForBack() {
        String title = localizer.getString("msg_discard_sms_warning");
        String message = localizer.getString("msg_discard_changes_sms");

        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(mContext,
                localizer.getString("lbl_stay"),
                localizer.getString("lbl_discard"),
                localizer.getString("lbl_save_draft"),
                title,
                message,
                new OnDialogOptionClicked() {
                    @Override
                    public void onPositive() {
                    }

                    @Override
                    public void onNegative() {
                        Utils.hideKeyBoard(mContext);
                        finish();
                    }

                    @Override
                    public void onNeutral() {
                        // Saving a draft from this dialog requires a connection; without one, only
                        // a toast is shown and the screen stays open.
                        if (!Utils.isInternetAvailable(mContext)) {
                            toast(getLocalizer().getString("msg_internet_connection_is_required_to_save_draft"));
                            return;
                        }
                        try {
                            Utils.hideKeyBoard(mContext);
                            String _num = edtRecipient.getText().toString();
                            String _txt = edtMessage.getText().toString();
                            smsModel.setContactTo(_num);
                            smsModel.setSmsText(_txt);
                            onSMSCancel(smsModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A blank or whitespace-only message closes the screen without asking.
        if (!TextUtils.isEmpty(edtMessage.getText().toString().trim())) {
            showAlertForBack();
        } else {
            Utils.hideKeyBoard(mContext);
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(mContext, "sms_compose_screen");
        // Both receivers are created on every resume and registered only in unknown-source builds,
        // matching the same condition in onPause.
        sentStatusReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context _context, Intent _intent) {
                String smsStatus;
                if (smsModel != null) {
                    // The result code is the one SmsManager sets on the sent PendingIntent. OK
                    // counts as sent and any other code as failed; because of the isSMSSent guard
                    // in addSMSLog, later broadcasts for the same message start no further save.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            smsStatus = localizer.getString("msg_send_success");
                            onSMSSend(smsModel);
                            break;
                        default:
                            smsStatus = localizer.getString("msg_failed");
                            onSMSFailure(smsModel);
                            break;
                    }
                } else {
                    smsStatus = localizer.getString("msg_failed");
                }
                Log.d("SMSSent ", smsStatus);
                Constants.displayToast(getApplicationContext(), smsStatus);
            }
        };

        // Delivery reports are only logged; they do not change the record.
        deliveredStatusReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context _context, Intent _intent) {
                String smsStatus;
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        smsStatus = "Message Delivered Successfully";
                        break;
                    default:
                        smsStatus = "Message Not Delivered";
                        break;
                }
                Log.d("SMSDelivered ", smsStatus);
            }
        };
        if (mPrefs.isForUnknownSource()) {
            registerReceiver(sentStatusReceiver, new IntentFilter("SMS_SENT"));
            registerReceiver(deliveredStatusReceiver, new IntentFilter("SMS_DELIVERED"));
        }
    }

    /*
     * Opens the system SMS app and watches for the message being sent
     * */
    void redirectToSystemApp(final SMSModel smsModel) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            intent.setData(Uri.parse("sms:" + smsModel.getContactTo()));
            intent.putExtra("sms_body", smsModel.getSmsText());

            startActivityForResult(intent, 259);

            SmsRadar.initializeSmsRadarService(getApplicationContext(), new SmsListener() {
                @Override
                public void onSmsSent(Sms sms) {
                    smsModel.setSmsText(sms.getMsg());
                    isSMSSent = true;
                }

                @Override
                public void onSmsReceived(Sms sms) {

                    // An incoming message clears isSMSSent, which lets addSMSLog save again.
                    isSMSSent = false;
                }
            });
        } catch (ActivityNotFoundException e) {
            isSMSSent = false;
            onSMSFailure(smsModel);
            stopSmsRadarService();
        }
    }

    private void stopSmsRadarService() {
        SmsRadar.stopSmsRadarService(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters under the same condition used for registering in onResume, so the receiver
        // pairs always match.
        if (mPrefs.isForUnknownSource()) {
            unregisterReceiver(sentStatusReceiver);
            unregisterReceiver(deliveredStatusReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an always-visible templates action that opens the template picker; its choice is
        // expected to come back through setTemplate.
        MenuItem item = menu.add(localizer.getString("templates"));
        item.setIcon(R.drawable.mockup_ic_select_templates_menu_item);
        item.setOnMenuItemClickListener((MenuItem _item) -> {
            new SmsTemplateFragment().show(getSupportFragmentManager(), "");
            return true;
        });
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }
}
