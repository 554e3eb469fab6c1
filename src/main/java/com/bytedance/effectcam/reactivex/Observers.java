package com.bytedance.effectcam.reactivex;

import android.util.Log;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observers for requests whose outcome the caller does not act on.
 */
public final class Observers {
    private static final String TAG = "Observers";

    private Observers() {
    }

    /**
     * Subscribes without acting on the result; an error is only logged, so it never reaches
     * RxJava's global error handler.
     */
    public static CompletableObserver doNothingCompletableObserver() {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "ignored error", e);
            }
        };
    }
}
