/*
 * Callback the presenter uses to hand back the user list after each load, whether it succeeded or
 * failed.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.user_list;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface SurveySummaryUserListView extends BaseView {
    void userDetailsFetched(ArrayList<ModuleData> al);
}
