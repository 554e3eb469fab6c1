/*
 * Static logger that prefixes every tag with VESDK- and forwards to TELogcat only when the
 * message's level bit is set in a mask; it also reports the caller's file, method and line from
 * the current stack trace.
 */
package com.ss.android.vesdk;

import com.ss.android.ttve.nativePort.TELogcat;

public class VELogger {
    private static String tagPrefix = "VESDK-";
    // Bit mask of the enabled log levels
    private static byte logLevel = 7;

    public static byte getLogLevel() {
        return logLevel;
    }

    public static void logDebug(String tag, String message) {
        if ((logLevel & 1) != 0) {
            // The same bit value doubles as the level byte passed to TELogcat.
            TELogcat.Log((byte) 1, tagPrefix + tag, message);
        }

    }

    public static void logVerbose(String tag, String message) {
        if ((logLevel & 2) != 0) {
            TELogcat.Log((byte) 2, tagPrefix + tag, message);
        }

    }

    public static void logInfo(String tag, String message) {
        if ((logLevel & 4) != 0) {
            TELogcat.Log((byte) 4, tagPrefix + tag, message);
        }

    }

    public static void logWarning(String tag, String message) {
        if ((logLevel & 8) != 0) {
            TELogcat.Log((byte) 8, tagPrefix + tag, message);
        }

    }

    public static void logError(String tag, String message) {
        if ((logLevel & 16) != 0) {
            TELogcat.Log((byte) 16, tagPrefix + tag, message);
        }

    }

    public static String getCallerFileName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frame index 2 is read; a trace shorter than three frames yields the placeholder text,
        // and the line-number helper falls back to -1 in that case.
        return stackTrace != null && stackTrace.length >= 3 ? Thread.currentThread().getStackTrace()[2].getFileName() : "unknown file";
    }

    public static String getCallerMethodName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        return stackTrace != null && stackTrace.length >= 3 ? Thread.currentThread().getStackTrace()[2].getMethodName() : "unknown function";
    }

    public static int getCallerLineNumber() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        return stackTrace != null && stackTrace.length >= 3 ? Thread.currentThread().getStackTrace()[2].getLineNumber() : -1;
    }
}
