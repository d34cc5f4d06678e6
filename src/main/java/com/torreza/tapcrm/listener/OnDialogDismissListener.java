/*
 * Single-method callback that passes one boolean of user input to its implementer.
 */
package com.torreza.tapcrm.listener;

public interface OnDialogDismissListener {

    void userInput(boolean b);
}
