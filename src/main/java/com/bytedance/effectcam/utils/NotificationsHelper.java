/*
 * Stores a "don't show again" flag for notification prompts and checks whether the app may post
 * notifications.
 */
package com.bytedance.effectcam.utils;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import cn.hugeterry.updatefun.d.c_2;

public class NotificationsHelper {

    private final static String KEY_SP_NOSHOW = "notification_no_show_again";

    public static boolean isNoShowAgain(Context context) {
        // setNoShowAgain must use the same KEY_SP_NOSHOW key for this read to see the stored flag.
        return c_2.a(context,KEY_SP_NOSHOW,false);
    }

    public static void setNoShowAgain(Context context, boolean enable) {
        c_2.b(context,KEY_SP_NOSHOW,enable);
    }

    /**
     * 判断通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            // On KITKAT and older, a NotificationUtils result of 1 means enabled. Newer versions
            // ask NotificationManagerCompat, and any exception yields false.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                return NotificationUtils.isNotificationEnabled(context) == 1;
            } else {
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                return manager.areNotificationsEnabled();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
