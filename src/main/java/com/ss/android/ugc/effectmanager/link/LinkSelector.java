package com.ss.android.ugc.effectmanager.link;

import android.content.Context;

import com.ss.android.ugc.effectmanager.common.HostConfig;

/**
 * Picks the host the effect platform is asked at: the configured one.
 */
public class LinkSelector {
    private final Context context;

    public LinkSelector(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBestHostUrl() {
        return HostConfig.getHost();
    }
}
