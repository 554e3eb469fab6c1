// Stand-in for the account SDK's config interface that the app implements (TTAccountConfigImpl): context, network, host.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;

public interface TTAccountConfig {
    Context getApplicationContext();

    INetWork getNetwork();

    String host();
}
