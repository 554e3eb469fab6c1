/*
 * Process-wide singleton holding host overrides in a map: getEtHost returns the stored et host, or
 * the default from Hosts when none is stored. setEtHost trims the value, stores it and also hands
 * it to EventVerify.
 */
package com.bytedance.effectcam.common;

import android.text.TextUtils;

import com.ss.android.common.util.EventVerify;

import java.util.HashMap;
import java.util.Map;

public class HostManager {

    private volatile static HostManager INSTANCE;

    public static HostManager getInstance()
    {
        if (INSTANCE == null) {
            synchronized (HostManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HostManager();
                }
            }
        }
        return INSTANCE;
    }

    private Map<String, String> hosts = new HashMap<>();

    private HostManager()
    {}

    public String getEtHost()
    {
        String host = hosts.get(Hosts.KEY_ET_HOST);
        return TextUtils.isEmpty(host) ? Hosts.DEFAULT_ET_HOST : host;
    }

    public void setEtHost(String host)
    {
        // Null or empty input is ignored, so the previous host stays in effect.
        if (TextUtils.isEmpty(host)) {
            return;
        }

        // Only one trailing slash is removed: "a/b//" becomes "a/b/".
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        hosts.put(Hosts.KEY_ET_HOST, host);
        EventVerify.getInstance().setHost(host);
    }
}
