// Stand-in for the QQ SDK's UI error (com.tencent.tauth.UiError).
package com.tencent.tauth;

/**
 * Why a QQ or Qzone share failed.
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
