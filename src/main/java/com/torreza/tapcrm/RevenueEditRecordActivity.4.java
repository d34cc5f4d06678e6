package com.torreza.tapcrm;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.EmailValidator;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.MultiSpinner;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.google.gson.Gson;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class RevenueEditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    Activity context;
    UserPreferences preferences;
    Localizer localizer;
    String moduleName;
    /**
     * The map and the container are static, so every instance of this screen reads and writes the
     * same values and views.
     */
    public static HashMap<String, String> map;
    public static LinearLayout mainContainerLayout;
    String dynamicDropdownResponse = "";
    ArrayList<ModuleData> taxRatesList;
    ArrayList<Team> teamList;
    int taxSpinnerselectedIndex = 0;
    private String[] oppRevenueItemFieldsArr = {
            "likely_case",
            "name",
            "date_closed",
            "best_case",
            "sales_stage",
            "probability",
            "commit_stage",
            "quantity",
            "product_template_name",
            "category_id",
            "assigned_user_name"
    };
    boolean isForAddOppRevenueItem;
    ArrayList<String> noAccessFields = new ArrayList<>();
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
                                Date newDate11 = null;
                                Date newDate22 = null;
                                try {
                                    newDate11 = spf.parse(input);

                                    Log.d("Date End ", newDate11.toString());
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
                                        newDate22 = spf.parse(startInput);
                                        Log.d("Date Start ", newDate22.toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (newDate11 != null && newDate22 != null) {
                                    // The end date may equal the start but not come before it. For
                                    // example, a start of 10-05-2024 with an end of 09-05-2024
                                    // marks both inputs. When either date fails to parse, the pair
                                    // is not compared.
                                    if (!newDate11.after(newDate22) && !newDate11.equals(newDate22)) {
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

}
