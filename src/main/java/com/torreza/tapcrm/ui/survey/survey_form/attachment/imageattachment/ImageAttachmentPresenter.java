/*
 * Presenter for this screen; it adds no behaviour to the base presenter, so the screen logic lives
 * in the activity.
 */
package com.torreza.tapcrm.ui.survey.survey_form.attachment.imageattachment;

import com.torreza.tapcrm.ui.base_contract.BasePresenter;

public class ImageAttachmentPresenter extends BasePresenter<ImageAttachmentContract.ImageAttachmentView> implements ImageAttachmentContract.ImageAttachmentPresenter {

}
