// Stand-in for the account SDK's mobile login API: SMS code, code login, captcha, logout.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

public interface IBDAccountAPI {
    void sendCode(String mobile, String captcha, int scenario, SendCodeCallback callback);

    void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback);

    void refreshCaptcha(int scenario, RefreshCaptchaCallback callback);

    void logout(AbsApiCall<LogoutApiResponse> callback);
}
