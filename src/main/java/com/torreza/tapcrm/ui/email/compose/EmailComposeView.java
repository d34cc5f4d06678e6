/*
 * Callbacks the compose presenter drives: loaded sender addresses, signatures and templates, each
 * attachment after upload or removal with its status set, and the outcomes of sending and
 * discarding mail.
 */
package com.torreza.tapcrm.ui.email.compose;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface EmailComposeView extends BaseView {
    void onEmailFromAddressLoaded(ArrayList<ModelFrom> froms);

    void onEmailSignaturesLoaded(ArrayList<ModuleData> signatures);

    void onEmailTemplatesLoaded(ArrayList<ModuleData> templates);

    void addAttachment(ModelAttachment attachment);

    void removeAttachment(ModelAttachment modelAttachment);

    void onEmailSent(boolean isEmailSent, String message);

    void onEmailDiscarded();
}
