/*
 * Maps a platform key string to a new share platform instance, creating a fresh object on every
 * call.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.text.TextUtils;

public class SharePlatformFactory {
    public final static String WX_SESSION = "wxSession";
    public final static String LOCAL = "local";
    public static final String WX_TIMELINE = "wxTimeline";
    public static final String DOUYIN = "douyin";

    /**
     * A null key throws NullPointerException. An unknown key such as "qq" throws
     * UnsupportedOperationException with the key in the message. Keys are matched exactly, so case
     * matters.
     */
    public static ISharePlatform productPlatform(Context context, String platform) {
        if (platform == null) {
            throw new NullPointerException();
        }
        if (platform.equals(WX_SESSION)) {
            return new WeixinSharePlatform(context);
        } else if (platform.equals(LOCAL)) {
            return new SaveLocalSharePlatform(context);
        } else if (platform.equals(WX_TIMELINE)) {
            return new WeixinCircleSharePlatform(context);
        } else if (TextUtils.equals(SharePlatformFactory.DOUYIN, platform)) {
            return new DouyinSharePlatform(context);
        } else {
            throw new UnsupportedOperationException(platform + " isn't supported");
        }
    }
}
