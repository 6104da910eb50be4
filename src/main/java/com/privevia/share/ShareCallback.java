/*
 * Receives the outcome of one share attempt: success, failure with a message, or cancel.
 */
package com.privevia.share;

/**
 * 描述 分享结果回调
 */
public interface ShareCallback {
    void onSuccess();
    void onFailure(String msg);
    void onCancel();
}
