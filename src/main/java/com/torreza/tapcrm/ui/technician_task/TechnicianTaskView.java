/*
 * View callback through which the presenter delivers a user's tasks, possibly as an empty list.
 */
package com.torreza.tapcrm.ui.technician_task;

import com.torreza.tapcrm.retrofit.model.TechnicianTask;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.List;

public interface TechnicianTaskView extends BaseView {

    void onTasksLoaded(List<TechnicianTask> technicianTasks);
}
