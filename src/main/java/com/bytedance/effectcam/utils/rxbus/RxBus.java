/*
 * Process-wide event bus: post pushes any object into one shared PublishProcessor, and subscribers
 * read it through toFlowable, either unfiltered or narrowed to one class. A subscriber receives
 * only events posted after it subscribes.
 */
package com.bytedance.effectcam.utils.rxbus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public final class RxBus {
    public static final RxBus INSTANCE = new RxBus();
    // Serialized publish processor shared by all posters and subscribers
    private static final FlowableProcessor<Object> mBus = PublishProcessor.<Object>create().toSerialized();

    private RxBus() {
    }

    public final void post(Object obj) {
        mBus.onNext(obj);
    }

    public final boolean hasSubscribers() {
        return mBus.hasSubscribers();
    }

    public final <T> Flowable<T> toFlowable(Class<T> cls) {
        // ofType keeps events that are instances of cls, so subclasses of cls pass as well.
        return mBus.ofType(cls);
    }

    public final Flowable<Object> toFlowable() {
        return mBus;
    }
}
