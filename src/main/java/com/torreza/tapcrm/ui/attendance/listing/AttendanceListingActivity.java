package com.torreza.tapcrm.ui.attendance.listing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.attendance.addEntry.AddAttendanceEntryActivity;
import com.torreza.tapcrm.ui.attendance_report.AttendanceReportActivity;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;

/**
 * Home of a verified employee: shows who is signed in on this device and the attendance entries
 * saved from this screen, and opens the entry form and the attendance report.
 */
public class AttendanceListingActivity extends BaseActivity {

    private static final int RC_ADD_ENTRY = 1;
    private final ArrayList<String> mEntries = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_listing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getLocalizer().getString("lbl_attendance"));
        TextView tvEmployee = findViewById(R.id.tvEmployee);
        tvEmployee.setText(getPreferences().getEmployeeName() + " (" + getPreferences().getEmployeeCode() + ")");

        if (savedInstanceState != null) {
            mEntries.addAll(savedInstanceState.getStringArrayList("entries"));
        }
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mEntries);
        ListView lvEntries = findViewById(R.id.lvEntries);
        lvEntries.setAdapter(mAdapter);

        TextView btnAddEntry = findViewById(R.id.btnAddEntry);
        btnAddEntry.setText(getLocalizer().getString("lbl_add_attendance_entry"));
        btnAddEntry.setOnClickListener(v -> startActivityForResult(new Intent(this, AddAttendanceEntryActivity.class), RC_ADD_ENTRY));
        TextView btnReport = findViewById(R.id.btnReport);
        btnReport.setText(getLocalizer().getString("lbl_attendance_report"));
        btnReport.setOnClickListener(v -> startActivity(new Intent(this, AttendanceReportActivity.class)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("entries", mEntries);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form stamps the entry with the current date and time, so that is what is listed.
        if (requestCode == RC_ADD_ENTRY && resultCode == RESULT_OK) {
            mEntries.add(0, DateTimeUtils.getCurrentDate(DateTimeUtils.DISPLAY_DATE_FORMAT));
            mAdapter.notifyDataSetChanged();
        }
    }
}
