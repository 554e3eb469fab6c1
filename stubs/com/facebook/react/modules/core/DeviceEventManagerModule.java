// Stand-in for React Native's DeviceEventManagerModule: its event emitter keeps what it was sent, as there is no JavaScript to receive it.
package com.facebook.react.modules.core;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class DeviceEventManagerModule {

    public static class RCTDeviceEventEmitter {

        private final List<Pair<String, Object>> mSentEvents = new ArrayList<>();

        public synchronized void emit(String eventName, Object data) {
            mSentEvents.add(new Pair<>(eventName, data));
        }

        public synchronized List<Pair<String, Object>> getSentEvents() {
            return new ArrayList<>(mSentEvents);
        }
    }
}
