/*
 * Shows the reports for one survey, whose id and title come from the launching intent, in three
 * modes picked from the report-type spinner: status charts, a question-wise list and a
 * per-submission list. A mode change resets the shared views and asks the presenter for data. Its
 * callback (onSurveyReportSuccess, onQuestionWiseReport or onIndividualReportSuccess) then puts
 * the matching adapter on the one shared RecyclerView and toggles the no-data view. The individual
 * mode also reacts to the module spinner, deletes rows through a long-press context menu and
 * reloads on resume. Every request and chart lookup uses the key from getSelectedTabKey.
 */
package com.torreza.tapcrm.ui.survey.reports;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.listener.OnDialogDismissListener;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base_contract.BaseActivity;
import com.torreza.tapcrm.ui.dashboard.dashlet.survey.SurveySummaryFragment;
import com.torreza.tapcrm.ui.survey.reports.filter_selection.SurveyFilterSelectionActivity;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportListAdapter;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.IndividualReportActivity;
import com.torreza.tapcrm.ui.survey.reports.model.ChartModel;
import com.torreza.tapcrm.ui.survey.reports.questionWiseReport.QuestionWiseReportAdapter;
import com.torreza.tapcrm.ui.survey.reports.qwreport.QuestionWiseActivity;
import com.torreza.tapcrm.utility.DialogUtils;
import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view of the report contract and as the listener for the report-type spinner; the
 * module spinner's selection reaches this class through onChangeIndividualReportType instead.
 */
public class ReportChartActivity extends BaseActivity<ReportContract.ReportPresenter> implements ReportContract.ReportView, AdapterView.OnItemSelectedListener {
    ArrayList<String> moduleLabels;
    /**
     * Parallel to moduleLabels built in setLabels: the label at index i selects the key at index
     * i, so the entry at index 4, labelled targets, sends Prospects. Both must keep the same order
     * and length.
     */
    String[] moduleKey = new String[]{"", "Accounts", "Contacts", "Leads", "Prospects"};
    @BindView(R.id.rvCombinedReport)
    RecyclerView recyclerView;
    @BindView(R.id.tvNameLabel)
    TextView tvNameLabel;
    @BindView(R.id.tvTypeLabel)
    TextView tvTypeLabel;
    @BindView(R.id.tvSurveyTitle)
    TextView toolbarHeading;
    @BindView(R.id.report_type_spinner)
    Spinner spinnerReportType;
    @BindView(R.id.spIndividualsReportType)
    Spinner spIndividualReportType;
    @BindView(R.id.lyIndividualHeader)
    LinearLayout lyIndividualHeader;
    @BindView(R.id.lyIndividual)
    LinearLayout lyIndividual;
    @BindView(R.id.lyDropDown)
    LinearLayout lyReportSpinner;
    @BindView(R.id.lyIndiDropDown)
    LinearLayout lyIndiSpinner;
    @BindView(R.id.report_activity_no_data_view)
    NoDataView noDataView;
    @BindView(R.id.ivSurveyFilter)
    ImageView filterIv;
    @BindView(R.id.layoutStatus)
    LinearLayout layoutStatusReport;
    /**
     * Backing list for ChartDataAdapter; refresh clears and refills it from map for the current
     * key.
     */
    private ArrayList<ChartModel> chartModelsList;
    private ChartDataAdapter chartDataAdapter;
    private IndividualReportListAdapter individualReportAdapter;
    private QuestionWiseReportAdapter questionWiseReportAdapter;
    private String surveyId = "";
    /**
     * Status chart data per key, as last delivered by the presenter; null until the first status
     * report arrives, which refresh allows for.
     */
    private HashMap<String, ArrayList<ChartModel>> map;
    @BindView(R.id.layoutSurveySummary)
    LinearLayout surveySummaryLinearLayout;
    @BindView(R.id.tvImport)
    TextView tvImport;
    private ArrayList<String> tabTitleKeyAl = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters here: setLabels builds moduleLabels before setUpSpinnerModuleType uses it,
        // and the presenter is set before setSpinnerReportType attaches the listener whose
        // callbacks call getPresenter().
        setLabels();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        UserPreferences.getInstance().setTempReportFilter(""); // When opened again, should be default
        UserPreferences.getInstance().setSaveReportFilter("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbarHeading.setText(getIntent().getStringExtra("surveyTitle"));
        surveyId = getIntent().getStringExtra("surveyId");

        noDataView.setTitle(Localizer.getInstance().getString("msg_no_data_found"), 0);

        // Gives the list an empty status adapter before any data callback arrives.
        setUpRecyclerViewsStatusReport();

        setPresenter(new ReportPresenter());

        // Clears the stored user selection so each opening of the screen starts with none.
        getPreferences().setSurveyReportSelectedUserId(new ArrayList<>());
        setSpinnerReportType();
        setUpSpinnerModuleType();
    }

