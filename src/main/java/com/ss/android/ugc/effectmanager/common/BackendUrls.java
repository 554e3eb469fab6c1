package com.ss.android.ugc.effectmanager.common;

/**
 * The app backend's URLs.
 */
public class BackendUrls {
    /**
     * Base URL of the backend.
     */
    public static String getBaseUrl() {
        return HostConfig.getHost();
    }

    /**
     * Whether there are new notifications.
     */
    public static String getNotificationCheckUrl() {
        return getBaseUrl() + "/api/effect/notification/check";
    }

    /**
     * The notification list.
     */
    public static String getNotificationListUrl() {
        return getBaseUrl() + "/api/effect/notification/list";
    }
}
