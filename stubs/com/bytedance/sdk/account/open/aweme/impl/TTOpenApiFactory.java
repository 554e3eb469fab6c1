// Stand-in for the Douyin open SDK's factory: an API that checks the Douyin app with the package manager and
// sends it the share request intent, through the BDOpen stand-in.
package com.bytedance.sdk.account.open.aweme.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.bdopen.api.BDOpenApi;
import com.bytedance.sdk.account.bdopen.impl.BDOpenAPiFactory;
import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.account.open.aweme.api.TTOpenApi;
import com.bytedance.sdk.account.open.aweme.share.Share;

public class TTOpenApiFactory {
    static final String REMOTE_PACKAGE = "com.ss.android.ugc.aweme";
    static final String REMOTE_SHARE_ACTIVITY = "bdopen.BdShareActivity";
    static final String LOCAL_ENTRY_ACTIVITY = "bdopen.BdEntryActivity";
    static final int SHARE_API = 1;

    private static BDOpenConfig sConfig;

    /** A null config or an empty client key is refused and the previous config stays. */
    public static boolean init(BDOpenConfig config) {
        if (config == null || TextUtils.isEmpty(config.clientKey)) {
            return false;
        }
        sConfig = config;
        return true;
    }

    public static TTOpenApi create(Context context) {
        final BDOpenApi api = BDOpenAPiFactory.create(context, sConfig);
        return new TTOpenApi() {
            @Override
            public boolean isAppInstalled() {
                return api.isAppInstalled(REMOTE_PACKAGE);
            }

            @Override
            public boolean isAppSupportShare() {
                return api.isAppSupportAPI(REMOTE_PACKAGE, REMOTE_SHARE_ACTIVITY, SHARE_API);
            }

            @Override
            public boolean share(Share.Request request) {
                return api.sendRemoteRequest(LOCAL_ENTRY_ACTIVITY, REMOTE_PACKAGE, REMOTE_SHARE_ACTIVITY, request);
            }
        };
    }
}
