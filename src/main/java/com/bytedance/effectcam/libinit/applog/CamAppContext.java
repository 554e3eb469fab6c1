/*
 * Supplies AppLog with the app id from the build config and the version name read from the package
 * manager.
 */
package com.bytedance.effectcam.libinit.applog;

import android.app.Application;
import android.content.pm.PackageManager;

import com.bytedance.effectcam.BuildConfig;
import com.ss.android.common.AppContext;

/**
 * What AppLog is told about the app: aid 1347 and the installed version.
 */
public class CamAppContext implements AppContext {
    private final Application mApplication;

    public CamAppContext(Application application) {
        mApplication = application;
    }

    @Override
    public int getAid() {
        return BuildConfig.APP_ID;
    }

    @Override
    public String getVersion() {
        try {
            return mApplication.getPackageManager()
                    .getPackageInfo(mApplication.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached when the package manager cannot find this app's own package; the
            // version baked into the build is used instead.
            return BuildConfig.VERSION_NAME;
        }
    }
}
