/*
 * Shows a survey dashboard summary: totals for total, pending and completed, a pie chart of the
 * status counts, a per-user table and a per-account-type status table. All of them are filled from
 * one presenter callback, surveySummaryDataFetched. onCreateView binds the views, then init picks
 * full or simple mode from the arguments and requests the data. setupChart and setupRecycleview
 * give entries, listOfAccount and listofStatusCount to the chart and adapters, and later results
 * are written into those same lists. Clicks open detail, account-list and picker activities with
 * surveyId and status lists; picker results update the stored user selection or surveyId and fetch
 * again.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.dashboard.dashlet.survey.account_list.SurveySummaryAccountListActivity;
import com.torreza.tapcrm.ui.dashboard.dashlet.survey.user_list.SurveySummaryUserListActivity;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;
import com.torreza.tapcrm.ui.survey.survey_list.SurveyListActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the presenter's view and as the listener for both adapters, passing itself to each in
 * setupRecycleview.
 */
public class SurveySummaryFragment extends BaseFragment implements SurveySummaryView, SurveyUserListTableAdapter.OnListItemActionListener, SurveyStatusCountAdapter.OnCountItemActionListener {

    /**
     * Holds the instance most recently made by getInstance; each call replaces it.
     */
    private static SurveySummaryFragment fragment;
    /**
     * Request codes that onActivityResult uses to tell the user-picker result from the
     * survey-picker result.
     */
    private static int REQ_GET_USER_IDS = 25916;
    private static int REQ_GET_SURVEY_SELECTION = 123;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.mainContainer)
    LinearLayout mainContainer;
    @BindView(R.id.no_data_found_layout)
    NoDataView noData;
    @BindView(R.id.no_account_data_found_layout)
    NoDataView noAccountData;
    @BindView(R.id.no_status_data_found_layout)
    NoDataView noStatusData;
    @BindView(R.id.rvSurveyCounts)
    RecyclerView rvSurveyCount;
    @BindView(R.id.rvStatusCounts)
    RecyclerView rvStatusCount;
    @BindView(R.id.tvSelectSurvey)
    TextView tvSelectSurvey;

    /**
     * Bound to the account arrow id, but it toggles linearLayoutCountStatus, the status count
     * section.
     */
    @BindView(R.id.ivAccountArrow)
    ImageView ivStatusArrow;
    @BindView(R.id.ivUserArrow)
    ImageView ivUserArrow;
    @BindView(R.id.layout_status_label)
    LinearLayout statusLabelLayout;

    @BindView(R.id.tvTotalValue)
    TextView tvTotalValue;
    @BindView(R.id.tvPendingValue)
    TextView tvPendingValue;
    @BindView(R.id.tvCompletedValue)
    TextView tvCompletedValue;

    @BindView(R.id.tvViewMore)
    TextView tvViewMore;


    @BindView(R.id.layoutMainHeading)
    ConstraintLayout layoutMainHeading;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.statusViseLayout)
    LinearLayout layoutMainStatusWise;
    @BindView(R.id.chartContainer)
    LinearLayout layoutChart;
    @BindView(R.id.layoutExtraCount)
    LinearLayout layoutExtraCount;
    @BindView(R.id.tvStatusReport)
    TextView tvStatusReport;
    @BindView(R.id.ivFilter)
    ImageView ivFilter;


    @BindView(R.id.constraintCountLayout)
    ConstraintLayout constraintCountStatus;
    @BindView(R.id.layoutUserHeading)
    ConstraintLayout layoutUserHeading;
    @BindView(R.id.constraintUserLayout)
    ConstraintLayout constraintUserLayout;

    @BindView(R.id.layoutCountStatus)
    LinearLayout linearLayoutCountStatus;

    @BindView(R.id.layoutUserStatus)
    LinearLayout linearLayoutUserStatus;

    /**
     * The seven chart rows, in the order whose index picks each slice's colour in setupChart.
     */
    List<SurveySummaryChartModel> dataList;
    ArrayList<PieEntry> entries;
    SurveySummaryPresenter<SurveySummaryView> presenter;
    SurveyUserListTableAdapter surveyUserListTableAdapter;
    SurveyStatusCountAdapter surveyStatusCountAdapter;
    /**
     * Loaded from the full-mode preference key in init and replaced only when the user picker
     * returns an explicit selection.
     */
    ArrayList<Invitee> selectedUsersAl;
    ArrayList<ModuleData> listOfAccount;
    ArrayList<SurveySummaryStatusModel> listofStatusCount;
    /**
     * Sent to the user picker as is_all_selected, and only when true.
     */
    boolean isAllSelected = false;
    boolean isShowSimple = false;
    /**
     * Empty until the arguments (simple mode), a response or the survey picker sets it; every
     * fetch and click passes the current value.
     */
    String surveyId = "";

    /**
     * The bundle may carry "showSimple" and "surveyId", which init reads.
     */
    public static SurveySummaryFragment getInstance(Bundle bundle) {
        fragment = new SurveySummaryFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_summary, container, false);
        // Binding must come first because init, setupChart and setupRecycleview all touch bound
        // views.
        ButterKnife.bind(this, view);
        init();
        // These two run after init because they hand the lists init creates to the chart and the
        // adapters.
        setupChart();
        setupRecycleview(this);
        return view;
    }

    @OnClick(R.id.ivAccountArrow)
    void onArrowClick() {
        // Each click flips both the section and the arrow, so the arrow stays matched to the
        // section as long as the two start matched.
        linearLayoutCountStatus.setVisibility(linearLayoutCountStatus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ivStatusArrow.setRotation(ivStatusArrow.getRotation() == 0 ? 180 : 0);
    }

    @OnClick(R.id.ivUserArrow)
    void onArrowClicked() {
        linearLayoutUserStatus.setVisibility(linearLayoutUserStatus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ivUserArrow.setRotation(ivUserArrow.getRotation() == 0 ? 180 : 0);
    }

    private void setupChart() {

        // entries is still empty here; surveySummaryDataFetched fills this same list and then
        // calls notifyDataSetChanged on the chart.
        PieDataSet dataSet = new PieDataSet(entries, "");


        PieData data = new PieData(dataSet);
        data.setValueTextColor(Color.WHITE);
        // Colours go to slices by index: Total, Pending, Review to RM, Review to BM, In Progress,
        // Completed and Partially Submitted, so the sixth slice, Completed, takes the submitted
        // colour.
        dataSet.setColors(getResources().getColor(R.color.total), getResources().getColor(R.color.pending_color),
                getResources().getColor(R.color.review_to_rm__color), getResources().getColor(R.color.review_to_bm__color),
                getResources().getColor(R.color.in_progress_color), getResources().getColor(R.color.submitted_color),
                getResources().getColor(R.color.partially_submitted_color));
        data.setValueTextSize(12f);
        pieChart.getLegend().setEnabled(false);
        pieChart.getLegend().setWordWrapEnabled(true);
        pieChart.setData(data);
        // A zero hole and zero transparent circle draw a full pie, not a ring.
        pieChart.setHoleRadius(0f);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setRotationEnabled(true);
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
        pieChart.getDescription().setText("");

    }

    /**
     * fragment is the same object as this; it is registered as the click listener for both
     * adapters.
     */
    private void setupRecycleview(SurveySummaryFragment fragment) {
        rvSurveyCount.setLayoutManager(new LinearLayoutManager(getContext()));
        surveyUserListTableAdapter = new SurveyUserListTableAdapter(listOfAccount, getContext());
        surveyUserListTableAdapter.setOnListItemActionListener(fragment);
        rvSurveyCount.setAdapter(surveyUserListTableAdapter);

        surveyStatusCountAdapter = new SurveyStatusCountAdapter(listofStatusCount, getContext());
        rvStatusCount.setLayoutManager(new LinearLayoutManager(getContext()));
        surveyStatusCountAdapter.setOnCountItemActionListener(fragment);
        rvStatusCount.setAdapter(surveyStatusCountAdapter);
    }

    private void init() {
        entries = new ArrayList<>();
        dataList = new ArrayList<>();
        // Reads the full-mode key even in simple mode, where the picker uses the report key.
        selectedUsersAl = UserPreferences.getInstance().getSurveySelectedUserId();
        listOfAccount = new ArrayList<>();
        listofStatusCount = new ArrayList<>();
        presenter = new SurveySummaryPresenterImpl<>(getActivity());
        presenter.setView(this);
        // Pull-to-refresh passes false as the first argument, while every other fetch in this
        // class passes true.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.fetchSurveySummaryData(false, surveyId, isShowSimple);
        });
        // Adds underlining to the survey selector while keeping its existing paint flags.
        tvSelectSurvey.setPaintFlags(tvSelectSurvey.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        noData.setTitle(Localizer.getInstance().getString("lbl_no_survey_data_found"), 0);
        noAccountData.setTitle(Localizer.getInstance().getString("lbl_no_survey_account_data_found"), 0);
        noStatusData.setTitle(Localizer.getInstance().getString("lbl_no_status_data_found"), 0);
        // Simple mode hides the headings, the user section and the chart, shows the filter icon
        // and count row, takes surveyId from the arguments and turns pull-to-refresh off.
        if (getArguments() != null && getArguments().getBoolean("showSimple")) {
            isShowSimple = true;
            mainContainer.setBackgroundColor(getResources().getColor(R.color.white));
            layoutMainStatusWise.setVisibility(View.GONE);
            layoutMainHeading.setVisibility(View.GONE);
            layoutUserHeading.setVisibility(View.GONE);
            constraintUserLayout.setVisibility(View.GONE);
            ivFilter.setVisibility(View.VISIBLE);
            surveyId = getArguments().getString("surveyId");
            layoutChart.setVisibility(View.GONE);
            layoutExtraCount.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
        } else {
            // Full mode leaves surveyId empty, so the first fetch asks without a survey and the
            // response's id is stored afterwards.
            layoutExtraCount.setVisibility(View.GONE);
            layoutChart.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(true);
        }
        // The first fetch starts during onCreateView, for both modes.
        presenter.fetchSurveySummaryData(true, surveyId, isShowSimple);

    }

    @OnClick({R.id.tvSelectSurvey, R.id.tvStatusReport})
    void onSurveySelectionClick() {
        Intent intent = new Intent(getActivity(), SurveyListActivity.class);
        intent.putExtra("isForSurvey", true);
        intent.putExtra("surveyId", surveyId);
        startActivityForResult(intent, REQ_GET_SURVEY_SELECTION);
    }

    /**
     * Opens the user multi-select for the Users module, preselecting the users stored under the
     * key for the current mode.
     */
    @OnClick({2131362779, R.id.ivFilter})
    public void onFilterClick() {
        Intent intent = new Intent(getActivity(), MultiSelectRecordActivity.class);
        intent.putExtra("module_name", "Users");
        intent.putExtra("show_select_all", true);
        if (isAllSelected)
            intent.putExtra("is_all_selected", true);
        intent.putExtra("allow_clear_all", true);
        if (isShowSimple) {
            intent.putExtra("invitees", UserPreferences.getInstance().getSurveyReportSelectedUserId());
        } else {
            intent.putExtra("invitees", UserPreferences.getInstance().getSurveySelectedUserId());
        }
        startActivityForResult(intent, REQ_GET_USER_IDS);
    }


    @OnClick(R.id.tvViewMore)
    public void onViewMoreClick() {
        Intent intent = new Intent(getActivity(), SurveySummaryUserListActivity.class);
        intent.putExtra("survey_id", surveyId);
        intent.putExtra("show_simple", isShowSimple);
        startActivity(intent);
    }

    /**
     * Switches all three no-data views and every data view together in one direction, clearing
     * the counts when there is no data. Normal and simple mode share this method.
     */
    private void isNoDataFound(boolean isNoData) {
        if (isNoData) {
            // The counts of an earlier response are cleared so they are not read as this one's;
            // the count row stays, since in simple mode it holds the user filter.
            tvTotalValue.setText("");
            tvPendingValue.setText("");
            tvCompletedValue.setText("");
            noData.setVisibility(View.VISIBLE);
            noStatusData.setVisibility(View.VISIBLE);
            noAccountData.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
            statusLabelLayout.setVisibility(View.GONE);
            rvSurveyCount.setVisibility(View.GONE);
            tvViewMore.setVisibility(View.GONE);
            rvStatusCount.setVisibility(View.GONE);

        } else {
            // Restores every data view; surveySummaryDataFetched may hide View More again right
            // after this call.
            noData.setVisibility(View.GONE);
            noStatusData.setVisibility(View.GONE);
            noAccountData.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
            statusLabelLayout.setVisibility(View.VISIBLE);
            rvSurveyCount.setVisibility(View.VISIBLE);
            tvViewMore.setVisibility(View.VISIBLE);
            rvStatusCount.setVisibility(View.VISIBLE);

        }
    }


    /**
     * When either the user list or the status list is empty, nothing else is updated. The previous
     * lists and surveyId stay as they were; the counts are cleared and the no-data views shown.
     */
    @Override
    public void surveySummaryDataFetched(SurveySummaryModel surveySummaryModel) {
        // The spinner stops for every outcome, including a null model.
        refreshLayout.setRefreshing(false);
        int total = 0, pending = 0, completed = 0;
        if (surveySummaryModel != null) {

            // Data is shown only when both the user list and the status list are non-empty.
            if (surveySummaryModel.getListOfUsers().size() == 0 || surveySummaryModel.getListOfStatus().size() == 0) {
                isNoDataFound(true);
            } else {
                // The counts arrive as strings; a value parseInt rejects throws out of this method
                // before any count or list is updated.
                total = Integer.parseInt(surveySummaryModel.getTotal());
                // For example, Completed 4, Review to RM 2 and Review to BM 1 show as completed 7;
                // In Progress 3, Partially Submitted 1 and Pending 5 show as pending 9. Total is
                // shown as received, not summed.
                completed = Integer.parseInt(surveySummaryModel.getCompleted()) +
                        (Integer.parseInt(surveySummaryModel.getReviewToRM()) +
                                (Integer.parseInt(surveySummaryModel.getReviewToBM())));
                pending = (Integer.parseInt(surveySummaryModel.getInProgress()) +
                        (Integer.parseInt(surveySummaryModel.getPartiallySubmitted())) + Integer.parseInt(surveySummaryModel.getPending()));

                tvTotalValue.setText(String.valueOf(total));
                tvPendingValue.setText(String.valueOf(pending));
                tvCompletedValue.setText(String.valueOf(completed));

                // Called before the View More checks below, so that their INVISIBLE setting
                // overrides the VISIBLE set here.
                isNoDataFound(false);
                // Both lists are cleared before the refill so that repeated fetches do not add
                // extra slices.
                dataList.clear();
                entries.clear();
                // Total is a slice of its own, so when the other six add up to it, Total takes
                // half the pie.
                dataList.add(new SurveySummaryChartModel(surveySummaryModel.getTotal(), "Total"));
                dataList.add(new SurveySummaryChartModel(surveySummaryModel.getPending(), "Pending"));
                dataList.add(new SurveySummaryChartModel(surveySummaryModel.getReviewToRM(), "Review to RM"));
                dataList.add(new SurveySummaryChartModel(surveySummaryModel.getReviewToBM(), "Review to BM"));
                dataList.add(new SurveySummaryChartModel(surveySummaryModel.getInProgress(), "In Progress"));
                dataList.add(new SurveySummaryChartModel(surveySummaryModel.getCompleted(), "Completed"));
                dataList.add(new SurveySummaryChartModel(surveySummaryModel.getPartiallySubmitted(), "Partially Submitted"));
                // If a count fails to parse, the entries added before it remain and the rest are
                // skipped; for example, a failure on the fourth row leaves three slices.
                try {
                    for (int i = 0; i < dataList.size(); i++) {
                        SurveySummaryChartModel surveySummaryChartModel = dataList.get(i);
                        entries.add(new PieEntry(Float.parseFloat(surveySummaryChartModel.getCount()), surveySummaryChartModel.getLabel()));
                    }
                } catch (Exception e) {
                    tvViewMore.setVisibility(View.INVISIBLE);
                }

                // Under five users the table shows them all, so View More is hidden; INVISIBLE
                // keeps its space in the layout.
                if (surveySummaryModel.getListOfUsers().size() < 5) {
                    tvViewMore.setVisibility(View.INVISIBLE);
                }

                // clear and addAll keep the list objects that the adapters hold, so notifying them
                // is enough.
                listOfAccount.clear();
                listOfAccount.addAll(surveySummaryModel.getListOfUsers());

                // Later clicks and fetches use the survey id from the response.
                surveyId = surveySummaryModel.getSurveyId();

                listofStatusCount.clear();
                listofStatusCount.addAll(surveySummaryModel.getListOfStatus());

                surveyUserListTableAdapter.notifyDataSetChanged();
                surveyStatusCountAdapter.notifyDataSetChanged();

                // The chart must be notified because entries changed under its data set.
                pieChart.notifyDataSetChanged();
                pieChart.invalidate();
                pieChart.getDescription().setText("");
            }
        } else {
            isNoDataFound(true);
        }
    }

    @Override
    public void onNameClick(ModuleData moduleData) {
        Intent intent = new Intent(getActivity(), NewDetailActivity.class);
        intent.putExtra("is_from_record_list", true);
        intent.putExtra("module_name", "Users");
        intent.putExtra("users", moduleData);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCountClick(ModuleData moduleData, boolean isCompleted) {
        Intent intent = new Intent(getActivity(), SurveySummaryAccountListActivity.class);
        intent.putExtra("user_id", moduleData.getMap().get("id"));
        intent.putExtra("user_name", moduleData.getMap().get("name"));
        intent.putExtra("survey_status", getSurveyStatus(isCompleted, false));
        intent.putExtra("is_for_completed", isCompleted);
        intent.putExtra("acc_type", "");
        intent.putExtra("survey_id", surveyId);
        startActivity(intent);
    }

    /**
     * Wraps one id in a JSON array string; for example "u1" gives ["u1"].
     */
    private String getSelectedUserId(String userId) {
        JSONArray array = new JSONArray();
        array.put(userId);
        return array.toString();
    }

    @OnClick(2131362815)
    void completedClick() {

        Intent intent = new Intent(getActivity(), SurveySummaryAccountListActivity.class);
        intent.putExtra("user_id", "");
        intent.putExtra("survey_status", getSurveyStatus(true, false));
        intent.putExtra("acc_type", "");
        intent.putExtra("is_for_completed", true);
        intent.putExtra("survey_id", surveyId);
        startActivity(intent);
    }

    @OnClick(2131362848)
    void pendingClick() {
        Intent intent = new Intent(getActivity(), SurveySummaryAccountListActivity.class);
        intent.putExtra("user_id", "");
        intent.putExtra("acc_type", "");
        intent.putExtra("survey_status", getSurveyStatus(false, false));
        intent.putExtra("is_for_completed", false);
        intent.putExtra("survey_id", surveyId);
        startActivity(intent);
    }

    @OnClick(2131362861)
    void totalClick() {
        Intent intent = new Intent(getActivity(), SurveySummaryAccountListActivity.class);
        intent.putExtra("user_id", "");
        intent.putExtra("acc_type", "");
        intent.putExtra("is_for_total", true);
        intent.putExtra("survey_status", getSurveyStatus(false, true));
        intent.putExtra("survey_id", surveyId);
        startActivity(intent);
    }

    /**
     * isFromTotal takes precedence over isCompleted. The completed and pending groups match the
     * sums shown in surveySummaryDataFetched, and the total list is both groups together.
     */
    private ArrayList<String> getSurveyStatus(boolean isCompleted, boolean isFromTotal) {
        ArrayList<String> surveyStatusList = new ArrayList<String>();
        if (isFromTotal) {
            surveyStatusList.add("Submitted");
            surveyStatusList.add("Review_to_RM");
            surveyStatusList.add("Review_to_BM");
            surveyStatusList.add("Pending");
            surveyStatusList.add("In_progress");
            surveyStatusList.add("Partially_Submitted");
        } else if (isCompleted) {
            surveyStatusList.add("Submitted");
            surveyStatusList.add("Review_to_RM");
            surveyStatusList.add("Review_to_BM");
        } else {
            surveyStatusList.add("Pending");
            surveyStatusList.add("In_progress");
            surveyStatusList.add("Partially_Submitted");
        }
        return surveyStatusList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK; a cancelled picker changes nothing and fetches nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_GET_USER_IDS) {
            if (data.getExtras() != null) {
                ArrayList<Invitee> arrayList = (ArrayList<Invitee>) data.getExtras().getSerializable("invitees");

                // A null or empty selection is handled like Select All: the stored list is emptied
                // and isAllSelected is set.
                if (arrayList != null && !arrayList.isEmpty()) {
                    boolean isSelectAll = data.getBooleanExtra("isSelectAll", false);
                    // Select All stores an empty list instead of every returned user.
                    if (isSelectAll) {
                        if (isShowSimple) {
                            UserPreferences.getInstance().setSurveyReportSelectedUserId(new ArrayList<Invitee>());
                        } else {
                            UserPreferences.getInstance().setSurveySelectedUserId(new ArrayList<Invitee>());
                        }
                        isAllSelected = true;
                    } else {
                        // Only an explicit selection replaces selectedUsersAl and the stored list
                        // for the current mode.
                        selectedUsersAl = arrayList;
                        if (isShowSimple) {
                            UserPreferences.getInstance().setSurveyReportSelectedUserId(arrayList);
                        } else {
                            UserPreferences.getInstance().setSurveySelectedUserId(arrayList);
                        }
                        isAllSelected = false;
                    }
                } else {
                    if (isShowSimple) {
                        UserPreferences.getInstance().setSurveyReportSelectedUserId(new ArrayList<Invitee>());
                    } else {
                        UserPreferences.getInstance().setSurveySelectedUserId(new ArrayList<Invitee>());
                    }
                    isAllSelected = true;

                }
                // Fetches again with the current surveyId.
                presenter.fetchSurveySummaryData(true, surveyId, isShowSimple);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQ_GET_SURVEY_SELECTION) {
            if (data.getExtras() != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                // The label changes only for a non-empty name, but surveyId is replaced in both
                // cases.
                if (!name.isEmpty()) {
                    tvStatusReport.setText(name);
                }
                surveyId = id;
                presenter.fetchSurveySummaryData(true, surveyId, isShowSimple);
            }
        }
    }

    @Override
    public void onStatusTypeClick(SurveySummaryStatusModel summaryModel) {
        Intent intent = new Intent(getActivity(), SurveySummaryAccountListActivity.class);
        intent.putExtra("user_id", "");
        intent.putExtra("survey_status", "");
        intent.putExtra("survey_id", surveyId);
        intent.putExtra("acc_type", summaryModel.getType());
        intent.putExtra("is_add_users", true);
        startActivity(intent);
    }

    @Override
    public void onStatusCountClick(SurveySummaryStatusModel summaryModel, String status) {
        Intent intent = new Intent(getActivity(), SurveySummaryAccountListActivity.class);
        intent.putExtra("user_id", "");
        ArrayList<String> asLi = new ArrayList<>();
        asLi.add(status);
        intent.putExtra("survey_status", asLi);
        intent.putExtra("survey_id", surveyId);
        intent.putExtra("acc_type", getAccType(summaryModel.getType()));
        intent.putExtra("is_add_users", true);
        startActivity(intent);
    }

    // Maps a localized account type label to its server-side type key
    private String getAccType(String type) {
        // A type matching none of the three labels is returned unchanged.
        String accType = type;
        if (type.equalsIgnoreCase(getLocalizer().getString("lbl_competitor_dealer"))) {
            accType = "Competitor_dealer";
        } else if (type.equalsIgnoreCase(getLocalizer().getString("lbl_competitor_sub_dealer"))) {
            accType = "Competitor_subdealer";
        } else if (type.equalsIgnoreCase(getLocalizer().getString("lbl_plumber_borer_mechanic"))) {
            accType = "PlumberBorerMechanic";
        }
        return accType;
    }
}
