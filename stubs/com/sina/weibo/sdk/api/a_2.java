// Stand-in for the Weibo SDK's message (com.sina.weibo.sdk.api.a_2): the text and image of one share.
package com.sina.weibo.sdk.api;

/**
 * A Weibo message: {@code a} the text, {@code b} the image; either may be null.
 */
public class a_2 {
    public TextObject a;
    public ImageObject b;
}
