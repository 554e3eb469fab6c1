// Stand-in for the account SDK's network error helper: asks the app's INetWork to map an exception to an error code.
package com.bytedance.sdk.account.utils;

import android.content.Context;

import com.ss.android.a.TTAccountInit;

public class NetUtils {
    public static int checkApiException(Context context, Throwable throwable) {
        return TTAccountInit.getConfig().getNetwork().checkResponseException(context, throwable);
    }
}
