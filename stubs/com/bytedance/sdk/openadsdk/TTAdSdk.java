// Stand-in for the bytedance open ad SDK's entry point TTAdSdk: init and
// getAdManager. The ad service is not rebuilt; the manager's loads answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Holds the one ad manager of the process, made by init.
 */
public class TTAdSdk {
    private static TTAdManager adManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config);
        return adManager;
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
