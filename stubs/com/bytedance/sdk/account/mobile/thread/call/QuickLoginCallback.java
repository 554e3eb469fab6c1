// Stand-in for the account SDK's QuickLogin callback.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;

public abstract class QuickLoginCallback extends MobileCallback<QuickLoginQueryObj> {
}
