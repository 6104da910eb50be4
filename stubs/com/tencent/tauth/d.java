// Stand-in for the QQ SDK's UI error (com.tencent.tauth.d).
package com.tencent.tauth;

/**
 * Why a QQ or Qzone share failed.
 */
public class d {
    public final int errorCode;
    public final String errorMessage;

    public d(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
