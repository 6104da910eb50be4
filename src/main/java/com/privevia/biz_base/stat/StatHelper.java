package com.privevia.biz_base.stat;

import android.content.Context;

import com.privevia.assemble.util.Logger;

/**
 * Stand-in for the analytics service, which cannot be had here: an event is only logged.
 */
public class StatHelper {

    public static void onEvent(Context context, String name) {
        Logger.info("stat event: " + name);
    }
}
