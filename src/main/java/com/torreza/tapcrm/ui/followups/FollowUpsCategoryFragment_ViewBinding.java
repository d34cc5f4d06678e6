/*
 * Binds the fragment's tab layout, view pager, swipe-refresh layout and add-follow-up button from
 * the source view into the target's fields. It also routes taps on that button to
 * target.onClickAddFollowUp through a debouncing listener. unbind undoes this once: it nulls every
 * bound field and detaches the click listener.
 */
package com.torreza.tapcrm.ui.followups;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class FollowUpsCategoryFragment_ViewBinding implements Unbinder {
  private FollowUpsCategoryFragment target;

  /**
   * Keeps the button's view so that unbind can still detach its click listener after the target's
   * own field has been nulled.
   */
  private View addNewFollowUpView;

  @UiThread
  public FollowUpsCategoryFragment_ViewBinding(final FollowUpsCategoryFragment target,
      View source) {
    this.target = target;

    View view;
    target.followUpTabLayout = Utils.findRequiredViewAsType(source, R.id.detail_tab_view, "field 'followUpTabLayout'", TabLayout.class);
    target.followUpPageViewer = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'followUpPageViewer'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.follow_ups_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The lookup is kept separate from the cast so that the same uncast view can be stored and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.follow_ups_fragment_add_new_fab, "field 'btnAddNewFollowUp' and method 'onClickAddFollowUp'");
    target.btnAddNewFollowUp = Utils.castView(view, R.id.follow_ups_fragment_add_new_fab, "field 'btnAddNewFollowUp'", FloatingActionButton.class);
    addNewFollowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddFollowUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUpsCategoryFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followUpTabLayout = null;
    target.followUpPageViewer = null;
    target.refreshLayout = null;
    target.btnAddNewFollowUp = null;

    addNewFollowUpView.setOnClickListener(null);
    addNewFollowUpView = null;
  }
}
