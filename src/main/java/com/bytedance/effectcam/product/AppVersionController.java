package com.bytedance.effectcam.product;

import com.bytedance.effectcam.BuildConfig;

/**
 * Tells the global (overseas) build from the domestic one by the app flavour of the build.
 */
public final class AppVersionController {
    private static final String GLOBAL_FLAVOR = "global";

    private AppVersionController() {
    }

    public static boolean isGlobal() {
        return BuildConfig.FLAVOR.startsWith(GLOBAL_FLAVOR);
    }
}
