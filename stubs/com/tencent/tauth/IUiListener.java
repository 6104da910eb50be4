// Stand-in for the QQ SDK's UI listener (com.tencent.tauth.IUiListener).
package com.tencent.tauth;

/**
 * The outcome of a QQ or Qzone share, read from the QQ app's result intent.
 */
public interface IUiListener {
    /** The share went out; {@code response} is the result intent's extras. */
    void onComplete(Object response);

    /** It failed. */
    void onError(UiError error);

    /** The user cancelled it. */
    void onCancel();
}
