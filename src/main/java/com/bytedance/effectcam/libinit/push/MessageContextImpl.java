/*
 * Implements IMessageContext so the push manager can read this app's identity. The aid, version
 * code and version name come from BuildConfig, and the app name is a fixed package-style string.
 * The context is the Application passed to the constructor, and the tweaked channel is always
 * null.
 */
package com.bytedance.effectcam.libinit.push;

import android.app.Application;
import android.content.Context;

import com.bytedance.effectcam.BuildConfig;
import com.ss.android.pushmanager.IMessageContext;

public class MessageContextImpl implements IMessageContext {
    private final Application mApplication;

    public MessageContextImpl(Application application) {
        this.mApplication = application;
    }

    @Override
    public int getAid() {
        return BuildConfig.APP_ID;
    }

    @Override
    public String getAppName() {
        return "com.ss.android.ies.ugc.cam";
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public Context getContext() {
        return this.mApplication;
    }

    @Override
    public String getTweakedChannel() {
        return null;
    }
}
