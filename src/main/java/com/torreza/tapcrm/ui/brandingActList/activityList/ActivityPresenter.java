/*
 * Contract for the branding activity list presenter: fetch activities by status and date range,
 * and save a changed branding record.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.HashMap;

public interface ActivityPresenter<V extends ActivityView > extends BasePresenter<V> {

    void fetchActivityList(String activityStatus,String fromDate, String endDate);

    void changeBrandingStatus(HashMap<String,String> data);
}
