/*
 * Delivers messages to an IHandler held only through a weak reference, so a pending message does
 * not keep that receiver reachable. Once it is collected, messages are dropped silently.
 */
package com.bytedance.effectcam.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<>(handler);
    }

    /**
     * Without a Looper argument the base Handler binds to the calling thread's Looper, so this
     * must run on a thread that has one.
     */
    public WeakHandler(IHandler handler) {
        mRef = new WeakReference<>(handler);
    }

    WeakReference<IHandler> mRef;

    @Override
    public void handleMessage(Message msg) {
        IHandler obj = mRef.get();
        if (obj != null && msg != null) {
            obj.handleMsg(msg);
        }
    }

    public interface IHandler {
        /**
         * Subclasses must implement this to receive messages.
         * Subclass有义务实现handleMsg方法
         */
        void handleMsg(Message msg);
    }
}
