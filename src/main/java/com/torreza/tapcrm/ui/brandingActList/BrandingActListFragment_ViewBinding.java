/*
 * Binds the root FrameLayout of BrandingActListFragment and routes clicks on the add-new button to
 * the fragment's onClickAddNewButton. The clicked view is kept in a field so that unbind can
 * detach its listener as well as clear rootView.
 */
package com.torreza.tapcrm.ui.brandingActList;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class BrandingActListFragment_ViewBinding implements Unbinder {
  private BrandingActListFragment target;

  /**
   * Held only so that unbind can remove the click listener set on it.
   */
  private View addNewFabView;

  @UiThread
  public BrandingActListFragment_ViewBinding(final BrandingActListFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.branding_act_list_root_view, "field 'rootView'", FrameLayout.class);
    addNewFabView = Utils.findRequiredView(source, R.id.addNewBrandingActFab, "method 'onClickAddNewButton'");
    // DebouncingOnClickListener drops repeat taps that arrive before it re-enables, so one burst
    // of taps calls onClickAddNewButton once.
    addNewFabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddNewButton(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandingActListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    addNewFabView.setOnClickListener(null);
    addNewFabView = null;
  }
}
