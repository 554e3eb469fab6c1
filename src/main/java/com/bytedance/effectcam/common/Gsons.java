/*
 * Lazily creates one shared Gson with double-checked locking; the volatile field makes the fully
 * built instance visible to every thread that reads it.
 */
package com.bytedance.effectcam.common;

import com.google.gson.Gson;

public final class Gsons {

    private volatile static Gson sGson;

    public static Gson getDefault()
    {
        if (sGson == null) {
            synchronized (Gsons.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}
