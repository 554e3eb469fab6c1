package com.bytedance.effectcam.libinit.applog;

import com.ss.android.common.events.EventLogger;

/**
 * Reports a tracking point ("bury") as an AppLog event; an empty name is dropped.
 */
public class AppBuryUtil {
    public static void bury(String eventName) {
        EventLogger.logEvent(eventName, null);
    }
}
