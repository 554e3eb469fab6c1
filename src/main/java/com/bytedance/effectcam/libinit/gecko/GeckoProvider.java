package com.bytedance.effectcam.libinit.gecko;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.effectcam.BuildConfig;
import com.bytedance.effectcam.EffectApplication;
import com.bytedance.ies.geckoclient.GeckoClient;

import java.io.File;

/**
 * Runs the Gecko client over the offline web folder.
 */
public class GeckoProvider {
    private static final GeckoProvider INSTANCE = new GeckoProvider();
    private static final String PREFS = "gecko";
    private static final String KEY_VERSION_CODE = "version_code";

    public static GeckoProvider getInstance() {
        return INSTANCE;
    }

    /** On the first start of another app version, the packages of the old one are deleted. */
    public void clearCacheWhenUpdate() {
        Context context = EffectApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getInt(KEY_VERSION_CODE, -1) == BuildConfig.VERSION_CODE) {
            return;
        }
        deleteContents(new File(GeckoStorage.getOfflineWebPath()));
        GeckoClient.clearActivePackages();
        sp.edit().putInt(KEY_VERSION_CODE, BuildConfig.VERSION_CODE).apply();
    }

    /** With the device's id known, the packages in the offline folder are checked and activated. */
    public void notifyConfigChanged(String deviceId) {
        GeckoClient.create(GeckoStorage.getOfflineWebPath(), deviceId).checkUpdate();
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
