package com.privevia.assemble.context;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The application sets it with
 * {@link #init(Context)} when it is created.
 */
public class AppContext {

    private static Context context;

    /** Keeps the application context of the given context. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        return context;
    }
}
