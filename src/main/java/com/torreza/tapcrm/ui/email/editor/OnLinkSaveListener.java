/*
 * Callback that receives a link's title and URL when it is saved.
 */
package com.torreza.tapcrm.ui.email.editor;

public interface OnLinkSaveListener {
    public void onSave(String title, String url);
}
