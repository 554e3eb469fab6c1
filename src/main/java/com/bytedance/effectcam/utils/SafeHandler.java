/*
 * A main-looper Handler that registers itself with the owner's lifecycle on construction and, on
 * ON_DESTROY, drops every pending message and callback.
 */
package com.bytedance.effectcam.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;

/**
 * 使用这个 Handler 来避免潜在的内存泄漏问题
 * 构造时自动注册到 mOwner 的 Lifecycle，销毁时清除所有待处理的消息
 */


public final class SafeHandler extends Handler implements LifecycleObserver {
    private final LifecycleOwner mOwner;

    public SafeHandler(LifecycleOwner owner) {
        super(Looper.getMainLooper());
        this.mOwner = owner;
        this.mOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        // Passing null removes all pending callbacks and messages, whatever their token.
        this.removeCallbacksAndMessages(null);
    }
}
