/*
 * Connects the fragment's filterView field to the view with id baFilterView and clears it again on
 * unbind. The constructor fails if that view is missing or has the wrong type.
 */
package com.torreza.tapcrm.ui.brandingactivitylist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.FilterView;

public class BrandingActivityListFragment_ViewBinding implements Unbinder {
    private BrandingActivityListFragment target;

    @UiThread
    public BrandingActivityListFragment_ViewBinding(BrandingActivityListFragment target, View source) {
        this.target = target;

        target.filterView = Utils.findRequiredViewAsType(source, R.id.baFilterView, "field 'filterView'", FilterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrandingActivityListFragment target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterView = null;
    }
}
