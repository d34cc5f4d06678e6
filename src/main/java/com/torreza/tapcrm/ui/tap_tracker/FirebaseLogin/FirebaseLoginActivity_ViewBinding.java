/*
 * Connects FirebaseLoginActivity's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each required view by id, casts it to the field's type and stores it in
 * the activity. For the four clickable views it installs a DebouncingOnClickListener that forwards
 * to toggleLoginRegister, register, login or back. It keeps its own references to those four views
 * so that unbind can detach their listeners after clearing the activity fields.
 */
package com.torreza.tapcrm.ui.tap_tracker.FirebaseLogin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class FirebaseLoginActivity_ViewBinding implements Unbinder {
    private FirebaseLoginActivity target;

    private View tvLoginRegisterView;

    private View btnRegisterView;

    private View btnLoginView;

    private View ivBackView;

    @UiThread
    public FirebaseLoginActivity_ViewBinding(FirebaseLoginActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FirebaseLoginActivity_ViewBinding(final FirebaseLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", CustomEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.tvLoginRegister, "field 'tvLoginRegister' and method 'toggleLoginRegister'");
        target.tvLoginRegister = Utils.castView(view, R.id.tvLoginRegister, "field 'tvLoginRegister'", TextView.class);
        tvLoginRegisterView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap starts one action
        // instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleLoginRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'register'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.register();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'login'");
        target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        target.cbIsAdmin = Utils.findRequiredViewAsType(source, R.id.cbIsAdmin, "field 'cbIsAdmin'", CheckBox.class);
        target.spSelectParent = Utils.findRequiredViewAsType(source, R.id.spSelectParent, "field 'spSelectParent'", Spinner.class);
        target.layoutSelectParent = Utils.findRequiredViewAsType(source, R.id.layoutSelectParent, "field 'layoutSelectParent'", LinearLayout.class);
        target.tvLoginNote = Utils.findRequiredViewAsType(source, R.id.tvLoginNote, "field 'tvLoginNote'", TextView.class);
        // ivBack has no field in the activity, only the back handler, so it is looked up without a
        // cast.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FirebaseLoginActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the check above.
        this.target = null;

        target.etEmail = null;
        target.etPassword = null;
        target.tvLoginRegister = null;
        target.btnRegister = null;
        target.btnLogin = null;
        target.cbIsAdmin = null;
        target.spSelectParent = null;
        target.layoutSelectParent = null;
        target.tvLoginNote = null;

        // Removing the listeners means the views no longer hold this binding or the activity after
        // unbinding.
        tvLoginRegisterView.setOnClickListener(null);
        tvLoginRegisterView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
