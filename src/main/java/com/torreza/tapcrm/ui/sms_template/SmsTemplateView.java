/*
 * The callback through which the presenter hands the view its template list after each fetch,
 * whether the fetch succeeded or failed.
 */
package com.torreza.tapcrm.ui.sms_template;

import com.torreza.tapcrm.model.SmsTemplate;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface SmsTemplateView extends BaseView {
    void onResponseSmsTemplates(ArrayList<SmsTemplate> list);
}
