// Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk.api.ImageObject): a share's image.
package com.sina.weibo.sdk.api;

/**
 * The image part of a Weibo message, as a local file path.
 */
public class ImageObject {
    public String imagePath;
}
