// Stand-in for the maker's event-verify tool when switched on, each AppLog event is also posted to the verify host.
package com.ss.android.common.util;

import android.util.Log;

import com.bytedance.common.utility.NetworkClient;

import org.json.JSONObject;

public class EventVerify {
    private static final EventVerify INSTANCE = new EventVerify();

    private volatile boolean mEnabled;
    private volatile String mHost;

    public static EventVerify getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** The verify host, usually without a scheme: the network client chooses it. */
    public void setHost(String host) {
        mHost = host;
    }

    /** Posts the event off the caller's thread when switched on and a host and network client are set. */
    public void onEvent(final JSONObject event) {
        final String host = mHost;
        final NetworkClient client = NetworkClient.getDefault();
        if (!mEnabled || host == null || host.isEmpty() || client == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client.post(host, event.toString().getBytes("UTF-8"), "application/json");
                } catch (Exception e) {
                    Log.w("EventVerify", "event not sent: " + e);
                }
            }
        }, "EventVerify").start();
    }
}
