/*
 * Binds LineItemFragment's view fields to the fragment layout and connects the header label's
 * click to onAddGroup. The constructor finds the header label, then the group list, the
 * panel-field list and the tax-rate spinner, and stores each on the fragment. A missing id or a
 * wrong view type throws here. unbind clears all four fields and the label's listener, and throws
 * if it is called again.
 */
package com.torreza.tapcrm.ui.edit.line_items;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line.CustomListView;

public class LineItemFragment_ViewBinding implements Unbinder {
  private LineItemFragment target;

  private View viewSource;

  @UiThread
  public LineItemFragment_ViewBinding(final LineItemFragment target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View, so the same instance can be cast into the field and also kept
    // for detaching its listener.
    view = Utils.findRequiredView(source, R.id.line_item_group_label_tv, "field 'addGroupTv' and method 'onAddGroup'");
    target.addGroupTv = Utils.castView(view, R.id.line_item_group_label_tv, "field 'addGroupTv'", TextView.class);
    viewSource = view;
    // The debouncing listener keeps a double tap from starting LineItemGroupActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddGroup(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.panelFieldsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fields_recyclerView, "field 'panelFieldsRecyclerView'", CustomListView.class);
    target.taxRateSpinner = Utils.findRequiredViewAsType(source, R.id.tax_rate_spinner, "field 'taxRateSpinner'", CustomSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addGroupTv = null;
    target.recyclerView = null;
    target.panelFieldsRecyclerView = null;
    target.taxRateSpinner = null;

    // Only the header label was given a listener, so it is the only one detached.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
