/*
 * Binds DetailFragment's DetailView and NoDataView from the inflated layout, throwing if either id
 * is missing or of another type, and clears both fields on unbind, which may be called only once.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.DetailView;
import com.torreza.tapcrm.customviews.NoDataView;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  @UiThread
  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    // Both views must exist in the layout passed as source.
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detail_activity_container_layout, "field 'detailView'", DetailView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.detail_no_data, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // Thrown when unbind runs a second time on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailView = null;
    target.noDataView = null;
  }
}
