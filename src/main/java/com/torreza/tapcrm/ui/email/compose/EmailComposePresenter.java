/*
 * Declares the compose screen's presenter operations, typed on the view it attaches to. They cover
 * loading signatures, sender accounts and templates, sending the mail, and handling attachments
 * from note creation and upload through removal, discard and cancelling calls still pending.
 */
package com.torreza.tapcrm.ui.email.compose;

import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface EmailComposePresenter<V extends BaseView> extends BasePresenter<V> {
    void getAllSignatures();

    void getAllFromAccounts();

    void getAllEmailTemplates();

    void sendEmail(Params mParams);

    void createNote(ModelAttachment attachment);

    void setAttachmentV7(ModelAttachment attachment, HashMap<String, String> params);

    void setAttachmentV4(ModelAttachment attachment, Params params);

    void uploadFileMultiPart(ModelAttachment attachment);

    void removeAttachment(ModelAttachment attachment);

    void discardMail(ModuleData note);

    void cancelAttachmentCalls(ArrayList<ModelAttachment> mAttachmentsList);
}
