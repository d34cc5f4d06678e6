/*
 * Callbacks the selection presenter uses to deliver fetched filters, hand over an edit intent, and
 * report a successful deletion.
 */
package com.torreza.tapcrm.ui.survey.reports.filter_selection;

import android.content.Intent;

import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface SurveyReportFilterSelectionView extends BaseView {
    void filterFetched(ArrayList<SearchFilter> mFilterList, ArrayList<String> mFilterNameList);

    void filterEditOrDeleteIntent(Intent intent);

    void filterDeletedSuccessFully();
}
