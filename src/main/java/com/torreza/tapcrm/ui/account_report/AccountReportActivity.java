package com.torreza.tapcrm.ui.account_report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.check_in_report.bar_chart.BarChartFragment;
import com.torreza.tapcrm.ui.check_in_report.pie_chart.PieChartFragment;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Response;

/**
 * Accounts per account type (extra "moduleName": "accounts_report" or "accounts_hierarchy_report")
 * for a period and a set of users, as a pie and a bar chart. The filter is kept in the user
 * preferences, one per report.
 */
public class AccountReportActivity extends BaseActivity {

    private static final int RC_USERS = 1;

    protected BasePresenterImpl<BaseView> mPresenter;
    protected ModelAccountReportParams mParams;
    private String mModuleName;
    private TextView tvStartDate, tvEndDate, tvUsers, tvStatus;
    private PieChartFragment mPieChartFragment;
    private BarChartFragment mBarChartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_report);
        mPresenter = new BasePresenterImpl<>(this);
        mPresenter.setView(this);
        mModuleName = getIntent().getStringExtra("moduleName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getReportTitle());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvUsers = findViewById(R.id.tvUsers);
        tvStatus = findViewById(R.id.tvStatus);

        mPieChartFragment = new PieChartFragment();
        mBarChartFragment = new BarChartFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pieChartContainer, mPieChartFragment)
                .replace(R.id.barChartContainer, mBarChartFragment)
                .commitNow();

        mParams = loadFilter();
        tvStartDate.setOnClickListener(v -> pickDate(true));
        tvEndDate.setOnClickListener(v -> pickDate(false));
        tvUsers.setOnClickListener(v -> {
            Intent intent = new Intent(this, MultiSelectRecordActivity.class);
            intent.putExtra("module_name", "Users");
            intent.putExtra("invitees", mParams.getSelectedUsers());
            startActivityForResult(intent, RC_USERS);
        });
        tvStatus.setVisibility(mParams.getSelectedStatus() == null ? View.GONE : View.VISIBLE);
        tvStatus.setOnClickListener(v -> pickStatus());
        onFilterChanged();
    }

    protected String getReportTitle() {
        return getIntent().getStringExtra("moduleTitle");
    }

    protected ModelAccountReportParams loadFilter() {
        return "accounts_hierarchy_report".equals(mModuleName)
                ? getPreferences().getAccountHierarchyReportFilter(this) : getPreferences().getAccountReportFilter(this);
    }

    protected void saveFilter() {
        if ("accounts_hierarchy_report".equals(mModuleName)) {
            getPreferences().setAccountHierarchyReportFilter(mParams);
        } else {
            getPreferences().setAccountReportFilter(mParams);
        }
    }

    /** Server method answering the report: status_data [{status, count}]. */
    protected String getReportMethod() {
        return "accounts_hierarchy_report".equals(mModuleName) ? "mob_getAccountHierarchyReport" : "mob_getAccountReport";
    }

    /** The filter holds GMT date-times; the user sees the local day. */
    private static Date toDate(String gmtDateTime) {
        return DateTimeUtils.stringToDate(gmtDateTime, DateTimeUtils.SERVER_FULL_DATE_FORMAT, "GMT");
    }

    private static String toDisplayDate(String gmtDateTime) {
        return DateTimeUtils.dateToString(toDate(gmtDateTime), DateTimeUtils.DISPLAY_ONLY_DATE_FORMAT);
    }

    private void pickDate(boolean isStart) {
        Date start = toDate(mParams.getStartDate());
        Date end = toDate(mParams.getEndDate());
        DateTimePickerUtils.showDatePicker(this, date -> {
            if (isStart) {
                mParams.setStartDate(DateTimeUtils.getGmtStartDate(date));
            } else {
                mParams.setEndDate(DateTimeUtils.getGmtEndDate(date));
            }
            onFilterChanged();
        }, isStart ? start : end, isStart ? end : null, isStart ? null : start);
    }

    private void pickStatus() {
        ArrayList<ModelKeyValue> types = mPresenter.getDataHelper().getDbHandler().fetchEnumDataWithKey("account_type", "Accounts");
        String[] labels = new String[types.size()];
        boolean[] checked = new boolean[types.size()];
        for (int i = 0; i < types.size(); i++) {
            labels[i] = types.get(i).getValue();
            checked[i] = mParams.getSelectedStatus().contains(types.get(i).getKey());
        }
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(getLocalizer().getString("lbl_ok"), (dialog, which) -> {
                    ArrayList<String> selected = new ArrayList<>();
                    for (int i = 0; i < types.size(); i++) {
                        if (checked[i]) selected.add(types.get(i).getKey());
                    }
                    mParams.setSelectedStatus(selected);
                    onFilterChanged();
                })
                .setNegativeButton(getLocalizer().getString("lbl_cancel"), null)
                .show();
    }

    private void onFilterChanged() {
        saveFilter();
        tvStartDate.setText(getLocalizer().getString("lbl_start_date").concat(": ")
                .concat(toDisplayDate(mParams.getStartDate())));
        tvEndDate.setText(getLocalizer().getString("lbl_end_date").concat(": ")
                .concat(toDisplayDate(mParams.getEndDate())));
        ArrayList<String> names = new ArrayList<>();
        for (Invitee invitee : mParams.getSelectedUsers()) {
            names.add(invitee.getName());
        }
        tvUsers.setText(getLocalizer().getString("lbl_users").concat(": ").concat(TextUtils.join(", ", names)));
        if (mParams.getSelectedStatus() != null) {
            tvStatus.setText(getLocalizer().getString("lbl_account_type").concat(": ").concat(TextUtils.join(", ", mParams.getSelectedStatus())));
        }
        loadReport();
    }

    private void loadReport() {
        JsonObject restData = new JsonObject();
        restData.addProperty("session", getPreferences().getSession());
        JsonArray userIds = new JsonArray();
        for (Invitee invitee : mParams.getSelectedUsers()) {
            userIds.add(invitee.getId());
        }
        restData.add("user_ids", userIds);
        restData.addProperty("start_date", mParams.getStartDate());
        restData.addProperty("end_date", mParams.getEndDate());
        if (mParams.getSelectedStatus() != null) {
            restData.add("status", new Gson().toJsonTree(mParams.getSelectedStatus()));
        }
        // CRM version 7 takes the method name in the URL
        String url = getPreferences().getCrmVersion() == 7
                ? getPreferences().getEndPointURL().concat(getReportMethod()) : getPreferences().getEndPointURL();
        showLoading();
        mPresenter.getService().fetchStatusReport(url, getReportMethod(), "JSON", "JSON", restData.toString())
                .enqueue(this, new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        hideLoading();
                        ArrayList<ModelAccountReportStatusData> list = new ArrayList<>();
                        if (response.body() != null && response.body().has("status_data")) {
                            list = new Gson().fromJson(response.body().get("status_data"),
                                    new TypeToken<ArrayList<ModelAccountReportStatusData>>() {
                                    }.getType());
                        }
                        mPieChartFragment.setUpData(list);
                        mBarChartFragment.setUpData(list);
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        hideLoading();
                        Utils.reportError(AccountReportActivity.this, error, error.getTitle(), error.getMessage());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        loadReport();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_USERS && resultCode == RESULT_OK && data != null) {
            ArrayList<Invitee> users = (ArrayList<Invitee>) data.getSerializableExtra("invitees");
            // An empty choice falls back to the stored default, the current user.
            if (users != null && !users.isEmpty()) {
                mParams.setSelectedUsers(users);
                onFilterChanged();
            }
        }
    }
}
