// Stand-in for the Weibo SDK's entry point (com.sina.weibo.sdk.WbSdk), written from its one caller.
// The Weibo app is not here: installing only keeps the app's AuthInfo for the share calls.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Holds the app's Weibo registration.
 */
public class WbSdk {
    private static AuthInfo authInfo;

    /**
     * Installs the SDK with the app's key, redirect URL and scope.
     */
    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /**
     * The AuthInfo given to {@link #install(Context, AuthInfo)}, or null before it.
     */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
