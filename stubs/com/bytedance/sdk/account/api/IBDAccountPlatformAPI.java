// Stand-in for the account SDK's third-party platform API: bind by auth code, unbind.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.ss.android.a.d_2;

import java.util.Map;

public interface IBDAccountPlatformAPI {
    void ssoWithAuthCodeBind(String platformAppId, String platform, String authCode, long expiresIn,
                             Map<String, String> extra, d_2 callback);

    void unbindPlaform(String platform, AbsApiCall<BaseApiResponse> callback);
}
