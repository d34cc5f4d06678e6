/*
 * Connects the fragment's annotated fields and click handler to views in the inflated layout, and
 * releases them again. The constructor looks up each required view by id, casts it to the field's
 * type and assigns it on the target. It also routes clicks on the add button to
 * addNewRevenueLineItem. unbind must run at most once: it clears the target's fields and the click
 * listener, and a second call throws IllegalStateException.
 */
package com.torreza.tapcrm.ui.revenuelineitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class RevenueLineItemFragment_ViewBinding implements Unbinder {
  private RevenueLineItemFragment target;

  private View addRevenueItemView;

  @UiThread
  public RevenueLineItemFragment_ViewBinding(final RevenueLineItemFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_revenue_item_btn_tv, "field 'btnAddRevenueItem' and method 'addNewRevenueLineItem'");
    target.btnAddRevenueItem = Utils.castView(view, R.id.add_revenue_item_btn_tv, "field 'btnAddRevenueItem'", TextView.class);
    addRevenueItemView = view;
    // The debouncing listener ignores a click that arrives straight after another, so a quick
    // double tap does not start the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewRevenueLineItem();
      }
    });
    target.revenueLiteItemContainer = Utils.findRequiredViewAsType(source, R.id.add_revenue_item_list, "field 'revenueLiteItemContainer'", LinearLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RevenueLineItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the null check above fails on any later call.
    this.target = null;

    target.btnAddRevenueItem = null;
    target.revenueLiteItemContainer = null;
    target.noDataView = null;
    target.progressBar = null;

    addRevenueItemView.setOnClickListener(null);
    addRevenueItemView = null;
  }
}
