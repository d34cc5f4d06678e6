package com.torreza.tapcrm.listener;

/**
 * Implemented for option button click
 */

public interface OnDialogOptionClicked {

    /**
     * Each callback matches one of the dialog's three option buttons.
     */
    void onPositive();

    void onNegative();

    void onNeutral();
}
