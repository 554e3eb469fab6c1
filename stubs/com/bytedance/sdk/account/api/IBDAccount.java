// Stand-in for the account SDK's account state interface (BDAccountImpl implements it).
package com.bytedance.sdk.account.api;

import android.content.Context;

import com.ss.android.account.model.SocialPlatform;

public interface IBDAccount {
    void addListener(BDAccountEventListener listener);

    void removeListener(BDAccountEventListener listener);

    SocialPlatform getPlatformByName(String platformName);

    String getSessionKey();

    long getUserId();

    void invalidateSession(boolean notify);

    boolean isLogin();

    void notifyBDAccountEvent(BDAccountEvent event);

    void saveData(Context context);
}
