/*
 * Looks up the five views of a filter row (the clickable container, the selection and edit icons,
 * the delete icon and the filter label) and assigns each to the matching field of the item holder.
 * unbind sets them all back to null so the holder stops referencing the row's views.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class FilterSettingAdapter$FilterSettingItem_ViewBinding implements Unbinder {
  private FilterSettingAdapter.FilterSettingItem target;

  @UiThread
  public FilterSettingAdapter$FilterSettingItem_ViewBinding(
      FilterSettingAdapter.FilterSettingItem target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a different view class ends binding with an
    // exception naming the field.
    target.mainItem = Utils.findRequiredViewAsType(source, R.id.mainItem, "field 'mainItem'", LinearLayout.class);
    target.ivSelection = Utils.findRequiredViewAsType(source, R.id.ivSelection, "field 'ivSelection'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tvFilter, "field 'tvFilter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSettingAdapter.FilterSettingItem target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainItem = null;
    target.ivSelection = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.tvFilter = null;
  }
}
