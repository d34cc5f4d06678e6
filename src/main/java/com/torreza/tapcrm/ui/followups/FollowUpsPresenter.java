/*
 * Presenter contract for loading one record's follow-up data within a given module.
 */
package com.torreza.tapcrm.ui.followups;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface FollowUpsPresenter<V extends FollowUpsView> extends BasePresenter<V> {
    void loadFollowUpsData(boolean showLoading, String recordId, String moduleName);
}
