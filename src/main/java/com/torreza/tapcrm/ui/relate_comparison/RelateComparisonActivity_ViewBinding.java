/*
 * Connects RelateComparisonActivity's annotated fields and click handlers to views in its layout,
 * and undoes that on unbind. The one-argument constructor searches the window's decor view. Every
 * lookup is required, so a missing id or wrong view type raises an error naming the field or
 * method. save_record_layout is both stored as saveLayout and wired to saveComparison, while
 * back_btn is only wired to backPress; both use ButterKnife's debouncing listener, which drops a
 * click that follows another too quickly.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class RelateComparisonActivity_ViewBinding implements Unbinder {
  private RelateComparisonActivity target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View saveLayoutView;
  private View backBtnView;

  @UiThread
  public RelateComparisonActivity_ViewBinding(RelateComparisonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelateComparisonActivity_ViewBinding(final RelateComparisonActivity target, View source) {
    this.target = target;

    View view;
    target.rvRelateFields = Utils.findRequiredViewAsType(source, R.id.relate_field_list_rv, "field 'rvRelateFields'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.save_record_layout, "field 'saveLayout' and method 'saveComparison'");
    target.saveLayout = Utils.castView(view, R.id.save_record_layout, "field 'saveLayout'", LinearLayout.class);
    saveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveComparison();
      }
    });
    target.tvScreenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'tvScreenTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backPress'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateComparisonActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRelateFields = null;
    target.saveLayout = null;
    target.tvScreenTitle = null;

    // Listeners are removed so the views no longer hold handlers that reach the activity.
    saveLayoutView.setOnClickListener(null);
    saveLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
