// Stand-in for the video engine's native library loader: the engine's native libraries are not
// here, so nothing is loaded and the native methods that need them stay unusable.
package com.ss.android.ttve.nativePort;

public class NativeLibLoader {
    public static void load() {
    }
}
