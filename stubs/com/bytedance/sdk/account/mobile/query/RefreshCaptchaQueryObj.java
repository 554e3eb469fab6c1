// Stand-in for the account SDK's captcha refresh query object: the new captcha image.
package com.bytedance.sdk.account.mobile.query;

import android.text.TextUtils;

public class RefreshCaptchaQueryObj extends MobileQueryObj {
    public String mNewCaptcha;

    public boolean isNeedShowCaptcha() {
        return !TextUtils.isEmpty(mNewCaptcha);
    }
}
