/*
 * Receives the result of the HotSoon authorization started by HotSoonLoginManager.sendAuth. It
 * checks the result's state against the pending one, then forwards the auth code, or a failure, to
 * sendAuthCallback before closing itself.
 */
package com.bytedance.effectcam.login.hotsoon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.account.common.model.BaseReq;
import com.bytedance.sdk.account.common.model.BaseResp;
import com.bytedance.sdk.account.common.model.SendAuth;
import com.bytedance.sdk.account.open.hotsoon.api.HSOpenApi;
import com.bytedance.sdk.account.open.hotsoon.impl.HSOpenApiFactory;

public final class HotSoonResponseActivity extends BaseActivity implements BDApiEventHandler {

    private HSOpenApi hsOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hsOpenApi = HSOpenApiFactory.create(getApplicationContext());
        hsOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // An empty code makes sendAuthCallback report the missing-code failure.
        HotSoonLoginManager.INSTANCE.sendAuthCallback("");
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        SendAuth.Response resp = (SendAuth.Response) baseResp;
        // Only whether an auth code arrived is logged, never the code itself
        LogUtils.w(HotSoonLoginManagerKt.TAG_HOT_SOON, "authcode received : %s",
                resp != null && !TextUtils.isEmpty(resp.authCode));
        // The pending state is cleared before the comparison, so a repeated or late response finds
        // null and fails. With no pending state, a state mismatch or a null response, null is
        // passed on and reported as a missing code.
        String expectedState = HotSoonLoginManager.mState;
        HotSoonLoginManager.mState = null;
        boolean stateMatches = resp != null && expectedState != null
                && expectedState.equals(resp.state);
        HotSoonLoginManager.INSTANCE.sendAuthCallback(stateMatches ? resp.authCode : null);
        finish();
    }
}
