// Stand-in for the QQ SDK's UI listener (com.tencent.tauth.b).
package com.tencent.tauth;

/**
 * The outcome of a QQ or Qzone share, read from the QQ app's result intent.
 */
public interface b {
    /** The share went out; {@code response} is the result intent's extras. */
    void a(Object response);

    /** It failed. */
    void a(d error);

    /** The user cancelled it. */
    void d();
}
