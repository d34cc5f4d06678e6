/*
 * Connects each field of RequestDemoActivity to its view by id and wires the schedule and request
 * buttons to their handler methods. unbind reverses this by nulling the fields and detaching both
 * click listeners. The two click-target views are kept in fields so that unbind can remove their
 * listeners later. The lookups fail at bind time if any required view is missing or has the wrong
 * type, with the field name in the message.
 */
package com.torreza.tapcrm.ui.request_demo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.customviews.PhoneView;

public class RequestDemoActivity_ViewBinding implements Unbinder {
    private RequestDemoActivity target;

    private View view7f0a0113;
    private View view7f0a0111;

    /**
     * Binds against the activity's whole window by using its decor view as the root for every
     * lookup.
     */
    @UiThread
    public RequestDemoActivity_ViewBinding(RequestDemoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RequestDemoActivity_ViewBinding(final RequestDemoActivity target, View source) {
        this.target = target;

        View view;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", CustomEditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", CustomEditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", CustomEditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", PhoneView.class);
        target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", CustomEditText.class);
        target.etWebsite = Utils.findRequiredViewAsType(source, R.id.etWebsite, "field 'etWebsite'", CustomEditText.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", CustomEditText.class);
        target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", CustomSpinner.class);
        target.cbPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.cbPrivacyPolicy, "field 'cbPrivacyPolicy'", AppCompatCheckBox.class);
        // The schedule button is both a field and a click target, so it is found once, cast for
        // the field and kept in view7f0a0113 for unbind.
        view = Utils.findRequiredView(source, R.id.btnSchedule, "field 'btnSchedule' and method 'schedule'");
        target.btnSchedule = Utils.castView(view, R.id.btnSchedule, "field 'btnSchedule'", Button.class);
        view7f0a0113 = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap calls schedule once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.schedule();
            }
        });
        target.tvExplanation = Utils.findRequiredViewAsType(source, R.id.tvExplanation, "field 'tvExplanation'", TextView.class);
        target.requestDemoExplanation = Utils.findRequiredViewAsType(source, R.id.request_demo_explanation, "field 'requestDemoExplanation'", LinearLayout.class);
        target.requestFormLayout = Utils.findRequiredViewAsType(source, R.id.request_form_layout, "field 'requestFormLayout'", ScrollView.class);
        target.thankYouLayout = Utils.findRequiredViewAsType(source, R.id.thank_you_layout, "field 'thankYouLayout'", LinearLayout.class);
        target.contactAdminLayout = Utils.findRequiredViewAsType(source, R.id.contact_admin_layout, "field 'contactAdminLayout'", LinearLayout.class);
        // The request button has no field; it is kept only in view7f0a0111 so unbind can detach
        // its listener.
        view = Utils.findRequiredView(source, R.id.btnRequest, "method 'requestDemo'");
        view7f0a0111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestDemo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RequestDemoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolBar = null;
        target.etFirstName = null;
        target.etLastName = null;
        target.etEmail = null;
        target.etMobile = null;
        target.etCompanyName = null;
        target.etWebsite = null;
        target.etMessage = null;
        target.countrySpinner = null;
        target.cbPrivacyPolicy = null;
        target.btnSchedule = null;
        target.tvExplanation = null;
        target.requestDemoExplanation = null;
        target.requestFormLayout = null;
        target.thankYouLayout = null;
        target.contactAdminLayout = null;

        view7f0a0113.setOnClickListener(null);
        view7f0a0113 = null;
        view7f0a0111.setOnClickListener(null);
        view7f0a0111 = null;
    }
}
