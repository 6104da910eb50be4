/*
 * Receives WxLogin's results; the avatar bitmap may be null.
 */
package com.privevia.wechat.auth;

import android.graphics.Bitmap;

public interface WxLoginCallback {
    void onUserInfo(WxBasicUserInfo info);
    void onAvatarLoaded(Bitmap avatar);
}
