/*
 * Presenter contract whose single request loads reminder or resource data for one record.
 */
package com.torreza.tapcrm.ui.reminders;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface ReminderPresenter<V extends ReminderView> extends BasePresenter<V> {
    void getResult(String moduleName, String id, boolean isNew);
}
