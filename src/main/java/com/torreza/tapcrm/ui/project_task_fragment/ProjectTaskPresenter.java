/*
 * Sets out what the project task fragment and its field adapter need from their presenter. That
 * covers the mode flags, the layout fields and project resources, the shared map of field values,
 * and loading and saving.
 */
package com.torreza.tapcrm.ui.project_task_fragment;

import android.os.Bundle;

import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

interface ProjectTaskPresenter<V extends ProjectTaskView> extends BasePresenter<V> {
    HashMap<String, String> getDataMap();
    boolean isDetail();
    boolean isAdd();
    ArrayList<LayoutFieldsModel> getLayoutFields();
    void loadStaticFieldData();
    void saveProjectTask();
    ArrayList<Invitee> getProjectResources();
    void setArguments(Bundle arguments) ;
}
