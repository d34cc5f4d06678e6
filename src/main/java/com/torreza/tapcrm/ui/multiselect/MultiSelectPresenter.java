/*
 * Declares the presenter contract for a screen that lists one module's records, online or from
 * local storage, lets the user pick invitees and returns the picks, with offsets and a more-data
 * flag steering paging.
 */
package com.torreza.tapcrm.ui.multiselect;

import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface MultiSelectPresenter<V extends MultiSelectView> extends BasePresenter<V> {

    void loadRecords(String query, boolean needLoader);

    void addInvitee(Invitee invitee);

    void removeInvitee(String id);

    void onSaveClick();

    ArrayList<String> getSelectecIds();

    ArrayList<Invitee> getInvitees();

    boolean hasMoreData();

    void setSelectAll(boolean selectAll);

    void setSearchOffset(int searchOffset);

    void setListOffset(int offset);

    void setHasMoreData(boolean hasMoreData);

    String getModuleName();
}
