package com.ss.android.ugc.effectmanager.common;

import android.preference.PreferenceManager;

import com.bytedance.effectcam.EffectApplication;

/**
 * The host every base URL starts with: the debug settings' "selected_host" preference.
 */
public class HostConfig {
    public static final String RELEASE_HOST = "https://release-platform.example";

    /**
     * Written by the debug settings screen when the host changes.
     */
    public static boolean useReleaseHost = true;

    public static String getHost() {
        return PreferenceManager.getDefaultSharedPreferences(EffectApplication.getInstance())
                .getString("selected_host", RELEASE_HOST);
    }
}
