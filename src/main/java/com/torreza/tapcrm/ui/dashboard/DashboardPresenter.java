/*
 * Dashboard presenter contract; it adds no methods to BasePresenter.
 */
package com.torreza.tapcrm.ui.dashboard;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface DashboardPresenter<V extends DashboardView> extends BasePresenter<V> {
}
