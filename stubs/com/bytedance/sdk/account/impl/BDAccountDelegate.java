// Stand-in for the account SDK's entry point: the account state (BDAccountImpl) and the login and platform APIs.
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;

public class BDAccountDelegate {

    public static IBDAccount instance() {
        return BDAccountImpl.instance();
    }

    public static IBDAccountAPI createBDAccountApi(Context context) {
        return new BDAccountAPIImpl();
    }

    public static IBDAccountPlatformAPI createPlatformAPI(Context context) {
        return new BDAccountPlatformAPIImpl();
    }
}
