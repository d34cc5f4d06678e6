/*
 * Presenter for the full-screen matrix screen, adding nothing to the base presenter's behaviour.
 */
package com.torreza.tapcrm.ui.survey.fullscreenmatrix;

import com.torreza.tapcrm.ui.base_contract.BasePresenter;

public class FullScreenMatrixPresenter extends BasePresenter<FullScreenMatrixContract.FullScreenMatrixView> implements FullScreenMatrixContract.FullScreenMatrixPresenter
{

}
