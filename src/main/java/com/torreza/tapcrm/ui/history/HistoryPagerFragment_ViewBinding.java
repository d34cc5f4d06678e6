/*
 * Binds a HistoryPagerFragment's view pager and tab layout by looking each up by id in the given
 * root view and checking its type, and sets both fields back to null on unbind.
 */
package com.torreza.tapcrm.ui.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.google.android.material.tabs.TabLayout;

public class HistoryPagerFragment_ViewBinding implements Unbinder {
  private HistoryPagerFragment target;

  @UiThread
  public HistoryPagerFragment_ViewBinding(HistoryPagerFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.detail_tab_view, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryPagerFragment target = this.target;
    // Only the first unbind can succeed, because it drops the target reference and a second call
    // finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
