// Stand-in for the account SDK's logout thread: the sign-in service is not rebuilt, so logout succeeds locally.
package com.bytedance.sdk.account;

import android.content.Context;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.impl.ResponseCallable;

public class ApiLogoutThread extends Thread {
    public static final int API_LOGOUT = 10001;

    private final AbsApiCall<LogoutApiResponse> mCall;

    private ApiLogoutThread(AbsApiCall<LogoutApiResponse> call) {
        mCall = call;
    }

    public static ApiLogoutThread logout(Context context, AbsApiCall<LogoutApiResponse> call) {
        return new ApiLogoutThread(call);
    }

    @Override
    public void run() {
        // Goes through the account's response handlers, which clear the session on api 10001.
        ResponseCallable.post(new LogoutApiResponse(true, API_LOGOUT), mCall);
    }
}
