/*
 * View contract for the branding activity list, with no methods beyond BaseView.
 */
package com.torreza.tapcrm.ui.brandingactivitylist;

import com.torreza.tapcrm.ui.base.BaseView;

public interface BrandingActivityListView extends BaseView { }
