/*
 * Looks up the code field, its layout and a guideline in the activity's layout and assigns them to
 * the bound fields. It then attaches debounced click listeners that call onVerify and onClear; a
 * missing or mistyped id throws during lookup. unbind may run once: it nulls the fields and
 * detaches both listeners, and a second call throws IllegalStateException.
 */
package com.torreza.tapcrm.ui.attendance.employeecode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EmployeeCodeActivity_ViewBinding implements Unbinder {
  private EmployeeCodeActivity target;

  private View viewBtnClear;

  private View viewBtnVerify;

  @UiThread
  public EmployeeCodeActivity_ViewBinding(EmployeeCodeActivity target) {
    // Searches from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployeeCodeActivity_ViewBinding(final EmployeeCodeActivity target, View source) {
    this.target = target;

    View view;
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline4, "field 'guideline'", Guideline.class);
    target.tlEmpCode = Utils.findRequiredViewAsType(source, R.id.tlEmpCode, "field 'tlEmpCode'", TextInputLayout.class);
    target.teEmpCode = Utils.findRequiredViewAsType(source, R.id.teEmpCode, "field 'teEmpCode'", TextInputEditText.class);
    // The buttons are kept only here, for removing their listeners; the activity holds no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.btnVerify, "method 'onVerify'");
    viewBtnVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClear, "method 'onClear'");
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClear();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    EmployeeCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.guideline = null;
    target.tlEmpCode = null;
    target.teEmpCode = null;

    viewBtnVerify.setOnClickListener(null);
    viewBtnVerify = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
  }
}
