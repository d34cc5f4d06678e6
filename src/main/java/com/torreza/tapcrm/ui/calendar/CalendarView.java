/*
 * View contract for the calendar screen, with no members beyond the base view.
 */
package com.torreza.tapcrm.ui.calendar;

import com.torreza.tapcrm.ui.base.BaseView;

public interface CalendarView extends BaseView {

}
