// Stand-in for the account SDK's mobile response: wraps the query object, whose error it carries.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.mobile.query.MobileQueryObj;

public class MobileApiResponse<T extends MobileQueryObj> extends BaseApiResponse {
    public final T mobileObj;

    public MobileApiResponse(boolean success, int api, T mobileObj) {
        super(success, api);
        this.mobileObj = mobileObj;
        if (mobileObj != null) {
            error = mobileObj.mError;
            errorMsg = mobileObj.mErrorMsg;
        }
    }
}
