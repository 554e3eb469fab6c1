// Stand-in for React Native's bridge Callback: what native code hands back to JavaScript.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
