// Stand-in for the account SDK's network error helper: asks the app's INetWork to map an exception to an error code.
package com.bytedance.sdk.account.utils;

import android.content.Context;

import com.ss.android.a.c_2;

public class NetUtils {
    public static int checkApiException(Context context, Throwable throwable) {
        return c_2.a().getNetwork().checkResponseException(context, throwable);
    }
}
