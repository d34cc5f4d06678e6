/*
 * Connects the views of a branding-activity list screen to the fields of
 * BrandingActListFragmentViewHolder, and later releases them. The constructor looks up each view
 * by its resource id inside the given source view and casts it to the field's type. It fails if
 * any view is missing or has the wrong type. unbind clears the same fields and may run only once
 * per binding.
 */
package com.torreza.tapcrm.ui.brandingActList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.FilterView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class BrandingActListFragmentViewHolder_ViewBinding implements Unbinder {
  private BrandingActListFragmentViewHolder target;

  @UiThread
  public BrandingActListFragmentViewHolder_ViewBinding(BrandingActListFragmentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source; the quoted text names the
    // field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabViewpager, "field 'viewPager'", ViewPager.class);
    target.brandingActListNoDataView = Utils.findRequiredViewAsType(source, R.id.brandingActListNoDataView, "field 'brandingActListNoDataView'", NoDataView.class);
    target.addNewBrandingActFab = Utils.findRequiredViewAsType(source, R.id.addNewBrandingActFab, "field 'addNewBrandingActFab'", FloatingActionButton.class);
    target.baFilterView = Utils.findRequiredViewAsType(source, R.id.baFilterView, "field 'baFilterView'", FilterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandingActListFragmentViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.brandingActListNoDataView = null;
    target.addNewBrandingActFab = null;
    target.baFilterView = null;
  }
}
