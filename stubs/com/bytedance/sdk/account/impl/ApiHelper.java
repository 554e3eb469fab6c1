// Stand-in for the account SDK's reply helper: copies an error reply into the query object.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.mobile.query.MobileQueryObj;

import org.json.JSONObject;

public class ApiHelper {

    /** Reads error_code, description and captcha from the reply's "data" (or the reply itself). */
    public static void mobileError(MobileQueryObj queryObj, JSONObject apiObj) {
        JSONObject data = apiObj.optJSONObject("data");
        if (data == null) {
            data = apiObj;
        }
        queryObj.mError = data.optInt("error_code", queryObj.mError);
        queryObj.mErrorMsg = data.optString("description", queryObj.mErrorMsg);
        String captcha = data.optString("captcha", "");
        queryObj.mErrorCaptcha = captcha.isEmpty() ? null : captcha;
    }
}
