/*
 * Presenter contract for the branding-activity list, typed to its view and adding nothing to
 * BasePresenter.
 */
package com.torreza.tapcrm.ui.brandingActList;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface BrandingActPresenter<V extends BrandingActListView> extends BasePresenter<V> {

}
