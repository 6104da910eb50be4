// Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api.TextObject): a share's text.
package com.sina.weibo.sdk.api;

/**
 * The text part of a Weibo message.
 */
public class TextObject {
    public String text;
}
