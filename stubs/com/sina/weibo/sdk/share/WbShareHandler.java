// Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share.WbShareHandler), written from its one
// caller. The Weibo app is not here: a share sends its message to the app as an intent (which a
// test reads back), and the result intent the app sends back is read into the callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Sends Weibo messages from an activity and reads the Weibo app's answers.
 */
public class WbShareHandler {
    /** The Weibo app's package. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** The action of the intent that carries a message to the Weibo app. */
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    public static final String EXTRA_APP_KEY = "weibo_app_key";
    public static final String EXTRA_TEXT = "weibo_text";
    public static final String EXTRA_IMAGE_PATH = "weibo_image_path";
    /** The result the Weibo app sends back: one of RESULT_OK, RESULT_CANCEL, RESULT_FAIL. */
    public static final String EXTRA_RESULT = "weibo_result";
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers the app with the Weibo app; with no app here there is nothing to register with.
     */
    public void registerApp() {
    }

    /**
     * Sends the message to the Weibo app. With no Weibo app installed the activity, when it is the
     * callback, hears a failure at once.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        AuthInfo info = WbSdk.getAuthInfo();
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE);
        intent.putExtra(EXTRA_APP_KEY, info == null ? null : info.appKey);
        intent.putExtra(EXTRA_TEXT, message.textObject == null ? null : message.textObject.text);
        intent.putExtra(EXTRA_IMAGE_PATH, message.imageObject == null ? null : message.imageObject.imagePath);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (activity instanceof WbShareCallback) {
                ((WbShareCallback) activity).onWbShareFail();
            }
        }
    }

    /**
     * Reads the Weibo app's result intent into the callback. Returns false for an intent that
     * carries no result.
     */
    public boolean doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return false;
        }
        int result = intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL);
        if (result == RESULT_OK) {
            callback.onWbShareSuccess();
        } else if (result == RESULT_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
        return true;
    }
}
