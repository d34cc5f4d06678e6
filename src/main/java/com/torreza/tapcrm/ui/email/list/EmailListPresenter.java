/*
 * Presenter calls the email list depends on: fetching pages, deleting a record by its list
 * position, and the loading and more-data checks that control paging.
 */
package com.torreza.tapcrm.ui.email.list;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;

public interface EmailListPresenter<V extends EmailListView> extends BasePresenter<V> {
    void getEmailsList(boolean showPb);

    void deleteRecordCall(int position, ModuleData data);

    boolean isLoading();

    boolean hasMoreData();
}
