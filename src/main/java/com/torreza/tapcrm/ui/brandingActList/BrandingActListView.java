/*
 * Screen contract for the branding-activity list, adding add-button visibility and status
 * callbacks to BaseView.
 */
package com.torreza.tapcrm.ui.brandingActList;

import com.torreza.tapcrm.ui.base.BaseView;

public interface BrandingActListView extends BaseView {

    void showAddNew(boolean show);

    void callIfFromDashboard(String status);

    void hideAddFabIfNoAccess();
}
