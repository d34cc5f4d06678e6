/*
 * Callbacks for loaded fields, a finished save and each failing field's index.
 */
package com.torreza.tapcrm.ui.project_task_fragment;

import com.torreza.tapcrm.ui.base.BaseView;

interface ProjectTaskView extends BaseView {
    void onFieldLoaded();

    void onTaskSaved();

    void onWrongValidation(int index);
}
