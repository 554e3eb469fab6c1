/*
 * Holds the deep-link extra key and the two flag values, plus a singleton whose check reports
 * whether a flag marks a deep-link launch.
 */
package com.bytedance.effectcam.ui.deeplink;

public final class DeepLinkUtils {

    public static final DeepLinkUtils INSTANCE = new DeepLinkUtils();
    public static final String FLAG_DEEP_LINK = "flag_deep_link";
    public static final int FLAG_ENABLE_DEEP_LINK = 0x0001;
    public static final int FLAG_DISABLE_DEEP_LINK = 0x0000;

    private DeepLinkUtils() { /*do nothing*/ }

    /**
     * Any value other than 1, including FLAG_DISABLE_DEEP_LINK (0), gives false.
     */
    public boolean isFromDeepLink(int flag) {
        return flag == FLAG_ENABLE_DEEP_LINK;
    }
}
