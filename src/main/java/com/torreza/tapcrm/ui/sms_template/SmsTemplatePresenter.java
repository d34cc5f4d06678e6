/*
 * The contract between the template sheet and its data source: fetch a page, expose the shared
 * list that fetches fill, and report whether another page exists.
 */
package com.torreza.tapcrm.ui.sms_template;

import com.torreza.tapcrm.model.SmsTemplate;
import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.ArrayList;

public interface SmsTemplatePresenter<V extends SmsTemplateView> extends BasePresenter<V> {
    void getSmsTemplates(boolean isFreshFetch);

    ArrayList<SmsTemplate> getSmsTemplateList();

    boolean hasMoreData();
}
