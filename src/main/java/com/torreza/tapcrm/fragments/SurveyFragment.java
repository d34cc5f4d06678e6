/*
 * Shows the survey submissions linked to one record (the "id" in moduleData) as a paged list with
 * pull-to-refresh, and sends row taps to a report, the survey details, the survey form, a chart or
 * a comment dialog. onCreateView binds the views and calls init, which builds the adapter and a
 * scroll listener. onResume loads the first page, and scrolling near the end loads the next one. A
 * null entry in surveyTransactionAl is the shared marker of a page request in flight:
 * fetchSurveyList reads it to keep or reset offset, and every handled response or failure removes
 * it. Taking a survey first fetches its details and checks its status and dates before the form
 * opens.
 */
package com.torreza.tapcrm.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyParser;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.SurveyCommentAdapter;
import com.torreza.tapcrm.adapters.SurveyTransactionListAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.model.SurveyTransactionModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.survey.reports.ReportChartActivity;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.IndividualReportActivity;
import com.torreza.tapcrm.ui.survey.survey_details.SurveyDetailsActivity;
import com.torreza.tapcrm.ui.survey.survey_form.SurveyFormActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the adapter's listener so that taps on a row, its take-survey, analyse and
 * view-comment actions all come back here.
 */
public class SurveyFragment extends BaseFragment implements SurveyTransactionListAdapter.OnListItemActionListener {

    private static final int LIST_ITEM_VIEW = 113;
    private static final int FOOTER_VIEW = 112;
    private static final int RC_ATTACHMENT = 911;
    private static final int RC_DOC_ATTACHMENT = 912;
    /**
     * Holds the most recently constructed instance, because both the constructor and getInstance
     * assign it.
     */
    public static SurveyFragment fragment;
    @BindView(R.id.detail_no_data)
    NoDataView noDataView;
    @BindView(R.id.rvSurveyList)
    RecyclerView rvSurvey;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    String moduleName;
    ModuleData moduleData;
    boolean isDataAvailable;
    boolean isListLoading;
    UserPreferences userPreferences;
    Localizer localizer;
    DbAdapter dbAdapter;
    ArrayList<SurveyTransactionModel> surveyTransactionAl;
    LinearLayoutManager layoutManager;
    ApiParser apiParser;
    int listOffset = 0;
    boolean isFromRelatedRecord = false;
    SurveyTransactionListAdapter surveyListAdapter;
    /**
     * Starts false, so scroll paging stays off until a response with "total" reports more rows; a
     * response without "total" leaves the previous value in place.
     */
    private boolean hasMoreData;
    /**
     * Offset of the next page to request; fetchSurveyList keeps it only while a footer row is
     * present and otherwise resets it to 0.
     */
    private int offset;
    private int searchOffset;
    private HashMap<String, String> filePathMap;

    public SurveyFragment() {
        fragment = this;
    }

    /**
     * init reads "moduleName" and "moduleData" from the arguments, so the bundle passed here must
     * carry them; a null bundle leaves the fragment without arguments.
     */
    public static SurveyFragment getInstance(Bundle bundle) {
        fragment = new SurveyFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.survey_fragment_layout, container, false);
        // Binding has to happen before init, which uses rvSurvey and swipeRefreshLayout straight
        // away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    public void init() {
        apiParser = ApiParser.getInstance(getActivity());
        moduleName = getArguments().getString("moduleName");
        moduleData = (ModuleData) getArguments().getSerializable("moduleData");
        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = UserPreferences.getInstance();
        localizer = Localizer.getInstance(getActivity());
        surveyTransactionAl = new ArrayList<>();
        filePathMap = new HashMap<>();

