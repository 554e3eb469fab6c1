/*
 * Process-wide javax.inject Provider for SecuritySdk. getInstance keeps the first provider it
 * creates together with that call's Context, and get() lazily makes one SecuritySdkImpl from it.
 * Every later get() returns that same object, so all session and config notifications reach a
 * single client.
 */
package com.bytedance.effectcam.security;

import android.content.Context;

import javax.inject.Provider;

public class SecuritySdkProvider implements Provider<SecuritySdk> {
    private static SecuritySdkProvider INSTANCE;
    private final Context mContext;

    private SecuritySdkProvider(Context context) {
        this.mContext = context;
    }

    private SecuritySdk createSecuritySDK(Context context) {
        return new SecuritySdkImpl(context);
    }

    /**
     * Later calls return the existing instance and ignore the Context they pass.
     */
    public static SecuritySdkProvider getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SecuritySdkProvider(context);
        }
        return INSTANCE;
    }

    /**
     * Cached result of get(), created on the first call.
     */
    SecuritySdk mSecuritySdk;

    @Override
    public SecuritySdk get() {
        if (mSecuritySdk == null) {
            mSecuritySdk = createSecuritySDK(mContext);
        }
        return mSecuritySdk;
    }
}
