/*
 * Callbacks through which the presenter hands the screen its loaded account list and launches the
 * survey form intent.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.account_list;

import android.content.Intent;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface SurveySummaryAccountListView extends BaseView {

    void accountDetailsFetched(ArrayList<ModuleData> list);

    void startFormActivity(Intent surveyFormIntent);
}
