/*
 * Thin wrapper that sends messages to Android's log at error level.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
