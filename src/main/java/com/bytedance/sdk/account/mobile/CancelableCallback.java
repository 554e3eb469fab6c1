/*
 * Wraps a callback so that once cancel is called, later success or error results are dropped
 * instead of reaching the subclass hooks onSuccess2 and onError2. An attached handler is released
 * on cancel or on the first result that gets through.
 */
package com.bytedance.sdk.account.mobile;

import com.bytedance.common.utility.collection.WeakHandler;

@Deprecated
public abstract class CancelableCallback<T> implements Callback<T> {

    private WeakHandler.IHandler mHandler;
    private boolean mIsCanceled;

    public void attachHandler(WeakHandler.IHandler iHandler) {
        mHandler = iHandler;
    }

    public void cancel() {
        mIsCanceled = true;
        mHandler = null;
    }

    @Override
    @Deprecated
    public void onError(int apiStatusCode, String netError, Object extra) {
        if (mIsCanceled)
            return;
        mHandler = null;

        onError2(apiStatusCode, netError, extra);
    }

    public abstract void onError2(int apiStatusCode, String netError, Object extra);

    @Override
    @Deprecated
    public void onSuccess(T obj) {
        if (mIsCanceled)
            return;
        mHandler = null;

        onSuccess2(obj);
    }

    public abstract void onSuccess2(T t);
}
