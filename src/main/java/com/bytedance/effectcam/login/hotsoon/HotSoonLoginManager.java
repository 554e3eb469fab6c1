/*
 * Runs a login-binding flow with the HotSoon open SDK through one shared instance whose state
 * lives in static fields. init must run first, since the other entry points dereference the API
 * objects it creates. sendAuth stores the React Native callback and starts authorization with a
 * fresh random state. The response activity then checks that state and passes the auth code to
 * sendAuthCallback, which binds the code to the account and reports the outcome through the stored
 * callback. unbind and isAppInstalled report through callbacks passed to them directly.
 */
package com.bytedance.effectcam.login.hotsoon;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.effectcam.reactnative.RNConstans;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.account.common.model.SendAuth;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.open.hotsoon.api.HSOpenApi;
import com.bytedance.sdk.account.open.hotsoon.impl.HSOpenApiFactory;
import com.facebook.react.bridge.Callback;
import com.ss.android.a.d_2;

import java.security.SecureRandom;

public final class HotSoonLoginManager {

    public static final HotSoonLoginManager INSTANCE = new HotSoonLoginManager();

    private HotSoonLoginManager() {
    }

    private static HSOpenApi mHsOpenApi;
    private static IBDAccountPlatformAPI mAccountPlatformApi;
    /**
     * Kept from sendAuth until the asynchronous bind result arrives; a later sendAuth replaces it,
     * so only the newest caller hears the outcome.
     */
    static Callback mCallback;
    /**
     * State of the pending authorization request, read and cleared by the response activity so
     * each request's state can match at most once.
     */
    static String mState;
    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    /**
     * Builds 32 lowercase hex characters from 16 random bytes; %02x formats a negative byte as its
     * unsigned value, so -1 becomes ff and 10 becomes 0a, giving exactly two characters per byte.
     */
    private static String newState() {
        byte[] bytes = new byte[16];
        STATE_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private SendAuth.Request createRequest() {
        SendAuth.Request request = new SendAuth.Request();
        request.scope = HotSoonLoginManagerKt.PERMISSION_SCOPE_USER_INFO;//授权的权限key
        // Replaces any earlier state, so a response to an older request no longer matches.
        mState = newState();
        request.state = mState;//原样返回的字段
        request.callerLocalEntry = HotSoonLoginManagerKt.CALLER_LOCAL_ENTRY;//授权回调entry路径

        return request;
    }

    public void bind(String authCode) {

        mAccountPlatformApi.ssoWithAuthCodeBind(HotSoonLoginManagerKt.PLATFORM_APP_ID_HOT_SOON,
                HotSoonLoginManagerKt.PLATFORM_HOT_SOON, authCode,
                HotSoonLoginManagerKt.BIND_EXPIRES_IN_HOT_SOON, null, new d_2() {
                    @Override
                    public void onBindError(UserApiResponse response) {
                        LogUtils.w(HotSoonLoginManagerKt.TAG_HOT_SOON, "onBindError : %s",
                                response != null ? response.errorMsg : null);
                        if (mCallback != null) {
                            // A null response appends the text null to the failure code. Bind
                            // failures pass false as the second argument and success passes true.
                            mCallback.invoke(HotSoonLoginManagerKt.CALLBACK_FAIL_BIND_ERROR +
                                    (response != null ? response.errorMsg : null), false);
                        }
                    }

                    @Override
                    public void onBindExist(UserApiResponse response,
                                            String authToken, String openId, String refreshToken) {
                        LogUtils.w(HotSoonLoginManagerKt.TAG_HOT_SOON, "onBindExist : %s",
                                response != null ? response.errorMsg : null);
                        if (mCallback != null) {
                            mCallback.invoke(HotSoonLoginManagerKt.CALLBACK_FAIL_BIND_EXIST, false);
                        }
                    }

                    @Override
                    public void onBindSuccess(UserApiResponse response) {
                        LogUtils.w(HotSoonLoginManagerKt.TAG_HOT_SOON, "onBindSuccess USERINFO");
                        if (mCallback != null) {
                            mCallback.invoke(RNConstans.RN_SUCCESS, true);
                        }
                    }
                });
    }

    public void init(Context context) {

        BDOpenConfig config = new BDOpenConfig("YOUR_HOTSOON_CLIENT_KEY");
        HSOpenApiFactory.init(config);
        mAccountPlatformApi = BDAccountDelegate.createPlatformAPI(context);
        mHsOpenApi = HSOpenApiFactory.create(context);
    }

    public void isAppInstalled(Callback callback) {
        Object[] params = new Object[2];

        params[0] = RNConstans.RN_SUCCESS;
        // The second value is true only when the app is installed and supports API level 1; the
        // first is always the success marker.
        params[1] = mHsOpenApi.isAppInstalled() && mHsOpenApi.isAppSupportAPI(1);
        callback.invoke(params);
    }

    public void sendAuth(Callback callback) {
        mCallback = callback;
        mHsOpenApi.sendAuthLogin(createRequest());
    }

    public void sendAuthCallback(String authCode) {
        // An empty or null code, including the one sent for a rejected state or an error intent,
        // fails with a single argument and no boolean, unlike the bind failures.
        if (TextUtils.isEmpty(authCode)) {
            if (mCallback != null) {
                mCallback.invoke(HotSoonLoginManagerKt.CALLBACK_FAIL_AUTH_CODE_NULL);
            }
            return;
        }

        bind(authCode);
    }

    public void unbind(Callback unbindCallback) {
        mAccountPlatformApi.unbindPlaform(HotSoonLoginManagerKt.PLATFORM_HOT_SOON, new AbsApiCall<BaseApiResponse>() {
            @Override
            public void onResponse(BaseApiResponse response) {
                // Anything but a non-null response with success set counts as failure, and a null
                // callback skips reporting entirely.
                if (response != null && response.success) {
                    if (unbindCallback != null) {
                        unbindCallback.invoke(RNConstans.RN_SUCCESS);
                    }
                } else {
                    if (unbindCallback != null) {
                        unbindCallback.invoke(HotSoonLoginManagerKt.CALLBACK_FAIL_UNBIND_FAILED);
                    }
                }
            }
        });
    }

}
