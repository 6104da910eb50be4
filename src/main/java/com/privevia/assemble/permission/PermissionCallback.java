package com.privevia.assemble.permission;

/**
 * The answer to a permission request: onGranted when every permission asked for is held,
 * onDenied otherwise.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
