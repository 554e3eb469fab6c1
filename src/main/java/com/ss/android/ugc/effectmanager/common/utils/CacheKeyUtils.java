package com.ss.android.ugc.effectmanager.common.utils;

public class CacheKeyUtils {
    /**
     * Cache key of a panel's list on a channel.
     */
    public static String getPanelKey(String channel, String panel) {
        return "effectchannel_" + channel + "_" + panel;
    }

    public static String getTagKey(String channel) {
        return "effecttags_" + channel;
    }
}
