/*
 * Runs the login screen, which also serves as a forgot-password form in the same layout. onForget
 * switches to forgot mode by showing the email field, hiding the password container and
 * relabelling the main button; onBackToSignIn switches back. onLoginClick reads the button label
 * to decide between a login and a forgot-password request to the presenter. The presenter answers
 * through the LoginView callbacks: updateUI fills in stored credentials, gotoMain moves on, and
 * the rest show dialogs or toasts. onCreate must bind the views before it initializes them and
 * builds the presenter, since both steps use the bound fields and the localizer.
 */
package com.torreza.tapcrm.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;

public class NewLoginActivity extends BaseActivity implements LoginView {

    private Activity mActivity;
    @BindView(R.id.login_et_username)
    EditText etUsername;
    @BindView(R.id.login_et_email)
    EditText etEmailId;
    @BindView(R.id.login_et_password)
    EditText etPassword;
    @BindView(R.id.login_cb_remember_me)
    AppCompatCheckBox cbRememberMe;
    @BindView(R.id.login_btn_forgot_password)
    TextView btnForgotPassword;
    @BindView(R.id.login_container_login_action)
    LinearLayout containerLoginAction;
    @BindView(R.id.login_container_password_toggle)
    RelativeLayout containerPasswordToggle;
    @BindView(R.id.login_btn_perform_login)
    Button btnPerformLogin;
    @BindView(R.id.back_btn_iv)
    ImageView backBtn;
    @BindView(R.id.url_config)
    AppCompatImageView urlConfig;
    Localizer localizer;

    @BindView(R.id.version)
    TextView versionCode;

