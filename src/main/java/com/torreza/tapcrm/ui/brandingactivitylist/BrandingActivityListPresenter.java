/*
 * Presenter contract for the branding activity list, adding nothing to BasePresenter.
 */
package com.torreza.tapcrm.ui.brandingactivitylist;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface BrandingActivityListPresenter<V extends BrandingActivityListView> extends BasePresenter<V> { }
