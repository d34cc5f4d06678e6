/*
 * Shows a paged, pull-to-refresh list of accounts with their survey submission state, filtered by
 * users, survey statuses and account types. init() seeds the filters from launch extras; onResume
 * then asks the presenter for the first page, and the presenter reports back through
 * accountDetailsFetched, which redraws the adapter over the presenter's account list. The filter
 * dialog edits the selected users (through MultiSelectRecordActivity), statuses and account types,
 * and Apply rewrites userIds, statusList and accountTypes before fetching again. Scrolling near
 * the end appends a null loading row and requests the next page, and item callbacks open detail,
 * report, survey or edit screens.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.account_list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.searchableSpinner.SearchableSpinner;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.IndividualReportActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as both the presenter's view and the adapter's item-action listener, so list taps and fetch
 * results both come back here.
 */
public class SurveySummaryAccountListActivity extends BaseActivity implements SurveySummaryAccountListView, NewListAdapter.OnListItemActionListener {

    @BindView(R.id.rvAccountList)
    RecyclerView rvAccountList;
    @BindView(R.id.no_record_found)
    NoDataView noData;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.surveyListToolbar)
    Toolbar toolbar;
    @BindView(R.id.tvAccountListTitle)
    TextView accountListTitle;
    @BindView(R.id.ivAccountFilter)
    ImageView filter;
    LinearLayoutManager layoutManager;
    NewListAdapter accListAdapter;
    SurveySummaryAccountListPresenter<SurveySummaryAccountListView> presenter;
    /**
     * Request code for the user picker; onActivityResult matches it to update selectedUsers and
     * isAllSelected.
     */
    private static final int REQ_MULTI_SELECT = 123;
    /**
     * Request code for EditActivity; a result flagged record_edit triggers a reload.
     */
    private static final int REQ_EDIT_OR_DELETE = 545;
    /**
     * Re-bound each time filterDialog opens, so picker results and spinner callbacks write to the
     * dialog currently shown.
     */
    private TextView tvSelectedUsers;
    private ArrayList<Invitee> selectedUsers;
    /**
     * True after the user picker returns isSelectAll. In that case selectedUsers is emptied, so
     * Apply sends an empty id array.
     */
    boolean isAllSelected = false;
    private TextView tvAccountType;
    /**
     * All account-type options loaded from the database; selected flags on these entries drive the
     * spinner's checkmarks.
     */
    private ArrayList<ModelKeyValue> accTypeAl;
    private ArrayList<ModelKeyValue> selectedAccTypeAl;
    private TextView tvStatus;
    /**
     * All six status options; selectedStatusAl holds the chosen ones, sometimes as separate
     * objects with the same keys.
     */
    private ArrayList<ModelKeyValue> statusAl;
    private ArrayList<ModelKeyValue> selectedStatusAl;
    /**
     * Status keys actually sent to the presenter; rebuilt from selectedStatusAl only when Apply is
     * pressed.
     */
    ArrayList<String> statusList;
    /**
     * After init this holds a JSON array string of user ids, e.g. "42" becomes ["42"], rather than
     * a bare id.
     */
    String userIds ="";
    String userName="";
    /**
     * Like userIds, rewritten in init and on Apply into a JSON array string of account-type keys.
     */
    String accountTypes ="";
    String surveyId = "";
    boolean isForCompleted = false;
    boolean isForTotal = false;
    /**
     * When set, the user filter is filled from ids stored in UserPreferences and no status is
     * preselected.
     */
    private boolean isAddUsersFromLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_summary_account_list);
        ButterKnife.bind(this);
        // Binding must run before init, because init uses swipeRefresh, toolbar and rvAccountList.
        init();
    }

    /**
     * Reads launch extras, turns single ids into JSON array strings, builds the status and
     * account-type options, then wires the presenter, toolbar and list. It fetches no data itself;
     * the first load comes from onResume.
     */
    private void init() {
        isForCompleted = getIntent().getBooleanExtra("is_for_completed",false);
        userIds = getIntent().getStringExtra("user_id");
        userName = getIntent().getStringExtra("user_name");
        statusList = getIntent().getStringArrayListExtra("survey_status");
        accountTypes = getIntent().getStringExtra("acc_type");
        isAddUsersFromLocal = getIntent().getBooleanExtra("is_add_users", false);
        // A missing status extra becomes an empty list, so addStatus falls back to its preset
        // branches and the presenter never receives null.
        if (statusList == null){
            statusList =new ArrayList<>();
        }
        // A single account-type key "X" is wrapped as ["X"]. addAccType reads element 0 back, so
        // this wrapping has to happen before addAccType runs.
        if(accountTypes!=null && !accountTypes.isEmpty()){
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(accountTypes);
            accountTypes = jsonArray.toString();
        }
        surveyId = getIntent().getStringExtra("survey_id");
        isForTotal = getIntent().getBooleanExtra("is_for_total",false);
        selectedUsers = new ArrayList<>();

        statusAl = new ArrayList<>();
        selectedStatusAl = new ArrayList<>();
        // Runs after isForCompleted is read, because the preset selection depends on it.
        addStatus(statusAl, isAddUsersFromLocal);

        selectedAccTypeAl = new ArrayList<>();
        accTypeAl = new ArrayList<>();
        addAccType(accTypeAl);
        // The single launched user is kept both as an Invitee, so the filter shows "Selected: 1",
        // and as a one-element JSON array for fetching.
        if(!userIds.isEmpty() && !userName.isEmpty()){
            selectedUsers.add(new Invitee(userIds,userName,"Users"));
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(userIds);
            userIds = jsonArray.toString();
        }

        // Stored users are appended after any launched user, and userIds is rebuilt from every
        // selected id, replacing the earlier one-element array.
        if (isAddUsersFromLocal) {
            selectedUsers.addAll(UserPreferences.getInstance().getSurveySelectedUserId());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedUsers.size(); i++) {
                jsonArray.put(selectedUsers.get(i).getId());
            }
            userIds = jsonArray.toString();
        }

        // The presenter must exist before setupRecycleview, which builds the adapter on the
        // presenter's account list and data helper.
        presenter = new SurveySummaryAccountListPresenterImpl<>(this);
        presenter.setView(this);
        swipeRefresh.setOnRefreshListener(() ->
                refreshData()
        );
        setSupportActionBar(toolbar);
        setUpToolbar();
        setupRecycleview();
    }

    /**
     * Loads account-type options from the database and marks as selected the one whose key
     * matches, case-insensitively, the first entry of the accountTypes JSON array.
     */
    private void addAccType(ArrayList<ModelKeyValue> accTypeAl) {
        accTypeAl.addAll(AppController.mainSource.getDbHandler().fetchEnumDataWithKey("account_type", "Accounts"));
        if (accountTypes != null && !accountTypes.isEmpty()){
            try {
                JSONArray jsonArray = new JSONArray(accountTypes);
                String s = jsonArray.getString(0);
                for (int i = 0; i < accTypeAl.size(); i++) {
                    ModelKeyValue modelKeyValue = accTypeAl.get(i);
                    if (modelKeyValue.getKey().equalsIgnoreCase(s)){
                        modelKeyValue.setSelected(true);
                        selectedAccTypeAl.add(modelKeyValue);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Fills the six status options and picks the preselection. Launch-provided statuses win.
     * Otherwise the stored-users case selects none, the completed case selects the last three
     * (review and submitted) and the default case selects the first three. In the preset branches
     * statusList itself stays empty until Apply.
     */
    private void addStatus(ArrayList<ModelKeyValue> statusAl, boolean isAddUsers) {
        if (statusList != null && !statusList.isEmpty()){
            statusAl.add(new ModelKeyValue("Pending", "Pending", false));
            statusAl.add(new ModelKeyValue("In_progress", "In Progress", false));
            statusAl.add(new ModelKeyValue("Partially_Submitted", "Partially Submitted", false));
            statusAl.add(new ModelKeyValue("Review_to_RM","Review to RM", false));
            statusAl.add(new ModelKeyValue("Review_to_BM","Review to BM", false));
            statusAl.add(new ModelKeyValue("Submitted", "Completed", false));
            // Only marks options; statusList is left as given, so the fetch uses the launch
            // statuses unchanged.
            setSelectedValue(statusAl,statusList);
        }else {
            if (isAddUsers) {
                statusAl.add(new ModelKeyValue("Pending", "Pending", false));
                statusAl.add(new ModelKeyValue("In_progress", "In Progress", false));
                statusAl.add(new ModelKeyValue("Partially_Submitted", "Partially Submitted", false));
                statusAl.add(new ModelKeyValue("Review_to_RM", "Review to RM", false));
                statusAl.add(new ModelKeyValue("Review_to_BM", "Review to BM", false));
                statusAl.add(new ModelKeyValue("Submitted", "Completed", false));
            } else if (isForCompleted){
                statusAl.add(new ModelKeyValue("Pending", "Pending", false));
                statusAl.add(new ModelKeyValue("In_progress", "In Progress", false));
                statusAl.add(new ModelKeyValue("Partially_Submitted", "Partially Submitted", false));
                statusAl.add(new ModelKeyValue("Review_to_RM", "Review to RM", true));
                statusAl.add(new ModelKeyValue("Review_to_BM", "Review to BM", true));
                statusAl.add(new ModelKeyValue("Submitted", "Completed", true));
                selectedStatusAl.add(new ModelKeyValue("Review_to_RM","Review to RM", true));
                selectedStatusAl.add(new ModelKeyValue("Review_to_BM","Review to BM", true));
                selectedStatusAl.add(new ModelKeyValue("Submitted", "Completed", true));
            } else {

                statusAl.add(new ModelKeyValue("Pending", "Pending", true));
                statusAl.add(new ModelKeyValue("In_progress", "In Progress", true));
                statusAl.add(new ModelKeyValue("Partially_Submitted", "Partially Submitted", true));
                statusAl.add(new ModelKeyValue("Review_to_RM", "Review to RM", false));
                statusAl.add(new ModelKeyValue("Review_to_BM", "Review to BM", false));
                statusAl.add(new ModelKeyValue("Submitted", "Completed", false));
                selectedStatusAl.add(new ModelKeyValue("Pending", "Pending", true));
                selectedStatusAl.add(new ModelKeyValue("In_progress", "In Progress", true));
                selectedStatusAl.add(new ModelKeyValue("Partially_Submitted", "Partially Submitted", true));
            }
        }

    }

    /**
     * Copies each launch status key into selectedStatusAl, then flags every option whose key
     * equals one of them. Keys that match no option still count in the dialog's "Selected: n".
     */
    private void setSelectedValue(ArrayList<ModelKeyValue> statusAl, ArrayList<String> statusList) {
        for (int i = 0; i < statusList.size(); i++) {
            selectedStatusAl.add(new ModelKeyValue(statusList.get(i),statusList.get(i), true));
        }

        for (int i = 0; i < statusAl.size(); i++) {
            ModelKeyValue modelKeyValue = statusAl.get(i);
            for (int j = 0; j < selectedStatusAl.size(); j++) {
                // Exact-case comparison, unlike the case-insensitive account-type match.
                if(selectedStatusAl.get(j).getKey().equals(modelKeyValue.getKey())){
                    modelKeyValue.setSelected(true);
                }
            }
        }
    }

    /**
     * Swipe refresh reuses the current filters and passes false as the first flag, as paging and
     * the edit return also do.
     */
    private void refreshData() {
        noData.setVisibility(View.GONE);
        presenter.fetchAccountSubmissionData(false,userIds,statusList,accountTypes, surveyId);
    }

    private void setupRecycleview() {
        layoutManager = new LinearLayoutManager(this);
        rvAccountList.setLayoutManager(layoutManager);

        // The adapter shows the list returned by presenter.getAccountAl(), which the scroll
        // listener also appends to directly.
        accListAdapter = new NewListAdapter(this, presenter.getAccountAl(), presenter.getDataHelper().getDbAdapter(), "Accounts");
        accListAdapter.setForSurveyDashboard(true);
        accListAdapter.setShowProgressLayout(true);
        accListAdapter.setDuplicateEnable(false);

        rvAccountList.setAdapter(accListAdapter);
        accListAdapter.setOnListItemActionListener(this);
        // Infinite scroll: it skips when offline or while a refresh runs, and a trailing null in
        // the list marks a page request in flight, which blocks a duplicate.
        rvAccountList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!Utils.isInternetAvailable(getApplicationContext())) {
                    return;
                }
                if (swipeRefresh.isRefreshing()) {
                    return;
                }
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.findLastCompletelyVisibleItemPosition();
                if (presenter.getAccountAl().contains(null))
                    return;
                // Loads within two rows of the end. For example, with 20 items and item 18 fully
                // visible, 18 + 2 >= 20 triggers the next page.
                if ((visibleItemCount + 2) >= totalItemCount) {
                    if (presenter.hasMoreData()) {
                        // The null entry becomes the adapter's loading row (progress layout is
                        // enabled) until the presenter replaces the data.
                        presenter.getAccountAl().add(null);
                        accListAdapter.notifyItemInserted(presenter.getAccountAl().size() - 1);
                        presenter.fetchAccountSubmissionData(false, userIds, statusList, accountTypes, surveyId);
                    }
                }
            }
        });
    }

    private void setUpToolbar() {
        accountListTitle.setText(getLocalizer().getString("lbl_account_list"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

    }

    @OnClick(R.id.ivAccountFilter)
    void onFilterClicked(){
        filterDialog();
    }

    /**
     * Builds the filter dialog from current selections. Users, statuses and account types are
     * edited in place, but nothing is fetched until Apply.
     */
    public void filterDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_survey_account_filter_dialog, null);
        ((TextView)view.findViewById(R.id.header_tv)).setText(getLocalizer().getString("lbl_filter"));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(view);

        tvSelectedUsers = view.findViewById(R.id.tvSelectedUsers);
        tvAccountType = view.findViewById(R.id.tvAccType);
        tvStatus = view.findViewById(R.id.tvStatus);
        // Shows "Selected: All" when the picker chose select-all, otherwise a count, or empty text
        // when no user is selected.
        if (isAllSelected) {
            tvSelectedUsers.setText(getLocalizer().getString("lbl_selected") + ": " + getLocalizer().getString("lbl_all"));
        } else {
            tvSelectedUsers.setText(selectedUsers.size() == 0 ? "" : Localizer.getInstance().getString("lbl_selected") + ": " + selectedUsers.size());
        }

        // Passes the current invitees and select-all state so the picker opens with the existing
        // selection.
        tvSelectedUsers.setOnClickListener(view1 -> {
            Intent intent = new Intent(this, MultiSelectRecordActivity.class);
            intent.putExtra("invitees", selectedUsers);
            intent.putExtra("show_select_all", true);

            if(isAllSelected)
                intent.putExtra("is_all_selected", true);
            intent.putExtra("allow_clear_all", true);
            intent.putExtra("module_name", "Users");
            startActivityForResult(intent, REQ_MULTI_SELECT);
        });

        tvStatus.setText(selectedStatusAl.size() == 0 ? "" : Localizer.getInstance().getString("lbl_selected") + ": " + selectedStatusAl.size());
        tvStatus.setOnClickListener(view1 -> {
            showStatusSpinner();
        });

        tvAccountType.setText(selectedAccTypeAl.size() == 0 ? "" : Localizer.getInstance().getString("lbl_selected") + ": " + selectedAccTypeAl.size());
        tvAccountType.setOnClickListener(view1 -> {
            showAccountTypeSpinner();
        });

        alertDialogBuilder.setNegativeButton(getLocalizer().getString("lbl_cancel"), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        alertDialogBuilder.setPositiveButton(getLocalizer().getString("lbl_apply"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                JSONArray ids = new JSONArray();
                JSONArray accType = new JSONArray();
                // statusList is cleared in place and refilled, so an empty status selection sends
                // an empty list.
                statusList.clear();
                if (selectedUsers.size() > 0) {
                    for (int i1 = 0; i1 < selectedUsers.size(); i1++) {
                        ids.put(selectedUsers.get(i1).getId());
                    }
                }
                if (selectedStatusAl.size() > 0) {
                    for (int i1 = 0; i1 < selectedStatusAl.size(); i1++) {
                         statusList.add(selectedStatusAl.get(i1).getKey());
                    }
                }
                if (selectedAccTypeAl.size() > 0) {
                    for (int i1 = 0; i1 < selectedAccTypeAl.size(); i1++) {
                        accType.put(selectedAccTypeAl.get(i1).getKey());
                    }
                }
                // Empty selections serialise to "[]", so clearing a filter sends an empty array
                // instead of keeping the old value.
                userIds = String.valueOf(ids);
                accountTypes = String.valueOf(accType);
                // Applying passes true as the first flag, the same as onResume.
                presenter.fetchAccountSubmissionData(true,userIds,statusList,accountTypes, surveyId);

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The buttons exist only after show(), so their colours can be set only here.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.theme_color));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.theme_color));
    }

    /**
     * Opens a multi-select spinner over accTypeAl. Confirming replaces selectedAccTypeAl, and
     * clear-all unselects every option and empties the selection.
     */
    private void showAccountTypeSpinner() {
        SearchableSpinner spinner = new SearchableSpinner(this);
        spinner.setVisibility(View.VISIBLE);
        spinner.setClearAllEnabled(true);
        spinner.setMultiSelection(true);
        spinner.setSpinnerData(accTypeAl);
        spinner.getSelectedValues(selectedModels -> setUpAccTypeAl(selectedModels));
        spinner.getCleaButtonClicked(() -> {
            for(int i = 0; i < accTypeAl.size(); i++){
                accTypeAl.get(i).setSelected(false);
            }
            tvAccountType.setText("");
            // A new list is assigned instead of clearing the old one, which may be the list the
            // spinner handed back.
            selectedAccTypeAl = new ArrayList<>();
        });
        spinner.showSpinner();
    }
    /**
     * Same flow as the account-type spinner, but over the status options.
     */
    private void showStatusSpinner() {
        SearchableSpinner spinner = new SearchableSpinner(this);
        spinner.setVisibility(View.VISIBLE);
        spinner.setClearAllEnabled(true);
        spinner.setMultiSelection(true);
        spinner.setSpinnerData(statusAl);
        spinner.getSelectedValues(selectedModels -> setUpStatusAl(selectedModels));
        spinner.getCleaButtonClicked(() -> {
            for(int i = 0; i < statusAl.size(); i++){
                statusAl.get(i).setSelected(false);
            }
            tvStatus.setText("");
            selectedStatusAl = new ArrayList<>();
        });
        spinner.showSpinner();
    }

    /**
     * Keeps the spinner's list itself as the selection and updates the count label on the open
     * dialog.
     */
    private void setUpStatusAl(ArrayList<ModelKeyValue> selectedModels) {
        selectedStatusAl = selectedModels;
        if(selectedStatusAl.size() == 0)
            tvStatus.setText("");
        else
            tvStatus.setText(Localizer.getInstance().getString("lbl_selected") + ": " + selectedStatusAl.size());
    }

    private void setUpAccTypeAl(ArrayList<ModelKeyValue> selectedModels) {
        selectedAccTypeAl = selectedModels;
        if(selectedAccTypeAl.size() == 0)
            tvAccountType.setText("");
        else
            tvAccountType.setText(Localizer.getInstance().getString("lbl_selected") + ": " + selectedAccTypeAl.size());
    }

    /**
     * Callback after each presenter fetch. The adapter redraws the presenter's list and the empty
     * view depends on the size of the list passed in.
     */
    @Override
    public void accountDetailsFetched(ArrayList<ModuleData> accountAl) {
        accListAdapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
        if(accountAl.size()>0)
            noData.setVisibility(View.GONE);
        else
            noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void startFormActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker or editor changes nothing.
        if(resultCode == RESULT_OK){
            if(requestCode == REQ_MULTI_SELECT){
                if (data.getExtras() != null) {
                    ArrayList<Invitee> invitees = (ArrayList<Invitee>) data.getExtras().getSerializable("invitees");

                    // An empty or missing invitee list, or a select-all result, empties
                    // selectedUsers; select-all also sets isAllSelected so the label reads "All".
                    if (invitees == null || invitees.isEmpty() || data.getBooleanExtra("isSelectAll", false)) {
                        selectedUsers = new ArrayList<>();
                        if (data.getBooleanExtra("isSelectAll", false)) {
                            isAllSelected = true;
                            tvSelectedUsers.setText(getLocalizer().getString("lbl_selected") + ": " + getLocalizer().getString("lbl_all"));
                        } else {
                            tvSelectedUsers.setText("");
                            isAllSelected = false;
                        }

                    }else{
                        selectedUsers = invitees;
                        tvSelectedUsers.setText(getLocalizer().getString("lbl_selected") + ": " + selectedUsers.size());
                        isAllSelected = false;
                    }
                }
            } else if (requestCode == REQ_EDIT_OR_DELETE){
                // Reloads only when the editor reports a change, and resets the global edit flag
                // so it is not handled again elsewhere.
                if (data.getBooleanExtra("record_edit", false)) {
                    Function.is_record_edit = false;
                    swipeRefresh.setRefreshing(true);
                    noData.setVisibility(View.GONE);
                    presenter.fetchAccountSubmissionData(false,userIds,statusList,accountTypes, surveyId);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, ModuleData moduleData, int position) {
        Intent intent = new Intent(this, NewDetailActivity.class);
        intent.putExtra("is_from_record_list",true);
        intent.putExtra("module_name", "Accounts");
        intent.putExtra("accounts", moduleData);
        startActivity(intent);
    }

    /**
     * Which action runs depends on the row's label text: when it equals the localised "analyse
     * survey" label, the individual report opens from the row's map values; otherwise the
     * presenter fetches survey details for that account.
     */
    @Override
    public void onSelect(View view, ModuleData accountMap, int position) {
        if (((TextView) (view.findViewById(R.id.tvLabelTakeSurvey))).getText().equals(getLocalizer().getString("lbl_analyse_survey"))) {
            IndividualReportData data = new IndividualReportData();
            data.setModuleId(accountMap.getMap().get("id"));
            data.setModuleName("Accounts");
            data.setName(accountMap.getMap().get("name"));
            data.setSubmissionId(accountMap.getMap().get("transaction_id"));
            data.setDescription("");

            Intent intent = new Intent(this, IndividualReportActivity.class);
            intent.putExtra(IndividualReportActivity.SURVEY_ID, accountMap.getMap().get("survey_id"));
            intent.putExtra(IndividualReportActivity.SURVEY_SUB_ID, data);
            intent.putExtra("status", accountMap.getMap().get("survey_status"));
            intent.putExtra("showSimple", true);
            startActivity(intent);
        } else {
            presenter.fetchSurveyDetails(accountMap);
        }
    }

    @Override
    public void onTakeSurveyClick(ModuleData accountMap, int position) {

    }

    /**
     * Opens the editor only when the permission manager allows editing this record, and forwards
     * owner-permission state; the result comes back under REQ_EDIT_OR_DELETE.
     */
    @Override
    public void onEdit(ModuleData accountMap, int position) {
        if (presenter.getPermissionManager().hasPermission("Accounts", "edit", accountMap.getMap(), true)) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("is_create_duplicate", false);
            intent.putExtra("is_add_new", false);
            if (presenter.getPermissionManager().isOwnerPermission())
                intent.putExtra("is_owner_permission", true);
            intent.putExtra("module_name", "Accounts");
            intent.putExtra("map", accountMap.getMap());
            startActivityForResult(intent, REQ_EDIT_OR_DELETE);
        }
    }

    @Override
    public void onDelete(ModuleData accountMap, int position) {

    }

    @Override
    public void onCheckOut(ModuleData accountMap, int position) {

    }

    @Override
    public void onPlumberViewClick(ModuleData accountMap, int position) {

    }

    @Override
    public void onSubDealerViewClick(ModuleData accountMap, int position) {

    }

    @Override
    public void onBrandingStatusChange(ModuleData accountMap, String value, boolean isForActivation) {

    }

    @Override
    public void onDuplicate(ModuleData accountMap, int position) {

    }

    /**
     * The first load happens here, and the list reloads each time the screen returns to the
     * foreground, using the latest filters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();
        presenter.fetchAccountSubmissionData(true,userIds,statusList,accountTypes, surveyId);
    }

    @Override
    public void onApproved(ModuleData accountMap, int position, boolean isFromOption) {

    }

    @Override
    public void onRejected(ModuleData accountMap, int position, boolean isFromOption) {

    }
}
