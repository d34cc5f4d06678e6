package com.torreza.tapcrm.ui.survey.reports.filter_selection;

import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

/**
 * Presenter for choosing, editing and deleting the saved report filters of one survey.
 */
public interface SurveyReportFilterSelectionPresenter<V extends SurveyReportFilterSelectionView> extends BasePresenter<V> {

    void fetchFilter(boolean showLoading, String surveyId);

    void editFilter(SearchFilter searchFilter, String surveyId);

    /**
     * currentFilterName is the id of the filter now applied; deleting it clears the applied filter.
     */
    void deleteFilter(SearchFilter searchFilter, String surveyId, String currentFilterName);

    boolean hasMoreData();

    ArrayList<SearchFilter> getFilterList();

    /**
     * Stores the filter (its JSON content) as the one applied to the report.
     */
    void saveFilter(String filterName);
}
