// Stand-in for the account SDK's MergeUserInfo callback.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.mobile.query.MergeUserInfoObj;

public abstract class MergeUserInfoCallback extends MobileCallback<MergeUserInfoObj> {
}
