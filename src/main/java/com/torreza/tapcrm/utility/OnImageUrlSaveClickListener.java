/*
 * Callback interface that receives a URL string when a save action fires.
 */
package com.torreza.tapcrm.utility;

public interface OnImageUrlSaveClickListener {

    public void onSaveClick(String url);

}
