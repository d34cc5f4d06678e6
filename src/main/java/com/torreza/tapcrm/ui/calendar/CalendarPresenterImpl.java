/*
 * Calendar presenter that passes its Activity to the base presenter and adds no behavior.
 */
package com.torreza.tapcrm.ui.calendar;

import android.app.Activity;

import com.torreza.tapcrm.ui.base.BasePresenterImpl;

public class CalendarPresenterImpl<V extends CalendarView> extends BasePresenterImpl<V> implements CalendarPresenter<V> {
    public CalendarPresenterImpl(Activity activity) {
        super(activity);
    }
}
