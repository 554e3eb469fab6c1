package com.ss.android.ugc.effectmanager.common;

public class StudioEffectUrls {
    /**
     * A platform effect's info, by app_effect_id or effect_uuid.
     */
    public static String getPlatformUrl() {
        return HostConfig.getHost() + "/effect/api/platform/effect";
    }

    /**
     * The effect a studio device currently shows, by studio_device_id.
     */
    public static String getStudioUrl() {
        return HostConfig.getHost() + "/effect/api/studio/effect";
    }
}
