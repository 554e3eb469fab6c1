// Stand-in for the account SDK's MergeCheck callback.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.mobile.query.MergeCheckObj;

public abstract class MergeCheckCallback extends MobileCallback<MergeCheckObj> {
}
