/*
 * Everything here is package-private except the app name and the log tag, so only classes in this
 * package read the request, platform and failure-code constants.
 */
package com.bytedance.effectcam.login.hotsoon;

/**
 * The values that HotSoonLoginManager sends and reports.
 */
public final class HotSoonLoginManagerKt {

    private static final String STATE_REQUEST_RESPONSE_ORIGINAL = "ww";
    static final String PERMISSION_SCOPE_USER_INFO = "user_info";
    /**
     * Names the activity that receives the authorization result, HotSoonResponseActivity in this
     * package, so it must track that class's name.
     */
    static final String CALLER_LOCAL_ENTRY = "com.bytedance.effectcam.login.hotsoon.HotSoonResponseActivity";
    static final long BIND_EXPIRES_IN_HOT_SOON = 0;
    static final String CALLBACK_FAIL_AUTH_CODE_NULL = "callback_fail_auth_code_null";
    static final String CALLBACK_FAIL_BIND_ERROR = "callback_fail_bind_error";
    static final String CALLBACK_FAIL_BIND_EXIST = "callback_fail_bind_exist";
    static final String CALLBACK_FAIL_UNBIND_FAILED = "callback_fail_unbind_failed";

    static final String PLATFORM_HOT_SOON = "live_stream";
    static final String PLATFORM_APP_ID_HOT_SOON = "501";

    public static final String APP_HOT_SOON = "hotsoon";

    public static final String TAG_HOT_SOON = "HOT_SOON";
}
