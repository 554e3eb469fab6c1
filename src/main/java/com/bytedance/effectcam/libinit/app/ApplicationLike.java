/*
 * Base for objects that get the Application and run startup work in onCreate; onCreate here does
 * nothing.
 */
package com.bytedance.effectcam.libinit.app;

import android.app.Application;

/**
 * app生命周期的代理类
 */
public class ApplicationLike {

    private final Application mApplication;

    public ApplicationLike(Application application) {
        mApplication = application;
    }

    protected Application getApplication() {
        return mApplication;
    }

    public void onCreate() {
    }
}
