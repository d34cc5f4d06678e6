package com.torreza.tapcrm.ui.main;

import android.net.Uri;

import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.ui.base.BasePresenter;

/**
 * Contract between the main screen and its presenter: the user and session, adding records, and
 * picking the start screen.
 */
public interface MainPresenter<V extends MainView> extends BasePresenter<V> {

    public void loadUserDetails();

    void logout();

    void addNewRecord(Uri uri, String moduleName);

    /**
     * Whether a device contact can fill a new record of this module (it has a person's name fields).
     */
    boolean canImportContact(String moduleName);

    /**
     * Returns the item for the screen stored as the user's default.
     */
    public ModuleDrawerItem getDefaultScreen();

}
