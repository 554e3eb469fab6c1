/*
 * Each level method formats its message with format() and passes it under the given tag to the
 * matching android.util.Log call. Only the one-argument w() uses DEFAULT_TAG.
 */
package com.bytedance.effectcam.utils;

import android.util.Log;

/**
 * android.util.Log with optional String.format arguments; a message without arguments is logged
 * as it is.
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "EffectCam";

    private LogUtils() {
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // With no arguments String.format is skipped, so a message such as "100%" is logged
        // unchanged instead of throwing.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
