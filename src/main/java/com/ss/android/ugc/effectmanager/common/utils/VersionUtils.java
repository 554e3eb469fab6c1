/*
 * Parses a long, returning defaultValue for null or malformed input; for example "12a" yields
 * defaultValue.
 */
package com.ss.android.ugc.effectmanager.common.utils;

public class VersionUtils {
    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
