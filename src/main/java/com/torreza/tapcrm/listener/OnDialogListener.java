package com.torreza.tapcrm.listener;

public interface OnDialogListener {
    /**
     * Receives true when the positive button is pressed and false when the negative one is; the
     * returned value goes back to the caller.
     */
    boolean OnPositiveClick(boolean accepted);
}
