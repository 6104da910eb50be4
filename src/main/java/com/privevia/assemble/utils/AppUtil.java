package com.privevia.assemble.utils;

import android.content.Context;

/**
 * Facts about the app for display.
 */
public class AppUtil {

    /** The app's label. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
