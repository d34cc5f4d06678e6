/*
 * Binds the add text of ReminderAdapter.FooterHolder to the row view with id loding_more and
 * clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ReminderAdapter$FooterHolder_ViewBinding implements Unbinder {
  private ReminderAdapter.FooterHolder target;

  @UiThread
  public ReminderAdapter$FooterHolder_ViewBinding(ReminderAdapter.FooterHolder target, View source) {
    this.target = target;

    // The lookup throws when the footer layout lacks a TextView with this id.
    target.add = Utils.findRequiredViewAsType(source, R.id.loding_more, "field 'add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderAdapter.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;
  }
}
