/*
 * Login and registration screen for resource tracking, backed by Firebase through
 * FirebaseLoginPresenterImpl. onCreate initialises Firebase, binds the views and asks for fine
 * location permission; init then creates the presenter and prefills email and password from stored
 * preferences. The login and register buttons copy form input into one reused ModelUserInfo, let
 * the presenter validate it and start the matching Firebase call. The presenter reports back
 * through the FirebaseLoginView methods, and onResponseUserInfo opens ResourceTrackingActivity. A
 * single isLogin flag decides which button, checkbox and note are visible.
 */
package com.torreza.tapcrm.ui.tap_tracker.FirebaseLogin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.listener.OnDialogListener;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;
import com.torreza.tapcrm.ui.tap_tracker.trackingMap.ResourceTrackingActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public class FirebaseLoginActivity extends BaseActivity implements FirebaseLoginView {

    // region VARIABLES
    @BindView(R.id.etEmail)
    CustomEditText etEmail;

    @BindView(R.id.etPassword)
    CustomEditText etPassword;

    @BindView(R.id.tvLoginRegister)
    TextView tvLoginRegister;

    @BindView(R.id.btnRegister)
    Button btnRegister;

    @BindView(R.id.btnLogin)
    Button btnLogin;

    @BindView(R.id.cbIsAdmin)
    CheckBox cbIsAdmin;

    @BindView(R.id.spSelectParent)
    Spinner spSelectParent;

    @BindView(R.id.layoutSelectParent)
    LinearLayout layoutSelectParent;

    @BindView(R.id.tvLoginNote)
    TextView tvLoginNote;

    private Activity mActivity;
    private ModelUserInfo mUserDetail;
    private UserPreferences mUserPreferences;

    private FirebaseLoginPresenterImpl<FirebaseLoginView> mPresenter;
    /**
     * True in login mode; toggleLoginRegister flips it, and setupUserModel reads it to decide
     * whether the admin flag is copied into the model.
     */
    private boolean isLogin = true;
    private static final int PERMISSIONS_REQUEST = 1;

    /**
     * Accumulates every list passed to setParentListSpinner and is never cleared here.
     */
    private ArrayList<ModelUserInfo> mParentList;

    // endregion

    // region OVERRIDDEN METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Firebase is initialised before init builds the presenter that issues the Firebase login
        // and register calls.
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_firebase_login);
        ButterKnife.bind(this);

        // region PERMISSIONS
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so init still runs at once; the answer arrives later in
            // onRequestPermissionsResult under the code PERMISSIONS_REQUEST.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
        }
        // endregion

        init();

    }

    // endregion

    // region CALLBACKS

    @OnClick(R.id.tvLoginRegister)
    void toggleLoginRegister() {
        if (isLogin) {
            isLogin = false;
            btnLogin.setVisibility(View.GONE);
            btnRegister.setVisibility(View.VISIBLE);
            cbIsAdmin.setVisibility(View.VISIBLE);
            // The checkbox starts from the stored admin preference each time register mode is
            // entered, which discards any earlier tick.
            cbIsAdmin.setChecked(mPresenter.getPreferences().isAdminUser());
            tvLoginRegister.setText("Login");
            // The parent selector stays hidden in both modes.
            layoutSelectParent.setVisibility(View.GONE);
            tvLoginNote.setVisibility(View.GONE);
        } else {
            isLogin = true;
            btnLogin.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.GONE);
            cbIsAdmin.setVisibility(View.GONE);
            tvLoginRegister.setText("Register");
            layoutSelectParent.setVisibility(View.GONE);
            tvLoginNote.setVisibility(View.VISIBLE);
        }

    }

    // endregion

    // region PRIVATE METHODS

    private void init() {
        // Must run after ButterKnife.bind, because it writes into etEmail and etPassword. The
        // presenter is created and attached to this view before its preferences are read.
        mActivity = this;
        mPresenter = new FirebaseLoginPresenterImpl<>(mActivity);
        mPresenter.setView(this);
        mUserDetail = new ModelUserInfo();
        mUserPreferences = new UserPreferences(mActivity);
        mParentList = new ArrayList<>();

        etEmail.setText(mPresenter.getPreferences().getUserEmail());
        etPassword.setText(mPresenter.getPreferences().getPassword());

        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


    @OnClick(R.id.btnLogin)
    void login() {
        setupUserModel();
        // Nothing happens here when validation fails; any message is left to the presenter.
        if (mPresenter.isValidUserDetails(mUserDetail)) {
            mPresenter.loginFirebaseUser(mUserDetail);
        }
    }


    void startMapsActivity() {
        Intent intent = new Intent(mActivity, ResourceTrackingActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so pressing back on the tracking map
        // does not return to login.
        finish();
    }

    @OnClick(R.id.btnRegister)
    void register() {
        setupUserModel();
        if (mPresenter.isValidUserDetails(mUserDetail)) {
            mPresenter.registerFirebaseUser(mUserDetail);
        }
    }

    @OnClick(R.id.ivBack)
    void back() {
        onBackPressed();
    }
    // endregion

    // region OVERRIDDEN METHODS
    @Override
    public void onRegistrationSuccess() {
    }


    @Override
    public void onResponseUserInfo() {
        startMapsActivity();
    }

    @Override
    public void setParentListSpinner(ArrayList<ModelUserInfo> parentUserList) {
        mParentList.addAll(parentUserList);
        ArrayList<String> parentUserEmailList = new ArrayList<>();
        // "None" takes position 0, so spinner position k shows the email of parentUserList entry
        // k-1.
        parentUserEmailList.add("None");
        for (int i = 0; i < parentUserList.size(); i++) {
            parentUserEmailList.add(parentUserList.get(i).getEmail());
        }
        ArrayAdapter<String> parentUserSpinnerAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, parentUserEmailList);
        spSelectParent.setAdapter(parentUserSpinnerAdapter);
    }

    // endregion

    // region HELPER METHODS
    void setupUserModel() {
        // The password is not copied into the model; it is read separately through getPassword.
        mUserDetail.setEmail(etEmail.getText());

        // In login mode the admin flag keeps whatever an earlier register attempt set, because
        // mUserDetail is the same instance across attempts.
        if (!isLogin) {
            mUserDetail.setAdmin(cbIsAdmin.isChecked());
        }
    }

    @Override
    public String getPassword() {
        return etPassword.getText();
    }

    @Override
    public ModelUserInfo getSelectedParentInfo() {
        if (spSelectParent.getSelectedItemPosition() == 0) {
            return null;
        }
        return null;
    }
    // endregion

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Permission counts as granted only when exactly one result came back for this request
        // code and that result is a grant. A cancelled request with an empty array falls into the
        // dialog branch.
        if (requestCode == PERMISSIONS_REQUEST
                && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("M-Permission Manager", "Location permission granted");
        } else {
            CustomAlertDialog.showCallBackAlertDialogWithCustomButton(mActivity, "Grant", "Exit"
                    , "Grant Location permission"
                    , "Please grant the ACCESS_FINE_LOCATION permission to work Resource tracking properly"
                    , new OnDialogListener() {
                        @Override
                        public boolean OnPositiveClick(boolean isYes) {
                            // Grant asks again, which re-enters this method with the new answer;
                            // Exit calls finishAffinity, closing this activity and those below it
                            // in the task.
                            if (isYes)
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
                            else {
                                finishAffinity();
                            }
                            return false;
                        }
                    });

        }
    }

}
