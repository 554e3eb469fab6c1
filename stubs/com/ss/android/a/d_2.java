// Stand-in for the account SDK's platform bind callback: splits a bind answer into success, already bound, error.
package com.ss.android.a;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;

public abstract class d_2 extends AbsApiCall<UserApiResponse> {
    public static final int ERROR_BIND_EXIST = 1041;

    public abstract void onBindError(UserApiResponse response);

    public abstract void onBindExist(UserApiResponse response, String authToken, String openId, String refreshToken);

    public abstract void onBindSuccess(UserApiResponse response);

    @Override
    public void onResponse(UserApiResponse response) {
        if (response.success) {
            onBindSuccess(response);
        } else if (response.error == ERROR_BIND_EXIST) {
            onBindExist(response, null, null, null);
        } else {
            onBindError(response);
        }
    }
}
