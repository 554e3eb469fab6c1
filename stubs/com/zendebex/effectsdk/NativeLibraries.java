// Stand-in for the native effect library's list of libraries: none is shipped here, so the
// loaders in render/ have nothing to load and the native calls stay unusable.
package com.zendebex.effectsdk;

public class NativeLibraries {
    public static final String[] libraries = {};
}
