package com.sdkcore.permission;

/** Stand-in for the Quatetia SDK: a permission request's answers. */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
