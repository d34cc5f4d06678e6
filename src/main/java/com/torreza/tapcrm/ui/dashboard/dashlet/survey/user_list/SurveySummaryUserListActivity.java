/*
 * Shows a paged, pull-to-refresh list of users for one survey, with a presenter that holds the
 * list and talks to the server. onCreate binds the views, then init builds the presenter, toolbar,
 * list and scroll listener before the first fetch, which shows a full-screen loader. The adapter
 * and the presenter share the list from getSurveyAl: the presenter fills it, the scroll listener
 * appends a null row, and userDetailsFetched tells the adapter to redraw. Tapping a name opens the
 * user's record, and tapping a count opens that user's accounts, filtered by survey status.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.user_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.dashboard.dashlet.survey.SurveyUserListTableAdapter;
import com.torreza.tapcrm.ui.dashboard.dashlet.survey.account_list.SurveySummaryAccountListActivity;

import java.util.ArrayList;

public class SurveySummaryUserListActivity extends BaseActivity implements SurveySummaryUserListView, SurveyUserListTableAdapter.OnListItemActionListener {
    @BindView(R.id.surveyListToolbar)
    Toolbar toolbar;
    @BindView(R.id.tvUserListTitle)
    TextView userListTitle;
    @BindView(R.id.ivSurveyFilter)
    ImageView filter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rvUsersList)
    RecyclerView rvUserLIst;
    @BindView(R.id.no_record_found)
    NoDataView noData;
    @BindView(R.id.layout_status_label)
    LinearLayout statusLayout;

    LinearLayoutManager layoutManager;
    SurveySummaryUserListPresenter<SurveySummaryUserListView> presenter;
    SurveyUserListTableAdapter surveyUserListTableAdapter;
    /**
     * Read from the intent in init, then sent with every later page and refresh request and passed
     * on to the account list.
     */
    String surveyId = "";
    /**
     * Passed to the presenter as isSurveyReport, which picks which stored set of selected users
     * goes into the request.
     */
    boolean isShowSimple = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_summary_user_details);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The presenter must exist before setupRecycleview, which hands the presenter's list to
        // the adapter.
        presenter = new SurveySummaryUserListPresenterImpl<>(this);
        presenter.setView(this);

        setSupportActionBar(toolbar);
        swipeRefresh.setOnRefreshListener(this::refreshData);
        setUpToolbar();
        setupRecycleview();
        // If the intent has no "survey_id" extra, getStringExtra returns null and replaces the
        // empty default.
        surveyId = getIntent().getStringExtra("survey_id");
        if (getIntent().getBooleanExtra("show_simple", false))
            isShowSimple = true;
        // Passing true shows the full-screen loader for the first load; refresh and paging calls
        // pass false.
        presenter.fetchSurveyUserListing(true, surveyId, isShowSimple);
    }

    private void refreshData() {
        // Hides the empty view while the swipe spinner shows progress; userDetailsFetched shows it
        // again if the list is still empty.
        noData.setVisibility(View.GONE);
        presenter.fetchSurveyUserListing(false, surveyId, isShowSimple);
    }

    private void setupRecycleview() {
        layoutManager = new LinearLayoutManager(this);
        rvUserLIst.setLayoutManager(layoutManager);
        // The adapter gets the presenter's list, and later updates only call notify methods
        // without passing in a new list.
        surveyUserListTableAdapter = new SurveyUserListTableAdapter(presenter.getSurveyAl(), this);
        surveyUserListTableAdapter.setOnListItemActionListener(this);
        rvUserLIst.setAdapter(surveyUserListTableAdapter);

        // Loads the next page when the end of the list is reached; a null item acts as the loading row
        rvUserLIst.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No paging while offline or during a pull-to-refresh, so two requests for the
                // list never overlap here.
                if (!Utils.isInternetAvailable(getApplicationContext()))
                    return;
                if (swipeRefresh.isRefreshing())
                    return;
                // Holds the adapter's total item count, and the next line takes the last
                // completely visible position.
                int visibleItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // A null already in the list means a page request is running, so no second one
                // starts.
                if (!presenter.getSurveyAl().contains(null)) {
                    // Loads when the last fully visible row is within two of the end: with 20
                    // items, position 18 gives 20 <= 20 and loads, while position 17 gives 20 <=
                    // 19 and waits.
                    if (visibleItemCount <= (firstVisibleItemPosition + 2)) {
                        if (presenter.hasMoreData()) {
                            // The null is added before the fetch so that the presenter keeps its
                            // stored offset instead of resetting it to 0.
                            presenter.getSurveyAl().add(null);
                            surveyUserListTableAdapter.notifyItemInserted(presenter.getSurveyAl().size() - 1);
                            presenter.fetchSurveyUserListing(false, surveyId, isShowSimple);
                        }
                    }
                }
            }
        });
    }

    private void setUpToolbar() {
        userListTitle.setText(getLocalizer().getString("lbl_user_list"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onNameClick(ModuleData md) {
        Intent intent = new Intent(this, NewDetailActivity.class);
        intent.putExtra("is_from_record_list", true);
        intent.putExtra("module_name", "Users");
        intent.putExtra("users", md);
        startActivity(intent);
    }

    @Override
    public void onCountClick(ModuleData md, boolean isCompleted) {
        Intent intent = new Intent(this, SurveySummaryAccountListActivity.class);
        // Id and name come from the item's map, and the status list depends on which count was
        // tapped.
        intent.putExtra("user_id", md.getMap().get("id"));
        intent.putExtra("user_name", md.getMap().get("name"));
        intent.putExtra("survey_status", getSurveyStatus(isCompleted, false));
        intent.putExtra("is_for_completed", isCompleted);
        intent.putExtra("acc_type", "");
        intent.putExtra("survey_id", surveyId);
        startActivity(intent);
    }

    /**
     * getAllStatus wins: all six statuses when it is true, otherwise the three completed ones or
     * the three open ones, chosen by getCompletedStatus.
     */
    private ArrayList<String> getSurveyStatus(boolean getCompletedStatus, boolean getAllStatus) {
        ArrayList<String> surveyStatus = new ArrayList<>();
        if (getAllStatus) {
            surveyStatus.add("Submitted");
            surveyStatus.add("Review_to_RM");
            surveyStatus.add("Review_to_BM");
            surveyStatus.add("Pending");
            surveyStatus.add("In_progress");
            surveyStatus.add("Partially_Submitted");
        } else if (getCompletedStatus) {
            surveyStatus.add("Submitted");
            surveyStatus.add("Review_to_RM");
            surveyStatus.add("Review_to_BM");
        } else {
            surveyStatus.add("Pending");
            surveyStatus.add("In_progress");
            surveyStatus.add("Partially_Submitted");
        }
        return surveyStatus;
    }

    @Override
    public void userDetailsFetched(ArrayList<ModuleData> fetchedRecords) {
        swipeRefresh.setRefreshing(false);
        surveyUserListTableAdapter.notifyDataSetChanged();
        // Decides from the presenter's list, not the argument; an empty list shows the no-data
        // message and hides the status labels.
        if (presenter.getSurveyAl().size() == 0) {
            noData.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            noData.setTitle(getLocalizer().getString("lbl_no_survey_account_data_found"), 0);
        } else {
            noData.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        }
    }
}
