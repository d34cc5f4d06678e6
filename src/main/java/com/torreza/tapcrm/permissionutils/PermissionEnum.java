package com.torreza.tapcrm.permissionutils;

import android.Manifest;

/**
 * The runtime permissions the app asks for, each with its manifest name.
 */
public enum PermissionEnum {
    CAMERA(Manifest.permission.CAMERA),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    CALL_PHONE(Manifest.permission.CALL_PHONE),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS),
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG),
    PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS),
    READ_SMS(Manifest.permission.READ_SMS),
    SEND_SMS(Manifest.permission.SEND_SMS),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return permission;
    }

    static PermissionEnum fromManifestPermission(String permission) {
        for (PermissionEnum value : values())
            if (value.permission.equals(permission))
                return value;
        return null;
    }
}
