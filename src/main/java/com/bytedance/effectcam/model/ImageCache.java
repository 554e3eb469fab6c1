/*
 * Process-wide in-memory bitmap cache keyed by string, with least-recently-used eviction. A keyed
 * add stores a copy rotated 180 degrees and never overwrites an existing key. An unkeyed add
 * stores the bitmap as it is under a random UUID and returns that key.
 */
package com.bytedance.effectcam.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;

import java.util.Set;
import java.util.UUID;

public class ImageCache {
    private        LruCache<String, Bitmap> mMemoryCache;
    private static volatile ImageCache mInstance;
    private Matrix matrix = new Matrix();

    /**
     * Double-checked locking; because mInstance is volatile, another thread cannot see a
     * half-built instance.
     */
    public static ImageCache getInstance() {
        if (null == mInstance) {
            synchronized (ImageCache.class) {
                if (mInstance == null) {
                    mInstance = new ImageCache();
                }
            }
        }
        return mInstance;
    }

    private ImageCache() {
        // The budget is a quarter of the maximum heap, measured in KiB to match the units of
        // sizeOf; a 256 MiB heap gives 65536 KiB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        matrix.postRotate(180);
        int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && null != bitmap) {
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            mMemoryCache.put(key, rotatedBitmap);
        }
    }

    public String addBitmapToMemoryCache(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        String key = UUID.randomUUID().toString();
        mMemoryCache.put(key, bitmap);
        return key;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }


    public Set<String> getKeys() {
        return mMemoryCache.snapshot().keySet();
    }

    public boolean checkName(String name) {
        for (String key : getKeys()) {
            int index = key.lastIndexOf('_');
            if (index != -1) {
                // The name is compared with the key up to and including its last underscore, so
                // key face_3 matches face_ but not face.
                if (name.equals(key.substring(0, index + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clear() {
        mMemoryCache.evictAll();
    }

    public int getSize() {
        // putCount counts every put since creation, including replaced and evicted entries, so it
        // is not the number of bitmaps currently held.
        return mMemoryCache.putCount();
    }
}
