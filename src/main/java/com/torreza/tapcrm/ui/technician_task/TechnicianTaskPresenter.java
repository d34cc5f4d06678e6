/*
 * Presenter contract that adds a request for one user's technician tasks.
 */
package com.torreza.tapcrm.ui.technician_task;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface TechnicianTaskPresenter<V extends TechnicianTaskView> extends BasePresenter<V> {

    void getTechnicianTasks(String userId);
}
