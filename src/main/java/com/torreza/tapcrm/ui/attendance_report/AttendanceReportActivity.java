package com.torreza.tapcrm.ui.attendance_report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cleveroad.adaptivetablelayout.AdaptiveTableLayout;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;

import org.apache.commons.lang3.time.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The attendance report of the signed-in user: a date range, a time interval and an activity type
 * (attendance entries or check-in visits) give a table of the time spent per day, week or month,
 * which can be exported as CSV. Started from the attendance listing.
 */
public class AttendanceReportActivity extends BaseActivity implements AttendanceReportView {

    private final ModelAttendanceFilter mFilter = new ModelAttendanceFilter();
    private AttendanceReportPresenter<AttendanceReportView> mPresenter;
    private CustomEditText etStartDate, etEndDate;
    private CustomSpinner spInterval, spActivityType;
    private AdaptiveTableLayout tableLayout;
    private TextView tvExported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);
        mPresenter = new AttendanceReportPresenterImpl<>(this);
        mPresenter.setView(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getLocalizer().getString("lbl_attendance_report"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        TextView tvUser = findViewById(R.id.tvUser);
        etStartDate = findViewById(R.id.etStartDate);
        etEndDate = findViewById(R.id.etEndDate);
        spInterval = findViewById(R.id.spInterval);
        spActivityType = findViewById(R.id.spActivityType);
        tableLayout = findViewById(R.id.tableLayout);
        tvExported = findViewById(R.id.tvExported);
        Button btnShow = findViewById(R.id.btnShow);
        Button btnExport = findViewById(R.id.btnExport);

        mFilter.setUserId(getPreferences().getUserId());
        mFilter.setUserName(getPreferences().getLastName());
        tvUser.setText(mFilter.getUserName());
        btnShow.setText(getLocalizer().getString("lbl_report"));
        btnExport.setText(getLocalizer().getString("lbl_export"));

        // The last seven days up to today by default.
        setDate(etStartDate, "lbl_start_date", DateUtils.addDays(new Date(), -6), true);
        setDate(etEndDate, "lbl_end_date", new Date(), false);
        etStartDate.setOnClickListener(v -> DateTimePickerUtils.showDatePicker(this,
                date -> setDate(etStartDate, "lbl_start_date", date, true), mFilter.getDisplayStartDate(), new Date(), null));
        etEndDate.setOnClickListener(v -> DateTimePickerUtils.showDatePicker(this,
                date -> setDate(etEndDate, "lbl_end_date", date, false), mFilter.getDisplayEndDate(), new Date(), mFilter.getDisplayStartDate()));

        setUpSpinner(spInterval, "lbl_time_interval", "daily", "lbl_daily", "weekly", "lbl_weekly", "monthly", "lbl_monthly");
        setUpSpinner(spActivityType, "lbl_activity_type", "attendance", "lbl_attendance", "check_in", "lbl_check_in");

        btnShow.setOnClickListener(v -> mPresenter.getReportData(readFilter()));
        btnExport.setOnClickListener(v -> mPresenter.exportReportData(readFilter()));
    }

    private void setDate(CustomEditText field, String label, Date date, boolean isStart) {
        field.setHint(getLocalizer().getString(label));
        field.setEditable(false);
        field.setClearEnable(false);
        field.setText(date == null ? "" : DateTimeUtils.dateToString(date, DateTimeUtils.DISPLAY_ONLY_DATE_FORMAT));
        if (isStart) mFilter.setDisplayStartDate(date);
        else mFilter.setDisplayEndDate(date);
    }

    /** Options come as key, vocabulary label pairs; the first is selected. */
    private void setUpSpinner(CustomSpinner spinner, String hint, String... options) {
        ArrayList<ModelKeyValue> list = new ArrayList<>();
        for (int i = 0; i < options.length; i += 2)
            list.add(new ModelKeyValue(options[i], getLocalizer().getString(options[i + 1]), false));
        spinner.setHint(getLocalizer().getString(hint));
        spinner.setOptions(list);
        spinner.setSelectedValueWithKey(options[0]);
        spinner.setClearEnable(false);
        spinner.setVisibleSearch(false);
    }

    private ModelAttendanceFilter readFilter() {
        mFilter.setTimeInterval(spInterval.getSelectedKey());
        mFilter.setActivityType(spActivityType.getSelectedKey());
        return mFilter;
    }

    @Override
    public void onDataLoaded(List<ModelReportData> list) {
        TableDataSourceImpl dataSource = new TableDataSourceImpl();
        dataSource.init();
        dataSource.setRows(list == null ? new ArrayList<>() : list);
        tableLayout.setAdapter(new DataLinkedTableAdapter(this, dataSource));
        if (list == null || list.isEmpty())
            toast(getLocalizer().getString("lbl_no_data_found"));
    }

    @Override
    public void onExported(String url) {
        tvExported.setText(url);
        tvExported.setVisibility(View.VISIBLE);
    }
}
