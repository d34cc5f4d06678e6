/*
 * Presenter contract for the calendar screen, adding nothing to the base presenter.
 */
package com.torreza.tapcrm.ui.calendar;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface CalendarPresenter<V extends CalendarView> extends BasePresenter<V> {

}
