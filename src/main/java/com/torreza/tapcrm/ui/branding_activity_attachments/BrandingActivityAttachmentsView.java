/*
 * View callbacks through which the attachments presenter passes uploaded or removed attachments.
 */
package com.torreza.tapcrm.ui.branding_activity_attachments;

import com.torreza.tapcrm.ui.base.BaseView;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;

public interface BrandingActivityAttachmentsView extends BaseView {
    void addAttachment(ModelAttachment file);
    void removeAttachment(ModelAttachment file);
}
