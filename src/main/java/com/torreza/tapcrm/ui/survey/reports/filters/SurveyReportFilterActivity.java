/*
 * Builds a survey report filter out of groups of survey-question and module-field conditions, then
 * passes it to the presenter to apply or save. init reads intent extras (existing filter names,
 * edit flag, stored filter, name, main operation, survey id). In edit mode it rebuilds the groups
 * from the stored JSON; otherwise it starts with one empty group. Group and row views call back
 * through the listener interfaces. For survey, question and date picks, the activity remembers the
 * requesting row in surveyFilter or moduleFilter and writes the result into that row when the pick
 * returns. After each change, updateString redraws an HTML summary of all groups in the
 * RichEditor.
 */
package com.torreza.tapcrm.ui.survey.reports.filters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.ReportFilterGroup;
import com.torreza.tapcrm.customviews.ReportModuleFilter;
import com.torreza.tapcrm.customviews.ReportSurveyFilter;
import com.torreza.tapcrm.model.FilterGroupModel;
import com.torreza.tapcrm.model.FilterModuleModel;
import com.torreza.tapcrm.model.FilterSurveyModel;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.survey.survey_list.SurveyListActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyReportFilterActivity extends BaseActivity implements SurveyReportFilterView, ReportSurveyFilter.OnSurveyItemClickListener, ReportModuleFilter.OnModuleItemClickListener, ReportFilterGroup.OnFilterGroupItemClickListener {
    @BindView(R.id.tvAddSurveyFilter)
    TextView tvSurveyFilter;
    @BindView(R.id.tvAddModuleFilter)
    TextView tvModuleFilter;
    @BindView(R.id.tvAddFilterGroup)
    TextView tvFilterGroup;
    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;
    @BindView(R.id.dummyView)
    LinearLayout dummyView;
    @BindView(R.id.etFilterName)
    CustomEditText filterNameEditText;
    @BindView(R.id.tvStringContainer)
    RichEditor tvFilterString;
    @BindView(R.id.rgAndOr)
    RadioGroup andOrRadioGroup;
    @BindView(R.id.surveyReportToolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSurveyReport)
    TextView toolbarTitle;
    @BindView(R.id.layoutButton)
    LinearLayout buttonLayout;
    @BindView(R.id.ivCollapse)
    ImageView collapsIv;
    /**
     * Names of filters that already exist, copied from the "filterNameList" extra; onApplyClick
     * rejects a name found here.
     */
    private ArrayList<String> filterNameAl;
    SurveyReportFilterPresenter<SurveyReportFilterView> presenter;
    /**
     * Cleared to false whenever a group is added, whether by init for a new filter or by
     * addFilterGroup.
     */
    public boolean isFirstTime = true;
    /**
     * Value set as the tag of each group that addFilterGroup creates.
     */
    private int count = 0;
    private LayoutInflater inflater, inflater1;
    private boolean isForEdit = false;
    /**
     * These defaults are replaced in init by intent extras, which are null when the caller omits
     * them, so the edit branch checks filterName and mainOperation for null.
     */
    private String filterName = "Unknown", mainOperation = "AND", surveyId = "";
    SearchFilter filter;
    /**
     * Request codes that tell onActivityResult whether a survey or a question was picked.
     */
    public static int REQ_FOR_SURVEY = 123, REQ_FOR_QUESTION = 124;
    /**
     * Survey row that most recently opened a picker; onActivityResult and the date picker callback
     * write into it, so it must be set before each picker is launched.
     */
    ReportSurveyFilter surveyFilter;
    /**
     * Module row that most recently opened a date picker; the picker's positive-button callback
     * writes into it.
     */
    ReportModuleFilter moduleFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_report_filter);
        // Views must be bound before init, which reads and configures them.
        ButterKnife.bind(this);
        init();
        handleClick();
    }

    @OnClick(R.id.ivCollapse)
    void onCollapse() {
        // Rotation is chosen from the visibility before the toggle: a visible container is hidden
        // and the icon turned 180 degrees, and a hidden one is shown and the icon reset to 0.
        collapsIv.setRotation(layoutContainer.getVisibility() == View.VISIBLE ? 180 : 0);
        layoutContainer.setVisibility(layoutContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.applyTv)
    void onApplyClick() {
        // The checked radio button's label text is sent as the operation that joins groups.
        RadioButton btn = andOrRadioGroup.findViewById(andOrRadioGroup.getCheckedRadioButtonId());
        // The empty name is checked first, then the name is checked against existing names with an
        // exact, case-sensitive contains.
        if (filterNameEditText.getText().isEmpty()) {
            toast(getLocalizer().getString("msg_enter_filter_name"));
            return;
        }
        if (filterNameAl.contains(filterNameEditText.getText())) {
            toast(getLocalizer().getString("msg_filter_already_exists"));
            return;
        }
        // The final true tells the presenter this came from the apply button; the apply-and-save
        // path passes false.
        presenter.saveOrUpdateFilter(surveyId, filterNameEditText.getText(), isForEdit, getSelectedData(), btn.getText().toString(), true);

    }

    /**
     * Unlike onApplyClick, this path only checks that the name is not empty, not whether it
     * already exists.
     */
    @OnClick(R.id.applyAndSaveTv)
    void onApplyAndSaveClick() {
        RadioButton btn = andOrRadioGroup.findViewById(andOrRadioGroup.getCheckedRadioButtonId());
        if (filterNameEditText.getText().isEmpty()) {
            toast(getLocalizer().getString("msg_enter_filter_name"));
            return;
        }
        presenter.saveOrUpdateFilter(surveyId, filterNameEditText.getText(), isForEdit, getSelectedData(), btn.getText().toString(), false);
    }

    /**
     * Collects group data in on-screen order, skipping any child that is not a ReportFilterGroup;
     * returns an empty list when there are no groups.
     */
    private ArrayList<FilterGroupModel> getSelectedData() {
        ArrayList<FilterGroupModel> dataList = new ArrayList<>();
        for (int i = 0; i < layoutContainer.getChildCount(); i++) {
            if (layoutContainer.getChildAt(i) instanceof ReportFilterGroup)
                dataList.add(((ReportFilterGroup) layoutContainer.getChildAt(i)).getFilterGroupData());
        }
        return dataList;
    }

    /**
     * Regenerates the whole summary from the current groups on every call; with no groups, it only
     * hides the summary view.
     */
    private void updateString(String string) {
        StringBuilder sb = new StringBuilder();
        ArrayList<FilterGroupModel> al = getSelectedData();
        if (al.size() > 0) {
            if (tvFilterString.getVisibility() == View.GONE)
                tvFilterString.setVisibility(View.VISIBLE);
            RadioButton btn = andOrRadioGroup.findViewById(andOrRadioGroup.getCheckedRadioButtonId());

            // The survey theme color is followed by "1A" in the body background rule.
            String color = ThemeFunctions.getColorForSurvey();
            sb.append("<html>");
            sb.append("<body readonly>");
            sb.append(" <style>\n" +
                    "      html * {\n" +
                    "        font-size: 14px;\n" +
                    "         margin-right: auto;\n" +
                    "          margin-left: auto;\n" +
                    "          line-height: 1.8;;\n" +
                    "        max-width: 90%;\n" +
                    "        overflow-x: hidden;\n" +
                    "      }\n" +
                    "      body {\n" +
                    "     padding-top:8px;\n" +
                    "        padding-bottom:4px;\n" +
                    "        margin-bottom:4px;\n" +
                    "        background-color: " + color + "1A;\n" +
                    "      }\n" +
                    "    </style>");


            // Each group gets a bold "Filter Group :" heading with a 1-based number, then its
            // conditions in order, joined by that group's own and/or value in lower case.
            for (int i = 0; i < al.size(); i++) {
                FilterGroupModel model = al.get(i);
                String andOr = model.getAndOr();
                sb.append("<b>");
                sb.append("Filter Group :");
                sb.append(i + 1);
                sb.append("</b>");
                sb.append("<br>");


                for (int j = 0; j < model.getFilters().size(); j++) {
                    Object o = model.getFilters().get(j);
                    if (o instanceof FilterSurveyModel) {
                        FilterSurveyModel filterSurveyModel = (FilterSurveyModel) o;
                        // A boxed connector goes only between conditions, never before the first
                        // one in a group.
                        if (j != 0) {
                            sb.append("<span style=\"border:1px; border-style:solid; width:fit-content; border-color:#000000; padding-right:4px; padding-left:4px;\">");
                            sb.append("<b>");
                            sb.append(andOr.toLowerCase());
                            sb.append("</b></i></span>");
                            sb.append("&#32;");
                        }
                        sb.append(filterSurveyModel.getQuestion().getValue());
                        sb.append("&#32;");
                        sb.append(filterSurveyModel.getOperation().getValue().toLowerCase());
                        sb.append("&#32;");
                        sb.append("<b><u>");
                        // A question with no options shows its logic value; otherwise only the
                        // first option's value is shown.
                        if (filterSurveyModel.getQuestionDetails().getOptions().size() == 0)
                            sb.append(filterSurveyModel.getQuestionDetails().getLogicValue());
                        else
                            sb.append(filterSurveyModel.getQuestionDetails().getOptions().get(0).getValue());
                        sb.append("</u></b>");
                        sb.append("&#32;");

                    } else if (o instanceof FilterModuleModel) {
                        // Module conditions show the field name and the logic value; there is no
                        // option lookup here.
                        FilterModuleModel filterSurveyModel = (FilterModuleModel) o;
                        if (j != 0) {
                            sb.append("<span style=\"border:1px; border-style:solid; width:fit-content; border-color:#000000; padding-right:4px; padding-left:4px;\">");
                            sb.append("<b>");
                            sb.append(andOr.toLowerCase());
                            sb.append("</b></i></span>");
                            sb.append("&#32;");
                        }
                        sb.append(filterSurveyModel.getFieldNme().getValue());
                        sb.append("&#32;");
                        sb.append(filterSurveyModel.getOperation().getValue().toLowerCase());
                        sb.append("&#32;");
                        sb.append("<b><u>");
                        sb.append(filterSurveyModel.getLogicValue());
                        sb.append("</u></b>");
                        sb.append("&#32;");
                    }
                }
                // The main operation label is placed only between groups: with 3 groups it appears
                // after group 1 and group 2, never after the last one.
                if (al.size() > 1 && i != al.size() - 1) {
                    sb.append("<b>");
                    sb.append("<center>");
                    sb.append("<span style=\"border:1px; border-style:solid; width:fit-content; border-color:#000000; padding-right:4px; padding-left:4px;\">");
                    sb.append(btn.getText().toString());
                    sb.append("</span>");
                    sb.append("</center>");
                    sb.append("</b>");
                }
            }
            sb.append("</body>");
            sb.append("</html>");
            tvFilterString.setHtml(sb.toString());
        } else {
            tvFilterString.setVisibility(View.GONE);
        }

    }

    private void init() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The presenter gets this activity both in its constructor and through setView.
        presenter = new SurveyReportFilterPresenterImpl<>(this);
        presenter.setView(this);
        setSupportActionBar(toolbar);
        filterNameAl = new ArrayList<>();
        // The filter-name list is optional; when it is present, its items are copied into
        // filterNameAl.
        if (getIntent().getSerializableExtra("filterNameList") != null) {
            filterNameAl.addAll((ArrayList) getIntent().getSerializableExtra("filterNameList"));
        }

        isForEdit = getIntent().getBooleanExtra("is_for_edit", false);

        toolbarTitle.setText(getLocalizer().getString("create_survey_report_filter"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        buttonLayout.setBackgroundColor(ThemeFunctions.getLightColorForSurvey());

        tvSurveyFilter.setText(getLocalizer().getString("lbl_add_survey_filter"));
        tvModuleFilter.setText(getLocalizer().getString("lbl_add_module_filter"));
        filterNameEditText.setHint(getLocalizer().getString("lbl_enter_filter_name"));
        // A new filter starts with the localized "unnamed" text; edit mode replaces it with
        // filterName when one was passed.
        filterNameEditText.setText(getLocalizer().getString("lbl_unnamed"));

        filter = (SearchFilter) getIntent().getSerializableExtra("filter");
        filterName = getIntent().getStringExtra("filterName");
        mainOperation = getIntent().getStringExtra("mainOperation");
        surveyId = getIntent().getStringExtra("surveyId");

        // The dummy view and the summary editor are made non-clickable and non-focusable, so the
        // generated summary cannot be edited or focused.
        dummyView.setClickable(false);
        dummyView.setFocusable(false);
        dummyView.setFocusableInTouchMode(false);
        dummyView.setContextClickable(false);

        tvFilterString.setClickable(false);
        tvFilterString.setFocusable(false);
        tvFilterString.setFocusableInTouchMode(false);
        tvFilterString.setContextClickable(false);
        if (isForEdit) {
            if (filterName != null)
                filterNameEditText.setText(filterName);
            if (mainOperation != null) {
                // Any mainOperation other than "AND" (case-insensitive) selects the OR button.
                if (mainOperation.equalsIgnoreCase("AND"))
                    andOrRadioGroup.check(R.id.AND);
                else
                    andOrRadioGroup.check(R.id.OR);
            }
            if (filter != null)
                setupEditLayout(filter.getContent());


        } else {
            // The first empty group is added directly rather than through addFilterGroup, so the
            // collapse icon's visibility and the group tag are left as they are.
            ReportFilterGroup group = new ReportFilterGroup(this);
            group.setFilterClickListener(this);
            layoutContainer.addView(group);
            isFirstTime = false;
        }
    }

    /**
     * Expects a JSON object with a "details" array and gives each element's string form to a new
     * group. If parsing fails, the groups already added stay, and the summary is still refreshed
     * afterwards.
     */
    private void setupEditLayout(String filter) {
        try {
            JSONObject jsonObject = new JSONObject(filter);
            JSONArray array = jsonObject.getJSONArray("details");
            for (int i = 0; i < array.length(); i++) {
                addFilterGroup(array.get(i).toString());
            }
            Log.d("TAG", "setupEditLayout: ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateString("");
    }

    private void handleClick() {
        tvFilterGroup.setOnClickListener(v -> {
            addFilterGroup("");

        });
    }

    /**
     * An empty string adds a blank group; any other string is handed to the group to fill itself.
     * Adding a group also makes the collapse icon visible.
     */
    void addFilterGroup(String filter) {
        if (collapsIv.getVisibility() == View.GONE)
            collapsIv.setVisibility(View.VISIBLE);
        ReportFilterGroup group = new ReportFilterGroup(this);
        isFirstTime = false;
        group.setFilterClickListener(this);
        group.setTag(count);
        if (!filter.isEmpty()) {
            group.setupGroupData(filter);
        }

        layoutContainer.addView(group);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled pick leaves the row unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_FOR_SURVEY) {
                if (data != null) {
                    String id = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    surveyFilter.setSurvey(name, id);
                }
            } else if (requestCode == REQ_FOR_QUESTION) {
                if (data != null) {
                    String id = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    String type = data.getStringExtra("type");
                    String qg = data.getStringExtra("value");

                    ArrayList<PageQuestions.Options> alOptions = (ArrayList<PageQuestions.Options>) data.getSerializableExtra("options");
                    // A Matrix question also passes its full model to setMatrix before the
                    // question itself is set.
                    if (type.equalsIgnoreCase("Matrix")) {
                        PageQuestions q = (PageQuestions) data.getSerializableExtra("model");
                        surveyFilter.setMatrix(q, false, null);
                    }

                    surveyFilter.setSurveyQuestion(id, name, type, qg, alOptions);
                }
            }
        }

    }

    @Override
    public void onSurveyClick(View view, ReportSurveyFilter filter) {
        surveyFilter = filter;
        Intent intent = new Intent(this, SurveyListActivity.class);
        intent.putExtra("isForSurvey", true);
        startActivityForResult(intent, REQ_FOR_SURVEY);
    }

    @Override
    public void onQuestionClick(View view, ReportSurveyFilter filter) {
        surveyFilter = filter;
        Intent intent = new Intent(this, SurveyListActivity.class);
        intent.putExtra("isForQuestion", true);
        // The question picker is scoped by the key of the survey already chosen in this row, so
        // the survey must be picked first.
        intent.putExtra("surveyId", surveyFilter.getSurveyModel().getSurvey().getKey());
        startActivityForResult(intent, REQ_FOR_QUESTION);
    }

    @Override
    public void onDatePickerClicked(View view, ReportSurveyFilter filter, boolean isForDate) {
        surveyFilter = filter;

        MaterialDatePicker.Builder materialDateBuilder = null;
        // isForDate selects a range picker, whose selection is a Pair; otherwise a single-date
        // picker is used, whose selection is one value.
        if (isForDate)
            materialDateBuilder = MaterialDatePicker.Builder.dateRangePicker().setTheme(R.style.MyDialogTheme);
        else
            materialDateBuilder = MaterialDatePicker.Builder.datePicker().setTheme(R.style.MyDialogTheme);

        // Reopening the picker starts from the selection stored by an earlier pick.
        if (surveyFilter.getSurveyModel().getQuestionDetails() != null && surveyFilter.getSurveyModel().getQuestionDetails().getSelection() != null) {
            materialDateBuilder.setSelection(surveyFilter.getSurveyModel().getQuestionDetails().getSelection());
        }

        final MaterialDatePicker materialDatePicker = materialDateBuilder.build();
        materialDatePicker.show(getSupportFragmentManager(), "Date");
        materialDatePicker.addOnPositiveButtonClickListener(selection -> {
            Log.d("TAG", "onDatePickerClicked: ");
            // For a range, both ends are epoch milliseconds read back through toString and
            // formatted by DateTimeUtils. The row then shows "start - end"; a single pick sets
            // only the start date.
            if (selection instanceof Pair) {
                Pair pair = (Pair) selection;

                surveyFilter.getSurveyModel().getQuestionDetails().setStartDate(DateTimeUtils.toDisplayOnlyDate(new Date(Long.parseLong(pair.first.toString()))));
                surveyFilter.getSurveyModel().getQuestionDetails().setEndDate(DateTimeUtils.toDisplayOnlyDate(new Date(Long.parseLong(pair.second.toString()))));

                // The raw selection is kept so that the next opening of the picker can restore it.
                surveyFilter.getSurveyModel().getQuestionDetails().setSelection(selection);

                surveyFilter.setDateValue(surveyFilter.getSurveyModel().getQuestionDetails().getStartDate() + " - " + surveyFilter.getSurveyModel().getQuestionDetails().getEndDate());
            } else {
                surveyFilter.getSurveyModel().getQuestionDetails().setStartDate(DateTimeUtils.toDisplayOnlyDate(new Date(Long.parseLong(selection.toString()))));
                surveyFilter.getSurveyModel().getQuestionDetails().setSelection(selection);

                surveyFilter.setDateValue(surveyFilter.getSurveyModel().getQuestionDetails().getStartDate());
            }

        });
    }

    @Override
    public void onItemRemoved(View view, ReportSurveyFilter filter) {
        updateString("");
    }

    @Override
    public void updateQueryString() {
        updateString("");
    }

    @Override
    public void onModuleDatePickerClicked(View view, ReportModuleFilter filter, boolean isForDate) {

        // Unlike the survey row, the module picker does not restore an earlier selection, and a
        // range is shown as "start to end".
        moduleFilter = filter;

        MaterialDatePicker.Builder materialDateBuilder = null;
        if (isForDate)
            materialDateBuilder = MaterialDatePicker.Builder.dateRangePicker().setTheme(R.style.MyDialogTheme);
        else
            materialDateBuilder = MaterialDatePicker.Builder.datePicker().setTheme(R.style.MyDialogTheme);

        final MaterialDatePicker materialDatePicker = materialDateBuilder.build();
        materialDatePicker.show(getSupportFragmentManager(), "Date");
        materialDatePicker.addOnPositiveButtonClickListener(selection -> {
            Log.d("TAG", "onDatePickerClicked: ");
            if (selection instanceof Pair) {
                Pair pair = (Pair) selection;

                moduleFilter.getModuleModel().setStartDate(DateTimeUtils.toDisplayOnlyDate(new Date(Long.parseLong(pair.first.toString()))));
                moduleFilter.getModuleModel().setEndDate(DateTimeUtils.toDisplayOnlyDate(new Date(Long.parseLong(pair.second.toString()))));

                moduleFilter.setValueEdittext(moduleFilter.getModuleModel().getStartDate() + " to " + moduleFilter.getModuleModel().getEndDate());
            } else {
                moduleFilter.getModuleModel().setStartDate(DateTimeUtils.toDisplayOnlyDate(new Date(Long.parseLong(selection.toString()))));
                moduleFilter.setValueEdittext(moduleFilter.getModuleModel().getStartDate());
            }

        });
    }

    @Override
    public void onRemoveFilterClicked(View view, ReportFilterGroup filter) {
        // The group is removed by its index in the container; once none remain, the collapse icon
        // is hidden.
        layoutContainer.removeViewAt(layoutContainer.indexOfChild(filter));
        if (layoutContainer.getChildCount() == 0) {
            collapsIv.setVisibility(View.GONE);
        }

        // The summary is rebuilt so that the removed group and the numbering of the groups after
        // it are updated.
        updateString("");
    }

    @Override
    public void onModuleItemRemoved(View view, ReportModuleFilter filter) {
        updateString("");
    }

    @Override
    public void setApplyFilter() {
        Intent intent = new Intent();
        intent.putExtra("isFinish", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
