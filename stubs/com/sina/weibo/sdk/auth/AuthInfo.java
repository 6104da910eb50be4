// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth.AuthInfo): the app key, redirect
// URL and scope the app registers with.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo credentials.
 */
public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
