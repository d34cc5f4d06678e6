/*
 * Copies the title and description TextViews of a template row into a TemplateViewHolder, and
 * clears them on unbind. ButterKnife.bind in the holder's constructor creates this object, and
 * calling unbind a second time throws.
 */
package com.torreza.tapcrm.ui.sms_template;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SmsTemplateAdapter$TemplateViewHolder_ViewBinding implements Unbinder {
  private SmsTemplateAdapter.TemplateViewHolder target;

  @UiThread
  public SmsTemplateAdapter$TemplateViewHolder_ViewBinding(
      SmsTemplateAdapter.TemplateViewHolder target, View source) {
    this.target = target;

    // The quoted string only names the field in the error that is raised when source has no view
    // with this id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsTemplateAdapter.TemplateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
  }
}
