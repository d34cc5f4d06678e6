/*
 * View contract for the check-in list, adding one event-refresh callback.
 */
package com.torreza.tapcrm.ui.checkin_list;

import com.torreza.tapcrm.ui.base.BaseView;

public interface CheckInListView extends BaseView {

    void setEvents();
}
