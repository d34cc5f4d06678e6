/*
 * Declares the view and presenter roles for the full-screen matrix screen; each adds nothing to
 * its base contract.
 */
package com.torreza.tapcrm.ui.survey.fullscreenmatrix;

import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;

public interface FullScreenMatrixContract
{
    interface FullScreenMatrixView extends BaseView
    {

    }

    interface FullScreenMatrixPresenter extends BaseContract<FullScreenMatrixView>
    {

    }
}
