/*
 * Sends messages to android.util.Log under the one tag WallPaper. d and debug write at debug
 * level, log and info at info level, and error at error level.
 */
package com.privevia.assemble.util;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "WallPaper";

    public static void d(String msg) {
        // String.valueOf makes a null message print as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
