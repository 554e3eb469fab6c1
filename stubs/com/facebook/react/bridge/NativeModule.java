// Stand-in for React Native's NativeModule: a Java object whose @ReactMethod methods the pages call.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
