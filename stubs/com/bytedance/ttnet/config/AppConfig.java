// Stand-in for the maker's TTNet library AppConfig: per-process network switches.
package com.bytedance.ttnet.config;

import android.content.Context;

public class AppConfig {
    private static AppConfig sInstance;
    private volatile boolean mForceUseCronet;

    private AppConfig(Context context) {
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfig(context);
        }
        return sInstance;
    }

    public void setForceUseCronet(boolean force) {
        mForceUseCronet = force;
    }
}
