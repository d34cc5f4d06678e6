/*
 * Callbacks the reminder presenter uses to hand results to its screen: reminders, project
 * resources and the CRM version flag.
 */
package com.torreza.tapcrm.ui.reminders;

import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface ReminderView extends BaseView {
    void setResult(ArrayList<Reminder> reminderList);

    void isV7(boolean isV7);

    void setResources(ArrayList<Invitee> invitees);
}
