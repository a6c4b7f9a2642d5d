package com.mobile.punjabpay.permissionutils;

import java.util.ArrayList;

// Receives the outcome of a PermissionManager request, sorted into granted, denied, denied-forever and asked lists.
public interface FullCallback {
    void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked);
}
