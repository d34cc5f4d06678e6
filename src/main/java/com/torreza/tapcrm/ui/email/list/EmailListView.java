package com.torreza.tapcrm.ui.email.list;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Callbacks of the email list presenter.
 */
public interface EmailListView extends BaseView {
    /**
     * One page of emails, or null when the request failed.
     */
    void onEmailListResult(ArrayList<ModuleData> emailList);

    void onEmailDeleted(int position);
}
