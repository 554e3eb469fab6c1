// Stand-in for the maker's utility SDK Logger: writes to android.util.Log; debug() tells whether debug lines are written.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static int sLevel = Log.DEBUG;

    public static boolean debug() {
        return sLevel <= Log.DEBUG;
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
