// Stand-in for the video engine's native logger: writes to android.util.Log by level bit.
package com.ss.android.ttve.nativePort;

public class TELogcat {
    public static void Log(byte level, String tag, String message) {
        switch (level) {
            case 1:
                android.util.Log.d(tag, message);
                break;
            case 2:
                android.util.Log.v(tag, message);
                break;
            case 4:
                android.util.Log.i(tag, message);
                break;
            case 8:
                android.util.Log.w(tag, message);
                break;
            default:
                android.util.Log.e(tag, message);
        }
    }
}
