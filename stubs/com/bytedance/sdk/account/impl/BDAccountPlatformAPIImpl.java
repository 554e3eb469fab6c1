// Stand-in for the account SDK's platform API. The sign-in service is not rebuilt: a bind by auth code adds the
// platform to the logged-in user's binds, an unbind removes it; the answer updates BDAccountImpl like a user reply.
package com.bytedance.sdk.account.impl;

import android.text.TextUtils;

import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.a.d_2;
import com.ss.android.account.model.SocialPlatform;

import java.util.Map;

import org.json.JSONObject;

class BDAccountPlatformAPIImpl implements IBDAccountPlatformAPI {
    static final int API_BIND = 10020;
    static final int API_UNBIND = 10021;
    static final int ERROR_NOT_ALLOWED = 1001;

    @Override
    public void ssoWithAuthCodeBind(String platformAppId, String platform, String authCode, long expiresIn,
                                    Map<String, String> extra, d_2 callback) {
        BDAccountImpl account = (BDAccountImpl) BDAccountImpl.instance();
        SocialPlatform known = account.getPlatformByName(platform);
        UserApiResponse response;
        if (!account.isLogin() || known == null || TextUtils.isEmpty(authCode)) {
            response = error(API_BIND, ERROR_NOT_ALLOWED, "绑定失败");
        } else if (known.isBound) {
            response = error(API_BIND, d_2.ERROR_BIND_EXIST, "该账号已绑定");
        } else {
            SocialPlatform bound = new SocialPlatform(platform);
            bound.accessToken = authCode;
            bound.expiresIn = expiresIn;
            response = userWithBinds(API_BIND, account);
            response.userInfo.getBindMap().put(platform, bound);
        }
        ResponseCallable.post(response, callback);
    }

    @Override
    public void unbindPlaform(String platform, AbsApiCall<BaseApiResponse> callback) {
        BDAccountImpl account = (BDAccountImpl) BDAccountImpl.instance();
        SocialPlatform known = account.getPlatformByName(platform);
        UserApiResponse response;
        if (!account.isLogin() || known == null || !known.isBound) {
            response = error(API_UNBIND, ERROR_NOT_ALLOWED, "未绑定该账号");
        } else {
            response = userWithBinds(API_UNBIND, account);
            response.userInfo.getBindMap().remove(platform);
        }
        ResponseCallable.post(response, callback);
    }

    /** The logged-in user with the platforms bound now. */
    private static UserApiResponse userWithBinds(int api, BDAccountImpl account) {
        UserApiResponse response = new UserApiResponse(true, api);
        response.userInfo = new IBDAccountUserEntity(account.getUserId(), account.getSessionKey(), new JSONObject());
        for (SocialPlatform platform : account.getLoginPlatforms()) {
            response.userInfo.getBindMap().put(platform.name, platform);
        }
        return response;
    }

    private static UserApiResponse error(int api, int error, String errorMsg) {
        UserApiResponse response = new UserApiResponse(false, api);
        response.error = error;
        response.errorMsg = errorMsg;
        return response;
    }
}
