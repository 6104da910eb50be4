package com.privevia.assemble.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app: its distribution channel, version name and package name.
 */
public class AppInfoUtil {

    /** The manifest's meta-data holding the channel the app was published on. */
    public static final String CHANNEL_KEY = "CHANNEL";

    /** The channel meta-data of the manifest, or "" when it has none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
