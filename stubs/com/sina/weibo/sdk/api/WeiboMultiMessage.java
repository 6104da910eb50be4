// Stand-in for the Weibo SDK's message (com.sina.weibo.sdk.api.WeiboMultiMessage): the text and image of one share.
package com.sina.weibo.sdk.api;

/**
 * A Weibo message: {@code textObject} the text, {@code imageObject} the image; either may be null.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
