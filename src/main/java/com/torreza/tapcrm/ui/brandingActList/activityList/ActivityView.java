/*
 * Callbacks the activity list presenter uses: list results, a finished status change, and a hook
 * for the refresh layout.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.brandingActList.model.BAMainModel;

interface ActivityView extends BaseView {
    void setRefreshLayout();
    void onFetchBAList(BAMainModel model);
    void onBrandingStatusChanged();
}
