// Stand-in for React Native's Arguments: makes the Java-backed maps, and Bundles of them.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        return new WritableNativeMap(objects);
    }

    /** Text stays text, a number becomes a double, as the pages' JavaScript values do. */
    public static Bundle toBundle(ReadableMap map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            if (entry.getValue() instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) entry.getValue()).doubleValue());
            } else {
                bundle.putString(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return bundle;
    }
}
