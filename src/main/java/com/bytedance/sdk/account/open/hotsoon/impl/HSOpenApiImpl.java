/*
 * Implements HSOpenApi by forwarding each call to a BDOpenApi with fixed values for the remote
 * package, its authorize activity and a local entry activity. sendAuthLogin is the one method that
 * adds logic: it checks API support and then the signature before sending the request.
 */
package com.bytedance.sdk.account.open.hotsoon.impl;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.account.bdopen.api.BDOpenApi;
import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.account.common.model.BaseReq;
import com.bytedance.sdk.account.common.model.SendAuth;
import com.bytedance.sdk.account.open.hotsoon.api.HSOpenApi;

class HSOpenApiImpl implements HSOpenApi {
    static final String REMOTE_ENTRY_PACKAGE = "com.ss.android.ugc.live";
    static final String REMOTE_ENTRY_ACTIVITY = "bdopen.BdAuthorizeActivity";
    static final String LOCAL_ENTRY_ACTIVITY = "bdopen.BdEntryActivity";
    /**
     * The signature that validateSign expects the remote package to have.
     */
    static final String VALIDATE_SIGNATURE = "AEA615AB910015038F73C47E45D21466";
    /**
     * The API level that isAppSupportAPI must report before an auth login is sent.
     */
    static final int REQUIRE_API = 1;

    private BDOpenApi bdOpenApi;
    private Context mContext;

    HSOpenApiImpl(Context context, BDOpenApi api) {
        mContext = context;
        bdOpenApi = api;
    }

    @Override
    public boolean validateSign() {
        return bdOpenApi.validateSign(REMOTE_ENTRY_PACKAGE, VALIDATE_SIGNATURE);
    }

    @Override
    public int getPlatformSDKVersion() {
        return bdOpenApi.getPlatformSDKVersion(REMOTE_ENTRY_PACKAGE, REMOTE_ENTRY_ACTIVITY);
    }

    @Override
    public boolean isAppInstalled() {
        return bdOpenApi.isAppInstalled(REMOTE_ENTRY_PACKAGE);
    }

    @Override
    public boolean isAppSupportAPI(int api) {
        return bdOpenApi.isAppSupportAPI(REMOTE_ENTRY_PACKAGE, REMOTE_ENTRY_ACTIVITY, api);
    }

    @Override
    public boolean openApp() {
        return bdOpenApi.openApp(REMOTE_ENTRY_PACKAGE);
    }

    @Override
    public boolean handleIntent(Intent intent, BDApiEventHandler handler) {
        return bdOpenApi.handleIntent(intent, handler);
    }

    @Override
    public boolean sendAuthLogin(SendAuth.Request request) {
        // Support is checked first, so the signature is only validated for an app that supports
        // API 1. Either failure returns false without sending anything.
        if (!isAppSupportAPI(REQUIRE_API))
            return false;
        if (!validateSign())
            return false;

        return sendRemoteRequest(request);
    }

    /**
     * Sends any request, not only an auth request, naming the local entry activity alongside the
     * remote package and activity. Calling it directly skips the checks that sendAuthLogin makes.
     */
    public boolean sendRemoteRequest(BaseReq request) {
        return bdOpenApi.sendRemoteRequest(LOCAL_ENTRY_ACTIVITY, REMOTE_ENTRY_PACKAGE,
                REMOTE_ENTRY_ACTIVITY, request);
    }
}
