package com.ss.android.ugc.effectmanager.common;

/**
 * The app backend's URLs.
 */
public class f {
    /**
     * Base URL of the backend.
     */
    public static String a() {
        return HostConfig.getHost();
    }

    /**
     * Whether there are new notifications.
     */
    public static String d() {
        return a() + "/api/effect/notification/check";
    }

    /**
     * The notification list.
     */
    public static String e() {
        return a() + "/api/effect/notification/list";
    }
}
