/*
 * Adapts SecuritySdk to a SecurityClient that is built lazily, only once both a session id and a
 * device id have arrived. The two notify methods may come in either order: each stores its value,
 * and the second one creates the client from all stored fields. After that, each further call
 * pushes only the changed value into the existing client. The client and the ids are plain fields
 * with no synchronization.
 */
package com.bytedance.effectcam.security;

import android.content.Context;

import com.ss.sys.ces.client.SecurityClient;
import com.ss.sys.ces.client.SecurityClientFactory;

class SecuritySdkImpl implements SecuritySdk {
    SecurityClient mSecurityClient;
    String mSessionId;
    String mDeviceId;
    String mInstallId;
    Context mContext;

    SecuritySdkImpl(Context context) {
        mContext = context;
    }

    /**
     * Builds a client from the three stored ids, so callers reach it only after they have stored a
     * session id and a device id.
     */
    SecurityClient createSecurityClient() {
        SecurityClient client = SecurityClientFactory.create(mContext, 1347L);
        client.setType(0);
        client.setSessionId(mSessionId);
        client.setDeviceInfo(mDeviceId, mInstallId);
        return client;
    }

    @Override
    public void notifyConfigChange(String deviceId, String installId) {
        mDeviceId = deviceId;
        mInstallId = installId;
        // The client is created here only if a session id came first. With no client and no
        // session id, the ids are just kept for notifySessionChange to use.
        if (mSessionId != null && mSecurityClient == null) {
            mSecurityClient = createSecurityClient();
        } else if (mSecurityClient != null) {
            mSecurityClient.setDeviceInfo(mDeviceId, mInstallId);
        }
    }

    @Override
    public void notifySessionChange(String sessionId) {
        mSessionId = sessionId;
        // Mirror of notifyConfigChange. Example: notifyConfigChange("d", "i") then
        // notifySessionChange("s") creates the client here with session "s" and device info ("d",
        // "i"). A later notifySessionChange("t") only calls setSessionId("t").
        if (mDeviceId != null && mSecurityClient == null) {
            mSecurityClient = createSecurityClient();
        } else if (mSecurityClient != null) {
            mSecurityClient.setSessionId(mSessionId);
        }
    }
}
