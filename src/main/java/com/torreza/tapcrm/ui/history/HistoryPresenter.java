/*
 * Presenter contract for a history screen: it loads a module's records for a span of past days
 * with paging, exposes the loaded list and paging state, checks permissions and deletes a record.
 */
package com.torreza.tapcrm.ui.history;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

interface HistoryPresenter<V extends HistoryView> extends BasePresenter<V> {
    String getModuleName();
    void loadHistory(int days,boolean showLoading);
    ArrayList<ModuleData> getRecordList();
    boolean hasMoreData();
    boolean checkPermission(String permission,HashMap<String,String> hashMap);
    void deleteRecord(ModuleData data);
}
