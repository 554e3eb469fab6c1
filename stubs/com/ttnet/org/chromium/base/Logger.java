// Stand-in for the TTNet Cronet Logger: keeps the log level that the set-up chooses.
package com.ttnet.org.chromium.base;

public class Logger {
    private static volatile int sLogLevel = 4;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
