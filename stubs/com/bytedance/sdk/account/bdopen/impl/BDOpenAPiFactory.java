// Stand-in for the BDOpen (open platform) SDK's factory.
package com.bytedance.sdk.account.bdopen.impl;

import android.content.Context;

import com.bytedance.sdk.account.bdopen.api.BDOpenApi;

public class BDOpenAPiFactory {
    public static BDOpenApi create(Context context, BDOpenConfig config) {
        return new BDOpenApi(context, config);
    }
}
