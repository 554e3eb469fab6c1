package com.bytedance.effectcam.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (a URL string or a drawable resource id) into a view with Glide.
 */
public final class GlideUtils {
    private GlideUtils() {
    }

    public static void glideLoad(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }
}
