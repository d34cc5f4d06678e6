package com.torreza.tapcrm.ui.project_task;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

/**
 * Presenter for the task list of one project: paged loading, deletion and PDF export.
 */
interface ProjectTaskListPresenter<V extends ProjectTaskListView> extends BasePresenter<V> {

    void getProjectTaskFromServer(boolean showProgress, boolean refreshing);

    ArrayList<ModuleData> getProjectTaskList();

    ModuleData getProjectData();

    /**
     * pos is handed back to the view's onDeleted once the record is gone.
     */
    void delete(ModuleData moduleData, int pos);

    void exportToPdf();

    boolean hasMoreData();
}
