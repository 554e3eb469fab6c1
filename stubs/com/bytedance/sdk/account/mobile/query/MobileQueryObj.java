// Stand-in for the account SDK's mobile query object: error code and message, and a captcha image when one is asked for.
package com.bytedance.sdk.account.mobile.query;

public class MobileQueryObj {
    public int mError;
    public String mErrorMsg;
    /** Base64 PNG of the captcha the service asks for; null when none is needed. */
    public String mErrorCaptcha;
}
