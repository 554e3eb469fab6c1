// Stand-in for the maker's utility SDK StringUtils: the string checks its callers use.
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
