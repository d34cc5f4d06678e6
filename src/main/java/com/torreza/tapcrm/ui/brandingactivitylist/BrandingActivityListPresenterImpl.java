/*
 * Implements the list presenter and only forwards the activity to BasePresenterImpl, adding no
 * behaviour of its own.
 */
package com.torreza.tapcrm.ui.brandingactivitylist;

import android.app.Activity;

import com.torreza.tapcrm.ui.base.BasePresenterImpl;

public class BrandingActivityListPresenterImpl<V extends BrandingActivityListView> extends BasePresenterImpl<V> implements BrandingActivityListPresenter<V> {

    public BrandingActivityListPresenterImpl(Activity mActivity) {
        super(mActivity);
    }
}
