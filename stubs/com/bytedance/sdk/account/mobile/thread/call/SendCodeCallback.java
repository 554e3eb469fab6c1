// Stand-in for the account SDK's SendCode callback.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;

public abstract class SendCodeCallback extends MobileCallback<SendCodeQueryObj> {
}
