// Stand-in for the Weibo SDK's share callback (com.sina.weibo.sdk.share.WbShareCallback).
package com.sina.weibo.sdk.share;

/**
 * The outcome of a Weibo share, read from the Weibo app's result intent.
 */
public interface WbShareCallback {
    /** The share went out. */
    void onWbShareSuccess();

    /** The user cancelled it. */
    void onWbShareCancel();

    /** It failed. */
    void onWbShareFail();
}
