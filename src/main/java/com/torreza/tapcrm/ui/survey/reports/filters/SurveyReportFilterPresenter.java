/*
 * Presenter contract for the report filter screen: it builds the filter's JSON and either applies
 * it locally or saves it to the server.
 */
package com.torreza.tapcrm.ui.survey.reports.filters;

import com.torreza.tapcrm.model.FilterGroupModel;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

public interface SurveyReportFilterPresenter<V extends SurveyReportFilterView> extends BasePresenter<V> {

    /**
     * Returns the filter wrapped under its own name as the single key.
     */
    public JSONObject getStringAsPerData(ArrayList<FilterGroupModel> filterGroups, String filterName, String filterOP);

    public void saveOrUpdateFilter(String surveyId, String filterName, boolean isForUpdate, ArrayList<FilterGroupModel> filterGroups, String filterOP, boolean isForApplyOnly);

}
