package com.bytedance.effectcam.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ContextUtils {
    private ContextUtils() {
    }

    /**
     * Whether some activity can handle the intent, so starting it will not throw.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
