package com.bytedance.effectcam.reactivex;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A Consumer whose exceptions are caught and logged, so one failing item does not end the
 * subscription it belongs to.
 */
public abstract class SafeConsumer<T> implements Consumer<T> {
    private static final String TAG = "SafeConsumer";

    @Override
    public final void accept(T t) {
        try {
            realAccept(t);
        } catch (Exception e) {
            Log.e(TAG, "accept failed", e);
        }
    }

    public abstract void realAccept(T t);
}
