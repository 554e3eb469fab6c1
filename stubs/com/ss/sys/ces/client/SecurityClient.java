// Stand-in for the maker's security SDK client: keeps the session and device it reports for.
package com.ss.sys.ces.client;

import android.content.Context;

public class SecurityClient {
    private final Context mContext;
    private final long mAppId;
    private volatile int mType;
    private volatile String mSessionId;
    private volatile String mDeviceId;
    private volatile String mInstallId;

    SecurityClient(Context context, long appId) {
        mContext = context;
        mAppId = appId;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setDeviceInfo(String deviceId, String installId) {
        mDeviceId = deviceId;
        mInstallId = installId;
    }
}
