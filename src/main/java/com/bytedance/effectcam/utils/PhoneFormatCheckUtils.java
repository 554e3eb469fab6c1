/*
 * Accepts a phone number when either the mainland rule or the Hong Kong rule holds; str must not
 * be null.
 */
package com.bytedance.effectcam.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneFormatCheckUtils {

  /**
   * 大陆号码或香港号码均可
   */
  public static boolean isPhoneLegal(String str) throws PatternSyntaxException {
    return isChinaPhoneLegal(str) || isHKPhoneLegal(str);
  }

  /**
   * 大陆手机号码，只校验长度为11位
   */
  public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
    return str.length() == 11;
  }

  /**
   * 香港手机号码8位数，5|6|8|9开头+7位任意数
   */
  public static boolean isHKPhoneLegal(String str) throws PatternSyntaxException {
    // The pattern must match the whole string, so "51234567" passes while "41234567" and
    // "512345678" fail.
    String regExp = "^(5|6|8|9)\\d{7}$";
    Pattern p = Pattern.compile(regExp);
    Matcher m = p.matcher(str);
    return m.matches();
  }
}
