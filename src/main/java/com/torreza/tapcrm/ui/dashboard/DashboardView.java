/*
 * Dashboard view contract; it adds nothing to BaseView.
 */
package com.torreza.tapcrm.ui.dashboard;

import com.torreza.tapcrm.ui.base.BaseView;

public interface DashboardView extends BaseView {
}
