/*
 * Callback for a dialog's positive click that takes a flag and returns a boolean.
 */
package com.torreza.tapcrm.ui.tap_tracker.listener;

public interface OnDialogListener {
    boolean OnPositiveClick(boolean accepted);
}
