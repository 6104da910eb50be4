package com.taltazo.permission.utils.access;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The special grants the app needs, which the user gives on a system settings page rather than in
 * a runtime permission dialog.
 */
public class AccessPermissionUtil {
    private AccessPermissionUtil() {
    }

    /**
     * Whether every special grant is given: drawing over other apps, which needs no grant before
     * Android 6.0.
     */
    public static boolean isAllGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
