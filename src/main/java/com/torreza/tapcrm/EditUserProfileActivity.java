/*
 * Builds and submits a screen where the signed-in user edits their own Users record and changes
 * their password, with the two forms shown one at a time under tabs. onCreate loads the record's
 * current values from the "map" intent extra into the static map. setEditLayout then builds one
 * collapsible panel per section of the "editviewdefs" layout and tags each input with its field
 * name. On save, saveData walks the same layout through getPanelFieldData, which finds each input
 * by its tag, validates it and copies its value into the static saveMap before updateUserProfile
 * posts it along with the profile image held in path and imageDataBase64. The relate picker and
 * image picker report back through onActivityResult, which writes the picked values into map and
 * the image fields that the save later reads, while setPassword validates the password tab and a
 * successful change sends the user back to login.
 */
package com.torreza.tapcrm;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.fragments.CalendarFragment;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.EmailValidator;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the relate pick and clear icons and the date inputs. Because map,
 * saveMap and userEditContainer are static, the form state is shared by every instance of this
 * activity for as long as the process lives.
 */
public class EditUserProfileActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Module name used for field metadata, id-name lookups, enum options and as the parent module
     * passed to the relate picker.
     */
    public static String MODULE = "Users";
    /**
     * Current record values keyed by field name, including the display text and id of relate
     * fields. It is replaced in onCreate from the intent, changed by the relate clear icon and by
     * relate results, and read by both the form builder and the save.
     */
    public static HashMap<String, String> map;
    /**
     * Values to send on save. saveData clears it, getPanelFieldData fills it field by field, and
     * after a successful update it is returned to the caller as the "map" result extra.
     */
    public static HashMap<String, String> saveMap;
    /**
     * Root of all panel views. Every lookup by field tag, both when saving and when handling
     * picker results, searches this tree.
     */
    public static LinearLayout userEditContainer;
    /**
     * Request codes that onActivityResult switches on to tell image results from relate results.
     */
    private static final int REQUEST_PICK_CROP_IMAGE = 900;
    private static final int REQUEST_REALTED = 564;
    ApiParser apiParser;
    String errorMessage;
    String succesStr;
    LayoutInflater inflater;
    ArrayAdapter<String> adapter;
    boolean relate_flag = false;
    UserPreferences userPreferences;
    HashMap<String, Fields> field_map;
    DbAdapter dbAdapter;
    String password;
    List<String> ignoreFields;
    /**
     * Password tab inputs; their text is compared as plain strings in setPassword.
     */
    CustomEditText old_password, new_password, confirm_password;
    /**
     * Bound by ButterKnife in onCreate and only tinted white there; the profile picture the user
     * taps is userImage.
     */
    @BindView(R.id.user_image_setting)
    CircleImageView ivProfileEdit;
    /**
     * Image content sent with the profile update. It starts from the stored preference, is
     * replaced by the image picker and is emptied by the popup's default item.
     */
    String imageDataBase64;
    /**
     * Local file path of the profile image; updateUserProfile sends only its last segment as the
     * file name.
     */
    String path;
    Localizer localizer;
    NoDataView noDataView;
    /**
     * Set by the tab listener, but the save click chooses between forms by password_view's
     * visibility, not by this flag.
     */
    boolean is_show_user_profile = true;
    TextView header;
    RelativeLayout password_view;
    RelativeLayout user_view;
    ScrollView scroll;
    boolean is_user_open = true, is_employee_open = true;
    ImageView userImage;
    TextView screenTitle;
    String error;
    private String moduleName;
    private TabLayout profileTab;
    private LinearLayout saveLayout;
    private ScrollView editScroll;
    /**
     * Fields whose values are never sent: removeReadOnlyFieldFromMap strips any of these twelve
     * keys from saveMap after each field is read, for every user.
     */
    List<String> disabledFieldForNormalUser = Arrays.asList("UserType", "employee_status", "title", "department", "user_name", "user_type", "report_to", "pwd_last_changed", "device_token_type", "device_type", "Mobile_UserPreference", "status"
    );
    List<String> disabledFieldForAdminUser;

    {
        // Takes the last six of the twelve entries: subList(6, 12) gives report_to,
        // pwd_last_changed, device_token_type, device_type, Mobile_UserPreference and status. The
        // initializer runs after the field initializer above because of its textual order, and the
        // result is a view backed by that fixed-size list.
        disabledFieldForAdminUser = disabledFieldForNormalUser.subList(disabledFieldForNormalUser.size() - 6, disabledFieldForNormalUser.size());
    }

    /**
     * Order matters here: the theme is applied before setContentView, ButterKnife binds only after
     * the content view exists, and map must be loaded before setEditLayout, which reads it to fill
     * every input. The password inputs get a password input type so their text is masked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

        dbAdapter = AppController.mainSource.getDbAdapter();
        localizer = Localizer.getInstance(this);
        Utils.lockPortraitOnPhones(this);
        ignoreFields = Arrays.asList(com.torreza.tapcrm.resource.Fields.ignoreFieldsList);
        userPreferences = UserPreferences.getInstance();
        field_map = AppController.mainSource.getDbHandler().getFieldsHashMap(MODULE);
        apiParser = ApiParser.getInstance(this);

        inflater = LayoutInflater.from(this);
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // A fresh saveMap per creation, so values gathered by an earlier instance are not carried
        // into this one.
        saveMap = new HashMap<>();
        moduleName = "Users";
        // Starting from the stored image means a save without picking a new picture resends the
        // current image.
        imageDataBase64 = userPreferences.getUserImageData();
        path = userPreferences.getImagePath();

        scroll = findViewById(R.id.scroll_view);
        userEditContainer = findViewById(R.id.user_edit_container_layout);
        saveLayout = findViewById(R.id.save_record_layout);
        saveLayout.setVisibility(View.VISIBLE);
        header = findViewById(R.id.header);
        password_view = findViewById(R.id.password_layout);
        user_view = findViewById(R.id.user_profile_layout);
        old_password = findViewById(R.id.old_password);
        new_password = findViewById(R.id.new_password);
        confirm_password = findViewById(R.id.confirm_password);

        old_password.setHint(localizer.getString("lbl_old_pass"));
        new_password.setHint(localizer.getString("lbl_new_pass"));
        confirm_password.setHint(localizer.getString("lbl_confirm_pass"));

        old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirm_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Utils.changeImageColor(ivProfileEdit, ContextCompat.getColor(this, R.color.white));
        userImage = findViewById(R.id.user_image);
        ImageView descImage = findViewById(R.id.desc_image);

        editScroll = findViewById(R.id.scroll_view);

        Utils.setUserImage(this, userImage);
        noDataView = findViewById(R.id.no_data_found_layout);
        TextView link_save_selection_tv = findViewById(R.id.link_save_selection_tv);
        link_save_selection_tv.setText(localizer.getString("lbl_save"));

        // The image popup opens only while external storage is mounted; otherwise the tap does
        // nothing.
        userImage.setOnClickListener(v -> {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showAttachmentPopupMenu(v);
            }
        });


        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setVisibility(View.VISIBLE);
        screenTitle = findViewById(R.id.screen_title);
        // Title is the localized "edit" and "profile" words joined with one space.
        String string = localizer.getString("lbl_edit") + " " + localizer.getString("lbl_profile");
        screenTitle.setText(string);

        setOnBackPressed(backButton);
        setOnBackPressed(screenTitle);

        String profile = localizer.getString("lbl_profile").toUpperCase();
        String changePassword = localizer.getString("lbl_change_password").toUpperCase();

        profileTab = findViewById(R.id.profile_tab);
        // The profile tab is added as selected; the listener is registered afterwards, so this
        // initial selection does not run it and the profile form stays as laid out.
        profileTab.addTab(profileTab.newTab().setText(profile), true);
        profileTab.addTab(profileTab.newTab().setText(changePassword), false);

        profileTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the profile tab; any other position shows the password form and
                // records a screen view for it.
                if (tab.getPosition() == 0) {
                    user_view.setVisibility(View.VISIBLE);
                    password_view.setVisibility(View.GONE);
                    is_show_user_profile = true;
                } else {
                    user_view.setVisibility(View.GONE);
                    password_view.setVisibility(View.VISIBLE);
                    is_show_user_profile = false;
                    AppController.getInstance().trackScreenView(EditUserProfileActivity.this, "user_profile_change_pass");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The form is built once here; setEditLayout clears the container first, so calling it
        // again would rebuild rather than duplicate.
        setEditLayout();

        // One save button serves both tabs: it sends a password change when the password form is
        // showing and a profile update otherwise.
        saveLayout.setOnClickListener(v -> {
            if (password_view.getVisibility() == View.VISIBLE) {
                setPassword();
            } else {
                saveData();
            }
        });

    }

    /**
     * Both the back arrow and the screen title close the screen through onBackPressed.
     */
    private void setOnBackPressed(View view) {
        view.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Item order comes from the order argument: camera uses Menu.NONE (0), gallery Menu.FIRST (1)
     * and the default item Menu.FIRST + 1 (2), so they appear in that sequence. The default item
     * uses 123 as its id, which the click handler matches.
     */
    private void showAttachmentPopupMenu(View view) {

        PopupMenu popup = new PopupMenu(this, view, Gravity.CENTER);
        popup.getMenu().add(Menu.NONE, R.id.popup_camera, Menu.NONE, localizer.getString("lbl_camera"));
        popup.getMenu().add(Menu.NONE, R.id.popup_gallery, Menu.FIRST, localizer.getString("lbl_gallery"));
        popup.getMenu().add(Menu.NONE, 123, Menu.FIRST + 1, localizer.getString("lbl_default"));

        popup.setOnMenuItemClickListener(item -> {

            Intent intent = null;

            // Camera and gallery both open ImageAttachmentActivity, told apart only by the
            // "camera" extra; either result comes back under REQUEST_PICK_CROP_IMAGE.
            switch (item.getItemId()) {
                case R.id.popup_camera:
                    intent = new Intent(EditUserProfileActivity.this, ImageAttachmentActivity.class);
                    intent.putExtra("camera", true);
                    break;

                case R.id.popup_gallery:
                    intent = new Intent(EditUserProfileActivity.this, ImageAttachmentActivity.class);
                    break;

                // The default item only clears the local path and image data and shows the
                // placeholder; nothing reaches the server until Save, which then sends an empty
                // file name and content.
                case 123:
                    path = "";
                    imageDataBase64 = "";
                    ((ImageView) view).setImageResource(R.drawable.dp);
                    break;
            }

            if (intent != null) {
                startActivityForResult(intent, REQUEST_PICK_CROP_IMAGE);
            }

            return true;
        });

        popup.show();
    }

    /**
     * Runs only when online. The checks below run in order and stop at the first failure; the old
     * password is compared untrimmed to the stored one, while the new and confirm values are
     * trimmed before they are compared.
     */
    public void setPassword() {
        String userPassword = userPreferences.getPassword();

        boolean valid = true;

        if (!Utils.isInternetAvailable(this)) {
            Constants.displayToast(this, localizer.getString("msg_cant_update_password_offline"));
            return;
        }

        if (old_password.getText().isEmpty()) {
            Constants.displayToast(this, localizer.getString("msg_old_pass"));
            valid = false;
        } else if (!old_password.getText().equals(userPassword)) {
            Constants.displayToast(this, localizer.getString("msg_wrong_old_pass"));
            valid = false;
        } else if (new_password.getText().trim().isEmpty()) {
            Constants.displayToast(this, localizer.getString("msg_new_pass"));
            valid = false;
        } else if (!new_password.getText().trim().equals(confirm_password.getText().trim())) {
            Constants.displayToast(this, localizer.getString("msg_pass_not_same"));
            valid = false;
        } else if (userPreferences.getCrmVersion() != 7 && new_password.getText().trim().equals(userPassword)) {
            Constants.displayToast(this, localizer.getString("msg_password_saved"));
            valid = false;
        }
        // Version 7 rules run even if an earlier check already failed, so two toasts can appear.
        // They use the untrimmed new text: "abc12" fails for lacking an uppercase letter, and
        // "Abc12" passes the letter and digit checks but fails at length 5 with the six-character
        // message.
        if (userPreferences.getCrmVersion() == 7) {
            String pass = new_password.getText();
            if (!Utils.containsUppercase(pass)) {
                valid = false;
                Constants.displayToast(this, localizer.getString("msg_valid_pass"));
            } else if (!Utils.containsLowercase(pass)) {
                valid = false;
                Constants.displayToast(this, localizer.getString("msg_valid_pass"));
            } else if (!Utils.containsDigit(pass)) {
                valid = false;
                Constants.displayToast(this, localizer.getString("msg_valid_pass"));
            } else if (pass.length() < 6) {
                valid = false;
                Constants.displayToast(this, localizer.getString("msg_pass_six_char"));
            }
        }
        if (valid) {
            // The trimmed value is kept in password, and updatePassword sends that value.
            password = new_password.getText().trim();
            updatePassword();
            showLoadingDialog();
        }
    }

    /**
     * Sends the value stored in password. Either callback hides the loading dialog; success hands
     * the raw body to parseChangePasswordResponse and failure goes to Constants.handleFailure.
     */
    public void updatePassword() {
        Params params = new Params();
        params.setNewPassword(password);
        // 27 selects the change-password call in ApiParser. It is sent as POST, so the old and new
        // passwords travel in the request body, not in the URL.
        apiParser.onPerformApiCall("For Changing password", "POST", 27, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                parseChangePasswordResponse(object.toString());
            }

            @Override
            public void onFailure(Object object) {
                hideLoadingDialog();
                Constants.handleFailure(object, EditUserProfileActivity.this);
            }
        });
    }

    /**
     * "success" is read as a string and compared to "true" or "false". The message is taken from
     * "massage" and then from "error_msg", so the latter wins when both are present. Any other
     * success value shows nothing, and a body that is not JSON is only logged.
     */
    public void parseChangePasswordResponse(String response) {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(response);
            if (jsonResponse.has("success"))
                succesStr = jsonResponse.getString("success");
            if (jsonResponse.has("massage"))
                errorMessage = jsonResponse.getString("massage");
            if (jsonResponse.has("error_msg"))
                errorMessage = jsonResponse.getString("error_msg");
            if (succesStr.equals("true")) {
                handleSuccess();
            } else if (succesStr.equals("false")) {
                Constants.displayToast(this, errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a change, the stored password is cleared and the logout flag set before redirecting,
     * so the user must sign in with the new password; this screen then closes.
     */
    private void handleSuccess() {
        Constants.displayToast(this, errorMessage);
        userPreferences.setPassword(null);
        userPreferences.isSetLogout(true);
        Utils.redirectToLogin(this);
        onBackPressed();
    }

    /**
     * Runs only when online. It rebuilds saveMap from the current form using the same layout that
     * setEditLayout used, so the field tags match.
     */
    public void saveData() {

        if (!Utils.isInternetAvailable(this)) {
            Constants.displayToast(this, localizer.getString("msg_cant_update_profile_offline"));
            return;
        }


        // Clearing first keeps values from an earlier failed attempt out of this request.
        saveMap.clear();
        ArrayList<LayoutData> layoutDataArrayList = Utils.getModuleLayout("editviewdefs", "Users", getApplicationContext()).getLayoutDataArrayList();
        ArrayList<Boolean> valid = new ArrayList<>();

        // Every panel is checked with no early exit, so all invalid fields across all panels are
        // marked in one pass. For three panels where only the second fails, valid becomes [true,
        // false, true], which contains false and shows the mandatory-fields toast.
        for (int position = 0; position < layoutDataArrayList.size(); position++) {
            boolean panelValid = getPanelFieldData(layoutDataArrayList.get(position));
            valid.add(panelValid);
        }

        // A user may not report to themselves. This reads reports_to_id from map, which the
        // relate picker and the clear button keep up to date.
        if (map.containsKey("reports_to_id") && map.get("id").equals(map.get("reports_to_id"))) {
            Constants.displayToast(this, localizer.getString("msg_cant_report_self"));
            valid.add(false);
        }

        // A request is made only when no panel failed and the self-report check passed;
        // modified_user_id is always set to the signed-in user.
        if (!valid.contains(false)) {
            saveMap.put("modified_user_id", userPreferences.getUserId());
            // For CRM version 7 the two date fields are removed before sending.
            if (userPreferences.getCrmVersion() == 7) {
                saveMap.remove("date_modified");
                saveMap.remove("date_entered");
            }
            if (map.containsKey("id")) {
                saveMap.put("id", map.get("id"));
            }

            // The loading dialog is shown before the call and hidden in both callbacks of
            // updateUserProfile.
            showLoadingDialog();
            updateUserProfile();
        } else {
            Constants.displayToast(this, localizer.getString("msg_mandatory_fields"));
        }
    }

    /**
     * Sends saveMap together with the image. The file name is the last path segment, so
     * "/a/b/pic.jpg" becomes "pic.jpg", an empty path gives "", and null or empty image data is
     * sent as "".
     */
    public void updateUserProfile() {
        Params params = new Params();
        params.setSelectedRecordMap(saveMap);
        params.setFileName(path.isEmpty() ? "" : new File(path).getName());
        params.setFileConent(imageDataBase64 == null || imageDataBase64.isEmpty() ? "" : imageDataBase64);

        apiParser.onPerformApiCall("For updating User Profile", "POST", 3, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) throws JSONException {
                // An empty or null response is routed to the failure handler instead of being
                // parsed.
                if (object != null && !object.toString().isEmpty()) {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject nameValue = jsonObject.getJSONObject("name_value_list");
                    // The returned name_value_list becomes a field map, marked as an online record
                    // that is not a relate field, and is written into the local Users table.
                    HashMap<String, String> userMap = Utils.parseListDataV7(nameValue, null);
                    userMap.put("is_offline_record", "0");
                    userMap.put("is_relate_field", "0");

                    Function.insertRecordInDatabase(userMap, dbAdapter, "Users", userPreferences);

                    // The display name is stored as first name, a space, then last name whenever
                    // either key is present.
                    if (userMap.containsKey("first_name") || userMap.containsKey("last_name")) {
                        userPreferences.setLastName(userMap.get("first_name") + " " + userMap.get("last_name"));
                    }

                    if (userMap.containsKey("email1")) {
                        userPreferences.setUserEmail(userMap.get("email1"));
                    }
                    // On servers that are not Sugar V6, the image content returned in fileContent
                    // replaces the local data, and becomes null when that key is null or absent;
                    // on V6 the locally chosen data is kept.
                    if (!userPreferences.isSugarV6()) {
                        imageDataBase64 = !jsonObject.isNull("fileContent") ? jsonObject.getString("fileContent") : null;
                        userPreferences.setUserImageData(imageDataBase64);
                    } else {
                        userPreferences.setUserImageData(imageDataBase64);
                    }


                    // Deleting and recreating the profile directory leaves only the newly written
                    // image in it, saved under a random file name.
                    String directoryPath = LocalFileUtils.getProfilrDirectory(EditUserProfileActivity.this);
                    File profileDirectory = new File(directoryPath);
                    LocalFileUtils.deleteFile(profileDirectory);
                    profileDirectory.mkdir();


                    path = LocalFileUtils.base64StringToFile(imageDataBase64, profileDirectory.getAbsolutePath() + "/" + Utils.generateRandomID());


                    Constants.displayToast(EditUserProfileActivity.this, localizer.getString("msg_profile_updated"));
                    Intent intent = new Intent();
                    // The result intent carries saveMap, and the static Function.is_record_edit
                    // flag is set so other screens can see that a record changed.
                    intent.putExtra("map", saveMap);
                    Function.is_record_edit = true;
                    setResult(RESULT_OK, intent);
                    userPreferences.setImagePath(path);
                    // With no image data, the stored path is reset to "" so no stale file is used
                    // as the profile picture.
                    if (imageDataBase64 == null || imageDataBase64.isEmpty()) {
                        userPreferences.setImagePath("");
                    }

                    // The screen closes before the loading dialog is hidden, which happens for
                    // both branches.
                    onBackPressed();
                } else {
                    Constants.handleFailure("error", EditUserProfileActivity.this);
                }
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Object object) {
                hideLoadingDialog();
                Constants.handleFailure(object, EditUserProfileActivity.this);
            }
        });
    }


    /**
     * Only forwards to the superclass; no layout is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Replaces the default back action: it hides the keyboard, finishes after any shared
     * transition and plays the exit animation. The back arrow, the title, handleSuccess and a
     * successful save all close the screen this way.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyBoard(EditUserProfileActivity.this);
        ActivityCompat.finishAfterTransition(this);
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Reads and validates one panel: each field's input is found by the tag setEditLayout gave it,
     * its value is written into saveMap, and false is returned if any field failed. A
     * Resources.NotFoundException stops the panel and returns false, while a JSONException is only
     * logged and the validity found so far is returned.
     */
    public boolean getPanelFieldData(LayoutData layoutData) {
        boolean valid = true;
        ArrayList<LayoutFieldsModel> layoutFieldsModelArrayList = layoutData.getLayoutFieldsModels();
        try {
            for (int rf = 0; rf < layoutFieldsModelArrayList.size(); rf++) {
                LayoutFieldsModel layoutFieldsModel = layoutFieldsModelArrayList.get(rf);
                if (layoutFieldsModel != null && layoutFieldsModel.getFieldType() != null) {
                    // Dropdown types store the spinner's selected value; a missing spinner is
                    // skipped and an exception from reading the selection is only logged.
                    if (layoutFieldsModel.getFieldType().equals("enum") || layoutFieldsModel.getFieldType().equals("parent_type") || layoutFieldsModel.getFieldType().equals("parent")) {
                        CustomSpinner spinner = userEditContainer.findViewWithTag(layoutFieldsModel.getFieldName());
                        if (spinner != null) {
                            try {
                                saveMap.put(layoutFieldsModel.getFieldName(), spinner.getSelectedValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (layoutFieldsModel.getFieldType().equals("datetimecombo")) {
                        CustomEditText editText = userEditContainer.findViewWithTag(layoutFieldsModel.getFieldName());
                        if (layoutFieldsModel.getIsRequired().equals("1") && editText.getText().equals("")) {
                            valid = false;
                            setError(editText, localizer.getString("msg_is_mandatory"));
                        } else {
                            removeError(editText);
                        }
                        String meetingDate = DbAdapter.setMeetingDate(editText.getText());
                        if (meetingDate != null) {
                            saveMap.put(layoutFieldsModel.getFieldName(), meetingDate);
                        }
                    } else if (layoutFieldsModel.getFieldType().equals("date")) {
                        // Date inputs carry the field name plus the "@#$%" suffix added by
                        // setEditLayout, so the lookup must use the same suffix. The display date
                        // is converted to database format before it is stored.
                        CustomEditText editText = userEditContainer.findViewWithTag(layoutFieldsModel.getFieldName() + "@#$%");
                        if (layoutFieldsModel.getIsRequired().equals("1") && editText.getText().equals("")) {
                            valid = false;
                            setError(editText, localizer.getString("msg_is_mandatory"));
                        } else {
                            removeError(editText);
                        }
                        if (editText != null)
                            saveMap.put(layoutFieldsModel.getFieldName(), DbAdapter.getDatabaseDate(editText.getText()));
                    } else if (layoutFieldsModel.getFieldType().equals("relate")) {
                        // Relate fields send the id that the picker or clear button put into map.
                        final TextView textView = userEditContainer.findViewWithTag(layoutFieldsModel.getFieldName());
                        String idName = AppController.mainSource.getDbHandler().getIdName(layoutFieldsModel.getFieldName(), MODULE);
                        if (textView != null && map.containsKey(idName)) {
                            saveMap.put(idName, map.get(idName));
                        }
                    } else if (layoutFieldsModel.getFieldType().equals("user_name") || layoutFieldsModel.getFieldType().equals("fullname") || layoutFieldsModel.getFieldType().equals("text") || layoutFieldsModel.getFieldType().equals("name") || layoutFieldsModel.getFieldType().equals("phone") || layoutFieldsModel.getFieldType().equals("url") || layoutFieldsModel.getFieldType().equals("varchar") || layoutFieldsModel.getFieldName().equals("email")) {
                        CustomEditText editText;
                        if (layoutFieldsModel.getFieldType().equals("text")) {
                            editText = userEditContainer.findViewWithTag(layoutFieldsModel.getFieldName());

                        } else {
                            editText = userEditContainer.findViewWithTag(layoutFieldsModel.getFieldName());

                        }
                        if (layoutFieldsModel.getIsRequired().equals("1") && editText.getText().trim().equals("")) {
                            valid = false;
                            setError(editText, localizer.getString("msg_is_mandatory"));
                        } else {
                            removeError(editText);
                        }
                        // A non-empty email1 must pass EmailValidator, while an empty email1
                        // passes unless it is required; a failure shows the mandatory-field
                        // message.
                        if (layoutFieldsModel.getFieldName().equals("email1")) {
                            if (!editText.getText().trim().equals("")) {
                                EmailValidator emailValidator = new EmailValidator();
                                if (!emailValidator.validate(editText.getText().trim())) {
                                    valid = false;
                                    setError(editText, localizer.getString("msg_is_mandatory"));
                                } else {
                                    removeError(editText);
                                }
                            }
                        }
                        // Phone length is checked twice: more than 15 characters fails through
                        // setError(View), and non-empty text shorter than 7 fails with the phone
                        // message. "12345" (5 characters) passes the first check but fails the
                        // second, while a 10-digit number passes both.
                        if (layoutFieldsModel.getFieldType().equals("phone")) {
                            String phone = editText.getText();

                            if (phone.length() > 15) {
                                valid = false;
                                setError(editText);
                            } else {
                                removeError(editText);
                            }

                            if (!phone.isEmpty()) {
                                if (phone.length() < 7) {
                                    valid = false;
                                    setError(editText, localizer.getString("msg_phone_err"));
                                } else {
                                    removeError(editText);
                                }
                            }

                        }
                        // The trimmed text is what gets stored.
                        if (editText != null)
                            saveMap.put(layoutFieldsModel.getFieldName(), editText.getText().trim());
                        if (layoutFieldsModel.getFieldName().equals("email")) {
                            JSONArray jarray = new JSONArray();
                            JSONObject jobj = new JSONObject();
                            jobj.put("email_address", editText.getText().trim());
                            jobj.put("invalid_email", "false");
                            jobj.put("opt_out", "false");
                            jobj.put("primary_address", "true");
                            jobj.put("reply_to_address", "false");

                            jarray.put(jobj);
                            saveMap.put(layoutFieldsModel.getFieldName(), jarray.toString());
                            saveMap.put("email1", editText.getText().trim());
                        }

                    } else if (layoutFieldsModel.getFieldType().equals("bool")) {
                        CheckBox checkBox = userEditContainer.findViewWithTag(layoutFieldsModel.getFieldName());
                        String checked = checkBox.isChecked() ? "1" : "0";
                        saveMap.put(layoutFieldsModel.getFieldName(), checked);
                    }
                    // This runs after every field, whatever its type, so a read-only key is
                    // removed even if a branch above just added it.
                    removeReadOnlyFieldFromMap(layoutFieldsModel.getFieldName());
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Builds the form from the "editviewdefs" layout for Users. Each panel gets a clickable
     * header, and each input is tagged with its field name, plus a suffix for some types, so that
     * getPanelFieldData and the click handlers can find it later. Any exception stops the build
     * and is only logged.
     */
    public void setEditLayout() {
        try {


            userEditContainer.removeAllViews();

            ArrayList<LayoutData> layoutDataArrayList = Utils.getModuleLayout("editviewdefs", "Users", getApplicationContext()).getLayoutDataArrayList();

            // With no layout sections, the no-layout message is shown and the save button is
            // hidden, so nothing can be submitted.
            if (layoutDataArrayList.isEmpty()) {
                noDataView.setTitle(localizer.getString("msg_no_layout"), R.drawable.mockup_ic_noedit);
                noDataView.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
                return;
            }

            noDataView.setVisibility(View.GONE);
            saveLayout.setVisibility(View.VISIBLE);
            for (int position = 0; position < layoutDataArrayList.size(); position++) {

                LayoutData panelName = layoutDataArrayList.get(position);
                LinearLayout layout_panalNameView = (LinearLayout) inflater.inflate(R.layout.edit_panal_layout, null);
                // Both the panel and its header are tagged with the panel name.
                layout_panalNameView.setTag(panelName.getPanelName());

                LinearLayout viewDivider = layout_panalNameView.findViewById(R.id.panel_sub_layout);
                LinearLayout innerLayout = layout_panalNameView.findViewById(R.id.inner_layout);
                TextView divider = layout_panalNameView.findViewById(R.id.divider);

                RelativeLayout relativeLayout = layout_panalNameView.findViewById(R.id.detail_panel_header_layout);
                relativeLayout.setTag(panelName.getPanelName());
                TextView detail_penal_header_tv = layout_panalNameView.findViewById(R.id.detail_penal_header_tv);
                detail_penal_header_tv.setText(AppController.mainSource.getDbHandler().getPanelLabel(panelName.getPanelName()));
                ImageView imageView = layout_panalNameView.findViewById(R.id.detail_expand_close_penal_iv);

                // The loop index is copied into a final local so the click lambda can use it.
                final int panelPosition = position;
                // Header clicks toggle the panel: expanding it shows its fields, turns the arrow
                // 180 degrees, uses the expanded colour and hides the divider, and collapsing does
                // the reverse.
                relativeLayout.setOnClickListener(v -> {
                    if (viewDivider.getVisibility() != View.VISIBLE) {
                        viewDivider.setVisibility(View.VISIBLE);
                        imageView.setRotation(180);
                        detail_penal_header_tv.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                        Utils.changeImageColor(imageView, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                        divider.setVisibility(View.GONE);
                        // Except for the first panel, the view scrolls to the panel's top after
                        // 300 ms so the expanded layout has been measured before getTop is read.
                        if (panelPosition != 0) {
                            editScroll.postDelayed(() -> {
                                if (editScroll.isVerticalScrollBarEnabled()) {
                                    editScroll.smoothScrollTo(0, layout_panalNameView.getTop());
                                }
                            }, 300);
                        }


                    } else {
                        viewDivider.setVisibility(View.GONE);
                        detail_penal_header_tv.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
                        Utils.changeImageColor(imageView, getResources().getColor(R.color.colorCollapsedPanel));
                        divider.setVisibility(View.VISIBLE);
                        imageView.setRotation(0);
                    }
                });

                ArrayList<LayoutFieldsModel> layoutFieldsModelArrayList = panelName.getLayoutFieldsModels();

                // Initially only the first panel is expanded; every other panel starts collapsed
                // with its divider showing.
                if (position != 0) {
                    viewDivider.setVisibility(View.GONE);
                    detail_penal_header_tv.setTextColor(getResources().getColor(R.color.colorCollapsedPanel));
                    Utils.changeImageColor(imageView, getResources().getColor(R.color.colorCollapsedPanel));
                    divider.setVisibility(View.VISIBLE);
                    imageView.setRotation(0);
                } else {
                    detail_penal_header_tv.setTextColor(getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    Utils.changeImageColor(imageView, getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
                    divider.setVisibility(View.GONE);
                    imageView.setRotation(180);
                }

                // A panel with no fields is hidden.
                if (layoutFieldsModelArrayList.isEmpty()) {
                    layout_panalNameView.setVisibility(View.GONE);
                }

                for (int rf = 0; rf < layoutFieldsModelArrayList.size(); rf++) {
                    final LayoutFieldsModel layoutFieldsModel = layoutFieldsModelArrayList.get(rf);
                    // A fresh row container is made for each field and is added only if a branch
                    // below put a view in it.
                    LinearLayout container = Utils.getSubLayout(inflater);

                    // Fields named "number", fields with no type, ignored types or names, and the
                    // listed date, currency, duration and audit fields get no input.
                    if (layoutFieldsModel.getFieldName().equals("number")) {
                        continue;
                    }

                    if (layoutFieldsModel.getFieldType() == null || ignoreFields.contains(layoutFieldsModel.getFieldType()) ||
                            ignoreFields.contains(layoutFieldsModel.getFieldName()) ||
                            layoutFieldsModel.getFieldName().equals("date_entered") ||
                            layoutFieldsModel.getFieldName().equals("currency_id") ||
                            layoutFieldsModel.getFieldName().equals("duration") || layoutFieldsModel.getFieldName().equals("created_by_name") || layoutFieldsModel.getFieldName().equals("date_modified") || layoutFieldsModel.getFieldName().equals("modified_by_name")) {
                        continue;
                    }


                    switch (layoutFieldsModel.getFieldType()) {
                        case "dynamicenum":
                        case "enum":
                        case "radioenum":
                        case "parent":
                        case "parent_type":
                            RelativeLayout spinnerLayoutInflater = Utils.getSpinnerLayout(inflater);
                            TextView label_tv = spinnerLayoutInflater.findViewById(R.id.label_tv);
                            label_tv.setText(layoutFieldsModel.getFieldLabel());
                            CustomSpinner spinner = spinnerLayoutInflater.findViewById(R.id.custSpinner);
                            spinner.setTag(layoutFieldsModel.getFieldName());
                            spinner.setHint(layoutFieldsModel.getFieldLabel());
                            // For shipping_tax the label becomes the field label followed by " %",
                            // for example "Tax %".
                            if(layoutFieldsModel.getFieldName().equalsIgnoreCase("shipping_tax")) {
                                label_tv.setText(String.format("%s %%", layoutFieldsModel.getFieldLabel()));
                            }
                            // parent_type and parent_name show the spinner and a relate input side
                            // by side at equal weight. The relate text is tagged with the "$#%("
                            // suffix and the icons with "*&^%" (pick) and "%$#@" (clear); onClick
                            // strips the four-character suffix to get the field name back.
                            if (layoutFieldsModel.getFieldName().equals("parent_type") || layoutFieldsModel.getFieldName().equals("parent_name")) {
                                LinearLayout parent_type_layout = new LinearLayout(this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.weight = 1;
                                parent_type_layout.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout relateLayoutView = Utils.getRelateLayout(false, inflater);

                                CustomEditText edt_relate = relateLayoutView.findViewById(R.id.related_record_tv);
                                edt_relate.setTag(layoutFieldsModel.getFieldName() + "$#%(");
                                edt_relate.setEditable(false);

                                ImageView import_ivEdit = relateLayoutView.findViewById(R.id.import_related_record_iv);
                                ThemeFunctions.setDrawableColor(import_ivEdit);
                                import_ivEdit.setOnClickListener(this);
                                import_ivEdit.setTag(layoutFieldsModel.getFieldName() + "*&^%");

                                ImageView remove_ivEdit = relateLayoutView.findViewById(R.id.remove_related_record_iv);
                                remove_ivEdit.setOnClickListener(this);
                                remove_ivEdit.setTag(layoutFieldsModel.getFieldName() + "%$#@");
                                remove_ivEdit.setVisibility(View.GONE);

                                edt_relate.setOnClickListener(v -> import_ivEdit.performClick());
                                edt_relate.setOnTextClearListener(remove_ivEdit::performClick);
                                edt_relate.setText(map.get(layoutFieldsModel.getFieldName()));

                                spinnerLayoutInflater.setLayoutParams(params);
                                relateLayoutView.setLayoutParams(params);

                                parent_type_layout.addView(spinnerLayoutInflater);
                                parent_type_layout.addView(relateLayoutView);

                                container.addView(parent_type_layout);
                            } else {
                                container.addView(spinnerLayoutInflater);
                            }
                            // Called after the spinner is in the container, because
                            // setDefaultSpinner finds it there by tag.
                            setDefaultSpinner(layoutFieldsModel, moduleName, container);
                            // Non-admin users cannot change the user_profile dropdown.
                            if (!userPreferences.isAdminUser()) {
                                if (layoutFieldsModel.getFieldName().equalsIgnoreCase("user_profile")) {
                                    spinner.setEnabled(false);
                                }
                            }
                            break;
                        case "float":
                        case "decimal":
                        case "int":
                        case "discount":
                            LinearLayout inflaterDisLayout = Utils.getRowItemView(inflater);

                            if (moduleName.equals("Calls") && layoutFieldsModel.getFieldName().equals("duration_hours")) {
                                continue;
                            }
                            if (layoutFieldsModel.getFieldName().equals("duration_minutes")) {
                                continue;
                            }

                            CustomEditText custom_edtTxt = inflaterDisLayout.findViewById(R.id.value_edt);
                            // Int fields accept only digits; the other numeric types also allow
                            // "." and ",", so "12.5" can be typed into a decimal field but not
                            // into an int field.
                            boolean intField = layoutFieldsModel.getFieldType().equals("int");
                            custom_edtTxt.setInputType(intField ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                            custom_edtTxt.setKeyListener(DigitsKeyListener.getInstance(intField ? "0123456789" : "0123456789.,"));
                            custom_edtTxt.setHint(layoutFieldsModel.getFieldLabel());
                            custom_edtTxt.setTag(layoutFieldsModel.getFieldName());

                            // The record's value is shown when present; otherwise the module's
                            // default for that field is used.
                            String text = map.get(layoutFieldsModel.getFieldName());
                            String defaultSpinner = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (text == null || text.isEmpty()) {
                                text = defaultSpinner;
                            }

                            custom_edtTxt.setText(Utils.formatNumber(text));

                            container.addView(inflaterDisLayout);
                            break;
                        case "url":
                        case "name":
                        case "phone":
                        case "varchar":
                        case "text":
                        case "fullname":
                        case "email":
                            LinearLayout inflaterEditeLayout = Utils.getRowItemView(inflater);
                            CustomEditText editText = inflaterEditeLayout.findViewById(R.id.value_edt);
                            editText.setTag(layoutFieldsModel.getFieldName());

                            ImageView mapIv = inflaterEditeLayout.findViewById(R.id.map_iv);
                            ThemeFunctions.setDrawableColor(mapIv);
                            mapIv.setTag(layoutFieldsModel.getFieldName() + "_mapIv");

                            // Email-named fields get the email keyboard and phone fields the phone
                            // keyboard.
                            if (layoutFieldsModel.getFieldName().equals("email1") || layoutFieldsModel.getFieldName().equals("email")) {
                                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            } else if (layoutFieldsModel.getFieldType().equals("phone")) {
                                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                            }

                            // Both the value and the label pass through Utils.toHtml; an empty
                            // value falls back to the field's default.
                            String string = Utils.toHtml(map.get(layoutFieldsModel.getFieldName()));
                            String defaultSpinners = AppController.mainSource.getDbHandler().getDefaultValue(moduleName, layoutFieldsModel.getFieldName(), false);
                            if (string == null || string.isEmpty()) {
                                string = defaultSpinners;
                            }
                            editText.setHint(Utils.toHtml(layoutFieldsModel.getFieldLabel()));
                            editText.setText(string);


                            container.addView(inflaterEditeLayout);
                            break;
                        case "datetime":
                        case "datetimecombo":
                            LinearLayout date_timeView = Utils.getRowItemView(inflater);

                            CustomEditText editText_date_time = date_timeView.findViewById(R.id.value_edt);
                            editText_date_time.setHint(layoutFieldsModel.getFieldLabel());
                            editText_date_time.setTag(layoutFieldsModel.getFieldName());
                            editText_date_time.setEditable(false);

                            // The input cannot be typed in; tapping opens a date-time picker, and
                            // the picked time is written back as formatted text.
                            editText_date_time.setOnClickListener(view -> DateTimePickerUtils.showDateTimePickerDialog(layoutFieldsModel.getFieldLabel(), this, date -> {
                                editText_date_time.setText(DateTimeUtils.toFullNormalDateTime(date));
                            }));

                            // The initial value comes from the intent's selected calendar date,
                            // then the record value, then the current time. date_end and date_due
                            // get today's date with a time 15 minutes ahead, so at 10:50 AM they
                            // show 11:05 AM.
                            if (getIntent().hasExtra(CalendarFragment.SELECTED_CALENDAR_DATE)) {
                                editText_date_time.setText(DbAdapter.getFullDate(getIntent().getStringExtra(CalendarFragment.SELECTED_CALENDAR_DATE)));
                            } else if (map.get(layoutFieldsModel.getFieldName()) != null && !map.get(layoutFieldsModel.getFieldName()).isEmpty()) {
                                editText_date_time.setText(DbAdapter.getFullDate(map.get(layoutFieldsModel.getFieldName())));

                            } else {
                                String date = Utils.getTodaysDate("dd-MM-yyyy hh:mm a");
                                if (layoutFieldsModel.getFieldName().equals("date_end") || layoutFieldsModel.getFieldName().equals("date_due")) {
                                    date = Utils.getTodaysDate("dd-MM-yyyy") + " " + Utils.addMin(Calendar.getInstance().getTimeInMillis(), 15, "hh:mm a");
                                }
                                editText_date_time.setText(date);
                            }

                            container.addView(date_timeView);

                            break;
                        case "date":
                            LinearLayout date_inflater = Utils.getRowItemView(inflater);
                            CustomEditText editText_date = date_inflater.findViewById(R.id.value_edt);
                            // The date input carries the "@#$%" tag suffix, and clicks on it go to
                            // onClick.
                            editText_date.setTag(layoutFieldsModel.getFieldName() + "@#$%");
                            editText_date.setOnClickListener(this);
                            editText_date.setHint(layoutFieldsModel.getFieldLabel());

                            String date = map.get(layoutFieldsModel.getFieldName());
                            // An empty stored date is passed to getDate as null.
                            if (date == null || date.isEmpty()) {
                                date = null;
                            }
                            date = DbAdapter.getDate(date);
                            editText_date.setText(date);

                            container.addView(date_inflater);
                            break;

                        case "bool":
                            CheckBox checkBox = Utils.getCheckBox(this);
                            checkBox.setText(Utils.toHtml(layoutFieldsModel.getFieldLabel()));
                            checkBox.setTag(layoutFieldsModel.getFieldName());
                            // Checked state comes from Utils.isTrue on the stored value.
                            checkBox.setChecked(Utils.isTrue(map.get(layoutFieldsModel.getFieldName())));

                            container.addView(checkBox);

                            break;
                        case "relate":

                            // Relate text is tagged with the bare field name, which
                            // onActivityResult and the clear action use to find it.
                            LinearLayout relateLayoutView = Utils.getRelateLayout(false, inflater);

                            final CustomEditText edt_relate = relateLayoutView.findViewById(R.id.related_record_tv);
                            edt_relate.setTag(layoutFieldsModel.getFieldName());
                            edt_relate.setEditable(false);

                            final ImageView import_ivEdit = relateLayoutView.findViewById(R.id.import_related_record_iv);
                            import_ivEdit.setOnClickListener(this);
                            import_ivEdit.setTag(layoutFieldsModel.getFieldName() + "*&^%");

                            // Tapping the text works the same as tapping the pick icon.
                            edt_relate.setOnClickListener(v -> import_ivEdit.performClick());

                            final ImageView remove_ivEdit = relateLayoutView.findViewById(R.id.remove_related_record_iv);
                            remove_ivEdit.setOnClickListener(this);
                            remove_ivEdit.setTag(layoutFieldsModel.getFieldName() + "%$#@");
                            remove_ivEdit.setVisibility(View.GONE);
                            edt_relate.setHint(layoutFieldsModel.getFieldLabel());

                            edt_relate.setOnTextClearListener(remove_ivEdit::performClick);

                            if (map.get(layoutFieldsModel.getFieldName()) != null && !map.get(layoutFieldsModel.getFieldName()).isEmpty()) {
                                edt_relate.setText(Utils.toHtml(map.get(layoutFieldsModel.getFieldName())));
                            }

                            // assigned_user_name shows the raw map value. When the intent has
                            // "is_owner_permission", both icons lose their listeners, so neither
                            // picking nor clearing does anything for it.
                            if (layoutFieldsModel.getFieldName().equals("assigned_user_name")) {
                                edt_relate.setText(map.get(layoutFieldsModel.getFieldName()));
                                if (getIntent().hasExtra("is_owner_permission")) {
                                    import_ivEdit.setOnClickListener(null);
                                    remove_ivEdit.setOnClickListener(null);
                                }
                            }

                            container.addView(relateLayoutView);
                            break;

                    }
                    // Only rows that received a view are added, so skipped fields leave no empty
                    // rows.
                    if (container.getChildCount() > 0) {
                        innerLayout.addView(container);
                    }
                }

                // The no-data view is reset for each panel, so after the loop its visibility
                // depends only on whether the last panel had any rows.
                noDataView.setVisibility(View.GONE);
                if (innerLayout.getChildCount() > 0) {
                    userEditContainer.addView(layout_panalNameView);
                } else {
                    noDataView.setTitle(localizer.getString("lbl_no_data_found"), 0);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills a dropdown with the module's enum options as filtered by PermissionManager, then
     * selects the record's value. A missing or empty value selects "None", and the UserType
     * dropdown is disabled.
     */
    public void setDefaultSpinner(LayoutFieldsModel layoutFieldsModel, String moduleName, View container) {
        String tag = layoutFieldsModel.getFieldName();
        ArrayList<String> spinnerList = AppController.mainSource.getDbHandler().fetchEnumData(tag, moduleName, PermissionManager.getInstance(getApplicationContext()));

        CustomSpinner spinner = container.findViewWithTag(tag);
        spinner.setSpinnerHeader(layoutFieldsModel.getFieldLabel());
        spinner.setOptionList(spinnerList);

        if (tag.equals("UserType")) {
            spinner.setEnabled(false);
        }

        if (map.get(tag) == null) {
            spinner.setSelectedValue("None");
        } else if (map.get(tag).equals("")) {

            spinner.setSelectedValue("None");
        } else {
            spinner.setSelectedValue(map.get(tag));
        }

    }

    /**
     * Tells clicks apart by tag suffix. Removing the last four characters gives the field name, so
     * "assigned_user_name*&^%" becomes "assigned_user_name".
     */
    @Override
    public void onClick(View v) {


        Utils.hideKeyBoard(EditUserProfileActivity.this);

        if (v.getTag().toString().contains("*&^%")) {
            String tag = v.getTag().toString().substring(0, v.getTag().toString().length() - 4);
            // The relate picker opens only when online; it receives the field, module and current
            // map, and its result comes back under REQUEST_REALTED.
            if (Utils.isInternetAvailable(this)) {
                Intent relate_intent = new Intent(this, RelateFieldsActivity.class);
                relate_intent.putExtra("field_name", tag);
                relate_intent.putExtra("module_name", "Users");
                relate_intent.putExtra("is_from_profile", true);
                relate_intent.putExtra("parent_module", MODULE);
                relate_intent.putExtra("map", map);
                startActivityForResult(relate_intent, REQUEST_REALTED);
            }
        } else if (v.getTag().toString().contains("%$#@")) {
            // Clearing a relate field empties its text and sets both the name key and its id key
            // to "" in map, so the next save sends an empty id.
            String tag = v.getTag().toString().substring(0, v.getTag().toString().length() - 4);

            TextView relate_tv = userEditContainer.findViewWithTag(tag);
            relate_tv.setText("");
            map.put(tag, "");
            map.put(AppController.mainSource.getDbHandler().getIdName(tag, MODULE), "");

        }
    }

    /**
     * Posted so the scroll runs after pending layout; it moves 150 pixels further on each axis.
     */
    public void scroll() {
        scroll.post(() -> scroll.scrollTo(scroll.getScrollX() + 150, scroll.getScrollY() + 150));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view each time the screen comes to the foreground.
        AppController.getInstance().trackScreenView(this, "user_profile_edit_screen");
    }


    /**
     * Wrappers around BaseActivity's loading indicator, used around both network calls.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }


    /**
     * Handles picker results: for images, the path and content are set for the next save; for
     * relate fields, map and the shown text are updated. Any other request code reloads the image
     * from path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_CROP_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The picker returns a file path in the "data" extra, and the file's content
                    // is read into imageDataBase64. Picasso shows the file, or the placeholder if
                    // it cannot load; a cancelled pick restores the stored image.
                    path = data.getStringExtra("data");
                    imageDataBase64 = LocalFileUtils.getBytesFromFile(path);

                    Picasso.get().load(new File(path)).error(R.drawable.dp).into(userImage);
                } else {
                    Utils.setUserImage(this, userImage);
                }

                break;
            case REQUEST_REALTED:
                if (resultCode == RESULT_OK) {
                    // The picked record's display text goes into the field and into map. The id
                    // key is updated only when the result contains it, so otherwise the earlier id
                    // stays.
                    HashMap<String, String> relate_map = (HashMap<String, String>) data.getSerializableExtra("map");
                    String field_name = data.getStringExtra("field_name");

                    TextView textView = userEditContainer.findViewWithTag(field_name);
                    // The display text and map are updated from the picked record.
                    textView.setText(relate_map.get(field_name));
                    String idName = AppController.mainSource.getDbHandler().getIdName(field_name, MODULE);
                    map.put(field_name, relate_map.get(field_name));
                    if (relate_map.containsKey(idName)) {
                        map.put(idName, relate_map.get(idName));
                    }

                }
                break;


            default:
                userImage.setImageBitmap(BitmapFactory.decodeFile(path));
                break;
        }
    }

    /**
     * Removes the key from saveMap if it appears in disabledFieldForNormalUser, whatever the
     * user's role.
     */
    private void removeReadOnlyFieldFromMap(String key) {
        if (disabledFieldForNormalUser.contains(key)) {
            saveMap.remove(key);
        }
    }

    /**
     * Expands every collapsed panel by clicking its header, so the failing field can be seen, then
     * gives the view the error background; removeError does not reset this background.
     */
    private void setError(View view) {

        for (int i = 0; i < userEditContainer.getChildCount(); i++) {
            View child = userEditContainer.getChildAt(i);
            View panelSublayout = child.findViewById(R.id.panel_sub_layout);
            if (panelSublayout.getVisibility() == View.GONE) {
                child.findViewById(R.id.detail_panel_header_layout).performClick();

            }
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setBackgroundResource(R.drawable.error_bg);

    }

    /**
     * A null input is ignored. Otherwise focus and the error text are cleared.
     */
    private void removeError(CustomEditText editText) {
        if (editText == null) {
            return;
        }
        editText.clearFocus();
        editText.setError(null);

    }

    /**
     * A null input is ignored. Otherwise the message is shown as the input's error.
     */
    private void setError(CustomEditText editText, String error) {
        if (editText == null) {
            return;
        }

        editText.setError(error);
    }


}
