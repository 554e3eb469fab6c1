// Stand-in for the account SDK's user entity: id, session key, the raw user JSON and the bound platforms.
package com.bytedance.sdk.account.user;

import com.ss.android.account.model.SocialPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IBDAccountUserEntity {
    private final long mUserId;
    private final String mSessionKey;
    private final JSONObject mRawJson;
    private final Map<String, SocialPlatform> mBindMap = new HashMap<>();

    public IBDAccountUserEntity(long userId, String sessionKey, JSONObject rawJson) {
        mUserId = userId;
        mSessionKey = sessionKey;
        mRawJson = rawJson;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public JSONObject getRawJson() {
        return mRawJson;
    }

    public Map<String, SocialPlatform> getBindMap() {
        return mBindMap;
    }
}
