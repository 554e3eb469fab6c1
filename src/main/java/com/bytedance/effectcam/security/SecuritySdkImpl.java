package com.bytedance.effectcam.security;

import android.content.Context;

import com.ss.sys.ces.client.SecurityClient;
import com.ss.sys.ces.client.SecurityClientFactory;

class SecuritySdkImpl implements SecuritySdk {
    SecurityClient mISdk;
    String mSessionId;
    String mDeviceId;
    String mInstallId;
    Context mContext;

    SecuritySdkImpl(Context context) {
        mContext = context;
    }

    SecurityClient createISdk() {
        SecurityClient ISdk = SecurityClientFactory.create(mContext, 1347L);
        ISdk.setType(0);
        ISdk.setSessionId(mSessionId);
        ISdk.setDeviceInfo(mDeviceId, mInstallId);
        return ISdk;
    }

    @Override
    public void notifyConfigChange(String deviceId, String installId) {
        mDeviceId = deviceId;
        mInstallId = installId;
        if (mSessionId != null && mISdk == null) {
            mISdk = createISdk();
        } else if (mISdk != null) {
            mISdk.setDeviceInfo(mDeviceId, mInstallId);
        }
    }

    @Override
    public void notifySessionChange(String sessionId) {
        mSessionId = sessionId;
        if (mDeviceId != null && mISdk == null) {
            mISdk = createISdk();
        } else if (mISdk != null) {
            mISdk.setSessionId(mSessionId);
        }
    }
}
