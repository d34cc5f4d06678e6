/*
 * ButterKnife binding for PhoneView. The constructor looks up each annotated view in source,
 * assigns it to the matching PhoneView field and routes clicks on the country-code layout to
 * PhoneView.onClick. unbind reverses this by nulling those fields and detaching the click
 * listener.
 */
package com.torreza.tapcrm.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class PhoneView_ViewBinding implements Unbinder {
    private PhoneView target;

    private View layoutCountryCodeView;

    @UiThread
    public PhoneView_ViewBinding(PhoneView target) {
        this(target, target);
    }

    @UiThread
    public PhoneView_ViewBinding(final PhoneView target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException when the id is absent, or for typed
        // lookups when the view is of another type. The quoted description names the field in the
        // message.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
        target.ivFlag = Utils.findRequiredViewAsType(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
        target.view = Utils.findRequiredView(source, R.id.focusView, "field 'view'");
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.tvDialCode = Utils.findRequiredViewAsType(source, R.id.tvDialCode, "field 'tvDialCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutCountryCode, "method 'onClick'");
        layoutCountryCodeView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneView target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLabel = null;
        target.ivFlag = null;
        target.etPhoneNumber = null;
        target.view = null;
        target.tvError = null;
        target.tvDialCode = null;

        layoutCountryCodeView.setOnClickListener(null);
        layoutCountryCodeView = null;
    }
}
