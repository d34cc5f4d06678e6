/*
 * Presenter for the branding-activity list with no behaviour of its own; it only hands the
 * Activity to BasePresenterImpl.
 */
package com.torreza.tapcrm.ui.brandingActList;

import android.app.Activity;

import com.torreza.tapcrm.ui.base.BasePresenterImpl;

public class BrandingActPresenterImpl<V extends BrandingActListView> extends BasePresenterImpl<V>
        implements BrandingActPresenter<V> {

    public BrandingActPresenterImpl(Activity context) {
        super(context);
    }
}
