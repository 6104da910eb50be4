/*
 * Reads and writes strings in private SharedPreferences files named by the caller. Each call gets
 * the file through AppContext, so AppContext.init must have run first.
 */
package com.privevia.assemble.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privevia.assemble.context.AppContext;

/**
 * String values in the named SharedPreferences of the application.
 */
public class SpUtil {

    private static SharedPreferences prefs(String name) {
        return AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(String name, String key, String value) {
        // apply writes to disk in the background, and a getString made right after still sees the
        // new value.
        prefs(name).edit().putString(key, value).apply();
    }

    public static void remove(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }

    public static String getString(String name, String key) {
        // Returns null when the key is absent.
        return prefs(name).getString(key, null);
    }

    public static String getString(String name, String key, String def) {
        return prefs(name).getString(key, def);
    }
}
