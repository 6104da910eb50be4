package com.taltazo.permission.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's icon and name, shown in the permission guide views.
 */
public class PermissionInfo {
    private static final PermissionInfo INSTANCE = new PermissionInfo();

    private int appIcon;
    private CharSequence appName = "";

    private PermissionInfo() {
    }

    public static PermissionInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the icon and label of the app that holds this context; the fix screen calls it before
     * it builds the guide views.
     */
    public void init(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // An app without an icon shows the system's default one, as the launcher does.
        appIcon = info.icon != 0 ? info.icon : android.R.drawable.sym_def_app_icon;
        appName = info.loadLabel(context.getPackageManager());
    }

    /** The app's icon resource id, 0 before {@link #init(Context)}. */
    public int getAppIcon() {
        return appIcon;
    }

    public CharSequence getAppName() {
        return appName;
    }
}
