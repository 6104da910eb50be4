// Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent), written from its callers. The QQ app
// is not here: a share sends its parameters to the app as an intent for a result (which a test
// reads back), and the result intent the app sends back is read into the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * One app's QQ connection.
 */
public class Tencent {
    /** The QQ app's package. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The actions of the intents that carry a share to the QQ app. */
    public static final String ACTION_SHARE_QQ = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final String ACTION_SHARE_QZONE = "com.tencent.tauth.action.SHARE_TO_QZONE";
    /** The request codes of a QQ share and a Qzone share. */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String EXTRA_APP_ID = "qq_app_id";
    /** The result the QQ app sends back: RESULT_COMPLETE, RESULT_CANCEL or RESULT_ERROR. */
    public static final String EXTRA_RESULT = "qq_result";
    public static final String EXTRA_ERROR_CODE = "qq_error_code";
    public static final String EXTRA_ERROR_MSG = "qq_error_msg";
    public static final String RESULT_COMPLETE = "complete";
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_ERROR = "error";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Creates the connection for an app id.
     */
    public static Tencent createInstance(String appId) {
        return new Tencent(appId);
    }

    /**
     * Shares to a QQ friend: the parameters go to the QQ app for a result.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, ACTION_SHARE_QQ, REQUEST_QQ_SHARE, params, listener);
    }

    /**
     * Shares to Qzone: the parameters go to the QQ app for a result.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, ACTION_SHARE_QZONE, REQUEST_QZONE_SHARE, params, listener);
    }

    /**
     * Releases what the connection holds; it holds nothing between calls.
     */
    public void releaseResource() {
    }

    /**
     * Reads the QQ app's result intent into the listener. No intent means the user backed out.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
            return true;
        }
        String result = data.getStringExtra(EXTRA_RESULT);
        if (RESULT_COMPLETE.equals(result)) {
            listener.onComplete(data.getExtras());
        } else if (RESULT_CANCEL.equals(result)) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, -1), data.getStringExtra(EXTRA_ERROR_MSG)));
        }
        return true;
    }

    private void send(Activity activity, String action, int requestCode, Bundle params, IUiListener listener) {
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE).putExtras(params);
        intent.putExtra(EXTRA_APP_ID, appId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed"));
        }
    }
}
