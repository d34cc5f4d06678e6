/*
 * Pairs the signature screen's view and presenter types. Neither adds any member to its base
 * contract.
 */
package com.torreza.tapcrm.ui.survey.survey_form.attachment.signature;

import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;

public interface SignatureContract {
    interface SignatureView extends BaseView {

    }

    interface SignaturePresenter extends BaseContract<SignatureView> {

    }
}
