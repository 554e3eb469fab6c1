// Stand-in for the account SDK's mobile callback: splits a mobile response into success, captcha needed, error.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.MobileQueryObj;

public abstract class MobileCallback<T extends MobileQueryObj> extends AbsApiCall<MobileApiResponse<T>> {

    public abstract void onSuccess(MobileApiResponse<T> response);

    public abstract void onError(MobileApiResponse<T> response, int error);

    public abstract void onNeedCaptcha(MobileApiResponse<T> response, String captcha);

    @Override
    public void onResponse(MobileApiResponse<T> response) {
        if (response.success) {
            onSuccess(response);
        } else if (response.mobileObj != null && response.mobileObj.mErrorCaptcha != null) {
            onNeedCaptcha(response, response.mobileObj.mErrorCaptcha);
        } else {
            onError(response, response.error);
        }
    }
}
