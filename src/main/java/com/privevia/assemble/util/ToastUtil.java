package com.privevia.assemble.util;

import android.widget.Toast;

import com.privevia.assemble.context.AppContext;

/**
 * Shows toasts on the application context.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show();
    }

    /** A short hint shown in the middle of the screen. */
    public static void showTip(String msg) {
        Toast toast = Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }
}
