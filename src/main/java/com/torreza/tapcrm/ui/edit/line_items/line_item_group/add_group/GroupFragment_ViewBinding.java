/*
 * Binds the group editing fragment's layout to its fields and click handlers through ButterKnife.
 * The constructor looks up each required view in the inflated layout and assigns it to the
 * fragment, then wires four clickable views to fragment methods; unbind reverses both steps. The
 * binding is built once after the layout exists and unbound once when its views go away, and a
 * second unbind throws.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;

public class GroupFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private GroupFragment target;

  /**
   * The clickable views are kept only so unbind can remove the listeners set on them.
   */
  private View productLineAddButton;

  private View serviceLineAddButton;

  private View productLineTitleLayout;

  private View serviceLineTitleLayout;

  /**
   * Must run on the UI thread, with source as the root of the inflated layout. Any id not found,
   * or found with the wrong type, makes the lookup throw, so a layout lacking one of these views
   * fails here rather than at first use.
   */
  @UiThread
  public GroupFragment_ViewBinding(final GroupFragment target, View source) {
    this.target = target;

    View view;
    // The quoted strings only feed the error message, naming which field or method lacked its
    // view.
    target.tvProductLineCount = Utils.findRequiredViewAsType(source, R.id.add_group_productline_count_tv, "field 'tvProductLineCount'", TextView.class);
    target.tvServiceLineCount = Utils.findRequiredViewAsType(source, R.id.add_group_serviceline_count_tv, "field 'tvServiceLineCount'", TextView.class);
    target.ivProductLineArrow = Utils.findRequiredViewAsType(source, R.id.add_group_productline_arrow_iv, "field 'ivProductLineArrow'", ImageView.class);
    target.ivServiceLineArrow = Utils.findRequiredViewAsType(source, R.id.add_group_serviceline_arrow_iv, "field 'ivServiceLineArrow'", ImageView.class);
    target.mProductLineContainer = Utils.findRequiredViewAsType(source, R.id.lineitem_product_sub_panel, "field 'mProductLineContainer'", LinearLayout.class);
    target.mServiceLineContainer = Utils.findRequiredViewAsType(source, R.id.lineitem_service_sub_panel, "field 'mServiceLineContainer'", LinearLayout.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.add_group_name_et, "field 'etGroupName'", CustomEditText.class);
    target.etGroupTotal = Utils.findRequiredViewAsType(source, R.id.add_group_total_et, "field 'etGroupTotal'", CustomEditText.class);
    target.etGroupDiscount = Utils.findRequiredViewAsType(source, R.id.add_group_discount_et, "field 'etGroupDiscount'", CustomEditText.class);
    target.etGroupSubTotal = Utils.findRequiredViewAsType(source, R.id.add_group_subtotal_et, "field 'etGroupSubTotal'", CustomEditText.class);
    target.etGroupTax = Utils.findRequiredViewAsType(source, R.id.add_group_tax_et, "field 'etGroupTax'", CustomEditText.class);
    target.etGroupShipping = Utils.findRequiredViewAsType(source, R.id.add_shipping_et, "field 'etGroupShipping'", CustomEditText.class);
    target.etGroupGrandTotal = Utils.findRequiredViewAsType(source, R.id.add_group_grand_total_tv, "field 'etGroupGrandTotal'", CustomEditText.class);
    target.rvProductLines = Utils.findRequiredViewAsType(source, R.id.rvProductLine, "field 'rvProductLines'", RecyclerView.class);
    target.rvServiceLines = Utils.findRequiredViewAsType(source, R.id.rvServiceLine, "field 'rvServiceLines'", RecyclerView.class);
    target.serviceLineLayout = Utils.findRequiredViewAsType(source, R.id.add_group_serviceline_card, "field 'serviceLineLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_group_add_productline_button, "method 'onProductLineAdd'");
    productLineAddButton = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run onProductLineAdd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProductLineAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_group_add_serviceline_button, "method 'onServiceLineAdd'");
    serviceLineAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServiceLineAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_group_productline_title_layout, "method 'onExpandProductLine'");
    productLineTitleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The expand handlers receive the clicked title layout, while the add handlers take no
        // argument.
        target.onExpandProductLine(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_group_serviceline_title_layout, "method 'onExpandService'");
    serviceLineTitleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpandService(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled, so a second unbind finds null and throws
    // instead of touching cleared views.
    GroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields keeps the fragment from holding on to views that are being torn
    // down.
    target.tvProductLineCount = null;
    target.tvServiceLineCount = null;
    target.ivProductLineArrow = null;
    target.ivServiceLineArrow = null;
    target.mProductLineContainer = null;
    target.mServiceLineContainer = null;
    target.etGroupName = null;
    target.etGroupTotal = null;
    target.etGroupDiscount = null;
    target.etGroupSubTotal = null;
    target.etGroupTax = null;
    target.etGroupShipping = null;
    target.etGroupGrandTotal = null;
    target.rvProductLines = null;
    target.rvServiceLines = null;
    target.serviceLineLayout = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures the fragment.
    productLineAddButton.setOnClickListener(null);
    productLineAddButton = null;
    serviceLineAddButton.setOnClickListener(null);
    serviceLineAddButton = null;
    productLineTitleLayout.setOnClickListener(null);
    productLineTitleLayout = null;
    serviceLineTitleLayout.setOnClickListener(null);
    serviceLineTitleLayout = null;
  }
}
