package com.bytedance.effectcam;

/**
 * Auto-generated file. Do not modify.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR_app = "";
  public static final String FLAVOR_test = "publish";
  public static final String FLAVOR = "camPublish";
  public static final int VERSION_CODE = 2310;
  public static final String VERSION_NAME = "2.3.1";
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String APP_NAME = "effect";
  public static final int APP_ID = 1347;

  public static final boolean DEBUG_PANEL_ENTRANCE = false;
  public static final String FIR_APP_ID = "";
  public static final String FIR_API_TOKEN = "";

  public static final String EFFECT_SDK_VERSION = "4.6.0";

  public static final String HOTSOON_OPEN_SDK_CLIENT_KEY = ""; // Hotsoon client key
  public static final String AWEME_OPEN_SDK_CLIENT_KEY = ""; // AWEME client key
  public static final String EFFECT_PLATFORM_ACCESS_KEY = ""; // Effect Platform Studio accessKey
}
