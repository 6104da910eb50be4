/*
 * Wraps Glide loads behind one shared instance that holds no state. Every call starts from
 * Glide.with(context), so each request is tied to that context. Placeholder and size settings all
 * pass through options, where -1 leaves Glide's defaults in place.
 */
package com.privevia.assemble.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images from URLs and paths into views with Glide. A placeholder or size of -1 means none.
 */
public class ImageUtil {

    /**
     * Holds no fields, so sharing one instance across callers changes nothing between calls.
     */
    private static final ImageUtil INSTANCE = new ImageUtil();

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * load and the three-argument loadImage do the same thing: no placeholder and no size
     * override.
     */
    public void load(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).into(iv);
    }

    public void loadImage(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).into(iv);
    }

    public void loadImage(Context context, String url, ImageView iv, int placeholder) {
        loadWithPlaceholder(context, url, iv, placeholder);
    }

    public void loadWithPlaceholder(Context context, String url, ImageView iv, int placeholder) {
        // A width and height of -1 skip the override, so the size comes from the view.
        Glide.with(context).load(url).apply(options(placeholder, -1, -1)).into(iv);
    }

    /** Loads the image as the view's background. */
    public void loadBackground(Context context, String url, final ImageView iv, int placeholder) {
        // The SimpleTarget hands the drawable to setBackground, leaving the view's image content
        // as it was.
        Glide.with(context).load(url).apply(options(placeholder, -1, -1))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        iv.setBackground(resource);
                    }
                });
    }

    /** Loads a still of a local image or video file, at the given size when both are positive. */
    public void loadThumbnail(Context context, String path, ImageView iv, int width, int height) {
        // The -1 placeholder skips placeholder and error images. For example, 200 by 0 keeps the
        // view's size, because both sides must be positive.
        Glide.with(context).asBitmap().load(path).apply(options(-1, width, height)).into(iv);
    }

    private static RequestOptions options(int placeholder, int width, int height) {
        RequestOptions options = new RequestOptions();
        // A set placeholder also serves as the error image, so a failed load shows the same
        // drawable.
        if (placeholder != -1) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        // 300 by 400 forces that decode size, while 300 by 0 or -1 by -1 skips the override.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        return options;
    }
}
