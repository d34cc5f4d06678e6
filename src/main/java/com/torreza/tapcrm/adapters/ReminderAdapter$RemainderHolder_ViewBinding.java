/*
 * Binds the label, spinner and remove icon of ReminderAdapter.RemainderHolder to its row views and
 * nulls them on unbind, which may run only once per binding.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class ReminderAdapter$RemainderHolder_ViewBinding implements Unbinder {
  private ReminderAdapter.RemainderHolder target;

  @UiThread
  public ReminderAdapter$RemainderHolder_ViewBinding(ReminderAdapter.RemainderHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the reminder row layout lacks the id or holds a different
    // view type there, so all three fields are set once this constructor returns.
    target.label = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'label'", TextView.class);
    target.customSpinner = Utils.findRequiredViewAsType(source, R.id.custSpinner, "field 'customSpinner'", CustomSpinner.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'remove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderAdapter.RemainderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.customSpinner = null;
    target.remove = null;
  }
}
