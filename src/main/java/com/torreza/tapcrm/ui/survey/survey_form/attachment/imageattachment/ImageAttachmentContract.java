/*
 * Declares the view and presenter roles for this screen; both add nothing beyond the base view and
 * presenter contracts.
 */
package com.torreza.tapcrm.ui.survey.survey_form.attachment.imageattachment;

import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;

public interface ImageAttachmentContract {

    interface ImageAttachmentView extends BaseView {

    }

    interface ImageAttachmentPresenter extends BaseContract<ImageAttachmentView> {

    }
}
