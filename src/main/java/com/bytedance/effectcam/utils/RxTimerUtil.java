package com.bytedance.effectcam.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One app-wide repeating timer: interval() replaces the running one, cancel() stops it. Ticks
 * arrive on the main thread.
 */
public final class RxTimerUtil {
    private static Disposable sDisposable;

    public interface IRxNext {
        void doNext(long number);
    }

    private RxTimerUtil() {
    }

    /**
     * Calls next every milliseconds ms, the first time after one period; number counts from 0.
     */
    public static synchronized void interval(long milliseconds, final IRxNext next) {
        cancel();
        sDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::doNext);
    }

    public static synchronized void cancel() {
        if (sDisposable != null && !sDisposable.isDisposed()) {
            sDisposable.dispose();
        }
    }

    public static synchronized boolean isCancel() {
        return sDisposable == null || sDisposable.isDisposed();
    }
}