    /**
     * Fills the fixed header labels and the module-spinner labels through getString lookups; the
     * five module labels line up one to one with moduleKey.
     */
    private void setLabels() {
        tvNameLabel.setText(getString("name"));
        tvTypeLabel.setText(getString("type"));
        tvImport.setText(getString("lbl_export"));
        moduleLabels = new ArrayList<>();
        moduleLabels.add(0, getString("all"));
        moduleLabels.add(1, getString("accounts"));
        moduleLabels.add(2, getString("contacts"));
        moduleLabels.add(3, getString("leads"));
        moduleLabels.add(4, getString("targets"));
    }

    /**
     * Puts a new individual-report adapter on the list each time it is called. Tapping a row opens
     * IndividualReportActivity for that submission. Long-pressing stores the row in the
     * RecyclerView tag, which deleteSubmissionSurvey reads back after the context menu is
     * confirmed.
     */
    private void setUpRecyclerViewsIndividualsReport(ArrayList<IndividualReportData> individualReportData) {
        lyIndividual.setVisibility(View.VISIBLE);
        individualReportAdapter = new IndividualReportListAdapter(this);
        individualReportAdapter.setReportList(individualReportData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(individualReportAdapter);
        individualReportAdapter.setOnItemClickListener(new IndividualReportListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, IndividualReportData obj) {
                Intent intent = new Intent(ReportChartActivity.this, IndividualReportActivity.class);
                intent.putExtra(IndividualReportActivity.SURVEY_ID, surveyId);
                intent.putExtra(IndividualReportActivity.SURVEY_SUB_ID, obj);
                intent.putExtra(IndividualReportActivity.SURVEY_NAME, getIntent().getStringExtra("surveyTitle"));
                startActivity(intent);
            }

            @Override
            public void onLongPress(View view, IndividualReportData obj) {
                // The tag is the only hand-off of the pressed item to the context-menu path, so a
                // later long press overwrites it.
                recyclerView.setTag(obj);
                registerForContextMenu(view);
            }
        });
    }

    /**
     * Lists pages with their questions. Tapping a question opens QuestionWiseActivity with that
     * question and the survey title, except for the four rich-text and media types listed, where
     * the tap does nothing.
     */
    private void setUpQuestionWiseReport(ArrayList<Pages> list) {
        questionWiseReportAdapter = new QuestionWiseReportAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(questionWiseReportAdapter);
        questionWiseReportAdapter.setPagesArrayList(list);
        questionWiseReportAdapter.setQuestionTypeClickListener(new QuestionWiseReportAdapter.OnQuestionTypeClickListener() {
            @Override
            public void onItemClick(Pages question, PageQuestions subQuestion) {
                String questionType = subQuestion.getQuestionType();
                switch (questionType) {
                    case "RichTextEditor":
                    case "Video":
                    case "Image":
                    case "Attachment":
                        break;
                    default:
                        Intent intent = new Intent(ReportChartActivity.this, QuestionWiseActivity.class);
                        intent.putExtra(QuestionWiseActivity.QUESTION_TYPE, subQuestion.getQuestionType());
                        intent.putExtra(QuestionWiseActivity.QUESTION_ARRAY, subQuestion);
                        intent.putExtra(IndividualReportActivity.SURVEY_NAME, getIntent().getStringExtra("surveyTitle"));
                        startActivity(intent);
                        break;
                }
            }
        });
    }


    private void setUpRecyclerViewsStatusReport() {
        chartModelsList = new ArrayList<>();
        chartDataAdapter = new ChartDataAdapter(ReportChartActivity.this, chartModelsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chartDataAdapter);
    }


    /**
     * Selections on this spinner are handled by onChangeIndividualReportType, which maps positions
     * through moduleKey.
     */
    private void setUpSpinnerModuleType() {
        ArrayAdapter<String> moduleTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, moduleLabels);
        spIndividualReportType.setAdapter(moduleTypeAdapter);

    }

    /**
     * Opens the filter screen for this survey and hands over the current temporary filter when one
     * is stored. Its JSON gives the filter id from filter_name and the whole JSON as content. If
     * parsing fails, the trace is printed and the screen opens without a current filter. Request
     * code 1 identifies this launch.
     */
    @OnClick(R.id.ivSurveyFilter)
    void onFilterClicked() {
        Intent intent = new Intent(this, SurveyFilterSelectionActivity.class);
        intent.putExtra("survey_id", surveyId);
        SearchFilter filter = new SearchFilter();
        if (!UserPreferences.getInstance().getTempReportFilter().equals("")) { //contains saved filter
            //pass the filter name to load
            try {
                JSONObject saveFilter = new JSONObject(UserPreferences.getInstance().getTempReportFilter());
                filter.setId(saveFilter.getString("filter_name"));
                filter.setContent(saveFilter.toString());
                intent.putExtra("current_filter", filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(intent, 1);
    }

    private void refreshQuestionWiseReport() {
        getPresenter().getQuestionWiseReport(surveyId, getSelectedTabKey());
    }

    /**
     * Replaces whatever sits in layoutId with the fragment. It then adds showSimple=true and the
     * survey id to the fragment's arguments, keeping any arguments it already had.
     */
    public void loadFragment(Fragment fragment, @IdRes int layoutId, String surveyId) {
        getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commit();
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        bundle.putBoolean("showSimple", true);
        bundle.putString("surveyId", surveyId);
        fragment.setArguments(bundle);
    }

    /**
     * Runs only while the report type is individual (position 2) and maps the module position
     * through moduleKey. For example, position 2, labelled contacts, requests Contacts. Selections
     * made in the other modes are ignored.
     */
    @OnItemSelected(R.id.spIndividualsReportType)
    void onChangeIndividualReportType(int position) {

        if (spinnerReportType.getSelectedItemPosition() == 2) {
            getIndividualReportData(moduleKey[position]);
        }

    }

    /**
     * Positions 0, 1 and 2 of this list are the cases switched on in onItemSelected and the index
     * checked in onResume, so the order of the three entries must not change.
     */
    private void setSpinnerReportType() {
        ArrayList<String> reportType = new ArrayList<>();
        reportType.add(getString("status_report"));
        reportType.add(getString("question_wise_report"));
        reportType.add(getString("individual_report"));

        ArrayAdapter<String> reportTypeSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, reportType);
        reportTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // One tinted drawable object backs both dropdown containers, so they share the tint.
        Drawable drawable = getDrawable(R.drawable.prv_unselected_btn_gradient);
        drawable.setTint(ThemeFunctions.getLightColorForSurvey());
        lyReportSpinner.setBackground(drawable);
        lyIndiSpinner.setBackground(drawable);

        spinnerReportType.setAdapter(reportTypeSpinnerAdapter);
        spinnerReportType.setOnItemSelectedListener(this);
    }


    /**
     * Used by every mode to swap the shared list for the no-data view; hideNoDataLayout reverses
     * it.
     */
    @Override
    public void showNoDataLayout(String text) {
        noDataView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideNoDataLayout() {
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the whole map so refresh can pick out the charts for the current key.
     */
    @Override
    public void onSurveyReportSuccess(HashMap<String, ArrayList<ChartModel>> modelHashMap) {
        this.map = modelHashMap;
        refresh();
    }

    /**
     * Asks the presenter for the submissions of one module; the result arrives in
     * onIndividualReportSuccess.
     */
    void getIndividualReportData(String moduleName) {
        String tabKey = getSelectedTabKey();
        getPresenter().getIndividualReportResponse(surveyId, tabKey, moduleName);
    }

    /**
     * The adapter is set even for an empty list, so rows from an earlier load disappear. The
     * header row shows only when there are rows.
     */
    @Override
    public void onIndividualReportSuccess(ArrayList<IndividualReportData> usersList) {
        setUpRecyclerViewsIndividualsReport(usersList);
        if (usersList.isEmpty()) {
            showNoDataLayout(getString("msg_no_data_found"));
            lyIndividualHeader.setVisibility(View.GONE);
        } else {
            lyIndividualHeader.setVisibility(View.VISIBLE);
            hideNoDataLayout();
        }
    }

    /**
     * Rebuilds the status charts for the current key, and the summary shows unless that key is
     * email or Open Ended, ignoring case. If any one chart has neither pie nor line data, the
     * no-data view replaces the whole list and the summary. For three charts where the second has
     * both empty, the loop stops at index 1 and no chart is shown. A fresh adapter is set each
     * time.
     */
    private void refresh() {
        chartModelsList.clear();
        String tabTitleKey = getSelectedTabKey();
        // containsKey alone does not rule out a null value stored under the key, so both are
        // checked before addAll.
        if (map != null && map.containsKey(tabTitleKey) && map.get(tabTitleKey) != null) {
            chartModelsList.addAll(map.get(tabTitleKey));
        }
        if (!chartModelsList.isEmpty()) {
            hideNoDataLayout();
            if (!(tabTitleKey.equalsIgnoreCase("email") || tabTitleKey.equalsIgnoreCase("Open Ended"))) {
                surveySummaryLinearLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < chartModelsList.size(); i++) {
                if (chartModelsList.get(i).getPiChartData().isEmpty() && chartModelsList.get(i).getLineChart().isEmpty()) {
                    showNoDataLayout(getString("msg_no_data_found"));
                    surveySummaryLinearLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            showNoDataLayout(getString("msg_no_data_found"));
            surveySummaryLinearLayout.setVisibility(View.GONE);
        }
        chartDataAdapter = new ChartDataAdapter(this, chartModelsList);
        recyclerView.setAdapter(chartDataAdapter);
    }

    /**
     * Adds a single delete item with id 1, the id onContextItemSelected checks.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.add(0, 1, 0, getString("delete")); //groupId, itemId, order, title
    }

    /**
     * Renders the layoutStatus container into a PDF named chartTest under AppReports/chart and
     * opens it when done. Toasts report the start, failure and success.
     */
    @OnClick(R.id.tvImport)
    public void onExportClick() { //export chart to pdf
        showToastMsg("Exporting Report");
        PdfGenerator.getBuilder()
                .setContext(ReportChartActivity.this)
                .fromViewSource()
                .fromView(layoutStatusReport)
                .setFileName("chartTest")
                .setFolderName("AppReports/chart")
                .openPDFafterGeneration(true)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        showToastMsg("Failed to export report");
                    }

                    @Override
                    public void onStartPDFGeneration() {
                    }

                    @Override
                    public void onFinishPDFGeneration() {
                        showToastMsg("Success");
                    }
                });
    }

    /**
     * Asks for confirmation first, and only a positive answer reaches deleteSubmissionSurvey. True
     * is returned for every item, so the selection is always treated as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            DialogUtils.showAlertWithCallback(this, getString("confirm_delete"), getString("msg_are_you_sure"),
                    getString("delete"), getString("cancel"),
                    new OnDialogDismissListener() {
                        @Override
                        public void userInput(boolean answer) {

                            if (answer) {
                                deleteSubmissionSurvey();
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * Reads the row stored by the last long press; the presenter reports back through
     * onDeleteIndividualReportItem.
     */
    private void deleteSubmissionSurvey() {
        IndividualReportData userListObj = (IndividualReportData) recyclerView.getTag();

        getPresenter().deleteIndividualReportItem(userListObj);
    }

    /**
     * Removes the deleted row from the adapter without reloading, then shows either the header or
     * the no-data view depending on whether rows remain.
     */
    @Override
    public void onDeleteIndividualReportItem(IndividualReportData data) {
        individualReportAdapter.deleteItem(data);
        if (individualReportAdapter.getIndividualReportList().isEmpty()) {
            showNoDataLayout(getString("msg_no_data_found"));
            lyIndividualHeader.setVisibility(View.GONE);
        } else {
            lyIndividualHeader.setVisibility(View.VISIBLE);
            hideNoDataLayout();
        }
    }

    /**
     * Sets visibility first; an empty page list still replaces the previous adapter on the shared
     * list.
     */
    @Override
    public void onQuestionWiseReport(ArrayList<Pages> list) {
        if (list.isEmpty()) {
            showNoDataLayout(getString("msg_no_data_found"));
        } else {
            hideNoDataLayout();
        }
        setUpQuestionWiseReport(list);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * First hides every mode-specific view and shows the list, then each case reveals only what
     * its mode uses. Status loads the charts, shows the summary and export, and loads
     * SurveySummaryFragment into the summary layout. Individual shows the filter icon and requests
     * all modules with an empty key, the same value as moduleKey[0].
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        hideNoDataLayout();
        lyIndividual.setVisibility(View.GONE);
        filterIv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        surveySummaryLinearLayout.setVisibility(View.GONE);
        tvImport.setVisibility(View.GONE);
        switch (position) {
            case 0: //status report
                getPresenter().getSurveyReportResponse(surveyId, getSelectedTabKey());
                surveySummaryLinearLayout.setVisibility(View.VISIBLE);
                tvImport.setVisibility(View.VISIBLE);
                surveySummaryLinearLayout.setVisibility(View.VISIBLE);
                SurveySummaryFragment summaryFragment = SurveySummaryFragment.getInstance(null);
                loadFragment(summaryFragment, R.id.layoutSurveySummary, surveyId);
                break;
            case 1: //question wise report
                getPresenter().getQuestionWiseReport(surveyId, getSelectedTabKey());
                break;
            case 2: //individual report
                getPresenter().getIndividualReportResponse(surveyId, getSelectedTabKey(), "");
                filterIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reloads the individual list when the screen comes back, for example after a submission was
     * opened, and keeps the chosen module. ArrayAdapter item ids equal positions, so id 2 means
     * the individual report.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (spinnerReportType.getSelectedItemId() == 2) {
            getPresenter().getIndividualReportResponse(surveyId, getSelectedTabKey(), moduleKey[spIndividualReportType.getSelectedItemPosition()]);
            filterIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_chart_report;
    }

    /**
     * Fixed key used for every presenter request and for the map lookup in refresh.
     */
    String getSelectedTabKey() {
        return "Mobile Submit";
    }


}
