/*
 * Keeps one process-wide config, set by init, and builds HSOpenApi instances from it. init must
 * succeed before create, since create passes whatever sConfig holds, null included, on to
 * BDOpenAPiFactory.
 */
package com.bytedance.sdk.account.open.hotsoon.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.bdopen.api.BDOpenApi;
import com.bytedance.sdk.account.bdopen.impl.BDOpenAPiFactory;
import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.account.open.hotsoon.api.HSOpenApi;

public class HSOpenApiFactory {

    private static BDOpenConfig sConfig;

    public static HSOpenApi create(Context context) {
        BDOpenApi bdOpenApi = BDOpenAPiFactory.create(context, sConfig);
        return new HSOpenApiImpl(context, bdOpenApi);
    }

    public static boolean init(BDOpenConfig config) {
        // A rejected config leaves any earlier accepted one in place; a later successful init
        // replaces it for every subsequent create.
        if (config == null || TextUtils.isEmpty(config.clientKey))
            return false;

        sConfig = config;
        return true;
    }
}
