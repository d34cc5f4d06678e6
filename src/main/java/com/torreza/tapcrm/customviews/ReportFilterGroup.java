package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torreza.tapcrm.model.FilterGroupModel;
import com.torreza.tapcrm.model.FilterModuleModel;
import com.torreza.tapcrm.model.FilterSurveyModel;
import com.torreza.tapcrm.model.FilterSurveyQuestionModelModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One filter group of a survey report filter: an AND/OR choice joining its conditions, the survey
 * and module condition rows, buttons to add rows and one to remove the whole group. Row callbacks
 * go on to the group listener; a removed row is taken out of the group first.
 */
public class ReportFilterGroup extends LinearLayout implements ReportSurveyFilter.OnSurveyItemClickListener,
        ReportModuleFilter.OnModuleItemClickListener {

    private final LinearLayout rowContainer;
    private final RadioButton rbAnd, rbOr;
    private OnFilterGroupItemClickListener filterClickListener;

    public ReportFilterGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Localizer localizer = Localizer.getInstance(context);

        LinearLayout header = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(localizer.getString("lbl_filter_group"));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        RadioGroup andOr = new RadioGroup(context);
        andOr.setOrientation(HORIZONTAL);
        rbAnd = new RadioButton(context);
        rbAnd.setText("AND");
        rbOr = new RadioButton(context);
        rbOr.setText("OR");
        andOr.addView(rbAnd);
        andOr.addView(rbOr);
        rbAnd.setChecked(true);
        andOr.setOnCheckedChangeListener((group, checkedId) -> updateQueryString());
        header.addView(andOr);
        TextView remove = new TextView(context);
        remove.setText(localizer.getString("lbl_remove"));
        remove.setOnClickListener(v -> {
            if (filterClickListener != null) filterClickListener.onRemoveFilterClicked(v, this);
        });
        header.addView(remove);
        addView(header);

        rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(VERTICAL);
        addView(rowContainer);

        LinearLayout buttons = new LinearLayout(context);
        TextView addSurvey = new TextView(context);
        addSurvey.setText(localizer.getString("lbl_add_survey_filter"));
        addSurvey.setOnClickListener(v -> addSurveyFilter());
        TextView addModule = new TextView(context);
        addModule.setText(localizer.getString("lbl_add_module_filter"));
        addModule.setOnClickListener(v -> addModuleFilter());
        buttons.addView(addSurvey, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(addModule, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons);
    }

    public void setFilterClickListener(OnFilterGroupItemClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    private ReportSurveyFilter addSurveyFilter() {
        ReportSurveyFilter filter = new ReportSurveyFilter(getContext());
        filter.setClickListener(this);
        rowContainer.addView(filter);
        return filter;
    }

    private ReportModuleFilter addModuleFilter() {
        ReportModuleFilter filter = new ReportModuleFilter(getContext());
        filter.setClickListener(this);
        rowContainer.addView(filter);
        return filter;
    }

    /**
     * Restores a group saved by the report filter presenter: {group_operator, logic: [conditions]},
     * each condition marked "survey" or "module".
     */
    public void setupGroupData(String groupJson) {
        try {
            JSONObject group = new JSONObject(groupJson);
            (group.optString("group_operator").equalsIgnoreCase("OR") ? rbOr : rbAnd).setChecked(true);
            JSONArray logic = group.optJSONArray("logic");
            for (int i = 0; logic != null && i < logic.length(); i++) {
                JSONObject d = logic.getJSONObject(i);
                ModelKeyValue operation = new ModelKeyValue(d.optString("operator"), d.optString("operator_name"));
                if ("survey".equals(d.optString("filter"))) {
                    FilterSurveyQuestionModelModel details = new FilterSurveyQuestionModelModel(d.optString("questiontype"),
                            new ArrayList<>(), d.optString("value_one"), "", d.optString("value_two"), null);
                    addSurveyFilter().addFilterData(new FilterSurveyModel(new ModelKeyValue(d.optString("survey_id"), d.optString("survey_name")),
                            new ModelKeyValue(d.optString("question_id"), d.optString("question_name")), operation, details));
                } else {
                    FilterModuleModel model = new FilterModuleModel(new ModelKeyValue(d.optString("module_field"), d.optString("module_field_title")),
                            operation, d.optString("value_one"), "", d.optString("value_two"));
                    model.setType(d.optString("questiontype"));
                    addModuleFilter().addFilterData(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public FilterGroupModel getFilterGroupData() {
        ArrayList<Object> filters = new ArrayList<>();
        for (int i = 0; i < rowContainer.getChildCount(); i++) {
            View row = rowContainer.getChildAt(i);
            if (row instanceof ReportSurveyFilter) filters.add(((ReportSurveyFilter) row).getValue());
            else if (row instanceof ReportModuleFilter) filters.add(((ReportModuleFilter) row).getValue());
        }
        FilterGroupModel model = new FilterGroupModel();
        model.setAndOr(rbOr.isChecked() ? "OR" : "AND");
        model.setFilters(filters);
        return model;
    }

    @Override
    public void onQuestionClick(View view, ReportSurveyFilter surveyFilter) {
        if (filterClickListener != null) filterClickListener.onQuestionClick(view, surveyFilter);
    }

    @Override
    public void onSurveyClick(View view, ReportSurveyFilter surveyFilter) {
        if (filterClickListener != null) filterClickListener.onSurveyClick(view, surveyFilter);
    }

    @Override
    public void onDatePickerClicked(View view, ReportSurveyFilter surveyFilter, boolean showRange) {
        if (filterClickListener != null) filterClickListener.onDatePickerClicked(view, surveyFilter, showRange);
    }

    @Override
    public void onItemRemoved(View view, ReportSurveyFilter surveyFilter) {
        rowContainer.removeView(surveyFilter);
        if (filterClickListener != null) filterClickListener.onItemRemoved(view, surveyFilter);
    }

    @Override
    public void onModuleDatePickerClicked(View view, ReportModuleFilter itemView, boolean forRange) {
        if (filterClickListener != null) filterClickListener.onModuleDatePickerClicked(view, itemView, forRange);
    }

    @Override
    public void onModuleItemRemoved(View view, ReportModuleFilter itemView) {
        rowContainer.removeView(itemView);
        if (filterClickListener != null) filterClickListener.onModuleItemRemoved(view, itemView);
    }

    @Override
    public void updateQueryString() {
        if (filterClickListener != null) filterClickListener.updateQueryString();
    }

    /** The host screen handles the row callbacks as well as the removal of a whole group. */
    public interface OnFilterGroupItemClickListener extends ReportSurveyFilter.OnSurveyItemClickListener,
            ReportModuleFilter.OnModuleItemClickListener {
        void onRemoveFilterClicked(View view, ReportFilterGroup filter);
    }
}
