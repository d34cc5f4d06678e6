/*
 * Shows one editable row per layout field of a project task record, and reads and writes every
 * value through the presenter's shared string map, keyed by field name. The adapter takes its item
 * count and field models from the presenter. Each holder picks a widget by field type: a text box,
 * a numeric box, a date box with a picker dialog, a spinner, or a related-record box. Widget
 * listeners write straight into the map, so the map holds the current form state. Detail mode
 * disables the widgets, and a validation flag set by the caller marks required fields with an
 * error background.
 */
package com.torreza.tapcrm.ui.project_task_fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProjectTaskFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean isShowValidationError() {
        return showValidationError;
    }

    public void setShowValidationError(boolean showValidationError) {
        this.showValidationError = showValidationError;
    }

    /**
     * This flag covers the whole adapter. Once it is set, every required field gets the error
     * background on its next bind, not only the row that was refreshed.
     */
    private boolean showValidationError = false;

    public ProjectTaskFieldAdapter.OnProjectTaskAction getAction() {
        return action;
    }

    public void setAction(ProjectTaskFieldAdapter.OnProjectTaskAction action) {
        this.action = action;
    }

    /**
     * Receives clicks on related-record boxes; while it is null those clicks do nothing.
     */
    private ProjectTaskFieldAdapter.OnProjectTaskAction action;

    private Context context;
    private ProjectTaskPresenter<ProjectTaskView> presenter;

    ProjectTaskFieldAdapter(Context context, ProjectTaskPresenter<ProjectTaskView> presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectTaskFieldHolder(LayoutInflater.from(context).inflate(R.layout.field_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProjectTaskFieldHolder) holder).bindView(presenter.getLayoutFields().get(position));
    }

    @Override
    public int getItemCount() {
        return presenter.getLayoutFields().size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void onTextChanged(LayoutFieldsModel model, CustomEditText view) {
        // Every edit overwrites this field's map entry with the box's current value, so the map
        // follows the text as it is typed.
        view.setOnTextChangeListener(value -> presenter.getDataMap().put(model.getFieldName(), value));
    }

    class ProjectTaskFieldHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container) LinearLayout container;

        ProjectTaskFieldHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Builds a new widget on every bind, seeds it from the map and swaps it into the
         * container.
         */
        void bindView(LayoutFieldsModel model) {
            View view = null;

            switch (model.getFieldType()) {
                case "name":
                case "varchar":
                case "text":
                case "user_name":
                    view = Utils.getEditText(LayoutInflater.from(context));
                    ((CustomEditText) view).setText(presenter.getDataMap().get(model.getFieldName()));
                    ((CustomEditText) view).setHint(model.getFieldLabel());
                    onTextChanged(model, ((CustomEditText) view));
                    break;
                case "int":
                case "float":
                case "decimal":
                    view = Utils.getEditText(LayoutInflater.from(context));
                    ((CustomEditText) view).setText(presenter.getDataMap().get(model.getFieldName()));
                    ((CustomEditText) view).setInputType((model.getFieldType().equals("int") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
                    ((CustomEditText) view).setHint(model.getFieldLabel());
                    onTextChanged(model, ((CustomEditText) view));
                    break;
                case "date": {
                    view = Utils.getEditText(LayoutInflater.from(context));
                    ((CustomEditText) view).setHint(model.getFieldLabel());
                    String date = presenter.getDataMap().get(model.getFieldName());
                    // A stored date goes through DbAdapter.getDate before it is shown, and the
                    // picker later parses the shown text as dd-MM-yyyy.
                    if (date != null) {
                        ((CustomEditText) view).setText(DbAdapter.getDate(date));
                    }

                    // In add mode a missing or empty date defaults to today: the field shows
                    // dd-MM-yyyy and the map gets yyyy-MM-dd, e.g. "05-03-2024" shown and
                    // "2024-03-05" stored.
                    if (presenter.isAdd() && (date == null || date.isEmpty())) {
                        ((CustomEditText) view).setText(Utils.getTodaysDate("dd-MM-yyyy"));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        presenter.getDataMap().put(model.getFieldName(), simpleDateFormat.format(new Date()));
                    }

                    CustomEditText dateText = (CustomEditText) view;
                    dateText.setOnClickListener(v -> showDatePicker(model, dateText));
                    break;
                }
                case "enum": {
                    view = Utils.getSpinnerLayout(LayoutInflater.from(context));
                    (view.findViewById(R.id.label_tv)).setVisibility(View.GONE);
                    CustomSpinner spinner = view.findViewById(R.id.custSpinner);
                    spinner.setHint(model.getFieldLabel());
                    spinner.setOptionList(model.getEnumOptions());
                    spinner.setSelectedValue(presenter.getDataMap().get(model.getFieldName()));
                    // For the resource and assigned-user fields the chosen label is stored. The id
                    // of the project resource at the same index goes under both the model's id key
                    // and resource_id, so the spinner options and getProjectResources must share
                    // one order. For any other enum the map gets whatever the db handler returns
                    // for the chosen label, module and field.
                    spinner.setOnItemClickListener((view1, position) -> {
                        if (model.getFieldName().equals("resource_name") || model.getFieldName().equals("assigned_user_name")) {
                            presenter.getDataMap().put(model.getFieldName(), spinner.getOptionList().get(position));
                            presenter.getDataMap().put(model.getIdName(), presenter.getProjectResources().get(position).getId());
                            presenter.getDataMap().put("resource_id", presenter.getProjectResources().get(position).getId());
                        } else
                            presenter.getDataMap().put(model.getFieldName(), presenter.getDataHelper().getDbHandler()
                                    .fetchFieldName(spinner.getOptionList().get(position), model.getModuleName(), model.getFieldName()));
                    });

                    // The outer view is disabled further down, but setEnabled does not reach
                    // children, so the spinner inside it is disabled here as well.
                    if (presenter.isDetail()) {
                        spinner.setEnabled(false);
                    }
                    break;
                }
                case "relate":
                    view = Utils.getRelateLayout(false, LayoutInflater.from(context));
                    (view.findViewById(R.id.relate_label_tv)).setVisibility(View.GONE);
                    CustomEditText editText = view.findViewById(R.id.related_record_tv);
                    editText.setText(presenter.getDataMap().get(model.getFieldName()));

                    if (presenter.isDetail()) {
                        editText.setEnabled(false);
                    }
                    // Passes this holder's position, and the fragment opens the related-record
                    // picker for the model.
                    editText.setOnClickListener(view1 -> {
                        if (action != null) action.onRelate(model, getAdapterPosition());
                    });
                    // Clearing blanks both the name entry and the id entry, so no stale id remains
                    // for a cleared name.
                    editText.setOnTextClearListener(() -> {
                        presenter.getDataMap().put(model.getFieldName(), "");
                        presenter.getDataMap().put(model.getIdName(), "");
                    });
                    break;
            }

            // An unknown field type leaves view null, so the container keeps whatever it already
            // held.
            if (view != null) {
                // This runs again on each bind, so leaving detail mode and rebinding enables the
                // widgets.
                view.setEnabled(!presenter.isDetail());
                if (isShowValidationError()) {
                    // Only the string "1" marks a field as required.
                    if (model.getIsRequired().equals("1")) {
                        view.setBackgroundResource(R.drawable.error_bg);
                    }
                }
                // The old widget is removed first so that a rebind does not stack a second one.
                container.removeAllViews();
                container.addView(view);
            }
        }

        private void showDatePicker(LayoutFieldsModel model, CustomEditText dateText) {
            // The picker starts at today. If the box holds dd-MM-yyyy text it opens on that date
            // instead, and text that fails to parse is only logged, which leaves today.
            Calendar calendar = Calendar.getInstance();
            try {
                if (!dateText.getText().isEmpty()) {
                    String dbDate = dateText.getText();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    calendar.setTime(simpleDateFormat.parse(dbDate));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // DatePickerDialog months are zero-based, as Calendar's are, so they pass through
            // unchanged. Picking 2023, month 11, day 31 shows "31-12-2023" and stores
            // "2023-12-31".
            new DatePickerDialog(context, (datePicker, year, monthOfYear, dayOfMonth) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                dateText.setText(simpleDateFormat.format(calendar.getTime()));
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                presenter.getDataMap().put(model.getFieldName(), simpleDateFormat2.format(calendar.getTime()));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    public interface OnProjectTaskAction {
        /**
         * Called when a related-record box is clicked, with that row's field model and adapter
         * position.
         */
        void onRelate(LayoutFieldsModel model, int position);
    }

}
