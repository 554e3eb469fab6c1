// Stand-in for React Native's Arguments: makes the Java-backed maps.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        return new WritableNativeMap(objects);
    }
}
