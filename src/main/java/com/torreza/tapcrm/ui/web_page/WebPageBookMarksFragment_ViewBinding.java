/*
 * Binds the bookmark sheet's list, save button, title and empty-state view to fields of a
 * WebPageBookMarksFragment. It also wires the close view to closeTemplate. unbind clears those
 * fields and the close listener. After unbind has run once, a second call throws.
 */
package com.torreza.tapcrm.ui.web_page;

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

public class WebPageBookMarksFragment_ViewBinding implements Unbinder {
  private WebPageBookMarksFragment target;

  private View closeView;

  /**
   * Takes only an explicit source view, because the fragment's views live under its inflated root
   * and not under an activity window.
   */
  @UiThread
  public WebPageBookMarksFragment_ViewBinding(WebPageBookMarksFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'recyclerView'", RecyclerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.save_settings, "field 'tvSave'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", NoDataView.class);
    // The close view has no field in the fragment; it is found only so that it can receive the
    // click.
    view = Utils.findRequiredView(source, R.id.close, "method 'closeTemplate'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeTemplate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPageBookMarksFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvSave = null;
    target.tvTitle = null;
    target.noDataView = null;

    // Detaches the listener, whose anonymous class holds the fragment, before the view reference
    // is dropped.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
