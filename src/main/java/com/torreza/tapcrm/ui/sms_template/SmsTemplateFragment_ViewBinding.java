/*
 * Fills the fragment's view fields from its inflated layout and sends clicks on the close view to
 * closeTemplate. ButterKnife.bind in onCreateView creates this object. unbind clears the fields
 * and detaches the click listener, and calling it a second time throws.
 */
package com.torreza.tapcrm.ui.sms_template;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class SmsTemplateFragment_ViewBinding implements Unbinder {
  private SmsTemplateFragment target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View closeView;

  @UiThread
  public SmsTemplateFragment_ViewBinding(final SmsTemplateFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'recyclerView'", RecyclerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.save_settings, "field 'tvSave'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", NoDataView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.close, "method 'closeTemplate'");
    closeView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not call
    // closeTemplate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeTemplate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsTemplateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.tvSave = null;
    target.noDataView = null;
    target.tvTitle = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
