/*
 * Maps each runtime permission the app asks for to its Manifest string, and back again for
 * results.
 */
package com.mobile.punjabpay.permissionutils;

import android.Manifest;

// Runtime permissions the app asks for, each holding its android.Manifest.permission string.
public enum PermissionEnum {
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    CAMERA(Manifest.permission.CAMERA),
    CALL_PHONE(Manifest.permission.CALL_PHONE),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

    /**
     * Package-private: PermissionManager reads it to build the request array and to sort the
     * results.
     */
    final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /**
     * Linear scan over the seven values; returns null for any string not listed, which
     * PermissionManager.onResult skips.
     */
    static PermissionEnum fromManifest(String permission) {
        for (PermissionEnum value : values()) {
            if (value.permission.equals(permission)) {
                return value;
            }
        }
        return null;
    }
}
