package com.torreza.tapcrm.listener;

public interface OnDialogListener {
    /**
     * Receives the dialog's flag when the positive button is pressed; the returned value goes back
     * to the caller.
     */
    boolean OnPositiveClick(boolean accepted);
}
