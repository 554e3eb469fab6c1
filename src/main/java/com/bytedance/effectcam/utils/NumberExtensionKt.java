/*
 * Parses numbers without throwing: null, malformed or out-of-range text gives 0, which looks the
 * same as a real "0".
 */
package com.bytedance.effectcam.utils;

public final class NumberExtensionKt {
  public static final int parseInt(String value) {
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      return 0;
    }
  }
  
  public static final long parseLong(String value) {
    try {
      return Long.parseLong(value);
    } catch (Exception e) {
      return 0;
    }
  }
}
