package com.bytedance.effectcam.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;

/**
 * Loads a bitmap through Glide and waits for it, so it must not run on the main thread.
 */
public class GlideBitmapFetcher {
    private static final String TAG = "GlideBitmapFetcher";

    private final Context mContext;

    public GlideBitmapFetcher(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The bitmap at url, or null when it cannot be loaded.
     */
    public Bitmap fetchBitmapFromUrl(String url) {
        try {
            return Glide.with(mContext).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            Log.w(TAG, "fetch failed: " + url, e);
            return null;
        }
    }
}
