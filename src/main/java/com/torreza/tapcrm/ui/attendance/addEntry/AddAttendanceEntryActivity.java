/*
 * Screen for recording one attendance punch: it preselects In or Out, shows the current date, and
 * on submit passes the chosen key to its presenter. The presenter reads the location and posts the
 * entry, then calls back through the view methods. Those callbacks lock the submit button while
 * the request runs and close the screen with RESULT_OK once the server reports success. Permission
 * results are routed to PermissionManager so the presenter's permission callback can fire.
 */
package com.torreza.tapcrm.ui.attendance.addEntry;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;

public class AddAttendanceEntryActivity extends BaseActivity implements AddAttendanceEntryView {

    @BindView(R.id.typeSpinner)
    CustomSpinner typeSpinner;
    @BindView(R.id.etDate)
    CustomEditText etDate;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in onCreate and given this activity as its view; every view callback below is driven
     * by it.
     */
    private AddAttendancePresenterImpl<AddAttendanceEntryView> mPresenter;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attendance_entry);
        ButterKnife.bind(this);
        mActivity = this;
        mPresenter = new AddAttendancePresenterImpl<>(mActivity);
        mPresenter.setView(this);
        toolbar.setTitle("Add Attendance Entry");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(vie->onBackPressed());
        typeSpinner.setHint("Select Type");
        ArrayList<ModelKeyValue> typeList = new ArrayList<>();
        typeList.add(new ModelKeyValue("I","In time",false));
        typeList.add(new ModelKeyValue("O","Out time",false));
        typeSpinner.setOptions(typeList);
        // Defaults to "I"; the intent check further down may switch it.
        typeSpinner.setSelectedValueWithKey("I");
        typeSpinner.setClearEnable(false);
        typeSpinner.setVisibleSearch(false);
        etDate.setHint("Date & Time");
        etDate.setEditable(false);
        etDate.setText(DateTimeUtils.getCurrentDate());
        etDate.setClearEnable(false);
        // If the caller passes the last recorded type and it was an In ("i" also counts), "O" is
        // preselected; a missing or empty extra keeps "I".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("last_type")) && getIntent().getStringExtra("last_type").equalsIgnoreCase("I")){
            typeSpinner.setSelectedValueWithKey("O");
        }
        // Prompts for GPS as the screen opens so location can be read when the user submits.
        mPresenter.showEnableGps();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the callback registered through PermissionManager.with(...) in
        // the presenter would not receive the grant result.
        PermissionManager.handleResult(requestCode,permissions,grantResults);
    }

    @OnClick(R.id.btnSubmit)
    void onSubmit(){
        mPresenter.setAttendanceEntry(typeSpinner.getSelectedKey());
    }

    @Override
    public void onEntrySaved() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCallStarted() {
        // Locked from the start of the location lookup until onCallEnded runs on response or
        // failure, so repeated taps cannot post duplicate entries.
        btnSubmit.setEnabled(false);
    }

    @Override
    public void onCallEnded() {
        btnSubmit.setEnabled(true);
    }
}
