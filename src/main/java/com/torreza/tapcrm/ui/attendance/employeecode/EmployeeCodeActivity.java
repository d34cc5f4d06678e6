/*
 * Screen that verifies an employee code and binds the device to it. The field starts with the code
 * stored in preferences. On verify, the entered code is compared with one saved in a token file
 * under the app directory, and a different stored code blocks verification. Otherwise the
 * presenter asks the server. On success the code is written to that file, code and name are saved
 * to preferences, and the task is replaced by the attendance list.
 */
package com.torreza.tapcrm.ui.attendance.employeecode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.attendance.listing.AttendanceListingActivity;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class EmployeeCodeActivity extends BaseActivity implements EmployeeCodeView {


    @BindView(R.id.guideline4)
    Guideline guideline;
    @BindView(R.id.tlEmpCode)
    TextInputLayout tlEmpCode;
    @BindView(R.id.teEmpCode)
    TextInputEditText teEmpCode;
    private EmployeeCodePresenterImpl<EmployeeCodeView> mPresenter;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_code);
        ButterKnife.bind(this);
        mActivity = this;
        mPresenter = new EmployeeCodePresenterImpl<>(mActivity);
        mPresenter.setView(this);
        // Prefills with the last verified code so a returning user can verify directly.
        teEmpCode.setText(mPresenter.getPreferences().getEmployeeCode());
        teEmpCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any shown error so it does not stay next to edited input.
                tlEmpCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btnVerify)
    void onVerify(){
        if(teEmpCode.getText()!=null){
            String empCode = teEmpCode.getText().toString();
            if(TextUtils.isEmpty(empCode)){
                tlEmpCode.setError("Please enter employee code.");
            }else{

                // The same path is written in onVerified; both must stay in step for the device
                // check to work.
                File sdCard= new File(LocalFileUtils.getAppDirectory(this)+ "/Android/.AuthToken");
                File file = new File(sdCard,"token.txt");
                StringBuilder text = new StringBuilder();
                // A missing or unreadable file leaves text empty, and then any code goes on to the
                // server.
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                    br.close();
                } catch (IOException e) {
                    // no stored code yet: the device is not bound to an employee
                }
                // Compared trimmed and case-insensitively: stored "E100" with entered " e100 "
                // passes on to the server, while stored "E100" with entered "E200" shows the error
                // without a network call.
                if(!TextUtils.isEmpty(text.toString().trim()) && !text.toString().trim().equalsIgnoreCase(empCode.trim())){
                    tlEmpCode.setError("This device is registered with another employee code");
                }else{
                    mPresenter.verifyEmployeeCode(empCode);
                }
            }
        }
    }

    @OnClick(R.id.btnClear)
    void onClear(){
        teEmpCode.setText("");
        tlEmpCode.setError(null);
    }

    @Override
    public void onVerified(ModelEmployeeCode response) {
        if(response!=null && response.getSuccess()!=null){
            if(response.getSuccess()){
                File sdCard= new File(LocalFileUtils.getAppDirectory(this)+ "/Android/.AuthToken");
                // Creates the folder on first verification; nothing changes if it already exists.
                sdCard.mkdirs();
                try { File file = new File(sdCard,"token.txt");
                    FileWriter writer = new FileWriter(file);
                    // Stores the code returned by the server, not the typed text, so later
                    // comparisons use the server's value.
                    writer.append(response.getEmployeeData().getEmpcd());
                    writer.flush();
                    writer.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                mPresenter.getPreferences().setEmployeeCode(response.getEmployeeData().getEmpcd());
                mPresenter.getPreferences().setEmployeeName(response.getEmployeeData().getName());
                startActivity(new Intent(this, AttendanceListingActivity.class));
                // finishAffinity clears this and any earlier screens in the task, so back from the
                // listing does not return here.
                finishAffinity();
            }else{
                // success false shows the server's message on the field; a null response or null
                // success flag does nothing.
                tlEmpCode.setError(response.getMessage());
            }
        }
    }
}
