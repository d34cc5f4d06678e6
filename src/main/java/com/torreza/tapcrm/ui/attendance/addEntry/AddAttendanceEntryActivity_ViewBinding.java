/*
 * Assigns the activity's annotated fields from views in its layout and wires the submit button to
 * onSubmit, using ButterKnife lookups that throw if an id is missing or of the wrong type. unbind
 * reverses this exactly once, nulling the fields and removing the click listener.
 */
package com.torreza.tapcrm.ui.attendance.addEntry;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class AddAttendanceEntryActivity_ViewBinding implements Unbinder {
  private AddAttendanceEntryActivity target;

  private View viewBtnSubmit;

  @UiThread
  public AddAttendanceEntryActivity_ViewBinding(AddAttendanceEntryActivity target) {
    // Searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAttendanceEntryActivity_ViewBinding(final AddAttendanceEntryActivity target,
      View source) {
    this.target = target;

    View view;
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.typeSpinner, "field 'typeSpinner'", CustomSpinner.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", CustomEditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its reset is posted to
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AddAttendanceEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of touching
    // released views.
    this.target = null;

    target.typeSpinner = null;
    target.etDate = null;
    target.toolbar = null;
    target.btnSubmit = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
