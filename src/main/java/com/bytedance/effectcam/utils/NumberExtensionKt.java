package com.bytedance.effectcam.utils;

public final class NumberExtensionKt {
  /**
   * Null, empty, non-numeric and out-of-range input all give 0, which can't be told apart from a
   * real "0".
   */
  public static final int parseInt(String receiver) {
    try {
      return Integer.parseInt(receiver);
    } catch (Exception e) {
      return 0;
    }
  }
  
  public static final long parseLong(String receiver) {
    try {
      return Long.parseLong(receiver);
    } catch (Exception e) {
      return 0;
    }
  }
}
