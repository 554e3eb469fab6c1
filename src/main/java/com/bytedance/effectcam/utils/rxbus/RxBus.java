package com.bytedance.effectcam.utils.rxbus;

import c.a.f_2;
import c.a.i.a_2;
import c.a.i.b_2;

/**
 * Stateless facade over the static mBus, so every caller of INSTANCE posts to and reads from the
 * same stream.
 */
public final class RxBus {
    public static final RxBus INSTANCE = new RxBus();
    private static final a_2<Object> mBus;

    private RxBus() {
    }

    public final void post(Object obj) {
        this.mBus.onNext(obj);
    }

    public final boolean hasSubscribers() {
        return this.mBus.e();
    }

    public final <T> f_2<T> toFlowable(Class<T> cls) {
        return this.mBus.b(cls);
    }

    public final f_2<Object> toFlowable() {
        return this.mBus;
    }

    static {
        // Serialized publish processor shared by all posters and subscribers
        mBus = b_2.<Object>g().f();
    }
}
