// Stand-in for React Native's ReadableMap.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Declares only a few of React Native's ReadableMap methods; the library's interface also has
 * hasKey, getDouble, getArray and others.
 */
public interface ReadableMap {
    int getInt(String name);

    String getString(String name);

    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();
}
