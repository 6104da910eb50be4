// Stand-in for the Weibo SDK's share callback (com.sina.weibo.sdk.share.a_2).
package com.sina.weibo.sdk.share;

/**
 * The outcome of a Weibo share, read from the Weibo app's result intent.
 */
public interface a_2 {
    /** The share went out. */
    void a();

    /** The user cancelled it. */
    void b();

    /** It failed. */
    void c();
}
