package com.torreza.tapcrm.ui.base_contract;

/**
 * View side of the survey screens' MVP contract.
 */
public interface BaseView {

    void showNoDataLayout(String message);

    void hideNoDataLayout();

    void showLoadingDialog(String message);

    void hideLoadingDialog();

    void showToastMsg(String message);

    void showAlertDialog(String title, String message);
}
