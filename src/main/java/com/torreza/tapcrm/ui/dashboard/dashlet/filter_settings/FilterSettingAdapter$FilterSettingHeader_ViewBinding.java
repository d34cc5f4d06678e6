/*
 * Connects the header holder's single tvHeader field to the tvHeader view in its row and drops
 * that reference when unbinding.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class FilterSettingAdapter$FilterSettingHeader_ViewBinding implements Unbinder {
  private FilterSettingAdapter.FilterSettingHeader target;

  @UiThread
  public FilterSettingAdapter$FilterSettingHeader_ViewBinding(
      FilterSettingAdapter.FilterSettingHeader target, View source) {
    this.target = target;

    // Throws if the row has no tvHeader view or if that view is not a TextView.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSettingAdapter.FilterSettingHeader target = this.target;
    // A repeated unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
