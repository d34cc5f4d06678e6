/*
 * Contract for the branding attachment presenter: upload one attachment as multipart data, delete
 * one, and cancel calls for a list of attachments.
 */
package com.torreza.tapcrm.ui.branding_activity_attachments;

import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;

import java.util.ArrayList;

public interface BrandingActivityAttachmentsPresenter<V extends BrandingActivityAttachmentsView> extends BasePresenter<V> {
    void uploadFileMultiPart(ModelAttachment modelAttachment);
    void removeAttachment(ModelAttachment modelAttachment);
    void cancelAttachmentCalls(ArrayList<ModelAttachment> attachmentsList);
}