        // Assigns layoutManager and surveyListAdapter, which the scroll callback below relies on.
        setUpRecyclerview();
        rvSurvey.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is skipped offline and during a pull-to-refresh, so that a scroll cannot
                // start a second request alongside the refresh.
                if (!Utils.isInternetAvailable(getActivity())) return;
                if (swipeRefreshLayout.isRefreshing()) return;
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // A null already in the list means a page is loading, so no further request is
                // queued.
                if (!surveyTransactionAl.contains(null)) {
                    // Loads when the last fully visible row is within two of the end; for example,
                    // with 20 rows and row 18 fully visible, 20 <= 18 + 2 holds and the next page
                    // is requested.
                    if (totalItemCount <= (lastVisibleItemPosition + 2) && hasMoreData) {
                        // The null placeholder row is appended and announced first, because
                        // fetchSurveyList checks for it to continue from the stored offset instead
                        // of restarting at 0.
                        surveyTransactionAl.add(null);
                        surveyListAdapter.notifyItemInserted(surveyTransactionAl.size() - 1);
                        fetchSurveyList(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void fetchSurveyList(boolean showProgress) {
        // With a footer present this is a next-page request; otherwise it is a fresh load from 0,
        // as from onResume or a refresh, and the response then replaces the list.
        offset = surveyTransactionAl.contains(null) ? offset : 0;
        // The blocking progress indicator is shown only for a fresh load, never while paging.
        if (showProgress && !surveyTransactionAl.contains(null)) {
            showLoading();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("session", userPreferences.getSession());
            object.put("offset", offset);
            // The page size comes from the user's preferences and is sent as max_result.
            object.put("max_result", userPreferences.getPaginationLimit());
            object.put("account_id", moduleData.getMap().get("id").isEmpty() ? "" : moduleData.getMap().get("id"));
            object.put("user_id", userPreferences.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class)
                .fetchSurveyList(UserPreferences.getInstance().getEndPointURL(), "mob_get_Submission_Lists_Acc_detail", "JSON",
                        "JSON", object.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        hideLoading();
                        if (response.body() != null) {
                            // This test must come before offset is overwritten with next_offset
                            // below, because offset still holds the value that was requested here.
                            if (offset == 0) {
                                surveyTransactionAl.clear();
                            }
                            // A response without next_offset gives -1, which also makes
                            // hasMoreData false when "total" is present.
                            int nextOffset = response.body().has("next_offset") ? response.body().get("next_offset").getAsInt() : -1;
                            offset = nextOffset;
                            if (response.body().has("survey_transaction")) {
                                if (response.body().get("survey_transaction") != null) {
                                    if (nextOffset != -1) offset = nextOffset;
                                    if (response.body().has("total") && response.body().get("total") != null) {
                                        // For example, next_offset 20 with total 45 keeps paging
                                        // on, while next_offset 40 with total 40, or -1, turns it
                                        // off.
                                        hasMoreData = nextOffset > 0 && nextOffset < response.body().get("total").getAsInt();
                                    }
                                    // Each element of the array is parsed with Gson into a
                                    // SurveyTransactionModel and appended after the rows already
                                    // held.
                                    for (int i = 0; i < response.body().get("survey_transaction").getAsJsonArray().size(); i++) {

                                        surveyTransactionAl.add(new Gson().fromJson(response.body().get("survey_transaction").getAsJsonArray().get(i), SurveyTransactionModel.class));
                                    }
                                    // The footer sits before the rows just appended, so it is
                                    // removed by value (the first null) and not by position.
                                    surveyTransactionAl.remove(null);
                                    refreshListView();
                                } else {
                                    // Responses without transactions still drop the footer and
                                    // refresh, so the empty view can appear and paging is not left
                                    // blocked.
                                    surveyTransactionAl.remove(null);
                                    refreshListView();
                                }
                            } else {
                                surveyTransactionAl.remove(null);
                                refreshListView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ModelError modelError) {
                        hideLoading();
                        // The footer row is removed on failure so paging can be tried again.
                        surveyTransactionAl.remove(null);
                        refreshListView();
                        Constants.handleFailure(modelError, getActivity());
                    }

                    @Override
                    public void onSessionRegenerated() {

                        // Repeats the request with progress shown; a footer still in the list
                        // makes it continue the same page.
                        fetchSurveyList(true);
                    }
                });

    }

    /**
     * Stops the refresh spinner, shows the "no survey found" view only when the list is empty, and
     * redraws every row.
     */
    public void refreshListView() {
        swipeRefreshLayout.setRefreshing(false);
        if (!surveyTransactionAl.isEmpty()) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            // The empty title is three localized labels joined with single spaces.
            noDataView.setTitle(getLocalizer().getString("lbl_no") + " " + getLocalizer().getString("lbl_survey") + " " + getLocalizer().getString("lbl_found"), 0);
        }
        surveyListAdapter.notifyDataSetChanged();
    }

    public void setUpRecyclerview() {
        swipeRefreshLayout.setOnRefreshListener(() -> performRefresh());
        // The adapter is given the same list instance, so every change to surveyTransactionAl here
        // shows after a notify call.
        surveyListAdapter = new SurveyTransactionListAdapter(getContext(), surveyTransactionAl, true);
        layoutManager = new LinearLayoutManager(getContext());
        rvSurvey.setLayoutManager(layoutManager);
        rvSurvey.setAdapter(surveyListAdapter);
        surveyListAdapter.setOnListItemActionListener(this);
        rvSurvey.addItemDecoration(new DividerItemDecoration(rvSurvey.getContext(), layoutManager.getOrientation()));
    }

    /**
     * Drops any footer first so that fetchSurveyList treats the refresh as a fresh load from
     * offset 0 and the response clears the old rows.
     */
    private void performRefresh() {
        noDataView.setVisibility(View.GONE);
        if (surveyTransactionAl.remove(null)) surveyListAdapter.notifyDataSetChanged();
        fetchSurveyList(false);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also hides the indicator that fetchSurveyDetails leaves showing while it opens the form.
        hideLoading();
        if (surveyTransactionAl.remove(null)) surveyListAdapter.notifyDataSetChanged();
        fetchSurveyList(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }


    /**
     * To fetch Survey Details
     */
    public void fetchSurveyDetails(SurveyTransactionModel transactionModel) {
        // Requests the details of the row's survey with takesurvey "true" and the row's submission
        // status; the account id comes from moduleData.
        showLoading();
        JSONObject object = new JSONObject();
        try {
            object.put("session", userPreferences.getSession());
            object.put("survey_id", transactionModel.getSurveyId());
            object.put("user_id", userPreferences.getUserId());
            object.put("account_id", moduleData.getMap().get("id"));
            object.put("takesurvey", "true");
            object.put("submission_status", transactionModel.getSubmissionStatus());
            object.put("enrollRecords", "");
            object.put("module_name", "");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class)
                .fetchSurveyDetails(UserPreferences.getInstance().getEndPointURL(), "mob_getsurvey_details", "JSON",
                        "JSON", object.toString())
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        if (response.body() != null) {
                            // A null parse result leads to the "failed to fetch details" alert
                            // instead of the form.
                            SurveyFormModel surveyFormModel = VolleyParser.parseSurveyFormResponse(response.body().toString());
                            hideLoading();
                            if (surveyFormModel != null) {
                                // Checking if the survey is active and valid acc. to start-date and end-date.
                                if (surveyFormModel.getSurveyStatus().equalsIgnoreCase("Active")) {
                                    // The survey must be "Active" (case ignored) and valid for its
                                    // start and end dates before the form opens; otherwise a toast
                                    // or an alert explains why.
                                    if (Utils.isValidSurvey(getActivity(), surveyFormModel.getSurveyStartDate(), surveyFormModel.getSurveyEndDate())) {
                                        // The indicator stays up while the form activity starts
                                        // and is cleared by onResume on return.
                                        showLoading();
                                        Intent intent = new Intent(getActivity(), SurveyFormActivity.class);
                                        intent.putExtra("surveyObject", surveyFormModel);
                                        intent.putExtra("account_id", moduleData.getMap().get("id"));
                                        startActivity(intent);
                                    } else {
                                        Utils.showToast(getActivity(), getLocalizer().getString("msg_survey_expired"));
                                    }
                                } else {
                                    // Show Alert to user.
                                    CustomAlertDialog.showAlertDialog(getActivity(), getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_survey_is_no_active"));
                                }

                            } else {
                                // Something went wrong: show alert to user.
                                CustomAlertDialog.showAlertDialog(getActivity(), getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_failed_to_fetch_details"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(ModelError modelError) {
                        hideLoading();
                        Constants.handleFailure(modelError, getActivity());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        // Repeats the details request for the same row.
                        fetchSurveyDetails(transactionModel);
                    }
                });

    }

    @Override
    public void onItemClick(View view, SurveyTransactionModel transactionModel, int position) {
        // Any status other than Pending, In_progress or Partially_Submitted, such as Submitted or
        // Review_to_RM, opens the individual report; the three listed statuses go to the survey
        // details screen.
        if (!transactionModel.getSubmissionStatus().equals("Pending") && !transactionModel.getSubmissionStatus().equals("In_progress") && !transactionModel.getSubmissionStatus().equals("Partially_Submitted")) {
            IndividualReportData individualReportData = new IndividualReportData();
            individualReportData.setModuleId(moduleData.getMap().get("id"));
            // The module name is always "Accounts", and the id and name come from the record in
            // moduleData.
            individualReportData.setModuleName("Accounts");
            individualReportData.setName(moduleData.getMap().get("name"));
            individualReportData.setSubmissionId(transactionModel.getTransactionId());
            individualReportData.setDescription("");

            Intent intent = new Intent(getActivity(), IndividualReportActivity.class);
            intent.putExtra(IndividualReportActivity.SURVEY_ID, transactionModel.getSurveyId());
            intent.putExtra(IndividualReportActivity.SURVEY_SUB_ID, individualReportData);
            intent.putExtra("status", transactionModel.getSubmissionStatus());
            intent.putExtra("showSimple", true);
            startActivity(intent);
        } else {
            // The details screen is opened only with a network connection; offline, an alert is
            // shown instead.
            if (Utils.isInternetAvailable(getContext())) {
                Intent intent = new Intent(getActivity(), SurveyDetailsActivity.class);
                intent.putExtra("surveyId", transactionModel.getSurveyId());
                intent.putExtra("surveyTitle", transactionModel.getName());
                intent.putExtra("account_id", moduleData.getMap().get("id"));
                intent.putExtra("transaction_id", transactionModel.getTransactionId());
                intent.putExtra("isFromSurveyFragment", true);
                startActivity(intent);
            } else {
                onAlert(getLocalizer().getString("alert"), getLocalizer().getString("msg_survey_not_available_offline"), true);
            }
        }
    }

    /**
     * Maps a raw status to a display label, e.g. "In_progress" to "In Progress"; any status not
     * listed gives an empty string.
     */
    private String getStatusText(String value) {
        String statusText = "";
        switch (value) {
            case "Pending":
                statusText = "Pending";
                break;
            case "In_progress":
                statusText = "In Progress";
                break;
            case "Partially_Submitted":
                statusText = "Partially Submitted";
                break;
            case "Review_to_RM":
                statusText = "Review to RM";
                break;
            case "Submitted":
                statusText = "Submitted";
                break;
        }
        return statusText;
    }


    @Override
    public void onTakeSurveyClick(SurveyTransactionModel transactionModel, int position) {
        // Taking a survey always goes through the details fetch, so its status and date checks run
        // first.
        fetchSurveyDetails(transactionModel);
    }

    @Override
    public void onAnalyseClick(SurveyTransactionModel transactionModel, int position) {
        // Opens the chart report with only the survey id and title.
        Intent intent = new Intent(getActivity(), ReportChartActivity.class);
        intent.putExtra("surveyId", transactionModel.getSurveyId());
        intent.putExtra("surveyTitle", transactionModel.getName());
        startActivity(intent);
    }

    @Override
    public void onViewCommentClicked(SurveyTransactionModel surveyTransactionModel, int position) {
        // Inflated with a null parent, because the dialog supplies the container through setView.
        View layout_survey_comment = getLayoutInflater().inflate(R.layout.layout_survey_comment, null);

        RecyclerView rvComment = layout_survey_comment.findViewById(R.id.rvComment);
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The comment list shows the document comments held by the tapped row.
        rvComment.setAdapter(new SurveyCommentAdapter(getActivity(),surveyTransactionModel.getDocumentComment()));

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(layout_survey_comment)
                .create();

        alertDialog.show();

        // The OK button cancels the dialog.
        layout_survey_comment.findViewById(R.id.tvCommentOk).setOnClickListener(v -> {
            alertDialog.cancel();
        });

    }
}
