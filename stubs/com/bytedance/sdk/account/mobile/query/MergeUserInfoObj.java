// Stand-in for the account SDK's merge user-info query object.
package com.bytedance.sdk.account.mobile.query;

public class MergeUserInfoObj extends MobileQueryObj {
    public final String mToken;
    public final String mCaptcha;
    public String mAvatarUrl;
    public String mScreenName;
    public String mMobile;

    public MergeUserInfoObj(String token, String captcha) {
        mToken = token;
        mCaptcha = captcha;
    }
}
