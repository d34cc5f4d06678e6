/*
 * Shows one survey's details (logo, dates, description, active and published status) above a paged
 * list of accounts, and lets the user preview, take or analyse the survey and open or edit an
 * account. Intent extras read in init choose the survey and an optional account and transaction.
 * SurveyDetailsPresenterImpl does the fetching and owns the account list that the NewListAdapter
 * is built on. The activity adds only the loading placeholder to that list itself, and otherwise
 * reacts to presenter callbacks such as surveyDetailFetched, onChangeAccountRecords and onNoData.
 * The formModel saved by surveyDetailFetched is the state that every survey action reads.
 */
package com.torreza.tapcrm.ui.survey.survey_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.survey.reports.ReportChartActivity;
import com.torreza.tapcrm.ui.survey.survey_form.SurveyFormActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SurveyDetailsActivity extends BaseActivity implements SurveyDetailsView, NewListAdapter.OnListItemActionListener {
    /**
     * Request code for EditActivity launches; onActivityResult acts only on an OK result with this
     * code.
     */
    private static final int REQ_EDIT_OR_DELETE = 545;
    /**
     * Overwritten in init by getStringExtra, which returns null for a missing extra, so these can
     * be null despite the "" defaults; this is why surveyDetailFetched null-checks accountId and
     * transactionId.
     */
    String surveyId="",surveyTitle="",accountId="",transactionId="";
    SurveyDetailsPresenter<SurveyDetailsView> presenter;
    NewListAdapter accountListAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Stays null until surveyDetailFetched receives a non-null model; the preview, take-survey,
     * analyse and select handlers all read it.
     */
    SurveyFormModel formModel=null;

    @BindView(R.id.tvStatus)            TextView status;
    @BindView(R.id.switchStatus)        Switch switchStatus;
    @BindView(R.id.tvSendStatus)        TextView sendStatus;
    @BindView(R.id.tvLabelSendStatus)   TextView labelSendStatus;
    @BindView(R.id.tvLabelStatus)       TextView labelStatus;
    @BindView(R.id.tvLabelTakeSurvey)   TextView labelTakeSurvey;
    @BindView(R.id.tvLabelAnalyse)       TextView labelAnalyse;
    @BindView(R.id.ivLogo)              ImageView logo;
    @BindView(R.id.tvStartDate)         TextView startDate;
    @BindView(R.id.tvEndDate)           TextView endDate;
    @BindView(R.id.tvDescription)       TextView description;
    @BindView(R.id.btnTakeSurvey)       LinearLayout btnTakeSurvey;
    @BindView(R.id.btnAnalyse)          LinearLayout btnAnalyse;
    @BindView(R.id.no_record_found)     NoDataView noDataView;
    @BindView(R.id.no_survey_found)     NoDataView noSurveyView;
    @BindView(R.id.tvLabelStartDate)    TextView labelStartDate;
    @BindView(R.id.tvLabelEndDate)      TextView labelEndData;
    @BindView(R.id.tvLabelDescription)  TextView labelDescription;
    @BindView(R.id.scrollView2)         NestedScrollView scrollview;
    @BindView(R.id.rvSurveyDetailAccounts) RecyclerView rvSurveyDetailsAccounts;
    @BindView(R.id.surveyDetailsToolbar)  Toolbar toolbar;
    @BindView(R.id.tvSurveyDetailsTitle)      TextView surveyDetailsTitle;
    @BindView(R.id.tvLabelAllAccount)      TextView labelAllAccount;
    @BindView(R.id.surveyDetailRefreshLayout)  SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tvPreview)     TextView tvPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_details);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The presenter must exist before setUpRecyclerview, which builds the adapter on
        // presenter.getAccountsAl(). The extras must be read before setUpToolbar, which shows
        // surveyTitle.
        presenter = new SurveyDetailsPresenterImpl<>(this);
        surveyId = getIntent().getStringExtra("surveyId");
        surveyTitle = getIntent().getStringExtra("surveyTitle");
        accountId = getIntent().getStringExtra("account_id");
        transactionId = getIntent().getStringExtra("transaction_id");
        presenter.setView(this);
        setUpRecyclerview();
        setUpLabels();
        setUpToolbar();
        setupRefreshLayout();
    }

    private void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(()-> performRefresh());
    }

    /**
     * Uses the same branching as onResume. When the screen was opened from the survey fragment,
     * the account id is wrapped in a ModuleData under "id" and sent with the true flag; otherwise
     * no account data is sent. The no-data view is hidden first so an old message does not stay on
     * screen during the reload.
     */
    private void performRefresh() {
        noDataView.setVisibility(View.GONE);
        if(getIntent().getBooleanExtra("isFromSurveyFragment",false)){
            ModuleData moduleData = new ModuleData();
            moduleData.getMap().put("id",accountId);
            presenter.fetchSurveyDetails(surveyId,true,moduleData,false);
        }else {
            presenter.fetchSurveyDetails(surveyId,false,null,false);
        }
    }

    private void setUpLabels() {
        labelStatus.setText(getLocalizer().getString("lbl_survey_status"));
        labelSendStatus.setText(getLocalizer().getString("lbl_survey_send_status"));
        labelTakeSurvey.setText(getLocalizer().getString("lbl_take_survey"));
        labelAnalyse.setText(getLocalizer().getString("lbl_analyse_survey"));
        labelStartDate.setText(getLocalizer().getString("lbl_start_date"));
        labelEndData.setText(getLocalizer().getString("lbl_end_date"));
        labelDescription.setText(getLocalizer().getString("lbl_description"));
        labelAllAccount.setText(getLocalizer().getString("lbl_all_account"));
    }

    private void setUpRecyclerview() {
        layoutManager = new LinearLayoutManager(this);
        // The adapter holds the presenter's list itself, so items added there appear after a
        // notify call; the "Accounts" module name and the flags set below decide how the rows
        // behave.
        accountListAdapter = new NewListAdapter(this, presenter.getAccountsAl(), new DbAdapter(this), "Accounts");
        accountListAdapter.setSurveyModule(true);
        accountListAdapter.setOnListItemActionListener(this);
        accountListAdapter.setDuplicateEnable(false);
        rvSurveyDetailsAccounts.setLayoutManager(layoutManager);
        rvSurveyDetailsAccounts.setAdapter(accountListAdapter);
        // Load-more is triggered from the NestedScrollView's scroll listener.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view's last child is its content; if there is no child, the check is
                // skipped.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only at the bottom while scrolling down. For example, with content
                    // 2400 px tall and a 1600 px viewport, it fires once scrollY reaches 800 and
                    // is greater than oldScrollY; scrolling up never fires it.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                        if (!Utils.isInternetAvailable(getApplicationContext()) || refreshLayout.isRefreshing()) {
                            return;  // don't load more while offline or already refreshing
                        }
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItemCount = layoutManager.findLastCompletelyVisibleItemPosition();
                        // A null entry is the loading-row placeholder, so its presence means a
                        // page request is already in progress and no second request starts.
                        if (!presenter.getAccountsAl().contains(null)) {
                            // Example: with 20 items and the last fully visible position at 18, 20
                            // <= 20 holds, so a page is requested if the presenter has more data;
                            // at position 16, 20 <= 18 fails and nothing is requested.
                            if (totalItemCount <= (pastVisibleItemCount + 2) && presenter.hasMoreData()) {
                                // The placeholder is added and announced before the request
                                // starts, so the adapter shows the progress row while the next
                                // page loads.
                                presenter.getAccountsAl().add(null); //to add progres bar in last recycler view item
                                accountListAdapter.notifyItemInserted(presenter.getAccountsAl().size() - 1);
                                presenter.fetchAccountRecords(false, surveyId);
                            }
                        }
                    }
                }
            }
        });
    }


    private void setUpToolbar() {
        surveyDetailsTitle.setText(surveyTitle);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Opens the form in preview mode with the current formModel; onActivityResult does not handle
     * request code 27, so nothing happens when the preview returns.
     */
    @OnClick(R.id.tvPreview)
    void onPreviewClick() {
        Intent intent = new Intent(SurveyDetailsActivity.this, SurveyFormActivity.class);
        intent.putExtra("surveyObject", formModel);
        intent.putExtra("isPreview", true);
        startActivityForResult(intent, 27);
    }

    @Override
    public void onNoData() {
        super.onNoData();
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setTitle(getLocalizer().getString("lbl_no_data_found"),0);
    }

    /**
     * Stops the refresh spinner and redraws the whole list. The empty message is chosen from the
     * size of the presenter's list, not from mData.
     */
    @Override
    public void onChangeAccountRecords(ArrayList<ModuleData> mData,boolean isalreadyExists) {
        refreshLayout.setRefreshing(false);
        accountListAdapter.notifyDataSetChanged();
        if (presenter.getAccountsAl().size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTitle(getLocalizer().getString("lbl_no") + " " + getLocalizer().getString("lbl_accounts") + "s " + getLocalizer().getString("lbl_found"), 0);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * A null model hides the details and shows noSurveyView. Otherwise the take-survey button is
     * shown only when both accountId and transactionId are non-empty; the transaction id is then
     * stored on the model, so it reaches SurveyFormActivity inside "surveyObject".
     */
    @Override
    public void surveyDetailFetched(SurveyFormModel formModel) {
        refreshLayout.setRefreshing(false);
        if (formModel != null) {
            if(accountId!=null && !accountId.isEmpty() && transactionId!=null && !transactionId.isEmpty()){
                formModel.setTransactionId(transactionId);
                btnTakeSurvey.setVisibility(View.VISIBLE);
            }
            scrollview.setVisibility(View.VISIBLE);
            noSurveyView.setVisibility(View.GONE);
            this.formModel = formModel;
            // Glide shows the no_image drawable while the logo loads and also when loading fails.
            Glide.with(getBaseContext()).load(formModel.getSurveyLogoUri()).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(logo);
            // Empty start or end dates show the localized "n_a" text instead of a formatted date.
            startDate.setText(formModel.getSurveyStartDate().isEmpty()? getLocalizer().getString("n_a") : DateTimeUtils.toFullNormalDateTime(formModel.getSurveyStartDate()));
            endDate.setText(formModel.getSurveyEndDate().isEmpty() ? getLocalizer().getString("n_a") : DateTimeUtils.toFullNormalDateTime(formModel.getSurveyEndDate()));
            // An empty description is replaced by a localized "no description found" sentence,
            // which is centred; real text is aligned to the start.
            description.setText(formModel.getSurveyDescription().isEmpty() ? getLocalizer().getString("lbl_no") + " " + getLocalizer().getString("lbl_description") + " " + getLocalizer().getString("lbl_found") : formModel.getSurveyDescription());
            if (formModel.getSurveyDescription().isEmpty())
                description.setGravity(Gravity.CENTER);
            else description.setGravity(Gravity.START);
            // Both status fields are compared with "active", ignoring case: a match shows green
            // text, anything else shows red. The switch is checked when the survey status matches.
            if (formModel.getSurveyStatus().equalsIgnoreCase("active"))
                status.setTextColor(getResources().getColor(R.color.lime_green));
            else status.setTextColor(getResources().getColor(R.color.red));
            if (formModel.getSurveySendStatus().equalsIgnoreCase("active"))
                sendStatus.setTextColor(getResources().getColor(R.color.lime_green));
            else sendStatus.setTextColor(getResources().getColor(R.color.red));
            status.setText(formModel.getSurveyStatus().equalsIgnoreCase("active") ? getLocalizer().getString("lbl_status_active") : getLocalizer().getString("lbl_status_inactive"));
            sendStatus.setText(formModel.getSurveySendStatus().equalsIgnoreCase("active") ? getLocalizer().getString("lbl_published") : getLocalizer().getString("lbl_unpublished"));
            switchStatus.setChecked(formModel.getSurveyStatus().equalsIgnoreCase("active"));
        } else {
            scrollview.setVisibility(View.GONE);
            noSurveyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startSurveyFormActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, ModuleData moduleData, int pos) {
        Intent intent = new Intent(this, NewDetailActivity.class);
        intent.putExtra("is_from_record_list", true);
        intent.putExtra("module_name", "Accounts");
        intent.putExtra("accounts", moduleData);
        startActivity(intent);
    }

    /**
     * Starts the survey for the selected account only when the status equals "Active" (ignoring
     * case) and Utils.isValidSurvey accepts the start and end dates. It then shows loading and
     * fetches the details with the account's ModuleData and the last flag set to true. An expired
     * survey shows a toast; an inactive one shows an alert.
     */
    @Override
    public void onSelect(View view, ModuleData moduleData, int pos) {
        if (formModel.getSurveyStatus().equalsIgnoreCase("Active")) {
            if (Utils.isValidSurvey(getApplicationContext(),formModel.getSurveyStartDate(),formModel.getSurveyEndDate())) {
                showLoading();
                presenter.fetchSurveyDetails(surveyId,true,moduleData,true);
            } else Utils.showToast(this, getLocalizer().getString("msg_survey_expired"));
        }else CustomAlertDialog.showAlertDialog(this,getLocalizer().getString("lbl_alert"),getLocalizer().getString("msg_survey_is_no_active"));

    }

    /**
     * Runs the same active and date checks as onSelect, then opens the form with the model and the
     * accountId from the intent. The loading indicator shown here stays until onRestart hides it
     * when the user comes back.
     */
    @OnClick(R.id.btnTakeSurvey)
    void takeSurveyClick() {
        if (formModel.getSurveyStatus().equalsIgnoreCase("Active")) {
            if(Utils.isValidSurvey(getApplicationContext(),formModel.getSurveyStartDate(),formModel.getSurveyEndDate())){
                showLoading();
                Intent intent = new Intent(SurveyDetailsActivity.this, SurveyFormActivity.class);
                intent.putExtra("surveyObject", formModel);
                intent.putExtra("account_id",accountId);
                startActivity(intent);
            }else Utils.showToast(this, getLocalizer().getString("msg_survey_expired"));
        } else CustomAlertDialog.showAlertDialog(this,getLocalizer().getString("lbl_alert"),getLocalizer().getString("msg_survey_is_no_active"));
    }

    /**
     * The survey id and title are taken from formModel, not from the intent extras.
     */
    @OnClick(R.id.btnAnalyse)
    void analyseClick() {
        Intent intent = new Intent(SurveyDetailsActivity.this, ReportChartActivity.class);
        intent.putExtra("surveyId",formModel.getSurveyId());
        intent.putExtra("surveyTitle",formModel.getSurveyName());
        startActivity(intent);
    }

    @Override
    public void onDelete(ModuleData moduleData, int clickedPositon) {
    }

    @Override
    public void onDuplicate(ModuleData moduleData, int clickedPositon) {

    }

    /**
     * Nothing happens unless the permission manager allows "edit" on this Accounts record. The
     * is_owner_permission extra is added only when the permission is true. The request code routes
     * the result to onActivityResult.
     */
    @Override
    public void onEdit(ModuleData moduleData, int clickedPositon) {
        if (presenter.getPermissionManager().hasPermission("Accounts", "edit", moduleData.getMap(), true)) {
            Intent intent = new Intent(SurveyDetailsActivity.this,
                    EditActivity.class);
            intent.putExtra("is_create_duplicate", false);
            intent.putExtra("is_add_new", false);
            if (presenter.getPermissionManager().isOwnerPermission())
                intent.putExtra("is_owner_permission", true);
            intent.putExtra("module_name", "Accounts");
            intent.putExtra("map",moduleData.getMap());
            startActivityForResult(intent, REQ_EDIT_OR_DELETE);
        }
    }

    @Override
    public void onCheckOut(ModuleData moduleData, int position) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBrandingStatusChange(ModuleData moduleData, String status, boolean isSuccess) {

    }

    @Override
    public void onSubDealerViewClick(ModuleData moduleData, int pos) {

    }

    @Override
    public void onApproved(ModuleData moduleData, int pos, boolean isApproved) {

    }

    @Override
    public void onRejected(ModuleData moduleDataMap, int position, boolean isRejected) {

    }

    @Override
    public void onPlumberViewClick(ModuleData moduleData, int pos) {

    }

    @Override
    public void onTakeSurveyClick(ModuleData moduleData, int pos) {

    }

    /**
     * Hides the loading indicator that onSelect and takeSurveyClick leave on while another
     * activity is in front.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        hideLoading();
    }

    /**
     * Runs after onCreate and every time the activity returns to the foreground, so the survey
     * details are fetched here rather than in init. It uses the same branching as performRefresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(getIntent().getBooleanExtra("isFromSurveyFragment",false)){
            ModuleData moduleData = new ModuleData();
            moduleData.getMap().put("id",accountId);
            presenter.fetchSurveyDetails(surveyId,true,moduleData,false);
        }else {
            presenter.fetchSurveyDetails(surveyId,false,null,false);
        }
    }

    /**
     * Reloads only for an OK result with REQ_EDIT_OR_DELETE that carries record_edit true. It
     * first clears the shared Function.is_record_edit flag and shows the refresh spinner, which
     * surveyDetailFetched or onChangeAccountRecords turn off.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT_OR_DELETE:
                    if (data.getBooleanExtra("record_edit", false)) {
                        Function.is_record_edit = false;
                        refreshLayout.setRefreshing(true);
                        noDataView.setVisibility(View.GONE);
                        presenter.fetchSurveyDetails(surveyId,true,null,false);
                    }
                    break;
            }
        }
    }
}
