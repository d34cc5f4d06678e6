package com.torreza.tapcrm.permissionutils;

/**
 * Told whether every permission asked for was granted.
 */
public interface SimpleCallback {
    void result(boolean allPermissionsGranted);
}
