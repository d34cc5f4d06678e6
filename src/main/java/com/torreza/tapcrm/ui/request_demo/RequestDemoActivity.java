/*
 * Screen where a user can ask for a demo of a tracking feature. onCreate binds the views, creates
 * the presenter, then setViews localizes the form, prefills it from stored preferences and picks
 * one of three panels: an explanation, a thank-you note or a contact-admin note. Text listeners
 * copy each typed field into a shared request model. schedule checks that model and the phone and
 * country views, then hands the model to the presenter. When the presenter reports success through
 * onDemoSubmitted, the panels are chosen again from the updated preferences.
 */
package com.torreza.tapcrm.ui.request_demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.customviews.PhoneView;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;
import com.torreza.tapcrm.utility.MyPhoneUtils;

public class RequestDemoActivity extends BaseActivity implements RequestDemoView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.etFirstName)
    CustomEditText etFirstName;
    @BindView(R.id.etLastName)
    CustomEditText etLastName;
    @BindView(R.id.etEmail)
    CustomEditText etEmail;
    @BindView(R.id.etMobile)
    PhoneView etMobile;
    @BindView(R.id.etCompanyName)
    CustomEditText etCompanyName;
    @BindView(R.id.etWebsite)
    CustomEditText etWebsite;
    @BindView(R.id.etMessage)
    CustomEditText etMessage;
    @BindView(R.id.countrySpinner)
    CustomSpinner countrySpinner;
    @BindView(R.id.cbPrivacyPolicy)
    AppCompatCheckBox cbPrivacyPolicy;
    @BindView(R.id.btnSchedule)
    Button btnSchedule;
    @BindView(R.id.tvExplanation)
    TextView tvExplanation;
    @BindView(R.id.request_demo_explanation)
    LinearLayout requestDemoExplanation;
    @BindView(R.id.request_form_layout)
    ScrollView requestFormLayout;
    @BindView(R.id.thank_you_layout)
    LinearLayout thankYouLayout;
    @BindView(R.id.contact_admin_layout)
    LinearLayout contactAdminLayout;
    /**
     * Presenter that sends the request; it is also the source of the stored user preferences read
     * in setData and setFormVisibility.
     */
    private RequestDemoPresenterImpl<RequestDemoView> mPresenter;
    /**
     * Request being built up; the text and checkbox listeners write into it and schedule reads
     * from it.
     */
    private ModelRequestDemo modelRequestDemo;
    private Activity mActivity;


    /**
     * The views must be bound before init and setViews touch them, and the presenter must exist
     * before setViews, because setData and setFormVisibility read preferences through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_demo);
        ButterKnife.bind(this);
        mActivity = this;

        mPresenter = new RequestDemoPresenterImpl<>(this);
        mPresenter.setView(this);

        init();
        setViews();
    }

    /**
     * The model is created here, before setViews registers listeners that write into it.
     */
    private void init() {
        mToolBar.setTitle(getLocalizer().getString("title_request_demo"));
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(view -> RequestDemoActivity.this.onBackPressed());
        modelRequestDemo = new ModelRequestDemo();
    }

    /**
     * Hints for required fields end in "*"; the mobile field label gets the same mark below.
     */
    @SuppressLint("SetTextI18n")
    private void setViews() {
        etFirstName.setHint(getLocalizer().getString("lbl_first_name").concat("*"));
        etLastName.setHint(getLocalizer().getString("lbl_last_name").concat("*"));
        etEmail.setHint(getLocalizer().getString("lbl_email").concat("*"));
        etCompanyName.setHint(getLocalizer().getString("lbl_company_name"));
        etWebsite.setHint(getLocalizer().getString("lbl_website"));
        etMessage.setHint(getLocalizer().getString("lbl_your_message"));
        countrySpinner.setHint(getLocalizer().getString("lbl_country").concat("*"));
        btnSchedule.setText(getLocalizer().getString("lbl_schedule_now"));
        countrySpinner.setVisibleSearch(true);
        countrySpinner.setOptionList(MyPhoneUtils.getCountryListStrings(mActivity));
        // The checkbox label is the localized agreement sentence, and the localized policy name is
        // looked up inside it to place the link.
        String hyperLinkText = getLocalizer().getString("lbl_agree_privacy_policy");
        String policyText = getLocalizer().getString("lbl_privacy_policy");
        int policyStart = hyperLinkText.indexOf(policyText);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hyperLinkText);
        // The link covers the localized policy name where the localized text holds it, whatever
        // its phrasing; a text without it shows no link.
        if (policyStart >= 0) ssb.setSpan(new MyCustomSpannable() {
            @Override
            public void onClick(View widget) {
                // Tapping the policy name opens the policy page with an ACTION_VIEW intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.vendor-site.example/privacy-policy.htm"));
                startActivity(intent);
            }
        }, policyStart, policyStart + policyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cbPrivacyPolicy.setText(ssb, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the span would be drawn but taps on it would not reach its
        // onClick.
        cbPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // Each field pushes its text into the model on every change, so schedule validates what
        // the model holds rather than reading these views again.
        etFirstName.setOnTextChangeListener(s -> RequestDemoActivity.this.modelRequestDemo.setfName(s));
        etLastName.setOnTextChangeListener(s -> RequestDemoActivity.this.modelRequestDemo.setlName(s));
        etEmail.setOnTextChangeListener(s -> RequestDemoActivity.this.modelRequestDemo.setEmail(s));
        etCompanyName.setOnTextChangeListener(s -> RequestDemoActivity.this.modelRequestDemo.setCompanyName(s));
        etWebsite.setOnTextChangeListener(s -> RequestDemoActivity.this.modelRequestDemo.setWebsite(s));
        etMessage.setOnTextChangeListener(s -> RequestDemoActivity.this.modelRequestDemo.setMsg(s));
        cbPrivacyPolicy.setOnCheckedChangeListener((buttonView, isChecked) -> RequestDemoActivity.this.modelRequestDemo.setAgreed(isChecked));
        // The phone utilities are initialized here, before getDefaultCountry is called just below
        // and again in setData.
        MyPhoneUtils.init(mActivity);


        ModelPhoneView modelPhoneView = MyPhoneUtils.getDefaultCountry();
        modelPhoneView.setFieldLabel(getLocalizer().getString("lbl_mobile").concat("*"));
        etMobile.setUpData(modelPhoneView);
        // Android N and later take a flags argument for Html.fromHtml; the older branch uses the
        // one-argument form with the same markup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            tvExplanation.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                            "<html>\n\n" +
                            "<body>\n" +
                            "<p  style=\"text-indent: 5em;\">" +
                            "\t\tIt seems you have not purchased tap tracker module yet, please request for a demo if you want to see live tracking in action." +
                            "</p>\n" +
                            "<p><b>It provides following features.</b></p>\n" +
                            "<ul>\n" +
                            "<li>Live location tracking from mobile.</li>\n" +
                            "<li>Live location tracking from CRM.</li>\n" +
                            "<li>View check-ins/check-outs of users on map.</li>\n" +
                            "</ul>\n" +
                            "</body>\n" +
                            "</html>\n",
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvExplanation.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html>\n\n" +
                    "<body>\n" +
                    "<p  style=\"text-indent: 5em;\">" +
                    "\t\tIt seems you have not purchased tap tracker module yet, please request for a demo if you want to see live tracking in action." +
                    "</p>\n" +
                    "<p><b>It provides following features.</b></p>\n" +
                    "<ul>\n" +
                    "<li>Live location tracking from mobile.</li>\n" +
                    "<li>Live location tracking from CRM.</li>\n" +
                    "<li>View check-ins/check-outs of users on map.</li>\n" +
                    "</ul>\n" +
                    "</body>\n" +
                    "</html>\n"));
        }

        // Prefill runs after the listeners are attached, and the panel choice runs last of all.
        setData();
        setFormVisibility();
    }

    /**
     * The stored last name is split on spaces, for example "Ann Lee Smith" gives "Ann" as first
     * name and "Lee" as last name, and "Smith" is dropped. A single word goes to the last name
     * only. The email, mobile and default country also come from preferences.
     */
    private void setData() {
        String[] splitLastName = mPresenter.getPreferences().getLastName().split(" ");
        if (splitLastName.length > 1) {
            etFirstName.setText(splitLastName[0]);
            etLastName.setText(splitLastName[1]);
        } else if (splitLastName.length > 0) {
            etLastName.setText(splitLastName[0]);
        }
        etEmail.setText(mPresenter.getPreferences().getUserEmail());
        etMobile.setPhoneNumber(mPresenter.getPreferences().getUserMobile());
        countrySpinner.setSelectedValue(MyPhoneUtils.getDefaultCountry().getName());
    }

    /**
     * Admins who have already submitted see the thank-you panel; admins who have not see the
     * explanation. Any other user sees the contact-admin panel under a different toolbar title.
     * The form itself is never shown here; only requestDemo opens it.
     */
    private void setFormVisibility() {
        if (mPresenter.getPreferences().isAdminUser()) {
            if (mPresenter.getPreferences().hasSubmittedRequestDemo()) {
                thankYouLayout.setVisibility(View.VISIBLE);
                requestFormLayout.setVisibility(View.GONE);
                contactAdminLayout.setVisibility(View.GONE);
                requestDemoExplanation.setVisibility(View.GONE);
            } else {
                thankYouLayout.setVisibility(View.GONE);
                requestFormLayout.setVisibility(View.GONE);
                contactAdminLayout.setVisibility(View.GONE);
                requestDemoExplanation.setVisibility(View.VISIBLE);
            }
        } else {
            mToolBar.setTitle(getLocalizer().getString("lbl_tap_tracker"));
            thankYouLayout.setVisibility(View.GONE);
            requestFormLayout.setVisibility(View.GONE);
            requestDemoExplanation.setVisibility(View.GONE);
            contactAdminLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Swaps the explanation panel for the form.
     */
    @OnClick(R.id.btnRequest)
    void requestDemo() {
        requestDemoExplanation.setVisibility(View.GONE);
        requestFormLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs every check, so all faulty fields show errors at once. First name, last name, email,
     * mobile and country are required; the email must match the platform email pattern and the
     * phone must pass MyPhoneUtils.isValid.
     */
    @OnClick(R.id.btnSchedule)
    void schedule() {
        boolean allCorrect = true;
        clearErrors();
        if (TextUtils.isEmpty(modelRequestDemo.getfName())) {
            etFirstName.setError(getLocalizer().getString("msg_is_mandatory"));
            allCorrect = false;
        }
        if (TextUtils.isEmpty(modelRequestDemo.getlName())) {
            etLastName.setError(getLocalizer().getString("msg_is_mandatory"));
            allCorrect = false;
        }
        if (TextUtils.isEmpty(modelRequestDemo.getEmail())) {
            etEmail.setError(getLocalizer().getString("msg_is_mandatory"));
            allCorrect = false;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(modelRequestDemo.getEmail()).matches()) {
            etEmail.setError(getLocalizer().getString("msg_please_enter_valid_email"));
            allCorrect = false;
        }
        // Mobile and country are read straight from their views and stored in the model here,
        // since no change listener keeps them in the model.
        String mobile = etMobile.getPhoneNumber();
        modelRequestDemo.setMobile(mobile);
        if (TextUtils.isEmpty(mobile)) {
            etMobile.setError(getLocalizer().getString("msg_is_mandatory"));
            allCorrect = false;
        } else if (!MyPhoneUtils.isValid(etMobile.getModelPhoneView())) {
            etMobile.setError(getLocalizer().getString("msg_invalid_phone_number"));
            allCorrect = false;
        }
        String country = countrySpinner.getSelectedValue();
        modelRequestDemo.setCountry(country);
        if (TextUtils.isEmpty(country)) {
            countrySpinner.setError(getLocalizer().getString("msg_is_mandatory"));
            allCorrect = false;
        }
        // The privacy-policy check only runs once every other field passes, so its error and focus
        // never compete with field errors.
        if (allCorrect && !modelRequestDemo.isAgreed()) {
            cbPrivacyPolicy.setError(getLocalizer().getString("msg_must_agree_to_privacy_policy"));
            cbPrivacyPolicy.requestFocus();
            allCorrect = false;
        }
        if (allCorrect) {
            mPresenter.scheduleDemo(modelRequestDemo);
        }
    }

    /**
     * Clears the previous errors so that only the problems found in this attempt stay visible.
     */
    private void clearErrors() {
        etFirstName.setError(null);
        etLastName.setError(null);
        etMobile.setError(null);
        etEmail.setError(null);
        etMessage.setError(null);
        etWebsite.setError(null);
        etCompanyName.setError(null);
        cbPrivacyPolicy.setError(null);
        countrySpinner.setError(null);
    }

    /**
     * Results other than RESULT_OK are ignored, and the country picker result is the only request
     * code handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // PhoneView.RC_GET_COUNTRY returns a chosen country as a ModelPhoneView under the
            // "data" extra.
            case (PhoneView.RC_GET_COUNTRY):
                if (data != null) {

                    ModelPhoneView modelPhoneView = data.getParcelableExtra("data");
                    modelPhoneView.setFieldLabel(getLocalizer().getString("lbl_mobile").concat("*"));
                    // The number already typed is copied into the new country's model, so
                    // switching country keeps the digits.
                    modelPhoneView.setValue(etMobile.getPhoneNumber());
                    etMobile.setUpData(modelPhoneView);
                }
                break;
        }
    }

    /**
     * The preference flag is set before this call, so setFormVisibility now picks the thank-you
     * panel for admins.
     */
    @Override
    public void onDemoSubmitted() {
        setFormVisibility();
    }
}
