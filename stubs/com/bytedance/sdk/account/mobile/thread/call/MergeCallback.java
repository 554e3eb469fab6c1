// Stand-in for the account SDK's Merge callback.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.mobile.query.MergeObj;

public abstract class MergeCallback extends MobileCallback<MergeObj> {
}
