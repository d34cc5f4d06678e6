package com.torreza.tapcrm.permissionutils;

import java.util.ArrayList;

/**
 * Told the outcome per permission; permissionsAsked holds every permission of the request.
 */
public interface FullCallback {
    void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked);
}
