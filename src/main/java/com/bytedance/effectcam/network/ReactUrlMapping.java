package com.bytedance.effectcam.network;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ss.android.ugc.effectmanager.common.HostConfig;

/**
 * Points web page URLs of the release host at the host chosen in the debug settings.
 */
public final class ReactUrlMapping {
    private ReactUrlMapping() {
    }

    /**
     * Other URLs, and every URL while the release host is chosen, stay as they are.
     */
    public static String getMappingUrl(Context context, String url) {
        String host = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("selected_host", HostConfig.RELEASE_HOST);
        if (url != null && url.startsWith(HostConfig.RELEASE_HOST) && !HostConfig.RELEASE_HOST.equals(host)) {
            return host + url.substring(HostConfig.RELEASE_HOST.length());
        }
        return url;
    }
}
