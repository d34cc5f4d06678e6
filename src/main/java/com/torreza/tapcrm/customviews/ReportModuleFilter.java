/*
 * Builds one filter row for a report query over the "Accounts" module. The row has a field
 * spinner, an operator spinner, and a value input. The value input is a text box, a date box with
 * a calendar icon, or a value spinner, chosen from the field's stored type. Choosing a field
 * rebuilds the value input and the operator list and clears the stored value, and choosing an
 * operator clears the value again. Value changes, removal and calendar taps go to the
 * OnModuleItemClickListener, and getValue reads the widgets back into the shared
 * FilterModuleModel. Only the one-argument constructor inflates the layout and binds the views.
 */
package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.FilterModuleModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.roomDb.AppDatabase;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;
import java.util.List;

public class ReportModuleFilter extends LinearLayout {
    @BindView(R.id.ivCollapse)
    ImageView ivCollapse;
    @BindView(R.id.questionLayout)
    LinearLayout questionLayout;
    @BindView(R.id.layoutAndOr)
    ConstraintLayout andOrLayout;
    @BindView(R.id.spField)
    CustomSpinner fieldsSpinner;
    @BindView(R.id.spOperator)
    CustomSpinner operatorSpinner;
    @BindView(R.id.spValue)
    CustomSpinner valueSpinner;
    @BindView(R.id.etValue)
    CustomEditText valueEditText;
    @BindView(R.id.ivCalendar)
    ImageView calendarIv;
    @BindView(R.id.tvRemoveModuleFilter)
    TextView removeTv;
    @BindView(R.id.rgAndOr)
    RadioGroup andOrRadioGroup;


    /**
     * Receives removal, date-picker and query-update callbacks; every call site checks it for null
     * first, so a row with no listener set still responds to input.
     */
    OnModuleItemClickListener clickListener;
    private Context mContext;
    /**
     * Replaced by addModuleOptions with every stored field row of "Accounts"; the field spinner's
     * listener looks entries up here by the clicked position.
     */
    List<Fields> fields;
    /**
     * Holds the row's filter state. Start and end dates are kept only here, since no widget holds
     * them, while getValue refills the other parts from the widgets.
     */
    FilterModuleModel model;
    ArrayList<ModelKeyValue> fieldsOptions;
    ArrayList<ModelKeyValue> operationOptions;
    private boolean isShowAndOr = false;

    /**
     * Order matters: mContext and model must be set before inflate, and inflate binds the views
     * that init then configures.
     */
    public ReportModuleFilter(Context context) {
        super(context);
        mContext = context;
        model = new FilterModuleModel();
        inflate();
        init();
    }

    public ReportModuleFilter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportModuleFilter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReportModuleFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Restores a saved filter into this row. The field is selected first so setUpEventSpinner can
     * pick the input kind and operator list for it. Because that call clears the model's value,
     * dates and type, the saved value, operator and dates are applied only afterwards. The value
     * spinner is refilled with the field's enum data so the saved key can be selected. The logic
     * value goes into both the spinner and the text box, and getValue later reads whichever is
     * visible.
     */
    public void addFilterData(FilterModuleModel model) {
        Log.d("TAG", "addFilterData: ");
        fieldsSpinner.setSelectedValueWithKey(model.getFieldNme().getKey());

        setUpEventSpinner();
        addModuleOptions();
        valueSpinner.setOptions(AppController.mainSource.getDbHandler().fetchEnumDataWithKey(fieldsSpinner.getSelectedKey(), "Accounts"));
        valueSpinner.setSelectedValueWithKey(model.getLogicValue());
        operatorSpinner.setSelectedValueWithKey(model.getOperation().getKey());
        valueEditText.setText(model.getLogicValue());
        // Dates are copied into this row's own model; the passed model itself is not kept.
        this.model.setStartDate(model.getStartDate());
        this.model.setEndDate(model.getEndDate());
    }


    @OnClick(R.id.tvRemoveModuleFilter)
    void onRemove(View v) {
        if (clickListener != null) {
            clickListener.onModuleItemRemoved(v, this);
        }
    }

