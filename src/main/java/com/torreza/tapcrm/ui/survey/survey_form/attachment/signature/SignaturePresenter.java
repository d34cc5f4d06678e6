/*
 * Presenter for the signature screen. It adds nothing to what BasePresenter provides.
 */
package com.torreza.tapcrm.ui.survey.survey_form.attachment.signature;

import com.torreza.tapcrm.ui.base_contract.BasePresenter;

public class SignaturePresenter extends BasePresenter<SignatureContract.SignatureView> implements SignatureContract.SignaturePresenter {

}
