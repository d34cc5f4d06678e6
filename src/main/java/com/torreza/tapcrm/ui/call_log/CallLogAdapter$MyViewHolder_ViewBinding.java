/*
 * Wires and releases the row views of a call log list item. The constructor looks up each view in
 * the row layout by id and assigns it to the matching holder field. unbind later sets those fields
 * to null so the holder stops referencing the views, and it may run only once for each binding.
 */
package com.torreza.tapcrm.ui.call_log;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class CallLogAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CallLogAdapter.MyViewHolder target;

  @UiThread
  public CallLogAdapter$MyViewHolder_ViewBinding(CallLogAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view found has the wrong
    // type, so the row layout must contain all seven ids.
    target.ivPersonImage = Utils.findRequiredViewAsType(source, R.id.ivPersonImage, "field 'ivPersonImage'", ImageView.class);
    target.tvCallerName = Utils.findRequiredViewAsType(source, R.id.tvCallerName, "field 'tvCallerName'", TextView.class);
    target.ivStatusIndicator = Utils.findRequiredViewAsType(source, R.id.ivStatusIndicator, "field 'ivStatusIndicator'", ImageView.class);
    target.tvCallDate = Utils.findRequiredViewAsType(source, R.id.tvCallDate, "field 'tvCallDate'", TextView.class);
    target.tvCallDuration = Utils.findRequiredViewAsType(source, R.id.tvCallDuration, "field 'tvCallDuration'", TextView.class);
    target.ivDial = Utils.findRequiredViewAsType(source, R.id.ivDial, "field 'ivDial'", ImageView.class);
    target.ivCreateContact = Utils.findRequiredViewAsType(source, R.id.ivCreateContact, "field 'ivCreateContact'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPersonImage = null;
    target.tvCallerName = null;
    target.ivStatusIndicator = null;
    target.tvCallDate = null;
    target.tvCallDuration = null;
    target.ivDial = null;
    target.ivCreateContact = null;
  }
}