    public void setClickListener(OnModuleItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Runs once after binding: sets hints, turns off clear buttons, wires listeners and fills the
     * field spinner. Typing reports an update only for non-empty text, so clearing the box, as
     * setUpEventSpinner and the operator listener do, does not ask for a query rebuild.
     */
    private void init() {
        fields = new ArrayList<>();
        fieldsSpinner.setHint(Localizer.getInstance().getString("lbl_select_field"));
        valueEditText.setHint(Localizer.getInstance().getString("lbl_logic_value"));

        operatorSpinner.setHint(Localizer.getInstance().getString("title_select_option"));

        removeTv.setHint(Localizer.getInstance().getString("lbl_remove"));
        fieldsSpinner.setClearEnable(false);
        valueEditText.setClearEnable(false);

        valueSpinner.setClearEnable(false);

        operatorSpinner.setClearEnable(false);
        setupSpinnerEvent();
        addModuleOptions();
        valueEditText.setOnTextChangeListener(new CustomEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String value) {
                if (clickListener != null && !value.equals("")) {
                    clickListener.updateQueryString();
                }
            }
        });
        valueSpinner.setOnItemClickListener((view, position) -> {
            if (clickListener != null) {
                clickListener.updateQueryString();
            }
        });
    }

    /**
     * On a field choice, setUpEventSpinner runs before the type is stored because it resets the
     * model type to ""; reversing the order would leave the type empty. On an operator choice, the
     * value and dates are cleared so nothing entered for the previous operator carries over, and
     * the value spinner is refilled for the current field.
     */
    private void setupSpinnerEvent() {
        fieldsSpinner.setOnItemClickListener((view, position) -> {
            setUpEventSpinner();
            model.setType(getQuestionType(AppDatabase.getInstance(mContext).fieldsDao().getFieldType(fields.get(position).getName(), "Accounts")));


        });

        operatorSpinner.setOnItemClickListener((view, position) -> {
            valueEditText.setText("");
            valueSpinner.getEditTextView().setText("");
            model.setEndDate("");
            model.setStartDate("");
            model.setLogicValue("");
            valueSpinner.setOptions(AppController.mainSource.getDbHandler().fetchEnumDataWithKey(fieldsSpinner.getSelectedKey(), "Accounts"));
        });
    }

    /**
     * Hides all three value inputs, then shows the one matching the selected field's type. Dates
     * get a read-only text box plus the calendar icon, list, radio and boolean types get the value
     * spinner, and anything else gets an editable text box. Afterwards both inputs and the model's
     * value, dates and type are cleared, and the operator list is rebuilt for the same type.
     */
    void setUpEventSpinner() {
        valueEditText.setVisibility(GONE);
        calendarIv.setVisibility(GONE);
        valueSpinner.setVisibility(GONE);
        if (isForDate()) {
            valueEditText.setVisibility(VISIBLE);
            calendarIv.setVisibility(VISIBLE);
            valueSpinner.setVisibility(GONE);
            valueEditText.setEditable(false);
            calendarIv.setOnClickListener(v -> {
                if (clickListener != null) {
                    // forRange is true only for the "between" and "not_between" operators; every
                    // other operator asks the listener for a single date.
                    clickListener.onModuleDatePickerClicked(v, this, operatorSpinner.getSelectedKey().equals("between") || operatorSpinner.getSelectedKey().equals("not_between"));
                }
            });
        } else if (isForSpinner()) {
            calendarIv.setVisibility(GONE);
            valueEditText.setVisibility(GONE);
            valueSpinner.setVisibility(VISIBLE);
            setUpValueSpinnerData();
        } else {
            calendarIv.setVisibility(GONE);
            valueSpinner.setVisibility(GONE);
            valueEditText.setVisibility(VISIBLE);
            valueEditText.setEditable(true);


        }
        valueEditText.setText("");
        valueSpinner.getEditTextView().setText("");
        model.setEndDate("");
        model.setStartDate("");
        model.setLogicValue("");
        model.setType("");
        setupOperationSpinner();

    }

    private void setUpValueSpinnerData() {


        valueSpinner.setHint(Localizer.getInstance().getString("lbl_logic_value"));
    }

    /**
     * True when the mapped type is "DrodownList", "MultiSelectList", "RadioButton" or "Boolean";
     * for example, a stored type of "bool" maps to "Boolean" and returns true. The field type is
     * looked up again for each comparison.
     */
    private boolean isForSpinner() {

        return getQuestionType(AppDatabase.getInstance(mContext).fieldsDao().getFieldType(fieldsSpinner.getSelectedKey(), "Accounts")).equals("DrodownList") ||
                getQuestionType(AppDatabase.getInstance(mContext).fieldsDao().getFieldType(fieldsSpinner.getSelectedKey(), "Accounts")).equals("MultiSelectList") ||
                getQuestionType(AppDatabase.getInstance(mContext).fieldsDao().getFieldType(fieldsSpinner.getSelectedKey(), "Accounts")).equals("RadioButton") ||
                getQuestionType(AppDatabase.getInstance(mContext).fieldsDao().getFieldType(fieldsSpinner.getSelectedKey(), "Accounts")).equals("Boolean");
    }

    /**
     * Dates get eight comparison operators, list-type fields get only equals and not equals, and
     * all other fields get six text operators. In every branch the shown text is cleared and
     * position 0, "equals_to", is selected.
     */
    private void setupOperationSpinner() {
        ArrayList<ModelKeyValue> options = new ArrayList<>();
        if (isForDate()) {
            options.add(new ModelKeyValue("equals_to", "Equals to"));
            options.add(new ModelKeyValue("not_equals_to", "Not equals to"));
            options.add(new ModelKeyValue("greater_than_equals_to", "Greater than equal to"));
            options.add(new ModelKeyValue("less_than_equals_to", "Less than equal to"));
            options.add(new ModelKeyValue("greater_than", "Greater than"));
            options.add(new ModelKeyValue("less_than", "Less than"));
            options.add(new ModelKeyValue("between", "Between"));
            options.add(new ModelKeyValue("not_between", "Not between"));
            operatorSpinner.getEditTextView().setText(null);
            operatorSpinner.setOptions(options);
            operatorSpinner.setSelectedPosition(0);

        } else if (isForSpinner()) {
            options.add(new ModelKeyValue("equals_to", "Equals to"));
            options.add(new ModelKeyValue("not_equals_to", "Not equals to"));
            operatorSpinner.getEditTextView().setText(null);
            operatorSpinner.setOptions(options);
            operatorSpinner.setSelectedPosition(0);

        } else {
            options.add(new ModelKeyValue("equals_to", "Equals to"));
            options.add(new ModelKeyValue("not_equals_to", "Not equals to"));
            options.add(new ModelKeyValue("contains", "Contains"));
            options.add(new ModelKeyValue("not_contains", "Not contains"));
            options.add(new ModelKeyValue("start_with", "Start with"));
            options.add(new ModelKeyValue("end_with", "End with"));
            operatorSpinner.getEditTextView().setText(null);
            operatorSpinner.setOptions(options);
            operatorSpinner.setSelectedPosition(0);
        }
    }

    private boolean isForDate() {

        return getQuestionType(AppDatabase.getInstance(mContext).fieldsDao().getFieldType(fieldsSpinner.getSelectedKey(), "Accounts")).equals("Date");
    }

    // Maps a database field type to the kind of input used for it; unknown types fall back to "Textbox"
    private String getQuestionType(String fieldType) {
        // For example, "datetimecombo" maps to "Date" and "text" maps to "CommentTextbox".
        // "CommentTextbox" fails both isForDate and isForSpinner, so such fields get the editable
        // text box.
        if (fieldType != null) {
            if (fieldType.equals("url") || fieldType.equals("email1") || fieldType.equals("email") || fieldType.equals("relate") ||
                    fieldType.equals("int") || fieldType.equals("id") || fieldType.equals("assigned_user_name") || fieldType.equals("name") || fieldType.equals("varchar") ||
                    fieldType.equals("phone") || fieldType.equals("link"))
                return "Textbox";
            else if (fieldType.equals("text")) return "CommentTextbox";
            else if (fieldType.equals("enum")) return "DrodownList";
            else if (fieldType.equals("multienum")) return "MultiSelectList";
            else if (fieldType.equals("radioenum")) return "RadioButton";
            else if (fieldType.equals("bool")) return "Boolean";
            else if (fieldType.equals("date") || fieldType.equals("datetimecombo") || fieldType.equals("datetime")) return "Date";
        }
        return "Textbox";
    }

    /**
     * Rebuilds the field spinner from the stored "Accounts" fields. Only rows with a non-empty
     * name and type are kept, and relate, link and assigned_user_name types and four fields whose
     * names start with jjwg_maps_ are left out. Labels lose ":" and "*", so "Name:*" becomes
     * "Name".
     */
    private void addModuleOptions() {

        fieldsOptions = new ArrayList<>();
        fields = AppDatabase.getInstance(mContext).fieldsDao().fetchFields("Accounts");
        for (int i = 0; i < fields.size(); i++) {
            Fields field = fields.get(i);
            if (field.getName() != null && !field.getName().equals("")) {
                if (field.getType() != null && !field.getType().equals("")) {
                    if (!field.getType().equalsIgnoreCase("relate") && !field.getType().equalsIgnoreCase("link") &&
                            !field.getType().equalsIgnoreCase("assigned_user_name") && !field.getName().equalsIgnoreCase("jjwg_maps_address_c") &&
                            !field.getName().equalsIgnoreCase("jjwg_maps_geocode_status_c") &&
                            !field.getName().equalsIgnoreCase("jjwg_maps_lat_c") &&
                            !field.getName().equalsIgnoreCase("jjwg_maps_lng_c")) {
                        String fieldName = field.getName();
                        String fieldLabel = field.getLabel().replace(":", "").replace("*", "");
                        fieldsOptions.add(new ModelKeyValue(fieldName, fieldLabel));
                    }
                }
            }
        }

        fieldsSpinner.setOptions(fieldsOptions);

    }

    /**
     * Inflates the row layout with no parent, binds the annotated views to it, then adds it as a
     * full-width child; the bound views exist only after this runs.
     */
    private void inflate() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_module_filter, null, false);
        ButterKnife.bind(this, view);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(view);
    }

    @OnClick(R.id.ivCollapse)
    void closeView() {
        // Any visibility other than VISIBLE, including INVISIBLE, becomes VISIBLE on the next tap.
        questionLayout.setVisibility(questionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the field spinner's options directly, without the filtering addModuleOptions
     * applies.
     */
    public void setOptionValue(ArrayList<ModelKeyValue> optionValue) {
        fieldsSpinner.setOptions(optionValue);
    }

    public void setValueEdittext(String value) {
        valueEditText.setText(value);
    }

    /**
     * The text box value is taken first and replaced by the value spinner's selected key when that
     * spinner is visible, so list-type fields store the option key rather than its label. Field
     * and operator are stored as new key/label pairs, the And/Or text comes from the checked radio
     * button, and the type is looked up again. Dates are left as they were set on the model.
     */
    public FilterModuleModel getValue() {
        model.setLogicValue(valueEditText.getText());
        if (valueSpinner.getVisibility() == VISIBLE) {
            model.setLogicValue(valueSpinner.getSelectedKey());
        }
        model.setFieldNme(new ModelKeyValue(fieldsSpinner.getSelectedKey(), fieldsSpinner.getSelectedValue(), false));


        model.setOperation(new ModelKeyValue(operatorSpinner.getSelectedKey(), operatorSpinner.getSelectedValue(), false));


        RadioButton checkedRadioButton = andOrRadioGroup.findViewById(andOrRadioGroup.getCheckedRadioButtonId());
        model.setAndOr(checkedRadioButton.getText().toString());
        model.setType(getQuestionType(AppDatabase.getInstance(mContext).fieldsDao().getFieldType(fieldsSpinner.getSelectedKey(), "Accounts")));

        return model;
    }

    public void setShowAndOr(boolean showAndOr) {


    }

    /**
     * Returns the live model without reading the widgets, unlike getValue.
     */
    public FilterModuleModel getModuleModel() {
        return model;
    }

    /**
     * Implemented by the row's owner: onModuleDatePickerClicked opens a picker for this row,
     * onModuleItemRemoved removes the row, and updateQueryString rebuilds the query after a value
     * change.
     */
    public interface OnModuleItemClickListener {
        void onModuleDatePickerClicked(View view, ReportModuleFilter itemView, boolean forRange);

        void onModuleItemRemoved(View view, ReportModuleFilter itemView);

        void updateQueryString();
    }
}
