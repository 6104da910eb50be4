package com.privevia.wechat;

/**
 * The app's WeChat Open Platform registration: the app id, and the secret the sign-in code is
 * exchanged with.
 */
public class WxConfig {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
}
