/*
 * Connects NewLoginActivity's view fields and click handlers to a layout. The constructor finds
 * each required view by id, casts it to the field's type and assigns it. For the clickable views
 * it also attaches a debouncing listener that forwards to the matching activity method and keeps
 * that view so the listener can be removed later. unbind reverses all of this once and clears the
 * target, so a second call throws.
 */
package com.torreza.tapcrm.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class NewLoginActivity_ViewBinding implements Unbinder {
  /**
   * A non-null target means the bindings are live; unbind sets it to null.
   */
  private NewLoginActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View viewForgotPassword;

  private View viewPerformLogin;

  private View viewBackButton;

  private View viewUrlConfig;

  private View viewContent;

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    // Searches the window's decor view, so the activity's content must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description goes into that error message.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.login_et_username, "field 'etUsername'", EditText.class);
    target.etEmailId = Utils.findRequiredViewAsType(source, R.id.login_et_email, "field 'etEmailId'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'etPassword'", EditText.class);
    target.cbRememberMe = Utils.findRequiredViewAsType(source, R.id.login_cb_remember_me, "field 'cbRememberMe'", AppCompatCheckBox.class);
    // A view that is both a field and a click target is looked up once, cast for the field, kept,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.login_btn_forgot_password, "field 'btnForgotPassword' and method 'onForget'");
    target.btnForgotPassword = Utils.castView(view, R.id.login_btn_forgot_password, "field 'btnForgotPassword'", TextView.class);
    viewForgotPassword = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // reaches onForget only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForget(v);
      }
    });
    target.containerLoginAction = Utils.findRequiredViewAsType(source, R.id.login_container_login_action, "field 'containerLoginAction'", LinearLayout.class);
    target.containerPasswordToggle = Utils.findRequiredViewAsType(source, R.id.login_container_password_toggle, "field 'containerPasswordToggle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_btn_perform_login, "field 'btnPerformLogin' and method 'onLoginClick'");
    target.btnPerformLogin = Utils.castView(view, R.id.login_btn_perform_login, "field 'btnPerformLogin'", Button.class);
    viewPerformLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn_iv, "field 'backBtn' and method 'onBackToSignIn'");
    target.backBtn = Utils.castView(view, R.id.back_btn_iv, "field 'backBtn'", ImageView.class);
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackToSignIn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.url_config, "field 'urlConfig' and method 'onClickUrlConfig'");
    target.urlConfig = Utils.castView(view, R.id.url_config, "field 'urlConfig'", AppCompatImageView.class);
    viewUrlConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUrlConfig(v);
      }
    });
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionCode'", TextView.class);
    // The content view has no field in the activity; it is looked up only to attach the
    // keyboard-hiding click.
    view = Utils.findRequiredView(source, android.R.id.content, "method 'onContectClick'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContectClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    // Calling unbind a second time fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are cleared; localizer, mActivity and presenter are left as they are.
    target.etUsername = null;
    target.etEmailId = null;
    target.etPassword = null;
    target.cbRememberMe = null;
    target.btnForgotPassword = null;
    target.containerLoginAction = null;
    target.containerPasswordToggle = null;
    target.btnPerformLogin = null;
    target.backBtn = null;
    target.urlConfig = null;
    target.versionCode = null;

    // Removing the listeners means that later clicks no longer call into the activity.
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewPerformLogin.setOnClickListener(null);
    viewPerformLogin = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewUrlConfig.setOnClickListener(null);
    viewUrlConfig = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