    private LoginPresenter<LoginView> presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When opened from the menu fragment there is no enter animation and the outgoing screen
        // is held; otherwise the screen slides in.
        if (getIntent().getBooleanExtra("is_from_menu_fragment", false)) {
            overridePendingTransition(0, R.anim.hold);
        } else {
            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        }
        Utils.lockPortraitOnPhones(this);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_new_login);

        // Binding has to come after setContentView so the views can be found; initializeViews,
        // setUpViewsAsPerLanguage and the click handlers all use the bound fields.
        ButterKnife.bind(this);
        localizer = getLocalizer();
        mActivity = this;

        initializeViews();

        // The presenter is attached only after every widget is bound and initialized, so callbacks
        // into this activity find the fields already set.
        presenter = new LoginPresenterImpl<>(mActivity);
        presenter.setView(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later reads, such as the "to" extra in gotoMain, use
        // the newest launch rather than the first one.
        setIntent(intent);
    }

    private void initializeViews() {
        // The screen starts in sign-in mode with the email field hidden and the URL-config icon
        // hidden; onBackToSignIn shows that icon again.
        urlConfig.setVisibility(View.GONE);
        backBtn.setImageResource(R.drawable.ic_close_blue_56dp);
        etEmailId.setVisibility(View.GONE);
        btnForgotPassword.setVisibility(View.VISIBLE);

        setColorOfEditTextDrawables();

        setUpViewsAsPerLanguage();

        versionCode.setText(Utils.getAppVersion(this));
    }

    @Override
    public void onOtherError(String message) {
        CustomAlertDialog.showAlertDialog(this, localizer.getString("lbl_alert"), message);
    }

    @Override
    public void onValidateLicenceFailure(String message) {
        CustomAlertDialog.showAlertDialog(this, localizer.getString("lbl_fail"), message);
    }

    @Override
    public void onUpdateApplication(String message) {
        // The callback's value picks the button: true continues by fetching fields and layout, and
        // false opens the store listing for this package through ACTION_VIEW.
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this, localizer.getString("lbl_continue"), localizer.getString("lbl_play_store"),
                localizer.getString("lbl_warning"), message,
                value -> {
                    if (value) {
                        presenter.fetchFieldsAndLayout();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    return false;
                });
    }

    @Override
    public void onUpdatePackage(String message) {
        // The second button has an empty label, so only the continue path (value true) does
        // anything.
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this, localizer.getString("lbl_continue"), "",
                localizer.getString("lbl_warning"), message,
                value -> {
                    if (value) {
                        presenter.fetchFieldsAndLayout();
                    }
                    return false;
                });
    }

    @Override
    public void onForgotPasswordSuccess(String message) {
        CustomAlertDialog.showAlertDialog(this, localizer.getString("lbl_success"), message);
    }

    @Override
    public void onEmailError(String message) {
        Utils.showToast(this, message);
    }

    @Override
    public void updateUI(boolean isFetchedFromLocal, String userName, String password) {
        // Stored credentials are filled in with the cursor placed at the end of each field.
        // Otherwise both fields are cleared and remember-me is unchecked.
        if (isFetchedFromLocal) {
            etUsername.setText(userName);
            etUsername.setSelection(etUsername.length());
            etPassword.setText(password);
            etPassword.setSelection(etPassword.length());
            cbRememberMe.setChecked(true);
        } else {
            etUsername.setText("");
            etPassword.setText("");
            cbRememberMe.setChecked(false);
        }
    }

    @Override
    public void fromSetting() {
        // The click goes through the bound listener to onLoginClick, so it submits whatever the
        // fields hold in the current mode.
        btnPerformLogin.performClick();
    }

    @Override
    public void hasOfflineRecord() {
        confirmationDialog();
    }

    @Override
    public void gotoMain() {
        Intent i;
        i = new Intent(this, MainActivity.class);
        i.putExtra("is_from_login", true);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getIntent().hasExtra("to")) {
            TextUtils.isEmpty(getIntent().getStringExtra("to"));
        }
        // The "to" extra is passed on unchanged and is null when the launching intent lacks it.
        i.putExtra("to", getIntent().getStringExtra("to"));

        startActivity(i);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        // finishAffinity closes this activity and the ones below it with the same affinity, so
        // going back from MainActivity does not return here.
        finishAffinity();
    }

    private void setUpViewsAsPerLanguage() {
        etUsername.setHint(localizer.getString("lbl_user_name"));
        etEmailId.setHint(localizer.getString("lbl_email_address"));
        etPassword.setHint(localizer.getString("lbl_password"));
        // The label is upper-cased. onLoginClick compares labels without regard to case, so the
        // upper-cased text still tells the modes apart.
        btnPerformLogin.setText(localizer.getString("lbl_login").toUpperCase());
        btnForgotPassword.setText(localizer.getString("lbl_forgot_pass"));
        cbRememberMe.setText(localizer.getString("lbl_remember_me"));

    }

    private void setColorOfEditTextDrawables() {
        etUsername.getCompoundDrawables();
        ImageView initials_iv = findViewById(R.id.login_iv_logo);
        Drawable drawble;

        // Each icon is tinted white and then set as the start drawable, so it sits on the leading
        // edge in right-to-left layouts too.
        drawble = ContextCompat.getDrawable(this, R.drawable.ic_vector_user);
        Utils.changeImageColor(drawble, Color.WHITE);
        etUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(drawble, null, null, null);
        drawble = ContextCompat.getDrawable(this, R.drawable.ic_vector_password);
        Utils.changeImageColor(drawble, Color.WHITE);
        etPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawble, null, null, null);

        drawble = ContextCompat.getDrawable(this, R.drawable.ic_vector_email);
        Utils.changeImageColor(drawble, Color.WHITE);
        etEmailId.setCompoundDrawablesRelativeWithIntrinsicBounds(drawble, null, null, null);
        initials_iv.setImageResource(Utils.getLogoImage(this));
        etUsername.setHighlightColor(ContextCompat.getColor(this, ThemeFunctions.getHeaderTextColor()));
        etPassword.setHighlightColor(ContextCompat.getColor(this, ThemeFunctions.getHeaderTextColor()));
        etEmailId.setHighlightColor(ContextCompat.getColor(this, ThemeFunctions.getHeaderTextColor()));
    }

    private void confirmationDialog() {
        // This is only a warning. No callback is passed, so nothing further happens when it is
        // dismissed.
        CustomAlertDialog.showAlertDialog(mActivity, getLocalizer().getString("lbl_warning"), getLocalizer().getString("msg_has_offline_records"));
    }

    /*
     **  On click Methods
     */
    @OnClick(R.id.login_btn_perform_login)
    void onLoginClick(View view) {
        Button btn = (Button) view;
        // The mode comes from the button text. After onForget it reads the upper-cased submit
        // label, for example "SUBMIT", which matches "Submit" ignoring case and sends username and
        // email to doForgotPassword. Any other label calls doLogin with the password and the
        // remember-me state.
        if (btn.getText().toString().equalsIgnoreCase(localizer.getString("lbl_submit"))) {
            presenter.doForgotPassword(etUsername.getText().toString(), etEmailId.getText().toString());
        } else {
            presenter.doLogin(etUsername.getText().toString(), etPassword.getText().toString(), cbRememberMe.isChecked(), false);
        }
    }

    @OnClick(android.R.id.content)
    void onContectClick(View view) {
        // A tap on the root content area hides the soft keyboard.
        Utils.hideKeyBoard(this);
    }

    @OnClick(R.id.url_config)
    void onClickUrlConfig(View view) {
        Intent intent = new Intent(this, URLConfigurationActivity.class);
        intent.putExtra("url_change", true);
        startActivity(intent);
        // Finishing keeps this login screen from staying underneath the configuration screen.
        finish();
    }

    @OnClick(R.id.login_btn_forgot_password)
    void onForget(View view) {
        // Hiding containerPasswordToggle is the marker onBackPressed checks to detect forgot mode.
        etEmailId.setVisibility(View.VISIBLE);
        cbRememberMe.setVisibility(View.GONE);
        btnPerformLogin.setText(localizer.getString("lbl_submit").toUpperCase());
        containerPasswordToggle.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
        urlConfig.setVisibility(View.GONE);
        AppController.getInstance().trackScreenView(this, "forgot_pass_screen");
    }

    @OnClick(R.id.back_btn_iv)
    void onBackToSignIn(View view) {
        // Restores sign-in mode, undoing every change onForget made, and also shows the URL-config
        // icon.
        etEmailId.setVisibility(View.GONE);
        cbRememberMe.setVisibility(View.VISIBLE);
        containerLoginAction.setVisibility(View.VISIBLE);
        containerPasswordToggle.setVisibility(View.VISIBLE);
        btnPerformLogin.setText(localizer.getString("lbl_login").toUpperCase());
        backBtn.setVisibility(View.GONE);
        urlConfig.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A hidden password container means forgot mode, so Back returns to sign-in through the
        // back button's handler instead of leaving the screen.
        if (containerPasswordToggle.getVisibility() == View.GONE) {
            backBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login screen is logged on every resume, not only on creation; forgot mode is logged
        // separately in onForget.
        AppController.getInstance().trackScreenView(this, "login_screen");
    }
}
