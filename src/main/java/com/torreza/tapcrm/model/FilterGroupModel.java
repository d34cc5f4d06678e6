package com.torreza.tapcrm.model;

import java.util.ArrayList;

/**
 * One filter group of a survey report filter: the AND/OR joining its conditions and the
 * conditions themselves (FilterSurveyModel or FilterModuleModel).
 */
public class FilterGroupModel {

    private String andOr;
    private ArrayList<Object> filters = new ArrayList<>();

    public String getAndOr() {
        return andOr;
    }

    public void setAndOr(String andOr) {
        this.andOr = andOr;
    }

    public ArrayList<Object> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<Object> filters) {
        this.filters = filters;
    }
}
