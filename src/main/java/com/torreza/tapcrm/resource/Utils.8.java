package com.torreza.tapcrm.resource;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MapViewActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.adapters.ActionDialogAdapter;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.listener.OnSortCriteriaSelection;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.EmailTemplate;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.model.Template;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.smssender.views.SMSComposerViewActivity;
import com.torreza.tapcrm.ui.edit.models.ModelDynamicOptions;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.ProgressUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the action dialogs, PDF template download and sharing, calling and emailing,
 * the sort bottom sheet and dynamic option lookup. Every method reads shared state from
 * AppController.mainSource, so that state must be set up before any of them is called.
 */
public class Utils {

    /**
     * Fixed palette that getColors picks from at random. Adding or removing entries changes the
     * pool, but any size of list works.
     */
    public static List<Integer> colors = Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB,
            0xFF64B5F6, 0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784,
            0xFFAED581, 0xFFFF8A65, 0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D,
            0xFFA1887F, 0xFF90A4AE
    );

    public static void showActionDialog(final Context context, final String type, ArrayList<DetailActionData> arrayList, ModuleData sourceData) {
        final ArrayList<DetailActionData> dataList = arrayList;
        Localizer localizer = AppController.mainSource.getLocalizer();

        // Strips every "*" from each key before the adapter sees it. The items are changed in
        // place, so the caller's list is modified too, because dataList is the same object as
        // arrayList.
        for (int x = 0 ; x < dataList.size() ; x++) {
            DetailActionData data = dataList.get(x);
            if (data.getKey() != null)
                data.setKey(data.getKey().replace("*", ""));

            dataList.set(x, data);
        }

        View view = View.inflate(context, R.layout.detail_action_dialog_layout, null);
        ListView lvPhoneNumbers = view.findViewById(R.id.action_dialog_list_view);
        lvPhoneNumbers.setAdapter(new ActionDialogAdapter(context, type, dataList, false));

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(localizer.getString("title_select_option"));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(view);
        final AlertDialog dialog = dialogBuilder.create();
        // The dialog is built in every case but shown only when there is at least one option. With
        // an empty list nothing appears and the click listener can never fire.
        if (!dataList.isEmpty()) {
            dialog.show();
        }

        lvPhoneNumbers.setOnItemClickListener((parent, view12, position, id) -> {
            try {
                int key = -1;
                // Maps the type string to a branch number. An unknown type leaves key at -1, which
                // matches no case, so a tap only dismisses the dialog.
                switch (type) {
                    case "call" -> {
                        key = 0;
                    }
                    case "whatsapp" -> {
                        key = 1;
                    }
                    case "sms" -> {
                        key = 2;
                    }
                    case "compose_email" -> {
                        key = 3;
                    }
                    case "address" -> {
                        key = 4;
                    }
                    case "email" -> {
                        key = 5;
                    }
                }
                switch (key) {
                    case 0 -> {
                        // place a call to the selected number
                        askRequiredPermissionsForCall(context, dataList.get(position).getValue(), sourceData);
                    }
                    // WhatsApp and SMS share one composer screen and differ only by the
                    // is_whatsapp extra. The whole dataList goes along as "numbers", so the
                    // elements must be serializable or parcelable for putExtra to accept the list.
                    case 1, 2 -> {
                        boolean isWhatsapp = type.equals("whatsapp");
                        Intent intent = new Intent(context, SMSComposerViewActivity.class);
                        intent.putExtra("number", dataList.get(position).getValue());
                        intent.putExtra("numbers", dataList);
                        intent.putExtra("selected_data", dataList.get(position));
                        intent.putExtra("parent_modulename", sourceData.module);
                        intent.putExtra("parent_id", sourceData.map.get("id"));
                        intent.putExtra("parent_name", sourceData.map.get("name"));
                        intent.putExtra("is_whatsapp", isWhatsapp);
                        String name = sourceData.map.get("name");
                        // Falls back to the record's "title" when "name" is null or empty, because
                        // some modules have no name field.
                        intent.putExtra("title", name == null || name.isEmpty() ? sourceData.map.get("title") : name);
                        context.startActivity(intent);
                    }
                    // The in-app composer gets the record as its parent so the sent mail can be
                    // linked back. This is different from type "email", which hands off to an
                    // external mail app.
                    case 3 -> {
                        ModuleData data = new ModuleData();
                        data.map.put("parent_id", sourceData.map.get("id"));
                        data.map.put("parent_type", sourceData.module);
                        data.map.put("parent_name", sourceData.map.get("name"));
                        data.map.put("to_addrs", dataList.get(position).getValue());
                        Intent intent = new Intent(context, EmailComposeActivity.class);
                        intent.putExtra("details", data);
                        context.startActivity(intent);
                    }
                    case 4 -> {
                        // create intent with address
                        Intent mapIntent = new Intent(context, MapViewActivity.class)
                                .putExtra("address", dataList.get(position).getValue())
                                .putExtra("module", sourceData.module);
                        context.startActivity(mapIntent);
                    }
                    case 5 -> {
                        composeEmail(context, dataList.get(position).getValue());
                    }
                }
                // The dialog is dismissed only after the chosen action starts without throwing. If
                // the action throws, the exception is logged and the dialog stays open.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Needs a connection because both the template list and the PDF come from the server. Tour
     * planning has no template choice, so it goes straight to download with an empty template id
     * and an empty Template object.
     */
    public static void getPdfTemplates(Context context, String module, ModuleData sourceData, boolean forEmail) {

        if (!isInternetAvailable(context)) {
            Constants.displayToast(context, AppController.mainSource.getLocalizer().getString("msg_cant_get_pdf_templates_without_internet"));
            return;
        }

        if (module.equalsIgnoreCase("oepl_Tour_Planning")) {
            downloadInvoicePdf(context, "", new Template(), module, sourceData, forEmail);
            return;
        }

        ProgressUtil.showProgressDialog(context, AppController.mainSource.getLocalizer().getString("msg_loading"));

        Params receiveParams = new Params();
        receiveParams.setModuleName(module);
        receiveParams.setRecordId(sourceData.map.get("id"));

        // Every callback path hides the progress dialog. A network failure does it silently, with
        // no message to the user.
        AppController.mainSource.getVolleyRestCall().doGetPdfTemplates(receiveParams, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                ProgressUtil.hideProgressDialog();
                Template template = (Template) result;
                // A null result or a missing template list counts the same as "no templates". The
                // templates array stays index-aligned with getEmailTemplates, so a list position
                // maps straight to its template.
                if (template != null && template.getEmailTemplates() != null) {
                    String[] templates = new String[template.getEmailTemplates().size()];
                    for (int i = 0 ; i < template.getEmailTemplates().size() ; i++)
                    {
                        templates[i] = ((EmailTemplate) template.getEmailTemplates().get(i)).getTemplateName();
                    }
                    showTemplateDialog(context, template, module, sourceData, templates, forEmail);
                }
                else {
                    Constants.displayToast(context, AppController.mainSource.getLocalizer().getString("msg_no_template"));
                }
            }

            @Override
            public void onFailure(Object error) {
                ProgressUtil.hideProgressDialog();
                // Casts the context to Activity, so callers must pass an Activity context.
                VolleyErrorHelper.getMessage((Activity)context, error);
            }

            @Override
            public void onNetworkFailure(String message) {
                ProgressUtil.hideProgressDialog();
            }
        });
    }

    private static void showTemplateDialog(Context context, Template tm, String module, ModuleData sourceData, String[] templates, boolean forEmail) {
        if (templates != null && templates.length > 0) {
            final Template template = tm;
            // A one-element array lets the lambda write the selection back out. If OK is pressed
            // before any item is chosen, the id stays null and is passed on as null.
            final String[] templateId = new String[1];
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select Template");
            builder.setSingleChoiceItems(templates, -1, (dialog, which) -> {
                Log.d("Pos", String.valueOf(((EmailTemplate) template.getEmailTemplates().get(which)).getTemplateId()));
                templateId[0] = ((EmailTemplate) template.getEmailTemplates().get(which)).getTemplateId();
            });
            builder.setPositiveButton(AppController.mainSource.getLocalizer().getString("lbl_ok"), (dialog, which) -> {
                downloadInvoicePdf(context, templateId[0], template, module, sourceData, forEmail);
            });
            builder.setNegativeButton(AppController.mainSource.getLocalizer().getString("lbl_cancel"), (dialog, which) -> {

            });
            builder.show();
        }
        else {
            Constants.displayToast(context, AppController.mainSource.getLocalizer().getString("msg_no_template"));
        }
    }

    /**
     * The success result is used as a local file path. The extension after the last "." picks the
     * MIME type. For example, "inv.pdf" gives "pdf", which maps to application/pdf. A name with no
     * dot gives the whole name as the extension, which usually has no MIME type and leads to the
     * cannot-open toast.
     */
    private static void downloadInvoicePdf(Context context, String templateId, Template template, String module, ModuleData sourceData, boolean forEmail) {
        ProgressUtil.showProgressDialog(context, AppController.mainSource.getLocalizer().getString("msg_loading"));

        Params receiveParams = new Params();
        receiveParams.setModuleName(module);
        receiveParams.setRecordId(sourceData.map.get("id"));
        receiveParams.setModuleId(templateId);

        AppController.mainSource.getVolleyRestCall().doGetInvoicePdf(receiveParams, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                File file = new File((String) result);

                String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (mimeType != null) {
                    // The authority must match the FileProvider declared as package name +
                    // ".provider". A mismatch makes getUriForFile throw.
                    Uri uri = FileProvider.getUriForFile(
                            AppController.getInstance(),
                            AppController.getInstance().getApplicationContext().getPackageName() + ".provider", file);

                    if (!forEmail) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The viewer app gets temporary read access to the content URI. Without
                        // this flag it cannot open the file.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, mimeType);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, EmailComposeActivity.class);
                        ModuleData details = new ModuleData();
                        // Uses the template's email id if it has one; otherwise it uses the
                        // record's email1.
                        details.map.put("to_addrs", TextUtils.isEmpty(template.getEmailId()) ? sourceData.map.get("email1") : template.getEmailId());
                        details.map.put("parent_id", sourceData.map.get("id"));
                        details.map.put("parent_type", module);
                        details.map.put("parent_name", sourceData.map.get("name"));
                        details.map.put("file_path", file.getAbsolutePath());
                        intent.putExtra("details", details);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, AppController.mainSource.getLocalizer().getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                }
                // Hidden only after the intent starts. If startActivity throws, for example
                // because no viewer is installed, the progress dialog stays visible.
                ProgressUtil.hideProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                ProgressUtil.hideProgressDialog();
                VolleyErrorHelper.getMessage((Activity)context, error);
            }

            @Override
            public void onNetworkFailure(String message) {
                ProgressUtil.hideProgressDialog();
            }
        });
    }

    private static void askRequiredPermissionsForCall(Context context, String value, ModuleData sourceData) {
        // Only the unknown-source mode places calls directly and so needs CALL_PHONE. Otherwise
        // the dialer opens and no permission is needed. Below API 23 the permission is granted at
        // install time.
        if (UserPreferences.getInstance().isForUnknownSource()) {
            if (PermissionUtils.isGranted(context, PermissionEnum.CALL_PHONE)) {
                // permissions are granted, place call
                call(context, value, sourceData);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // ask permissions
                    ArrayList<PermissionEnum> permissions = new ArrayList<>();
                    permissions.add(PermissionEnum.CALL_PHONE);
                    PermissionManager
                            .with(context)
                            .permissions(permissions)
                            .askagain(true)
                            .askagainCallback(response -> CustomAlertDialog.showAskAgainPermissionDialog(context, response))
                            .callback(response -> {
                                // A denial does nothing further here. The ask-again callback
                                // handles the rationale dialog.
                                if (response) {
                                    call(context, value, sourceData);
                                }
                            })
                            .ask();
                } else {
                    call(context, value, sourceData);
                }
            }
        } else {
            call(context, value, sourceData);
        }
    }

    private static void call(Context context, String value, ModuleData sourceData) {
        // The record is saved before the call starts so that the call can be linked to it later.
        // This happens even when the permission check below aborts the call.
        AppController.mainSource.getUserPreferences().setLastCallDetails(sourceData);
        if (AppController.mainSource.getUserPreferences().isForUnknownSource()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + value));
            // Returns silently without the permission, because ACTION_CALL would throw a
            // SecurityException.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + value));
            context.startActivity(intent);
        }
    }

    private static void composeEmail(Context context, String v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + v)); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, v);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Sent using " + context.getString(R.string.app_name));
        // Starts only if an app can handle the intent, so that a device with no mail app does not
        // crash.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void composeEmail(Context context, String v, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, v);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type stays as written. Changing it changes which apps offer to handle the
        // share.
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_TEXT, "Sent using " + context.getString(R.string.app_name));
        if (uri != null)
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * "ZZZZZ" formats the offset with a colon, for example "+05:30" or "-08:00", for the device's
     * current zone.
     */
    public static String getCurrentTimeZoneOffset() {
        String tz = new SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(System.currentTimeMillis());
        return tz;
    }

    /**
     * Colors are drawn with replacement, so repeats are possible. A size of 0 returns an empty
     * array, and a negative size throws.
     */
    public static int[] getColors(int size) {
        int[] colors = new int[size];
        for (int i = 0 ; i < size ; i++) {
            colors[i] = Utils.colors.get(new Random().nextInt(Utils.colors.size()));
        }
        return colors;
    }

    /**
     * Checks only whether the package is present; any other error from the package manager is not
     * caught.
     */
    public static  boolean isWhatsappInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void reportError(Context context, ModelError exception, String smallMessage, String longMessage) {
        CustomAlertDialog.showReportBugDialog(context, smallMessage, longMessage, response -> {
            if (response) {
                VolleyRestCall restCall = new VolleyRestCall(context);
                restCall.sendErrorLog(exception);
            }
            // The return value of false is what this listener gives back to the dialog. An error
            // log is sent only when the user agrees.
            return false;
        });
    }

    public static void sortDialog(Context context, ArrayList<String> fields, SortCriteria sortCriteria, String module, OnSortCriteriaSelection callback) {
        int dp16 = (int)Utils.convertDpToPixel(16, context);

        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainParams.topMargin = dp16;
        mainParams.bottomMargin = dp16;
        mainParams.leftMargin = dp16;
        mainParams.rightMargin = dp16;
        main.setLayoutParams(mainParams);

        LinearLayout base = new LinearLayout(context);
        base.setBackgroundResource(R.drawable.white_square_bg);
        base.setOrientation(LinearLayout.VERTICAL);
        // The paddings and margins in this method are raw pixels, except the dp16 and 1dp values
        // that are converted.
        base.setPadding(15, 20, 15, 10);
        LinearLayout.LayoutParams radioGroupLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        base.setLayoutParams(radioGroupLP);

        RelativeLayout header = new RelativeLayout(context);
        header.setPadding(10, 10, 10, 10);

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView.setId(R.id.screen_title);
        textView.setLayoutParams(textParams);
        textView.setText(Localizer.getInstance(context).getString("msg_set_sort_order"));
        textView.setTextSize(Utils.isTablet(context) ? 20 : 16);

        header.addView(textView);

        Switch sort = new Switch(context);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sort.setThumbTextPadding(10);
        sort.setTextSize(Utils.isTablet(context) ? 20 : 16);
        sort.setLayoutParams(switchParams);
        sort.setText(Localizer.getInstance(context).getString("lbl_ascending"));

        header.addView(sort);

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
        radioGroup.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.linear_layout_divider));
        radioGroupLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        radioGroupLP.topMargin = 10;
        radioGroupLP.bottomMargin = 10;
        radioGroup.setLayoutParams(radioGroupLP);

        for (int i=0 ; i<fields.size() ; i++) {
            RadioButton button = new RadioButton(context);
            // One LayoutParams instance is shared by the group and every button, so setting weight
            // here also changes the group's own params.
            radioGroupLP.weight = 1;
            button.setTag(fields.get(i));
            // Falls back to the raw field name when the database has no label for it.
            String label = AppController.mainSource.getDbHandler().getFieldLabel(fields.get(i), module);
            if (TextUtils.isEmpty(label))
                label = fields.get(i);

            button.setText(label.replace("*", ""));
            button.setTextSize(isTablet(context) ? 18 : 14);
            button.setLayoutParams(radioGroupLP);
            radioGroup.addView(button);
        }


        base.addView(header);

        int height = (int) Utils.convertDpToPixel(1, context);
        TextView divider = new TextView(context);
        divider.setBackgroundColor(Color.LTGRAY);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        textViewParams.topMargin = 10;
        divider.setLayoutParams(textViewParams);
        base.addView(divider);

        base.addView(radioGroup);

        sort.setChecked(sortCriteria.isAscending());

        // Buttons are tagged with field names, so the current criterion is found by tag. If no
        // field matches, nothing is pre-checked.
        RadioButton selectedCriteria = radioGroup.findViewWithTag(sortCriteria.getOrderByString());
        if (selectedCriteria != null)
            selectedCriteria.setChecked(true);

        Button b = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.topMargin = dp16;
        b.setBackgroundResource(R.drawable.white_square_bg);
        b.setLayoutParams(buttonParams);
        b.setText(Localizer.getInstance(context).getString("lbl_sort"));
        b.setTextSize(isTablet(context) ? 18 : 14);
        b.setAllCaps(false);

        main.addView(base);
        main.addView(b);

        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(main);

        // The parent exists only after setContentView, so this lookup must follow it.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) main.getParent());

        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The real height is known only after layout. The extra 100 px keeps the
                        // whole sheet visible when it peeks. The listener removes itself so that
                        // it runs once.
                        behavior.setPeekHeight(main.getHeight() + 100);
                        main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        dialog.show();

        b.setOnClickListener(view -> {
            RadioButton checkedButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            dialog.dismiss();

            // If no option is checked, getCheckedRadioButtonId returns -1, findViewById returns
            // null, and this line throws.
            callback.onSelect(checkedButton.getTag().toString(), sort.isChecked());
        });
    }

    /**
     * Shared result of both lookups below. Each call replaces it, so it must not be used from more
     * than one thread at a time.
     */
    private static ModelDynamicOptions options;

    /**
     * Parses the module's whole stored response and leaves the result in the static options field.
     * A JSON error is only logged, and options keeps only the field and value.
     */
    public static void getDynamicOptions(String field, String value, String module) {
        String response = AppController.mainSource.getDbHandler().getDynamicOptionsResponse(module);
        try {
            options = new ModelDynamicOptions();
            options.setFieldName(field);
            options.setSelectedOption(value);
            JSONObject jsonObject = new JSONObject(response);
            parseJsonObj(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ModelDynamicOptions _getDynamicOptions(String field, String value, String module) {
        String response = AppController.mainSource.getDbHandler().getDynamicOptionsResponse(module);
        try {
            options = new ModelDynamicOptions();
            options.setFieldName(field);
            options.setSelectedOption(value);
            JSONObject jsonObject = new JSONObject(response);
            // Walks response[field][value]. The first key in that object becomes the target field,
            // and its contents are parsed. If field or value is missing, only the field name and
            // selected option are returned.
            if (!jsonObject.isNull(field)) {
                jsonObject = jsonObject.getJSONObject(field);
                if (!jsonObject.isNull(value)) {
                    jsonObject = jsonObject.getJSONObject(value);
                    Iterator<String> iterator = jsonObject.keys();
                    // next() throws NoSuchElementException on an empty object. That exception is
                    // not a JSONException, so the catch below does not stop it.
                    options.setTargetField(iterator.next());
                    parseJsonObj(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return options;
    }
}
