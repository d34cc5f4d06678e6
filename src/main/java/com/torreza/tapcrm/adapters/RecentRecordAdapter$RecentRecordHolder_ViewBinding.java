/*
 * Binds the views of a RecentRecordHolder to its fields and clears them again. The constructor
 * finds each view by id in the inflated item view and stores it on the holder. unbind drops all of
 * those references.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;

public class RecentRecordAdapter$RecentRecordHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. It is set to null by unbind, which marks the binding as
   * cleared.
   */
  private RecentRecordAdapter.RecentRecordHolder target;

  @UiThread
  public RecentRecordAdapter$RecentRecordHolder_ViewBinding(RecentRecordAdapter.RecentRecordHolder target,
      View source) {
    this.target = target;

    // Each lookup is a required one. If the id is absent from the layout, or the view is not of
    // the given class, it throws with a message naming the field.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.recent_record_item_header_view, "field 'headerView'",
        LinearLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.recent_record_indicator, "field 'indicator'",
        ImageView.class);
    target.innerLayout = Utils.findRequiredViewAsType(source, R.id.recent_record_inner_layout, "field 'innerLayout'",
        LinearLayout.class);
    target.moduleNameTv = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'moduleNameTv'", TextView.class);
    target.recordContaner = Utils.findRequiredViewAsType(source, R.id.recent_record_container, "field 'recordContaner'",
        LinearLayout.class);
    target.moduleImage = Utils.findRequiredViewAsType(source, R.id.module_image, "field 'moduleImage'", CircleImageView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentRecordAdapter.RecentRecordHolder target = this.target;
    // unbind may run only once per binding. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.indicator = null;
    target.innerLayout = null;
    target.moduleNameTv = null;
    target.recordContaner = null;
    target.moduleImage = null;
    target.divider = null;
  }
}
