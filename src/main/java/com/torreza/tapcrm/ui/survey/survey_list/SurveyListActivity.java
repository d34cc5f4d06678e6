/*
 * Shows a paged, pull-to-refresh list of surveys that also works as a picker. Intent flags choose
 * the mode. isForSurvey returns the tapped survey's id and name. isForQuestion returns the tapped
 * question's fields. isForTakeSurvey asks the presenter for survey details. With no flag set, a
 * tap opens the survey details screen. The presenter holds the list and the paging state: the
 * activity asks it for pages and redraws when surveyListUpdated is called back. startFormActivity
 * lets the presenter open the next screen and closes this one.
 */
package com.torreza.tapcrm.ui.survey.survey_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.SurveyListAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.SurveyModel;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.survey.reports.ReportChartActivity;
import com.torreza.tapcrm.ui.survey.survey_details.SurveyDetailsActivity;

public class SurveyListActivity extends BaseActivity implements SurveyListView, SurveyListAdapter.OnListItemActionListener {

    @BindView(R.id.surveyListToolbar)
    Toolbar toolbar;

    @BindView(R.id.tvSurveyListTitle)
    TextView toolbarTitle;

    @BindView(R.id.ivSurveyFilter)
    ImageView ivFilter;

    @BindView(R.id.rvSurveyList)
    RecyclerView rvSurveyList;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.no_record_found)
    NoDataView noDataView;

    LinearLayoutManager layoutManager;
    SurveyListAdapter surveyListAdapter;

    /**
     * init replaces these empty defaults, and getStringExtra gives null for an extra that is
     * absent.
     */
    String  accountId  ="";
    String  surveyId  ="";

    private SurveyListPresenter<SurveyListView> surveyListPresenter;

    /**
     * Mode flags read from the intent. onItemClick tests them in the order survey, question,
     * take-survey, so the first true flag wins.
     */
    boolean isForSurvey= false;
    boolean isForQuestion= false;
    boolean isForTakeSurvey= false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);

        ButterKnife.bind(this);
        init();

    }

    private void init() {
        // The presenter is created and given its view before setUpRecyclerview, which already
        // reads the presenter's list.
        surveyListPresenter = new SurveyListPresenterImpl<>(this);
        surveyListPresenter.setView(this);

          isForSurvey= getIntent().getBooleanExtra("isForSurvey",false);
          isForQuestion= getIntent().getBooleanExtra("isForQuestion",false);
          isForTakeSurvey= getIntent().getBooleanExtra("isForTakeSurvey",false);
          accountId= getIntent().getStringExtra("accountId");
          surveyId= getIntent().getStringExtra("surveyId");


        setSupportActionBar(toolbar);
        setUpToolbar();
        setUpRecyclerview();

        // The first load passes refresh as true. Pull-to-refresh and paging both pass false.
        surveyListPresenter.fetchSurveyList(true, isForTakeSurvey, accountId, isForSurvey, isForQuestion,surveyId);
        
        // The filter icon is hidden in every mode.
        ivFilter.setVisibility(View.GONE);
    }

    private void setUpRecyclerview() {
        swipeRefreshLayout.setOnRefreshListener(this::performRefresh);
        layoutManager = new LinearLayoutManager(this);
        // The adapter is built from the presenter's getSurveyAl() list. The scroll listener adds
        // to that list and then notifies this adapter at its last index.
        surveyListAdapter = new SurveyListAdapter(this, surveyListPresenter.getSurveyAl(), false, isForSurvey, isForQuestion, isForTakeSurvey);
        surveyListAdapter.setSurveyId(surveyId);
        rvSurveyList.setLayoutManager(layoutManager);
        rvSurveyList.setAdapter(surveyListAdapter);

        surveyListAdapter.setOnListItemActionListener(this);

        rvSurveyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No paging happens while offline or while a pull-to-refresh is running.
                if (!Utils.isInternetAvailable(getApplicationContext())) {
                    return;
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    return;
                }

                // The next page loads when the last fully visible row is within two of the end.
                // With 20 items, a last visible position of 18 gives 20 <= 20 and fetches, while
                // 17 gives 20 <= 19 and waits. When no row is fully visible the position is -1, so
                // only a list of at most one item passes.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                // a null entry marks the loading row while the next page is fetched
                if (!surveyListPresenter.getSurveyAl().contains(null) && totalItemCount <= (lastVisibleItem + 2)) {
                    // The null placeholder is added only when the presenter reports more data. The
                    // contains(null) check keeps a second placeholder out while one load is still
                    // pending.
                    if (surveyListPresenter.hasMoreData()) {
                        surveyListPresenter.getSurveyAl().add(null);
                        surveyListAdapter.notifyItemInserted(surveyListPresenter.getSurveyAl().size() - 1);
                        surveyListPresenter.fetchSurveyList(false,isForTakeSurvey,accountId,isForSurvey,isForQuestion,surveyId);
                    }
                }

            }
        });
    }

    private void setUpToolbar() {
        toolbarTitle.setText(getLocalizer().getString("lbl_survey_list"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void performRefresh() {
        // The empty-state view is hidden before reloading. surveyListUpdated shows it again if the
        // list is still empty.
        noDataView.setVisibility(View.GONE);
        surveyListPresenter.fetchSurveyList(false, isForTakeSurvey,accountId, isForSurvey, isForQuestion,surveyId);
    }

    /*UI call back*/
    @Override
    public void onItemClick(View view, SurveyModel selectedModel, int position) {
        if(isForSurvey)
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("id",selectedModel.getId());
            returnIntent.putExtra("name",selectedModel.getName());
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
        else if(isForQuestion)
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("id", selectedModel.getQuestionId());
            returnIntent.putExtra("name", selectedModel.getQuestion());
            returnIntent.putExtra("type", selectedModel.getQuestionType());
            returnIntent.putExtra("value", selectedModel.getValue());
            returnIntent.putExtra("options",selectedModel.getOptionsList());
            // Only Matrix questions, compared without regard to case, also carry their page
            // question under "model".
            if(selectedModel.getQuestionType().equalsIgnoreCase("Matrix")) {
                returnIntent.putExtra("model", selectedModel.getPageQuestion());
            }
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
        else if(isForTakeSurvey)
        {
            // Unlike the two picker branches, this one sets no result and does not finish.
            surveyListPresenter.fetchSurveyDetails(selectedModel.getId(),accountId);
        }
        else {
            // Opening details or charts needs a connection. Offline, an alert is shown instead of
            // starting the screen.
            if (Utils.isInternetAvailable(getApplicationContext())) {

                Intent intent = new Intent(SurveyListActivity.this, SurveyDetailsActivity.class);
                intent.putExtra("surveyId", selectedModel.getId());
                intent.putExtra("surveyTitle", selectedModel.getName());
                startActivity(intent);
            } else
                onAlert(getLocalizer().getString("alert"), getLocalizer().getString("msg_survey_not_available_offline"), true);
        }
    }


    @Override
    public void onTakeSurveyClick(SurveyModel selectedFinanceModel, int position) {

    }

    @Override
    public void onAnalyseClick(SurveyModel selectedSurveyModel, int position) {
        if (Utils.isInternetAvailable(getApplicationContext())) {
            Intent intent = new Intent(SurveyListActivity.this, ReportChartActivity.class);
            intent.putExtra("surveyId", selectedSurveyModel.getId());
            intent.putExtra("surveyTitle", selectedSurveyModel.getName());
            startActivity(intent);
        } else
            onAlert(getLocalizer().getString("alert"), getLocalizer().getString("msg_survey_not_available_offline"), true);
    }

    @Override
    public void surveyListUpdated() {
        swipeRefreshLayout.setRefreshing(false);
        surveyListAdapter.notifyDataSetChanged();
        if (surveyListPresenter.getSurveyAl().size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTitle(getLocalizer().getString("lbl_no") + " " + getLocalizer().getString("lbl_survey") + " " + getLocalizer().getString("lbl_found"), 0);
        } else
            noDataView.setVisibility(View.GONE);
    }

    @Override
    public void startFormActivity(Intent intent) {
        // Finishing here takes the list off the back stack once the next screen starts.
        startActivity(intent);
        finish();
    }

}
