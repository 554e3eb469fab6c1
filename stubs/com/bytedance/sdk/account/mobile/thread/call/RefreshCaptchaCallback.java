// Stand-in for the account SDK's RefreshCaptcha callback.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;

public abstract class RefreshCaptchaCallback extends MobileCallback<RefreshCaptchaQueryObj> {
}
