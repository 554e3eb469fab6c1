package com.bytedance.effectcam.utils.rxbus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Stateless facade over the static mBus, so every caller of INSTANCE posts to and reads from the
 * same stream.
 */
public final class RxBus {
    public static final RxBus INSTANCE = new RxBus();
    private static final FlowableProcessor<Object> mBus;

    private RxBus() {
    }

    public final void post(Object obj) {
        this.mBus.onNext(obj);
    }

    public final boolean hasSubscribers() {
        return this.mBus.hasSubscribers();
    }

    public final <T> Flowable<T> toFlowable(Class<T> cls) {
        return this.mBus.ofType(cls);
    }

    public final Flowable<Object> toFlowable() {
        return this.mBus;
    }

    static {
        // Serialized publish processor shared by all posters and subscribers
        mBus = PublishProcessor.<Object>create().toSerialized();
    }
}
