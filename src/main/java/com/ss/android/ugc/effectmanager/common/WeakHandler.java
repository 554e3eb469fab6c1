/*
 * Messages queued from any thread run on the main looper and reach the callback only while
 * something else still holds a strong reference to it.
 */
package com.ss.android.ugc.effectmanager.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that hands messages to a callback it holds weakly.
 */
public class WeakHandler extends Handler {
    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageCallback> callback;

    public WeakHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Null once the callback has been garbage-collected, and the message is then dropped
        // without notice.
        MessageCallback c = callback.get();
        if (c != null) {
            c.handleMessage(msg);
        }
    }
}
