/*
 * Single-method callback that receives an Android Location object on success.
 */
package com.torreza.tapcrm.listener;

import android.location.Location;

public interface OnLocationFetchedListener {
    void onSuccess(Location location);
}
