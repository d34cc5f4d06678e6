/*
 * Screen callbacks the project task presenter calls after fetching, exporting to PDF and deleting.
 */
package com.torreza.tapcrm.ui.project_task;

import com.torreza.tapcrm.ui.base.BaseView;

interface ProjectTaskListView extends BaseView {

    void setProjectTaskList();

    void onNoListLayout();

    void onPdfExported(String path);

    void onDeleted(int pos);
}
