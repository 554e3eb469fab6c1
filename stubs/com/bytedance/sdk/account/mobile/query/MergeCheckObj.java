// Stand-in for the account SDK's merge-check query object.
package com.bytedance.sdk.account.mobile.query;

public class MergeCheckObj extends MobileQueryObj {
    public final String mToken;
    public final int mIsLoginPrimary;
    public final String mCaptcha;

    public MergeCheckObj(String token, int isLoginPrimary, String captcha) {
        mToken = token;
        mIsLoginPrimary = isLoginPrimary;
        mCaptcha = captcha;
    }
}
